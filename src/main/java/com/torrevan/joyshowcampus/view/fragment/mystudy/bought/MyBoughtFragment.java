/*
 * Lists the courses the current user has bought: a tap opens the matching course detail screen and
 * a long press deletes the purchase. Loads go through GoodsRequest with the user and class from
 * UserInfoCache, and results return through the RequestCallback methods, told apart by request
 * URL. logWarning receives the payload and replaces goods with it, while logInfo and
 * logRequestError stop the refresh indicator and show a toast. Loads start on resume, on either
 * pull direction, on an order-state broadcast and after a successful delete.
 */
package com.torrevan.joyshowcampus.view.fragment.mystudy.bought;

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
import com.torrevan.joyshowcampus.adapter.boughtgoods.BoughtGoodsAdapter;
import com.torrevan.joyshowcampus.bean.mystudy.bought.BoughtGoodsBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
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

public class MyBoughtFragment extends BaseBroadCastFragment implements RequestCallback {

    /**
     * Stays null until the first list response; logWarning then replaces it with the server's list
     * rather than appending.
     */
    private ArrayList<BoughtGoodsBean.DataBean.Item> goods;
    private GoodsRequest presenter;
    private BoughtGoodsAdapter adapter;
    private PullToRefreshListView listView;

    /**
     * 调用删除已购课程的请求
     */
    private void deleteAttending(String attendingAID) {
        RequestParams params = new RequestParams();
        params.put("attendingAID", attendingAID);
        presenter.deleteBoughtGoods(params);
    }

    /**
     * 获取已学习商品列表
     */
    private void loadPurchasedGoods() {
        // No page or cursor is sent, so each call fetches the whole list for this user and class.
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("cloudUserGUID", roleInfo.getUserGUID());
        params.put("classGUID", roleInfo.getClassId());
        presenter.getBoughtGoods(params);
    }

