/*
 * Shows the current user's collected courses as a paged list, 20 per request; a tap opens course
 * details and a long press removes the collection. GoodsRequest loads pages keyed by pageCursor,
 * and logWarning appends each page to collectedList, the list the adapter draws.
 * CourseDetailsRequest sends removals, and each successful removal reloads from the first page.
 * Every fresh load (pull-down, resume, an order-state broadcast, a removal) runs the same order:
 * reset the cursor to "0", clear collectedList, notify the adapter, then request.
 */
package com.torrevan.joyshowcampus.view.fragment.mystudy.collected;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.mystudy.collected.CollectedGoodsAdapter;
import com.torrevan.joyshowcampus.bean.mystudy.collected.CollectedGoodsBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.coursedetails.CourseDetailsRequest;
import com.torrevan.joyshowcampus.presenter.mystudy.GoodsRequest;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseBroadCastFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 我的收藏的课程
 */

public class MyCollectedFragment extends BaseBroadCastFragment implements RequestCallback {

    private GoodsRequest presenter;
    private CollectedGoodsAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * "0" asks for the first page; after each non-empty page it holds that page's last collectAID.
     */
    private String pageCursor = "0";//游标
    /**
     * Created up front and shared with the adapter, so clearing it then calling
     * notifyDataSetChanged empties the visible list.
     */
    private ArrayList<CollectedGoodsBean.DataBean> collectedList = new ArrayList<>();
    private CourseDetailsRequest collectPresenter;

    /**
     * 调用获取已收藏商品列表
     */
    private void loadCollectedGoods() {
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("cloudUserGUID", roleInfo.getUserGUID());
        params.put("collectAID", pageCursor);
        // Page size is fixed at 20; a page that comes back empty leaves the cursor unchanged, so
        // the next pull-up asks for the same page again.
        params.put("pageSize", "20");
        presenter.getCollectedGoods(params);
    }

