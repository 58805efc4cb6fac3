/*
 * Lists the teacher's goods on sale in a pull-to-refresh list and opens a detail screen on tap.
 * Loading starts on each resume, on pull and on the retry buttons. Each path sends the teacher
 * GUID and waits for one of three callbacks. An error shows the error state and empties the list;
 * info shows the message. A warning carries the goods list, which replaces products and the
 * adapter's items, then the empty or content state is shown. The tap handler reads products, so it
 * always sees the list last given to the adapter.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.publishcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.mine.filemanager.PublishedGoodsAdapter;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.PublishedProductListBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.event.EventVideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 功能描述:我的在售商品页
 */

public class PublishedProductFragment extends BaseFragment implements RequestCallback {
    private PullToRefreshListView listView;
    private PublishedGoodsAdapter adapter;
    /**
     * Starts empty; logWarning replaces the reference rather than copying into it.
     */
    private List<PublishedProductListBean.DataBean.GoodsBean> products = new ArrayList<>(0);
    private PublishRequest presenter;

    private void loadPublishedProducts() {
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        // Only the teacher GUID from the cached role is sent; the role must already be cached.
        params.put("teacherGUID", roleInfo.getUserGUID());
        Logger.debug(simpleName, "getPublishedProducts: " + ApiUrls.getSoldGoodsUrl + params);
        presenter.requestPublishedProducts(params);
    }

    private void initViews() {
        listView = (PullToRefreshListView) getViewById(R.id.lv_publised_product);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the row id matching an index into products.
                PublishedProductListBean.DataBean.GoodsBean goodsBean = products.get((int) id);
                String cloudUserName = UserInfoCache.getUserRoleInfo().getCloudUserName();
                //跳转到课程详情页
                if (goodsBean.getGoodsType().equals("在线课堂")) {//在线课堂
                    Intent intent = new Intent(context, VideoCourseDetailsActivity.class);
                    intent.putExtra("serviceAID", goodsBean.getServiceAID());
                    intent.putExtra("teacherGUID", goodsBean.getTeacherGUID());
                    // Only online classes also pass class GUID, course name and subject name.
                    intent.putExtra("classGUID", goodsBean.getClassGUID());
                    intent.putExtra("cloudUserName", cloudUserName);
                    intent.putExtra("courseName", goodsBean.getCourseName());
                    intent.putExtra("subjectName", goodsBean.getSubjectName());
                    // Each branch sends its own courseType: "1" online class, "2" fine talk, "3"
                    // exam.
                    intent.putExtra("courseType", "1");
                    startActivity(intent);
                } else if (goodsBean.getGoodsType().equals("课堂精讲")) {//课堂精讲
                    Intent intent;
                    // Constant-first equals keeps a null attended value on the plain video screen;
                    // only "1" opens the event variant.
                    if ("1".equals(goodsBean.getAttended())) {
                        intent = new Intent(context, EventVideoCourseDetailsActivity.class);
                    } else {
                        intent = new Intent(context, VideoCourseDetailsActivity.class);
                    }
                    intent.putExtra("serviceAID", goodsBean.getServiceAID());
                    intent.putExtra("teacherGUID", goodsBean.getTeacherGUID());
                    intent.putExtra("cloudUserName", cloudUserName);
                    intent.putExtra("courseType", "2");
                    startActivity(intent);
                } else if (goodsBean.getGoodsType().equals("真题")) {//真题
                    Intent intent = new Intent(context, ExamCourseDetailsActivity.class);
                    intent.putExtra("serviceAID", goodsBean.getServiceAID());
                    intent.putExtra("teacherGUID", goodsBean.getTeacherGUID());
                    intent.putExtra("cloudUserName", cloudUserName);
                    intent.putExtra("courseType", "3");
                    startActivity(intent);
                }

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPublishedProducts();
            }
        });

        // The adapter starts over the empty list and gets the fragment as well as the context.
        adapter = new PublishedGoodsAdapter(PublishedProductFragment.this, context, products, R.layout.item_published_goods);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_published_products);
        // Views are built before the presenter exists; no load runs from onCreate, only later from
        // resume, pull or retry.
        initViews();
        presenter = new PublishRequest(this, this);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Reloads on every resume so changes made elsewhere show up.
        loadPublishedProducts();

        //刷新一下Activity上的用户信息
        MainActivity activity = ActivityUtils.findActivity(MainActivity.class);
        if (activity != null) {
            activity.resetUserInfo();
        }
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... extra) {
        // Calls equals on the constant, so a null url just matches nothing.
        if (ApiUrls.getSoldGoodsUrl.equals(url)) {
            // Ends the pull spinner before showing the error state.
            listView.onRefreshComplete();
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPublishedProducts();
                }
            });
            // Empties the list so stale rows don't stay behind the error state.
            if (adapter != null && products != null) {
                products.clear();
                adapter.setItems(products);
            }
        }
    }

    @Override
    public void logInfo(String url, String info, Object... extra) {
        if (ApiUrls.getSoldGoodsUrl.equals(url)) {
            // Ends the spinner and shows the info text; the list and state layout stay as they
            // were.
            listView.onRefreshComplete();
            ToastUtil.makeSnackbar(context, info);
        }
    }

    @Override
    public void logWarning(String url, String warning, Object... extra) {
        if (ApiUrls.getSoldGoodsUrl.equals(url)) {
            getStateLayout().showContent();
            listView.onRefreshComplete();
            // extra[0] must be a PublishedProductListBean.DataBean; its goods list becomes both
            // products and the adapter's items.
            products = ((PublishedProductListBean.DataBean) extra[0]).getGoods();
            adapter.setItems(products);
            // An empty reply shows the empty state with a retry that reloads; otherwise the
            // content stays visible.
            if (products.size() == 0) {
                getStateLayout().showEmpty(R.drawable.layout_state_icon_empty,
                        R.string.label_no_published_product,
                        listView,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPublishedProducts();
                            }
                        });
            } else {
                getStateLayout().showContent();
            }
        }
    }

}