    private void initListView() {
        listView = (PullToRefreshListView) getViewById(R.id.list_view);
        // The adapter starts with the same null list; logWarning later hands it each new list
        // through setItems.
        adapter = new BoughtGoodsAdapter(context, goods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into goods.
                BoughtGoodsBean.DataBean.Item item = goods.get((int) id);
                // Checks run in order: publish status "2" shows the taken-off-sale notice, then
                // the expiry check, and only an item passing both opens.
                if (item.getPublishStatus().equals("2")) {
                    AlertDialogHelper.AlertDialogBuilder dialogBuilder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                    dialogBuilder.setMessage("该商品已下架");
                    dialogBuilder.setPositiveButton("知道了", null);
                    dialogBuilder.show();
                } else if (item.getServiceEndDay() != null
                        && !DateUtils.isDateNotBefore(item.getServiceEndDay(), DateUtils.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd")) {
                    // Reached when isDateNotBefore(end day, today) is false, both read as
                    // yyyy-MM-dd; a null end day skips this branch, so such an item is never
                    // reported expired.
                    AlertDialogHelper.AlertDialogBuilder dialogBuilder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                    dialogBuilder.setMessage("该商品已过期");
                    dialogBuilder.setPositiveButton("知道了", null);
                    dialogBuilder.show();
                } else {
                    // Goods type picks the screen and courseType: online class opens the video
                    // screen as "1", class lecture highlights as "2", past exam papers the exam
                    // screen as "3". The video types also need a course image; an item matching no
                    // branch does nothing on tap.
                    if (item.getGoodsType().equals("在线课堂") && item.getCourseImage() != null) {
                        Intent intent = new Intent(context, VideoCourseDetailsActivity.class);
                        intent.putExtra("serviceAID", item.getServiceAID());
                        intent.putExtra("teacherGUID", item.getTeacherGUID());
                        // Only the online-class type passes class, course name and subject along.
                        intent.putExtra("classGUID", item.getClassGUID());
                        intent.putExtra("cloudUserName", item.getCloudUserName());
                        intent.putExtra("courseName", item.getCourseName());
                        intent.putExtra("subjectName", item.getSubjectName());
                        intent.putExtra("courseType", "1");
                        startActivity(intent);
                    } else if (item.getGoodsType().equals("课堂精讲") && item.getCourseImage() != null) {
                        Intent intent = new Intent(context, VideoCourseDetailsActivity.class);
                        intent.putExtra("serviceAID", item.getServiceAID());
                        intent.putExtra("teacherGUID", item.getTeacherGUID());
                        intent.putExtra("cloudUserName", item.getCloudUserName());
                        intent.putExtra("courseType", "2");
                        startActivity(intent);
                    } else if (item.getGoodsType().equals("真题")) {
                        Intent intent = new Intent(context, ExamCourseDetailsActivity.class);
                        intent.putExtra("serviceAID", item.getServiceAID());
                        intent.putExtra("teacherGUID", item.getTeacherGUID());
                        intent.putExtra("cloudUserName", item.getCloudUserName());
                        intent.putExtra("courseType", "3");
                        startActivity(intent);
                    }
                }
            }
        });
        ((ListView) listView.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern {0, 100} with repeat -1 vibrates once for 100 ms with no initial delay.
                vibrator.vibrate(new long[]{0, 100}, -1);
                final BoughtGoodsBean.DataBean.Item item = goods.get((int) id);
                AlertDialogHelper.AlertDialogBuilder dialogBuilder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                dialogBuilder.setMessage("确认删除该课程？");
                dialogBuilder.setPositiveButton(context.getString(R.string.button_positive_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the attendingAID of the item captured when the dialog was
                        // built.
                        deleteAttending(item.getAttendingAID());
                    }
                });
                dialogBuilder.setNegativeButton(context.getString(R.string.button_negative_cancel), null);
                dialogBuilder.show();
                // Returning true consumes the long press, so the tap handler does not also run.
                return true;
            }
        });
        // BOTH enables pull-down and pull-up; since loads are not paged, both refetch the full
        // list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.debug(simpleName, "Pull up...");
                loadPurchasedGoods();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // goods is null until the first response arrives, so the clear is guarded. The
                // list is told of the clear, so it shows no rows that are gone.
                if (goods != null)
                    goods.clear();
                adapter.notifyDataSetChanged();
                loadPurchasedGoods();
            }
        });
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Refetches the whole list each time onMyResume fires.
        loadPurchasedGoods();
    }

    @Override
    protected void onOrderStateChanged(boolean orderStateChanged) {
        super.onOrderStateChanged(orderStateChanged);
        Logger.debug(simpleName, "onOrderStateChanged:" + orderStateChanged);
        // Only a true flag triggers a reload.
        if (orderStateChanged) {
            loadPurchasedGoods();
        }
    }

    @Override
    public void logRequestError(String url, final Request request, Exception e, Object... data) {
        // Only the list request stops the refresh indicator; a failed delete just shows the common
        // error toast.
        if (ApiUrls.boughtGoodsUrl.equals(url)) {
            listView.onRefreshComplete();
            ToastUtil.showRes(context, R.string.request_error_common);
        } else if (ApiUrls.deleteBoughtGoodsUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error_common);
        }
    }

    @Override
    public void logInfo(String url, String info, Object... data) {
        // Same split as for errors, but the toast shows the server's info text.
        if (ApiUrls.boughtGoodsUrl.equals(url)) {
            listView.onRefreshComplete();
            ToastUtil.showShortToast(context, info);
        } else if (ApiUrls.deleteBoughtGoodsUrl.equals(url)) {
            ToastUtil.showShortToast(context, info);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_my_bought);
        initListView();
        // initListView only registers listeners, so the presenter is first needed when a load
        // fires after onCreate.
        presenter = new GoodsRequest(this, this);
    }

    @Override
    public void logWarning(String url, String code, Object... data) {
        if (ApiUrls.boughtGoodsUrl.equals(url)) {
            listView.onRefreshComplete();
            // data[0] carries the parsed DataBean; its purchased list becomes the new goods,
            // dropping whatever was shown.
            goods = ((BoughtGoodsBean.DataBean) data[0]).getCoursePurchased();
            if (null != goods && goods.size() > 0) {
                getStateLayout().showContent();
                adapter.setItems(goods);
                adapter.notifyDataSetChanged();
            } else {
                // A null or empty list clears the adapter and shows the empty state, whose tap
                // starts the refresh indicator and reloads.
                adapter.setItems(null);
                adapter.notifyDataSetChanged();
                getStateLayout().showEmpty(R.drawable.ic_empty_bought, R.string.empty_bought, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.setRefreshing();
                        loadPurchasedGoods();
                    }
                });
            }
        } else if (ApiUrls.deleteBoughtGoodsUrl.equals(url)) {
            // After a delete the list is emptied at once and refetched, so the deleted row does
            // not stay visible until the new response.
            goods.clear();
            adapter.notifyDataSetChanged();
            loadPurchasedGoods();
        }
    }
}
