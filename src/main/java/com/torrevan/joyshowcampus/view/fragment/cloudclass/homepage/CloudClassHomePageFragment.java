/*
 * Drives a cloud-class home screen: a pull-to-refresh two-column grid whose header holds an
 * auto-advancing image banner and a four-tab bar, plus a second copy of the tab bar that appears
 * pinned once the header scrolls up. Tab selections and pulls call the request methods, which
 * build paged RequestParams and hand them to the CloudHomeRequest presenter. Replies come back
 * through the RequestCallback methods, where logWarning either rebuilds the banner or appends
 * course items to the shared dataList and picks one of five adapter setups by the reply url.
 * dataList, pageNumber, currentTab and adapter are shared by all of these paths, and onCreate must
 * run initViews before initData and setListeners because both use the views it finds.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.homepage;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.adapter.cloudclass.homepage.BannerAdapter;
import com.torrevan.joyshowcampus.presenter.cloudclass.CloudHomeRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.GetCarouselImageBean;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.CloudHomePagCourseBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.famousteacher.FamousTeacherIntroduceActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.widget.indicator.ZTabLayout;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.HeaderGridView;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshHeaderGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class CloudClassHomePageFragment extends BaseFragment implements RequestCallback {

    /**
     * Titles for the four tabs; index i is the tabPosition that the tab listeners map to that
     * tab's request method.
     */
    private String[] tabTitles = new String[]{"名师课堂", "精品优课", "今日直播", "免费课程"};
    private ZTabLayout tabLayout;
    /**
     * Tab bar outside the grid header, shown only while the header tab bar has scrolled near the
     * top; both bars write the same currentTab.
     */
    private ZTabLayout stickyTabLayout;
    private PullToRefreshHeaderGridView refreshView;
    /**
     * Course items of the current tab, handed to whichever adapter is built; cleared on a fresh
     * load (loadType 0) or a tab change and appended to as pages arrive.
     */
    private List<CloudHomePagCourseBean.DataBean> dataList = new ArrayList<>();
    /**
     * Selected tab, 0 to 3; chooses which request method a pull-up or pull-down calls.
     */
    private int currentTab;
    /**
     * Next page to ask for on pull-up. It starts at 1, a fresh load resets it to 1, and each
     * non-empty page raises it by one, so after the first 20-item page it is 2.
     */
    private int pageNumber = 1;
    private CloudHomeRequest presenter;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Latest banner list from the server, passed to BannerAdapter together with imageUrls.
     */
    private List<GetCarouselImageBean.DataBean> carouselImages;
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Dot index of the banner page last selected, that is the pager position modulo the image
     * count.
     */
    private int currentPosition;
    /**
     * Dot that is currently enabled, so the next page change knows which one to disable.
     */
    private int previousPosition;
    /**
     * Drives banner auto-scroll; created once in initData and must exist before any banner reply
     * arrives, since setupCarouselIndicators posts to it.
     */
    private CarouselHandler handler;
    /**
     * Grade value read from preferences with default "1", sent as scopeOfGrade by three of the
     * request methods.
     */
    private String gradeIndex;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Adapter currently on the grid, or null after a request error; logWarning treats null as a
     * sign that a new one must be built.
     */
    private BaseListAdapter adapter;

    //设置真题的数据
    private void setupExamAdapter(int type) {
        // Type 0 builds a new adapter over dataList and attaches it to the grid; type 1 only
        // pushes the already appended dataList into the existing adapter. In both cases the
        // refresh indicator is stopped at the end, and the other four setup methods follow the
        // same pattern.
        if (type == 0) {
            adapter = new BaseListAdapter<CloudHomePagCourseBean.DataBean>(context, dataList, R.layout.exam_item_layout) {
                @Override
                public void convert(final ListItemHolder holder, final CloudHomePagCourseBean.DataBean item, View itemView, int position) {
                    DrawableTypeRequest<String> imageRequest = Glide.with(context)
                            .load(item.getExamImage());
                    imageRequest.placeholder(R.drawable.ic_default_course_cover);
                    imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    imageRequest
                            .into((ImageView) holder.findView(R.id.recmomend_img));
                    holder.setText(R.id.teacher_name_tv, item.getCloudUserName() + "老师");
                    holder.setText(R.id.tv_course_name, item.getTitle());
                    // getPrice must hold a number string, because Double.parseDouble throws
                    // NumberFormatException on anything else.
                    holder.setText(R.id.price_tv, "¥" + StringUtils.formatPrice(Double.parseDouble(item.getPrice())));
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ExamCourseDetailsActivity.class);
                            intent.putExtra("teacherGUID", item.getTeacherGUID());
                            intent.putExtra("serviceAID", item.getServiceAID());
                            intent.putExtra("cloudUserName", item.getCloudUserName());
                            // courseType "3" is what every path into ExamCourseDetailsActivity in
                            // this code sends.
                            intent.putExtra("courseType", "3");
                            startActivity(intent);
                        }
                    });
                }


            };
            refreshView.setAdapter(adapter);
        } else if (type == 1) {
            // A page that arrives after a request error set the grid adapter to null is passed
            // here as a fresh load (type 0), so the grid is rebuilt above.
            if (adapter != null)
                adapter.setItems(dataList);
        }
        refreshView.onRefreshComplete();
    }

    //设置优课的数据
    private void setupGoodsAdapter(int type) {
        if (type == 0) {
            adapter = new BaseListAdapter<CloudHomePagCourseBean.DataBean>(context, dataList, R.layout.explain_matters_item) {
                @Override
                public void convert(final ListItemHolder holder, final CloudHomePagCourseBean.DataBean item, View itemView, int position) {
                    DrawableTypeRequest<String> imageRequest = Glide.with(context)
                            .load(item.getImage());
                    imageRequest.placeholder(R.drawable.ic_default_course_cover);
                    imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    imageRequest
                            .into((ImageView) holder.findView(R.id.recmomend_img));
                    holder.setText(R.id.teacher_name_tv, item.getCloudUserName() + "老师");
                    holder.setText(R.id.tv_course_name, item.getTitle());
                    // In this layout the price field shows the click count followed by 人 instead
                    // of a price.
                    holder.setText(R.id.price_tv, " " + item.getClickCount() + "人");
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item == null) {
                                return;
                            }
                            Intent intent = null;
                            // goodsType picks the screen: 在线课堂 opens video details with courseType
                            // 1 plus course, subject and class extras; 课堂精讲 opens video details
                            // with courseType 2; 真题 opens exam details with courseType 3. Any
                            // other value leaves intent null, so the click does nothing.
                            if (item.getGoodsType().equals("在线课堂")) {

                                intent = new Intent(context, VideoCourseDetailsActivity.class);
                                intent.putExtra("serviceAID", item.getServiceAID());
                                intent.putExtra("teacherGUID", item.getTeacherGUID());
                                intent.putExtra("cloudUserName", item.getCloudUserName());
                                intent.putExtra("courseName", item.getCourseName());
                                intent.putExtra("subjectName", item.getSubjectName());
                                intent.putExtra("classGUID", item.getClassGUID());
                                intent.putExtra("courseType", "1");

                            } else if (item.getGoodsType().equals("课堂精讲")) {

                                intent = new Intent(context, VideoCourseDetailsActivity.class);
                                intent.putExtra("serviceAID", item.getServiceAID());
                                intent.putExtra("teacherGUID", item.getTeacherGUID());
                                intent.putExtra("cloudUserName", item.getCloudUserName());
                                intent.putExtra("courseType", "2");

                            } else if (item.getGoodsType().equals("真题")) {

                                intent = new Intent(getActivity(), ExamCourseDetailsActivity.class);
                                intent.putExtra("teacherGUID", item.getTeacherGUID());
                                intent.putExtra("serviceAID", item.getServiceAID());
                                intent.putExtra("cloudUserName", item.getCloudUserName());
                                intent.putExtra("courseType", "3");

                            }

                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    });
                }

            };
            refreshView.setAdapter(adapter);
        } else if (type == 1) {
            if (adapter != null)
                adapter.setItems(dataList);
        }
        refreshView.onRefreshComplete();
    }

    //设置课堂精讲的数据
    private void setupVideoCourseAdapter(int type) {
        if (type == 0) {
            // Row binding and the click through to VideoCourseDetailsActivity are handled by
            // VideoCourseAdapter.
            adapter = new VideoCourseAdapter(this, context, dataList, R.layout.exam_item_layout);
            refreshView.setAdapter(adapter);
        } else if (type == 1) {
            if (adapter != null)
                adapter.setItems(dataList);
        }

        refreshView.onRefreshComplete();
    }

    private void setupFreeCourseAdapter(int type) {
        if (type == 0) {
            // The time is read once, when the adapter is built. Every badge, including rows from
            // later pages added with type 1, is judged against this one snapshot until a fresh
            // load builds a new adapter.
            String now = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");

            adapter = new FreeCourseAdapter(this, context, dataList, R.layout.exam_item_layout, now);
            refreshView.setAdapter(adapter);
        } else if (type == 1) {
            if (adapter != null)
                adapter.setItems(dataList);
        }

        refreshView.onRefreshComplete();
    }

    //设置名师的数据
    private void setupTeacherAdapter(int type) {
        if (type == 0) {
            adapter = new BaseListAdapter<CloudHomePagCourseBean.DataBean>(context, dataList, R.layout.explain_matters_item) {
                @Override
                public void convert(final ListItemHolder holder, final CloudHomePagCourseBean.DataBean item, View itemView, int position) {
                    DrawableTypeRequest<String> imageRequest = Glide.with(context)
                            .load(item.getAdvertisingImage());
                    imageRequest.placeholder(R.drawable.ic_default_course_cover);
                    imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    imageRequest
                            .into((ImageView) holder.findView(R.id.recmomend_img));
                    holder.setText(R.id.teacher_name_tv, item.getCloudUserName() + "老师");
                    // The second line shows school and region as name(region) instead of a course
                    // title.
                    holder.setText(R.id.tv_course_name, item.getSchoolName() + "(" + item.getProvcity() + ")");
                    holder.setText(R.id.price_tv, " " + item.getClickCount() + "人");
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), FamousTeacherIntroduceActivity.class);
                            intent.putExtra("teacherGUID", item.getTeacherGUID());
                            startActivity(intent);
                        }
                    });
                }

            };
            refreshView.setAdapter(adapter);
        } else if (type == 1) {
            if (adapter != null)
                adapter.setItems(dataList);
        }

        refreshView.onRefreshComplete();
    }

    //设置轮播图
    private void setupCarouselIndicators() {
        // Dots are rebuilt from scratch so their count always equals imageUrls.size(), which
        // onPageSelected relies on when it indexes them.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.indicators_bg);
            // Each dot is 15 by 15 pixels, with a 15-pixel gap before every dot except the first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            if (i != 0) {
                params.leftMargin = 15;
            }
            imageView.setLayoutParams(params);
            // All dots start disabled; the one for the shown image is enabled below and in
            // onPageSelected.
            imageView.setEnabled(false);
            indicatorLayout.addView(imageView);
        }

        viewPager.setAdapter(new BannerAdapter(carouselImages, imageUrls, handler, activity));
        // Paging starts at half the adapter's count; onPageSelected reduces any position to an
        // image index by modulo.
        int i = viewPager.getAdapter().getCount() / 2;
        viewPager.setCurrentItem(i);//从中间开始滚动
        viewPager.setOffscreenPageLimit(2);
        // Needs at least one image; logWarning calls this method only when the banner list is
        // non-empty.
        indicatorLayout.getChildAt(0).setEnabled(true);
        previousPosition = 0;

        // Pending messages are cleared first so only one auto-scroll chain is alive; two chains
        // would advance the banner twice per interval.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(Message.obtain(), 3000);

    }

    private void initData() {
        if (handler == null) {
            handler = new CarouselHandler();
        }
        // BOTH turns on pull-down (reload page 1 and the banner) and pull-up (next page) for the
        // grid.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        gradeIndex = PreferenceHelper.getInstance().get("gradeIndex", "1");
        presenter = new CloudHomeRequest(this, this);

        // Loads the first page for tab 0, the initial currentTab, and then the banner; the
        // presenter created above must already exist for both calls.
        requestRecommendedCourses(0);
        requestCarouselImages();

    }

    private void setListeners() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // Pull-up asks the current tab's endpoint for the next page (loadType 1), using
                // pageNumber as it stands.
                if (currentTab == 0) {
                    requestRecommendedCourses(1);
                } else if (currentTab == 1) {
                    requestHotCourses(1);
                } else if (currentTab == 2) {
                    requestNewCourses(1);
                } else if (currentTab == 3) {
                    requestHomeCourses(1);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (currentTab == 0) {
                    requestRecommendedCourses(0);

                } else if (currentTab == 1) {
                    requestHotCourses(0);
                } else if (currentTab == 2) {
                    requestNewCourses(0);
                } else if (currentTab == 3) {
                    requestHomeCourses(0);
                }
                // Pull-down also reloads the banner. previousPosition goes back to 0 because a
                // rebuilt banner enables dot 0.
                requestCarouselImages();
                previousPosition = 0;
            }
        });

        ((HeaderGridView) refreshView.getRefreshableView()).setOnScrollChangedListener(new HeaderGridView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(GridView source, int scrollState, int restoreType, int visibleItemCount, int totalItemCount) {
                // The header tab bar scrolls with the grid, so its on-screen y falls as the user
                // scrolls down.
                int[] location = new int[2];
                tabLayout.getLocationOnScreen(location);
                int y = location[1];
                Logger.debug("zp", "y：" + y + "，top：" + ScreenUtils.dp2px(context, 140));

                // At or above 110dp from the top of the screen the pinned copy is shown with the
                // same selection; lower down it is hidden and the header bar is re-synced. The
                // 140dp value appears only in the log.
                if (y <= ScreenUtils.dp2px(context, 110)) {
                    stickyTabLayout.setVisibility(View.VISIBLE);
                    stickyTabLayout.setSelectedTabView(currentTab);

                } else {
                    stickyTabLayout.setVisibility(View.GONE);
                    tabLayout.setSelectedTabView(currentTab);
                }

            }
        });

        tabLayout.setOnTabSelectedListener(new ZTabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int tabPosition) {
                // Changing tab resets paging and empties the shared list before the fresh load, so
                // rows from the old tab are not mixed into the new one.
                currentTab = tabPosition;
                pageNumber = 1;
                dataList.clear();
                getStateLayout().showContent();
                if (tabPosition == 0) {
                    trackTabEvent("名师课堂");
                    requestRecommendedCourses(0);
                } else if (tabPosition == 1) {
                    trackTabEvent("精品优课");
                    requestHotCourses(0);
                } else if (tabPosition == 2) {
                    trackTabEvent("今日直播");
                    requestNewCourses(0);
                } else if (tabPosition == 3) {
                    trackTabEvent("免费课程");
                    requestHomeCourses(0);
                }
            }
        });

        // Handled the same way as the header tab bar, so either bar can switch tabs.
        stickyTabLayout.setOnTabSelectedListener(new ZTabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int tabPosition) {
                currentTab = tabPosition;
                pageNumber = 1;
                dataList.clear();
                getStateLayout().showContent();
                if (tabPosition == 0) {
                    trackTabEvent("名师课堂");
                    requestRecommendedCourses(0);
                } else if (tabPosition == 1) {
                    trackTabEvent("精品优课");
                    requestHotCourses(0);
                } else if (tabPosition == 2) {
                    trackTabEvent("今日直播");
                    requestNewCourses(0);
                } else if (tabPosition == 3) {
                    trackTabEvent("免费课程");
                    requestHomeCourses(0);
                }
            }
        });

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // With 3 images, pager position 7 gives 7 % 3 = 1, so dot 1 is enabled and the
                // previous dot is disabled. The empty check keeps the modulo from dividing by
                // zero.
                if (!CollectionUtils.isEmpty(imageUrls)) {
                    currentPosition = position % imageUrls.size();
                    Logger.info("Test", "newPosition==" + currentPosition);
                    indicatorLayout.getChildAt(currentPosition).setEnabled(true);
                    indicatorLayout.getChildAt(previousPosition).setEnabled(false);
                    previousPosition = currentPosition;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void initViews() {
        View header = View.inflate(context, R.layout.cloudclass_header_layout, null);
        // Banner, dots and header tab bar live in the inflated header; the pinned bar and the grid
        // come from the fragment layout set in onCreate.
        viewPager = header.findViewById(R.id.banner_vp);
        indicatorLayout = header.findViewById(R.id.indicator_contain_layout);
        tabLayout = header.findViewById(R.id.tab_layout);
        stickyTabLayout = (ZTabLayout) getViewById(R.id.sticky_tab_layout);
        tabLayout.setupTabs(tabTitles, 0,
                new int[]{R.drawable.mingshi_icon_selected, R.drawable.jingping_icon_selected, R.drawable.jinri_icon_selected,
                        R.drawable.mianfei_icon_selected});
        stickyTabLayout.setupTabs(tabTitles, 0,
                new int[]{R.drawable.mingshi_icon_selected, R.drawable.jingping_icon_selected, R.drawable.jinri_icon_selected,
                        R.drawable.mianfei_icon_selected});
        // The header is added to the grid so it scrolls away with the rows; the grid uses two
        // columns with 5dp spacing.
        refreshView = (PullToRefreshHeaderGridView) getViewById(R.id.gridview);
        ((HeaderGridView) refreshView.getRefreshableView()).addHeaderView(header);
        ((HeaderGridView) refreshView.getRefreshableView()).setNumColumns(2);
        ((HeaderGridView) refreshView.getRefreshableView()).setHorizontalSpacing(ScreenUtils.dp2px(context, 5));
        ((HeaderGridView) refreshView.getRefreshableView()).setVerticalSpacing(ScreenUtils.dp2px(context, 5));
    }

    private class CarouselHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Moves one page forward from the current item and schedules itself again in 3000 ms.
            // Once started, it keeps running until its messages are removed in a pause or destroy
            // callback.
            int i = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(i);
            handler.sendMessageDelayed(Message.obtain(), 3000);
        }

    }

    private void trackTabEvent(String tabName) {
        // Sends the tab title to the Umeng analytics event under the key titleBar.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("titleBar", tabName);
        MobclickAgent.onEvent(context, "云课堂按钮统计", map);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews looks up views with getViewById. initData needs
        // refreshView and creates the handler and presenter, and the listeners are attached last,
        // once every view exists.
        setLayoutResource(R.layout.cloudclass_home);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Clearing before reposting means resuming never stacks a second auto-scroll chain.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(Message.obtain(), 3000);
    }

    //请求轮播图
    private void requestCarouselImages() {
        RequestParams params = new RequestParams();
        presenter.getCarouselImages(params);
    }

    private void requestHotCourses(int loadType) {
        RequestParams params = new RequestParams();
        // pageSize is fixed at 20. pageSN is 1 on a fresh load, which also resets pageNumber and
        // clears dataList, and is pageNumber on a pull-up.
        params.put("scopeOfGrade", gradeIndex);
        params.put("pageSize", "20");
        if (loadType == 0) {
            params.put("pageSN", "1");
            pageNumber = 1;
            dataList.clear();
        } else if (loadType == 1) {
            params.put("pageSN", "" + pageNumber);
        }
        presenter.getHotCourses(params, loadType);
    }

    //请求名师课堂数据
    private void requestRecommendedCourses(int loadType) {
        RequestParams params = new RequestParams();
        // Unlike the other three lists, this request sends no grade or user fields.
        params.put("pageSize", "20");
        if (loadType == 0) {
            params.put("pageSN", "1");
            pageNumber = 1;
            dataList.clear();
        } else if (loadType == 1) {
            params.put("pageSN", "" + pageNumber);
        }
        presenter.getRecommendedCourses(params, loadType);
    }

    private void requestHomeCourses(int loadType) {
        RequestParams params = new RequestParams();
        // Sends the current role's type and class id from UserInfoCache, along with the grade.
        params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        params.put("scopeOfGrade", gradeIndex);
        params.put("pageSize", "20");
        // A fresh load resets pageNumber first, so the single pageSN line below sends 1 in that
        // case.
        if (loadType == 0) {
            pageNumber = 1;
            dataList.clear();
        }
        params.put("pageSN", "" + pageNumber);
        presenter.getHomeCourses(params, loadType);
    }

    private void requestNewCourses(int loadType) {
        RequestParams params = new RequestParams();
        params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        params.put("scopeOfGrade", gradeIndex);
        params.put("pageSize", "20");
        if (loadType == 0) {
            params.put("pageSN", "1");
            pageNumber = 1;
            dataList.clear();
        } else if (loadType == 1) {
            params.put("pageSN", "" + pageNumber);
        }
        presenter.getNewCourses(params, loadType);
    }

    @Override
    public void onMyPause() {
        super.onMyPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void logRequestError(String url, Request request, Exception error, Object... obj) {
        // On a failed request the refresh indicator stops, the banner shows the default image and
        // the grid loses its adapter. Setting adapter to null makes the next list reply build a
        // new one.
        refreshView.onRefreshComplete();
        // previousPosition becomes the dot enabled by the last page change.
        previousPosition = currentPosition;
        ToastUtil.makeSnackbarRes(context, R.string.internet_error);
        viewPager.setBackgroundResource(R.drawable.ic_default_image);
        refreshView.setAdapter(null);
        adapter = null;
        getStateLayout().showNetError(getContentView(), false, ScreenUtils.dp2px(context, 162), 0, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry starts a refresh through the pull-to-refresh widget.
                refreshView.setRefreshing();
            }
        });
    }

    @Override
    public void logWarning(String url, String msg, Object... obj) {
        // Replies are told apart by request url: the banner url rebuilds the banner, and the five
        // course urls feed dataList.
        if (ApiUrls.carouselImageUrl.equals(url)) {//轮播图
            // obj[0] carries the parsed list for each url handled here; for course lists obj[1]
            // carries the loadType.
            carouselImages = (List<GetCarouselImageBean.DataBean>) obj[0];
            Logger.info("Test", "carouselImageList===" + carouselImages.toString());
            if (!CollectionUtils.isEmpty(carouselImages)) {
                // The url list is refilled in server order, so dot i, imageUrls entry i and
                // carouselImages entry i all refer to the same image.
                imageUrls.clear();
                for (int i = 0; i < carouselImages.size(); i++) {
                    Logger.info("Test", "" + carouselImages.get(i).getImageUrl());
                    imageUrls.add(carouselImages.get(i).getImageUrl());
                }
                setupCarouselIndicators();
            } else {
                viewPager.setBackgroundResource(R.drawable.ic_default_image);
            }


        } else if (ApiUrls.recommendFamousTeacherUrl.equals(url)
                || ApiUrls.fineTalkUrl.equals(url)
                || ApiUrls.liveCourseUrl.equals(url)
                || ApiUrls.examQuestionServiceUrl.equals(url)
                || ApiUrls.freeServiceGetUrl.equals(url)) {
            Logger.debug("zxr", "obj=" + obj);
            List<CloudHomePagCourseBean.DataBean> list = (List<CloudHomePagCourseBean.DataBean>) obj[0];
            // An empty page stops the refresh indicator and leaves pageNumber unchanged, so the
            // next pull-up asks for the same page again; a non-empty page moves pageNumber on by
            // one.
            if (CollectionUtils.isEmpty(list)) {
                refreshView.onRefreshComplete();
                Logger.info("Test", "没有更多数据啦");
            } else {
                pageNumber++;
            }
            // Content is shown first; if dataList is still empty after appending, for example when
            // a fresh load returns no rows, the empty view replaces it.
            getStateLayout().showContent();
            dataList.addAll(list);
            Logger.debug("zxr", "mDataList=" + dataList);
            if (CollectionUtils.isEmpty(dataList)) {
                Logger.info("Test", "eeee");
                getStateLayout()
                        .showEmpty(R.drawable.zhanweitu, R.string.no_video,
                                getContentView(), false,
                                ScreenUtils.dp2px(context, 162),
                                0, 0, 0, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshView.setRefreshing();
                                    }
                                });
            }
            // When the grid has no adapter, as after a request error, the reply is bound as a
            // fresh load even if it is a pull-up page.
            int loadType = adapter == null ? 0 : (int) obj[1];
            // Each course url has its own setup method because each builds its rows from different
            // fields.
            if (ApiUrls.recommendFamousTeacherUrl.equals(url)) {
                setupTeacherAdapter(loadType);
            } else if (ApiUrls.fineTalkUrl.equals(url)) {
                setupVideoCourseAdapter(loadType);
            } else if (ApiUrls.liveCourseUrl.equals(url)) {
                setupFreeCourseAdapter(loadType);
            } else if (ApiUrls.examQuestionServiceUrl.equals(url)) {
                setupExamAdapter(loadType);
            } else if (ApiUrls.freeServiceGetUrl.equals(url)) {
                setupGoodsAdapter(loadType);
            }
        }

    }

    @Override
    public void logInfo(String url, String msg, Object... obj) {
        // Stops the refresh indicator and shows the message text as a snackbar.
        refreshView.onRefreshComplete();
        ToastUtil.makeSnackbar(context, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the fragment is destroyed, currentTab returns to 0 and the banner chain is stopped.
        currentTab = 0;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same clear-then-repost restart as in onMyResume.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(Message.obtain(), 3000);
    }
}
