/*
 * Shows a paged, pull-to-refresh list of the current class's notices and lets a teacher delete the
 * notices they wrote. Requests go through a NotifyRequest created with this fragment as its
 * Logger. Results come back through three callbacks chosen by request URL: logWarning on success,
 * logInfo for server-reported failures and logRequestError for transport failures. Paging is
 * driven by lastNoticeId: "0" makes loadData clear the list first, and any other value is sent as
 * the starting noticeAID for the next page. onCreate builds the adapter and presenter that
 * loadData and the callbacks depend on, so it must run first; Android calls onResume after it.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.myclass.notify.NotifyBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.notify.NotifyRequest;
import com.torrevan.joyshowcampus.view.activity.myclass.notify.PublishClassNotyficationActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.notify.ShowClassNotifyActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * 班级通知
 */
public class ClassNotificationFragment extends BaseFragment implements Logger {
    /**
     * Paging cursor sent as noticeAID. logWarning moves it to the last noticeAID of each non-empty
     * page. It is reset to "0" on resume, on pull-down and on a transport error for the list
     * request.
     */
    String lastNoticeId = "0";

    protected PullToRefreshListView listView;
    private ImageView publishButton;
    /**
     * 列表适配器
     */
    private NotificationAdapter adapter;
    /**
     * 网络请求类
     */
    private NotifyRequest presenter;
    /**
     * Holds the notices from every page loaded so far and is handed to the adapter through
     * setItems. Its indexes are the positions that deleteNotice and the delete-success branch of
     * logWarning use.
     */
    private List<NotifyBean.DataBean> notifyList = new ArrayList<>();

    /**
     * 删除公告
     *
     * @param position 位置
     */
    void deleteNotice(int position) {
        // Sends the notice's ID, author, creation time and image list. The position goes to the
        // presenter as well, and logWarning reads it back from args[1] for the delete URL to drop
        // the same row locally.
        RequestParams requestParams = new RequestParams();
        requestParams.put("noticeAID", notifyList.get(position).getNoticeAID());
        requestParams.put("authorGUID", notifyList.get(position).getAuthorGUID());
        requestParams.put("createTime", notifyList.get(position).getCreateTime());
        // Arrays.toString gives the bracketed, comma-separated form, e.g. [x, y], which is the
        // string sent as imageList.
        requestParams.put("imageList", Arrays.toString(notifyList.get(position).getImageList().toArray()));
        presenter.deleteClassNotice(requestParams, position);
    }