    private void initListView() {
        listView = (PullToRefreshListView) getViewById(R.id.list_view_2);
        adapter = new CollectedGoodsAdapter(context, collectedList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id indexes collectedList; a null item or null content shows the
                // content-unavailable toast instead.
                CollectedGoodsBean.DataBean goods = collectedList.get((int) id);
                String today = DateUtils.getCurrentDate("yyyy-MM-dd");
                if (goods != null && goods.getContent() != null) {
                    // Publish status "2", or an end day for which isDateNotBefore against today is
                    // false, offers to remove the collection instead of opening it; a null end day
                    // skips the date check.
                    if (goods.getContent().getPublishStatus().equals("2")) {
                        AlertDialogHelper.AlertDialogBuilder dialogBuilder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                        dialogBuilder.setMessage("该商品已下架，是否删除？");
                        dialogBuilder.setPositiveButton(context.getString(R.string.button_positive_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes by the item's collectAID; the list reloads when the
                                // removal response reaches logWarning.
                                cancelCollect(goods.getCollectAID());
                            }
                        });
                        dialogBuilder.setNegativeButton(context.getString(R.string.button_negative_cancel), null);
                        dialogBuilder.show();
                    } else if (goods.getContent().getServiceEndDay() != null
                            && !DateUtils.isDateNotBefore(goods.getContent().getServiceEndDay(), today, "yyyy-MM-dd")) {
                        AlertDialogHelper.AlertDialogBuilder dialogBuilder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                        dialogBuilder.setMessage("该商品已过期，是否删除？");
                        dialogBuilder.setPositiveButton(context.getString(R.string.button_positive_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelCollect(goods.getCollectAID());
                            }
                        });
                        dialogBuilder.setNegativeButton(context.getString(R.string.button_negative_cancel), null);
                        dialogBuilder.show();
                    } else {
                        // collectOrigin picks the screen and is passed on unchanged as courseType:
                        // "1" and "2" open the video screen, "3" the exam screen, and any other
                        // value does nothing.
                        if (goods.getCollectOrigin().equals("1")) {
                            Intent intent = new Intent(context, VideoCourseDetailsActivity.class);
                            intent.putExtra("serviceAID", goods.getServiceAID());
                            intent.putExtra("teacherGUID", goods.getContent().getTeacherGUID());
                            // Only origin "1" also passes class, course name and subject.
                            intent.putExtra("classGUID", goods.getContent().getClassGUID());
                            intent.putExtra("cloudUserName", goods.getContent().getCloudUserName());
                            intent.putExtra("courseName", goods.getContent().getCourseName());
                            intent.putExtra("subjectName", goods.getContent().getSubjectName());
                            intent.putExtra("courseType", goods.getCollectOrigin());
                            startActivity(intent);
                        } else if (goods.getCollectOrigin().equals("2")) {
                            Intent intent = new Intent(context, VideoCourseDetailsActivity.class);
                            intent.putExtra("serviceAID", goods.getServiceAID());
                            intent.putExtra("teacherGUID", goods.getContent().getTeacherGUID());
                            intent.putExtra("cloudUserName", goods.getContent().getCloudUserName());
                            intent.putExtra("courseType", goods.getCollectOrigin());
                            startActivity(intent);
                        } else if (goods.getCollectOrigin().equals("3")) {
                            Intent intent = new Intent(context, ExamCourseDetailsActivity.class);
                            intent.putExtra("serviceAID", goods.getServiceAID());
                            intent.putExtra("teacherGUID", goods.getContent().getTeacherGUID());
                            intent.putExtra("cloudUserName", goods.getContent().getCloudUserName());
                            intent.putExtra("courseType", goods.getCollectOrigin());
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtil.showRes(context, R.string.toast_content_unavailable);
                }
            }
        });
        ((ListView) listView.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates once for 100 ms with no initial delay; -1 means no repeat.
                vibrator.vibrate(new long[]{0, 100}, -1);
                final CollectedGoodsBean.DataBean goods = collectedList.get((int) id);
                AlertDialogHelper.AlertDialogBuilder dialogBuilder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                dialogBuilder.setMessage("确认取消收藏？");
                dialogBuilder.setPositiveButton(context.getString(R.string.button_positive_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCollect(goods.getCollectAID());
                    }
                });
                dialogBuilder.setNegativeButton(context.getString(R.string.button_negative_cancel), null);
                dialogBuilder.show();
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.debug(simpleName, "Pull up...");
                // Pull-up keeps the cursor, so it fetches the page after the last loaded item and
                // appends it.
                loadCollectedGoods();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page; clearing before the request keeps fresh
                // rows from being appended to the old ones.
                pageCursor = "0";
                collectedList.clear();
                adapter.notifyDataSetChanged();
                loadCollectedGoods();
            }
        });
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Same reset-and-load as a pull-down, run each time onMyResume fires.
        pageCursor = "0";
        collectedList.clear();
        adapter.notifyDataSetChanged();
        loadCollectedGoods();
    }

    @Override
    protected void onOrderStateChanged(boolean orderStateChanged) {
        super.onOrderStateChanged(orderStateChanged);
        Logger.debug(simpleName, "onOrderStateChanged:" + orderStateChanged);
        if (orderStateChanged) {
            // Only a true flag resets the cursor and the list.
            pageCursor = "0";
            collectedList.clear();
            adapter.notifyDataSetChanged();
            // Shows the refresh indicator; its pull listener reloads the first page.
            listView.setRefreshing();
        }
    }

    protected void cancelCollect(String collectAID) {
        RequestParams params = new RequestParams();
        params.put("collectAID", collectAID);
        // Goes through the course-details presenter; the reply returns under collectionDeleteUrl.
        collectPresenter.deleteCollection(params);
    }

    @Override
    public void logRequestError(String url, final Request request, Exception e, Object... data) {
        // Stops the refresh indicator whatever the URL; logInfo does the same and only logs the
        // info text.
        listView.onRefreshComplete();
        ToastUtil.showRes(context, R.string.request_error_common);
    }

    @Override
    public void logInfo(String url, String info, Object... data) {
        listView.onRefreshComplete();
        Logger.debug(simpleName, info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_my_collected);
        initListView();
        presenter = new GoodsRequest(this, this);
        // GoodsRequest handles paged loads and CourseDetailsRequest handles removals; both report
        // back to this fragment.
        collectPresenter = new CourseDetailsRequest(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the base class's ready flag is false, onResume runs the same first-page reset and
        // load as onMyResume.
        if (!ready) {
            pageCursor = "0";
            collectedList.clear();
            adapter.notifyDataSetChanged();
            loadCollectedGoods();
        }
    }

    @Override
    public void logWarning(String url, String code, Object... data) {
        listView.onRefreshComplete();
        if (ApiUrls.collectionGetUrl.equals(url)) {
            // data[0] holds this page's items as a list of DataBean.
            ArrayList<CollectedGoodsBean.DataBean> list = (ArrayList<CollectedGoodsBean.DataBean>) data[0];
            if (null != list && list.size() > 0) {
                // 最后一条的collectAID作为下一页的游标
                pageCursor = list.get(list.size() - 1).getCollectAID();
                // Appends rather than replaces, so pages build up until the next reset.
                for (int i = 0; i < list.size(); i++) {
                    collectedList.add(list.get(i));
                }
            }
            // The shown state depends on everything loaded so far, so an empty later page still
            // leaves the content visible.
            if (null != collectedList && collectedList.size() > 0) {
                Logger.debug(simpleName, "list size:" + collectedList.size());
                getStateLayout().showContent();
                adapter.setItems(collectedList);
                adapter.notifyDataSetChanged();
            } else {
                Logger.debug(simpleName, "list is null or list size is 0");
                // Reached only when nothing has been loaded; collectedList is already empty, so
                // the empty-state tap just resets the cursor and starts the refresh indicator.
                adapter.setItems(null);
                adapter.notifyDataSetChanged();
                getStateLayout().showEmpty(R.drawable.ic_empty_collected, R.string.empty_collected, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageCursor = "0";
                        listView.setRefreshing();
                    }
                });
            }
        } else if (ApiUrls.collectionDeleteUrl.equals(url)) {
            // After a removal the list is rebuilt from the first page, so the removed item
            // disappears and paging starts over.
            pageCursor = "0";
            collectedList.clear();
            adapter.notifyDataSetChanged();
            loadCollectedGoods();
        }
    }

}
