/*
 * Shows a paged, pull-to-refresh list of courses for one subject tag, with a category filter popup
 * and three sort modes, and opens a detail screen when a row is tapped. Filter and sort changes,
 * pulls and the empty-state retry all call loadSubjects, which builds the request parameters from
 * the fragment's fields and hands them to SubjectRequest. Replies come back through the Logger
 * callbacks, where logWarning appends the page and stores the last row's sort values as the cursor
 * for the next page. subjectItems is the one list shared by the fragment and its adapter, so it is
 * cleared on refresh and grown on each successful page. The inner adapter fills each row
 * differently by the item's goods type.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.cloudclass.SubjectItemBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.cloudclass.SubjectRequest;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Implements Logger so SubjectRequest, built with this fragment as listener, can report failure,
 * completion and data back here; each callback ignores method names other than
 * ApiUrls.mixedCourseUrl.
 */
public class SubjectFragment extends BaseFragment implements Logger {
    /**
     * Used only as the popup anchor; the category list opens against this view rather than against
     * the clicked text.
     */
    private TextView filterAnchor;
    private TextView categoryText;
    private RadioGroup sortGroup;
    private PullToRefreshListView listView;
    private SubjectItemAdapter adapter;
    private SubjectRequest presenter;
    /**
     * Filled once in initView; the index of a selected entry becomes whatToSearch.
     */
    private List<String> categoryNames = new ArrayList<>();
    /**
     * Backing list handed to the adapter at construction and again through setItems; refresh
     * clears it, each page appends to it, and item clicks index into it.
     */
    private List<SubjectItemBean.DataBean> subjectItems = new ArrayList<>();
    private String selectedCategory = "全部课程"; //当前选中的课程分类名称
    private RadioButton priceRadio;
    private ImageView priceIcon;
    private int pageNumber = 1; //当前页码
    private String tag = "语文";//科目名称，作为请求参数tag
    private String boughtCount = "0"; //首次传0，之后传上一页最后一条的boughtCount
    private String price = "0"; //首次传0
    private String updateMicroTime = "0"; //首次传0
    private String orderBy="3";   //排序字段 1销量 2价格 3默认
    /**
     * Sent as orderAscOrDesc; refreshSortState sets it to 2 for sales and default ordering and
     * alternates it between 1 and 2 for price.
     */
    private String orderAscOrDesc="2";
    private String whatToSearch = "0";//课程类型，取分类列表中的下标
    private int sortClickCount = 1; //在销量、默认状态时，其值恒为1，只有在价格状态时才为其他值

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_cloud_subject);
        // The fragment is passed twice, as owner and as Logger, so responses land in the log
        // methods below.
        presenter = new SubjectRequest(this, this);
        initView();
        whatToSearch = "0";
        // initView must run first, because loadSubjects calls setItems on the adapter that
        // initView creates.
        loadSubjects(true);
        LogUtil.log("switch2","rb_price：onCreate");
        LogUtil.log(simpleName, "onCreate 111111" + tag);

    }


    private void initView() {
        filterAnchor = (TextView) getViewById(R.id.tv_anchor);
        categoryText = (TextView) getViewById(R.id.tv_category);
        sortGroup = (RadioGroup) getViewById(R.id.rg_sort);
        RadioButton zonghe = (RadioButton) getViewById(R.id.rb_general);
        RadioButton sale = (RadioButton) getViewById(R.id.rb_sale);
        priceRadio = (RadioButton) getViewById(R.id.rb_price);
        // Checked before the group's listener is attached below, so this does not trigger a reload
        // during setup.
        sortGroup.check(R.id.rb_general);//首次进页面默认选择综合
        priceIcon = (ImageView) getViewById(R.id.im_priceIcon);
        PullToRefreshListView ptrListView = (PullToRefreshListView) getViewById(R.id.plv);
        RelativeLayout top = (RelativeLayout) getViewById(R.id.top);
        // The adapter gets the same list instance that loadSubjects and logWarning mutate.
        adapter = new SubjectItemAdapter(context, subjectItems, R.layout.item_cloud_subject);
        ptrListView.setAdapter(adapter);
        priceIcon.setImageResource(R.drawable.icon_up_selected);

        listView = ptrListView;
        // The guard keeps the four names from being added twice if initView runs again on this
        // instance.
        if (categoryNames.size() == 0) {
            categoryNames.add("全部课程");
            categoryNames.add("在线课堂");
            categoryNames.add("精品优课");
            categoryNames.add("真题");
        }

        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable img = getResources().getDrawable(R.drawable.icon_pack_up);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its intrinsic size first; onDismissed repeats this for the drop-down arrow.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                categoryText.setCompoundDrawables(null, null, img, null);
                PopupHelper helper = new PopupHelper();
                helper.showSelectableList(context, selectedCategory, filterAnchor, categoryNames,  //弹出课程分类选择列表
                        new PopupHelper.Callback() {
                            @Override
                            public void onSelected(Object... objs) {
                                // The popup reports the chosen position in objs[0]; it indexes
                                // categoryNames and is sent as whatToSearch, e.g. choosing 真题 at
                                // position 3 sends 3.
                                int index = (int) objs[0];
                                selectedCategory = categoryNames.get(index);
                                categoryText.setText(selectedCategory + "  ");

                                whatToSearch = index + "";
                                // A new category restarts from page 1 with reset cursors.
                                loadSubjects(true);
                                LogUtil.log(simpleName, "selectedResult 2222" + tag);
                            }

                            @Override
                            public void onDismissed() {
                                Drawable img = getResources().getDrawable(R.drawable.icon_drop_down);
                                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                                categoryText.setCompoundDrawables(null, null, img, null);
                            }
                        });
            }
        });

        priceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the radio may fire the group listener, which sets orderBy to 2 without
                // reloading; the reload happens in refreshSortState.
                priceRadio.setChecked(true);
                orderBy = "2";
                // Each tap advances the count whose parity chooses the price direction, the same
                // as tapping the radio itself.
                sortClickCount++;
                refreshSortState();     //价格这个按钮分多状态，降序，升序取反显示
            }
        });

        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sales and default reload through refreshSortState and pin the count at 1, so a
                // later switch to price starts from a fresh count; the price case only sets
                // orderBy and leaves the reload to the radio's click listener.
                switch (checkedId) {
                    case R.id.rb_general:  // 默认
                        orderBy = "3";
                        refreshSortState();
                        sortClickCount = 1;
                        break;
                    case R.id.rb_sale:  // 销量
                        orderBy = "1";
                        sortClickCount = 1;
                        refreshSortState();
                        LogUtil.log("switch2","rb_sale；onCheckedChanged");
                        break;
                    case R.id.rb_price: // 价格
                        orderBy = "2";
                          LogUtil.log("switch2","rb_price：onCheckedChanged");

                        break;
                }
            }

        });

        priceRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from 1, the first tap gives 2 (even: down icon, orderAscOrDesc 1) and
                // the next gives 3 (odd: price-desc icon, orderAscOrDesc 2), so repeated taps
                // alternate.
                sortClickCount++;
                refreshSortState();     //价格这个按钮分多状态，降序，升序取反显示
                  LogUtil.log("switch2","rb_price：setOnClickListener");
            }
        });

        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {  //上拉加载下一页
                // The page number is advanced before the request; logRequestError steps it back if
                // the load fails.
                pageNumber++;
                loadSubjects(false);
                LogUtil.log(simpleName, "onPullUpToRefresh 444444" + tag);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {      //下拉重新加载
                loadSubjects(true);
                LogUtil.log(simpleName, "onPullDownToRefresh 3333" + tag);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter-view id, not the position, is used as the index into subjectItems.
                SubjectItemBean.DataBean dataBean = subjectItems.get((int) id);
                String courseType = dataBean.getGoodsType();
                LogUtil.log(simpleName, "onItemClick dataBean==" + dataBean.toString());

                // Dispatches on goodsType, which must not be null here. The two video kinds share
                // VideoCourseDetailsActivity and differ by the courseType extra, 2 or 1, and the
                // online class also adds course, subject and class extras. 真题 opens
                // ExamCourseDetailsActivity with 3, and any other type does nothing.
                if (courseType.equals("课堂精讲")) {
                    Intent intent = new Intent(context, VideoCourseDetailsActivity.class);
                    intent.putExtra("serviceAID", dataBean.getServiceAID());
                    intent.putExtra("teacherGUID", dataBean.getTeacherGUID());
                    intent.putExtra("cloudUserName", dataBean.getCloudUserName());
                    intent.putExtra("courseType", "2");
                    context.startActivity(intent);
                } else if (courseType.equals("在线课堂")) {
                    Intent intent = new Intent(context, VideoCourseDetailsActivity.class);
                    intent.putExtra("serviceAID", dataBean.getServiceAID());
                    intent.putExtra("teacherGUID", dataBean.getTeacherGUID());
                    intent.putExtra("cloudUserName", dataBean.getCloudUserName());
                    intent.putExtra("courseName", dataBean.getCourseName());
                    intent.putExtra("subjectName", dataBean.getSubjectName());
                    intent.putExtra("classGUID", dataBean.getClassGUID());
                    intent.putExtra("courseType", "1");
                    context.startActivity(intent);
                } else if (courseType.equals("真题")) {
                    Intent intent = new Intent(getActivity(), ExamCourseDetailsActivity.class);
                    intent.putExtra("teacherGUID",dataBean.getTeacherGUID());
                    intent.putExtra("serviceAID",dataBean.getServiceAID());
                    intent.putExtra("cloudUserName", dataBean.getCloudUserName());
                    intent.putExtra("courseType", "3");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds one page request from the current fields and sends it; the result arrives later in
     * logWarning or logRequestError. With isRefresh, the page returns to 1, the three cursors
     * return to 0 and the list is emptied at once, so the view clears before the reply.
     */
    private void loadSubjects(boolean isRefresh) {
        if (isRefresh) {
            pageNumber = 1;//when refresh ,begin to load data at 1st page
            boughtCount = "0";
            price = "0";
            updateMicroTime = "0";
            subjectItems.clear();//avoid repeatly adding same data
            adapter.setItems(subjectItems);
        }
        RequestParams params = new RequestParams();
        // Role type, class id and grade index are read at call time, so a change to them takes
        // effect on the next load.
        params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        // Grade falls back to 1 when no gradeIndex preference is stored.
        params.put("scopeOfGrade", PreferenceHelper.getInstance().get("gradeIndex", "1"));
        params.put("pageSize", "20");     //每页显示的条数
        params.put("pageSN", pageNumber + "");  //页码
        params.put("boughtCount", boughtCount); //首次传0,最后一条的boughtCount的值
        params.put("price", price);//首次传0
        params.put("updateMicroTime", updateMicroTime); //首次传0
        params.put("tag", tag); //科目：语文等
        params.put("orderBy",orderBy);
        params.put("orderAscOrDesc",orderAscOrDesc);
        params.put("whatToSearch",whatToSearch);

        LogUtil.log(simpleName, "getSubjectDetailData " + params + ApiUrls.mixedCourseUrl);
        presenter.getSubjectItems(params);
//        成功回调logWarning()方法，显示界面
    }

    /**
     * Only stores the subject; it is sent as tag from the next loadSubjects on, and no reload is
     * started here.
     */
    public void setSubjectTitle(String tag) {
        this.tag = tag;
    }

    /**
     * Maps orderBy and sortClickCount to the price icon and orderAscOrDesc, then always reloads
     * from page 1. Sales (1) and default (3) both use the up-selected icon and direction 2, while
     * price (2) chooses by the parity of the count. An orderBy outside 1 to 3 leaves icon and
     * direction unchanged but still reloads.
     */
    private void refreshSortState() {
        if (orderBy.equals("1")) {
            priceIcon.setImageResource(R.drawable.icon_up_selected);
            orderAscOrDesc = "2";
        } else if (orderBy.equals("2")) {
            if (sortClickCount % 2 == 0) {
                priceIcon.setImageResource(R.drawable.icon_down_selected);
                orderAscOrDesc = "1";
            } else {
                priceIcon.setImageResource(R.drawable.icon_price_desc);
                orderAscOrDesc = "2";
            }
        } else if (orderBy.equals("3")) {
            priceIcon.setImageResource(R.drawable.icon_up_selected);
            orderAscOrDesc = "2";
        }
        loadSubjects(true);
        LogUtil.log(simpleName, "switchPriceIcon 5555" + tag);
    }

    @Override
    public void logRequestError(String methodName, Request request, Exception e, Object... extStrings) {
        if (ApiUrls.mixedCourseUrl.equals(methodName)) {
            if (pageNumber > 1) {
                pageNumber--;
            }
            ToastUtil.showRes(context, R.string.hint_request_failed);
        }
    }

    @Override
    public void logInfo(String methodName, String infoCode, Object... extStrings) {
        if (ApiUrls.mixedCourseUrl.equals(methodName)) {
            listView.onRefreshComplete();       //结束下拉、上拉刷新
        }
    }

    @Override
    public void logWarning(String methodName, String businessCode, Object... extStrings) {
        if (ApiUrls.mixedCourseUrl.equals(methodName)) {
            listView.onRefreshComplete();//结束刷新
            List<SubjectItemBean.DataBean> s = (List<SubjectItemBean.DataBean>) extStrings[0];
            LogUtil.log(simpleName, "requestSuccess s===" + s);
            if (s.size() > 0) {     //记录本页最后一条的排序字段，供下一页请求使用
                SubjectItemBean.DataBean dataBean = s.get(s.size() - 1);
                // These three values, taken from the last row, become the boughtCount, price and
                // updateMicroTime cursors of the next pull-up request.
                boughtCount = dataBean.getBoughtCount();
                price = dataBean.getPrice();
                updateMicroTime = dataBean.getUpdateMicroTime();
                subjectItems.addAll(s);
            }
            if (subjectItems.size() == 0) {                                 //没有数据时显示空白页，点击重新加载
                getStateLayout().showEmpty(R.drawable.no_data, R.string.hint_no_data, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSubjects(true);
                        LogUtil.log(simpleName, "onClick 6666" + tag);

                    }
                });
            } else {
                getStateLayout().showContent();
            }
            // setItems runs even after an empty page, so the adapter always reflects the shared
            // list.
            adapter.setItems(subjectItems);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the count is reset; orderBy, orderAscOrDesc and the icon keep their values, so the
        // next price tap produces an even count again.
        sortClickCount = 1;
    }

    @Override
    public void onMyHide() {
        super.onMyHide();
    }

    /**
     * Binds one row per DataBean through BaseListAdapter's holder. Teacher, title and click count
     * are set for every type, then image, price, duration and description depend on goodsType. A
     * type other than the three handled leaves those views unchanged.
     */
    public class SubjectItemAdapter extends BaseListAdapter<SubjectItemBean.DataBean> {
        public SubjectItemAdapter(Context context, List<SubjectItemBean.DataBean> subjectItems, int layoutId) {
            super(context, subjectItems, layoutId);
        }

        @Override
        public void convert(ListItemHolder holder, SubjectItemBean.DataBean dataBean, View convertView, int position) {

            ImageView imageView = (ImageView) holder.findView(R.id.iv_courseImg);
            TextView courseName = (TextView) holder.findView(R.id.tv_courseName);
            TextView tv_likeCount = (TextView) holder.findView(R.id.tv_likeCount);
            TextView coursePrice = (TextView) holder.findView(R.id.tv_coursePrice);
            TextView useSate = (TextView) holder.findView(R.id.tv_useSate);

            tv_likeCount.setText("教师 " + dataBean.getCloudUserName());
            courseName.setText(dataBean.getTitle());
            // Shows the click count followed by the course_details_like string.
            useSate.setText(dataBean.getClickCount() + getString(R.string.course_details_like));

            TextView durationTime = (TextView) holder.findView(R.id.tv_durationTime);
            TextView courseDescribe = (TextView) holder.findView(R.id.tv_courseDescribe);
            String courseType = dataBean.getGoodsType();

            // Today's date, in the same yyyy-MM-dd pattern as the service dates, is compared below
            // for online classes.
            String timeToday = DateUtils.getCurrentDate("yyyy-MM-dd");
            if (courseType.equals("课堂精讲")) {// 课堂精讲：录播，显示课程次数
                // Glide shows the placeholder while loading, and DiskCacheStrategy.ALL keeps both
                // the source and the resized result on disk.
                DrawableTypeRequest<String> imageRequest = Glide.with(context).load(dataBean.getCourseImage());
                imageRequest.placeholder(R.drawable.holder_image);
                imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                imageRequest.into(imageView);
                // The price text must parse as a double, or parseDouble throws
                // NumberFormatException; the start drawable is cleared so only the online-class
                // branch shows one.
                coursePrice.setText("￥" + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(dataBean.getPrice()))));
                durationTime.setText(dataBean.getEpisodes() + "次课");
                courseDescribe.setText(" 录播 永久保存");
                coursePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

            }
            // 在线课堂：显示服务起止日期和月数
            else if (courseType.equals("在线课堂")) {
                DrawableTypeRequest<String> imageRequest = Glide.with(context).load(dataBean.getCourseImage());
                imageRequest.placeholder(R.drawable.holder_image);
                imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                imageRequest.into(imageView);

                if ("1".equals(dataBean.getMaximize())) {//maximize为"1"时价格不带“/月”
                    holder.setText(R.id.tv_coursePrice, "¥" + StringUtils.formatPrice(Double.parseDouble(dataBean.getPrice())));
                } else {
                    holder.setText(R.id.tv_coursePrice, "¥" + StringUtils.formatPrice(Double.parseDouble(dataBean.getPrice())) + "/月");
                }
                int distance;
                courseDescribe.setText(" " + dataBean.getServiceStartDay() + "至" + dataBean.getServiceEndDay());
                String classStartDay = dataBean.getServiceStartDay();
                String classEndDay = dataBean.getServiceEndDay();
                String serviceRange = dataBean.getServiceRange();
                distance = DateUtils.monthsBetween(classStartDay, classEndDay, "yyyy-MM-dd");//获取在线课堂类的课程全部的月数
                if (distance != -1) { //-1表示无法计算
                    durationTime.setText(distance + "个月");
                }

                // If today is on or after the service start day, no icon is shown; before it,
                // course_icon_sj is placed at the price's start with 5dp padding.
                if (DateUtils.isDateNotBefore(timeToday, classStartDay, "yyyy-MM-dd")) {
                    coursePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.course_icon_sj);
                    coursePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                    coursePrice.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 5.0F));
                }
            } else if (courseType.equals("真题")) {
                // Exam items use the exam image and show the paper count instead of episodes.
                DrawableTypeRequest<String> imageRequest = Glide.with(context).load(dataBean.getExamImage());
                imageRequest.placeholder(R.drawable.holder_image);
                imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                imageRequest.into(imageView);
                coursePrice.setText("￥" + StringUtils.formatPrice(Double.valueOf(Double.parseDouble(dataBean.getPrice()))));
                courseDescribe.setText(" 真题 永久保存");
                durationTime.setText(dataBean.getExamCount() + "套卷");
                coursePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

            }
        }

    }
}