    /**
     * 请求网络加载数据
     */
    private void loadData() {
        LogUtil.debug(simpleName, "getData: ");

        try {

            // A "0" cursor means a fresh first page, so earlier notices are dropped before the
            // request instead of having the new page appended to them.
            if (lastNoticeId.equals("0")) {
                notifyList.clear();
                adapter.setItems(notifyList);
                LogUtil.debug(simpleName, "getData: clear");
            }

            RequestParams requestParams = new RequestParams();
            List<String> classIds = new ArrayList<>();
            // Only the current role's single class ID is sent. It is wrapped in a one-element list
            // so that classGUIDArray gets the bracketed form, e.g. [id].
            classIds.add(UserInfoCache.getCurRoleInfo().getClassId());
            requestParams.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
            requestParams.put("classGUIDArray", Arrays.toString(classIds.toArray()));
            requestParams.put("pageSize", "20");
            requestParams.put("noticeAID", lastNoticeId);
            presenter.loadNotifyByClass(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件和监听事件
     */
    private void initViews() {
        publishButton = (ImageView) getViewById(R.id.ib_publish);
        // Only teachers with teacherType "1" get the publish drawable. The click handler itself is
        // attached in onCreate for every role.
        if (UserInfoCache.getCurRoleInfo().getTeacherType().equals("1")) {
            publishButton.setImageDrawable(getResources().getDrawable(R.drawable.publish));
        }
        listView = (PullToRefreshListView) getViewById(R.id.listview);
        // BOTH enables two directions: pull-down resets the cursor and restarts from the first
        // page, and pull-up requests the next page using the current cursor.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lastNoticeId = "0";
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShowClassNotifyActivity.class);
                // The whole loaded list is serialized to JSON and sent together with the tapped
                // row's id as "p".
                intent.putExtra("json", UserInfoCache.gson.toJson(notifyList));
                intent.putExtra("p", (int) id);
                startActivity(intent);
            }
        });
    }

    /**
     * 重置分页起点
     */
    @Override
    public void onMyResume() {
        super.onMyResume();
        // Resetting the cursor here makes the next loadData start from the first page. Unlike
        // onResume, this method does not start a load itself.
        lastNoticeId = "0";
        LogUtil.debug(simpleName, "onMyResume: ");
    }

    /**
     * 网络请求失败回调
     *
     * @param tag     请求对应的地址
     * @param request 请求体
     * @param e       异常
     * @param args    参数
     */
    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... args) {
        // A transport failure of the list request ends the refresh and shows the error state with
        // retry. It also empties the list and resets the cursor, so the retry starts over from the
        // first page.
        if (ApiUrls.classNoticeGetUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.common_request_fail);
            listView.onRefreshComplete();
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            if (notifyList != null && adapter != null) {
                lastNoticeId = "0";
                notifyList.clear();
                adapter.setItems(notifyList);
            }
        } else if (ApiUrls.deleteClassNoticeUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.common_request_fail);
        }
    }

    /**
     * 请求返回失败信息回调
     *
     * @param tag  请求对应的地址
     * @param msg  信息
     * @param args 参数
     */
    @Override
    public void logInfo(String tag, String msg, Object... args) {
        // A server-reported failure keeps the notices already loaded and leaves the cursor
        // unchanged. The error state with retry appears only when nothing has been loaded yet.
        if (ApiUrls.classNoticeGetUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, msg);
            listView.onRefreshComplete();
            if (notifyList.isEmpty()) {
                getStateLayout().showError(listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        } else if (ApiUrls.deleteClassNoticeUrl.equals(tag)) {
            ToastUtil.makeSnackbar(context, msg);
        }
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 状态state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.listview_layout);
        UserInfoCache.getCurRoleInfo().getRoleType();
        initViews();
        // Teachers with teacherType "1" get the grade item layout, whose rows carry a delete area.
        // Other roles get the class item layout, which shows the author name; convert fills each
        // layout accordingly.
        if (UserInfoCache.getCurRoleInfo().getTeacherType().equals("1")) {
            adapter = new NotificationAdapter(context, notifyList, R.layout.grade_notification_list_item);
        } else {
            adapter = new NotificationAdapter(context, notifyList, R.layout.class_notification_list_item);
        }
        listView.setAdapter(adapter);
        publishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PublishClassNotyficationActivity.class));
            }
        });
        // loadData, deleteNotice and the retry handlers all use the presenter, which is created
        // here before onResume's first load.
        presenter = new NotifyRequest(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * resume时加载数据
     */
    @Override
    public void onResume() {
        // Every return to the foreground reloads from the first page, replacing whatever was
        // listed before.
        super.onResume();
        lastNoticeId = "0";
        LogUtil.debug(simpleName, "onResume: ");
        loadData();
    }

    /**
     * 请求成功回调
     *
     * @param tag  请求地址
     * @param msg  信息
     * @param args 参数
     */
    @Override
    public void logWarning(String tag, String msg, Object... args) {
        if (ApiUrls.classNoticeGetUrl.equals(tag)) {
            getStateLayout().showContent();
            listView.onRefreshComplete();
            // args[0] holds the page of notices. Because loadData cleared the list when the cursor
            // was "0", appending here turns a first page into the whole list, while any later page
            // extends it.
            List<NotifyBean.DataBean> tempList = (List<NotifyBean.DataBean>) args[0];
            notifyList.addAll(tempList);
            // The empty state depends on the combined list, so an empty later page keeps the
            // existing rows visible.
            if (notifyList.size() == 0) {
                getStateLayout().showEmpty(R.drawable.state_ic_list, R.string.common_no_data, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            } else {
                getStateLayout().showContent();
            }
            // The cursor moves only on a non-empty page. For example, if the last item has
            // noticeAID 57, the next pull-up sends 57; after an empty page the same cursor is sent
            // again.
            if (tempList.size() > 0) {
                lastNoticeId = tempList.get(tempList.size() - 1).getNoticeAID();
            }
            adapter.setItems(notifyList);
        } else if (ApiUrls.deleteClassNoticeUrl.equals(tag)) {
            // args[1] is the position passed to deleteClassNotice. That row is removed locally
            // without reloading the list.
            int position = (int) args[1];
            notifyList.remove(position);
            adapter.setItems(notifyList);
            ToastUtil.makeSnackbar(context, "删除成功");
        }
    }

    /**
     * 通知公告列表适配器
     */
    class NotificationAdapter extends BaseListAdapter<NotifyBean.DataBean> {


        /**
         * 构造方法
         *
         * @param context  上下文
         * @param list     列表数据
         * @param layoutId 列表布局id
         */
        public NotificationAdapter(Context context, List<NotifyBean.DataBean> list, int layoutId) {
            super(context, list, layoutId);

        }

        /**
         * Teachers with teacherType "1" see the title and time. The delete area is visible only
         * when the notice's authorGUID equals the logged-in user's cloudUserGUID. Other roles see
         * the title, the author's name and the time.
         */
        @Override
        public void convert(ListItemHolder holder, NotifyBean.DataBean item, View convertView, int position) {
            if (UserInfoCache.getCurRoleInfo().getTeacherType().equals("1")) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_time, item.getCreateTime());
                RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.rl_delete);
                if (item.getAuthorGUID().equals(UserInfoCache.getLoginInfo().getCloudUserGUID())) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    // A new listener is attached on each bind, carrying that bind's position into
                    // the confirmation flow.
                    relativeLayout.setOnClickListener(new DeleteClickListener(ClassNotificationFragment.this, this, position));

                } else {
                    // The area is hidden on every non-author bind, because a reused row view may
                    // still carry the visible state from an earlier notice.
                    relativeLayout.setVisibility(View.GONE);
                }
            } else {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_teacher_name, "授课老师：" + item.getAuthorName());
                holder.setText(R.id.tv_time, item.getCreateTime());
            }

        }


    }
}
