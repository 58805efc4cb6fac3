/*
 * Lists notices for the current role in a pull-to-refresh list loaded in pages of 20, and lets the
 * author of a notice delete it. Role type "1" loads through the inbox request with the school id,
 * uses the school row layout, and shows a delete control on the user's own notices. Other roles
 * load through the sent request with the class id and use a teacher row layout. Answers come back
 * through the log callbacks, which choose the case by URL. Data answers append to notifyList, the
 * list handed to the adapter and read by the item click and deleteNotify; pull-down or resume
 * restarts it from page one.
 */
package com.torrevan.joyshowcampus.view.fragment.master.notify;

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
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.notify.NotifyRequest;
import com.torrevan.joyshowcampus.view.activity.myclass.notify.PublishClassNotyficationActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.notify.ShowClassNotifyActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class SchoolmasterNotificationFragment extends BaseFragment implements RequestCallback {
    private NotifyRequest presenter;
    protected PullToRefreshListView listView;
    private NotifyListAdapter adapter;
    /**
     * Page to request next; 1 means the list is rebuilt from scratch, and higher values append.
     */
    private int pageIndex = 1;
    private List<NotifyBean.DataBean> notifyList = new ArrayList<>();
    private ImageView publishButton;
    /**
     * Role type of the current user, read once in onCreate; "1" selects the school-side behaviour
     * throughout.
     */
    private String roleType;

    /**
     * Package-private so the confirm listener can reach it. Sends the id, author and image list of
     * row p, and passes p along so the success callback knows which row to remove. The image list
     * is flattened with Arrays.toString, so two names a and b go out as the single string "[a,
     * b]".
     */
    final void deleteNotify(int p) {
        RequestParams map = new RequestParams();
        map.put("noticeAID", notifyList.get(p).getNoticeAID());
        map.put("authorGUID", notifyList.get(p).getAuthorGUID());
        map.put("imageList", Arrays.toString(notifyList.get(p).getImageList().toArray
                ()));
        presenter.deleteNotify(map, p);
    }

    private void loadNotifies() {
        Logger.debug(simpleName, "getData: ");
        try {
            // Only the first page clears the list; later pages are appended by logWarning. For
            // example, two pull-ups after a refresh send pageSN 3, and its rows are added below
            // those of pages 1 and 2.
            if (pageIndex == 1) {
                notifyList.clear();
                adapter.setItems(notifyList);
                Logger.debug(simpleName, "getData: clear");
            }
            RequestParams map = new RequestParams();
            // The school role pages through the inbox by school; the else branch pages through
            // sent notices by class.
            if (roleType.equals("1")) {
                map.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
                map.put("pageSize", "20");
                map.put("pageSN", pageIndex+"");
                map.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
                presenter.loadNotifyInbox(map);
            } else {
                map.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
                map.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
                map.put("pageSize", "20");
                map.put("pageSN", pageIndex+"");
                String url =ApiUrls.teacherHeadNoticeGetUrl;
                presenter.loadNotifySent(map);
            }
        } catch (Exception e) {
            // Any exception while building or sending the request is only printed; on page 1 the
            // list has already been cleared by then.
            e.printStackTrace();
        }
    }

    private void initView() {
        publishButton = getViewById(R.id.publish_button);
        // The school role gets its own publish icon; other roles keep the layout's default.
        if(roleType.equals("1")){
            publishButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_school_notify_publish));}
        listView = getViewById(R.id.pulltorefresh_notify_list);
        // Both directions are enabled: pull-down restarts at page 1, and pull-up asks for the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                loadNotifies();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadNotifies();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShowClassNotifyActivity.class);
                // The viewer receives the whole loaded list as JSON, plus the tapped row's id as
                // the index into it.
                intent.putExtra("json", UserInfoCache.gson.toJson(notifyList));
                intent.putExtra("p", (int) id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // This method and onResume both reset to page 1 and reload, so returning to the fragment
        // rebuilds the list from the first page.
        pageIndex = 1;
        Logger.debug(simpleName, "onMyResume: ");
        loadNotifies();
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... obj) {
        // Failures of either list URL empty the list and show an error state whose retry reloads
        // from page 1; a failed delete only shows a snackbar and keeps the row.
        if (ApiUrls.headNoticeGetUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_err);
            listView.onRefreshComplete();
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageIndex = 1;
                    loadNotifies();
                }
            });
            if (notifyList != null && adapter != null) {
                notifyList.clear();
                adapter.setItems(notifyList);
            }
        } else if (ApiUrls.teacherHeadNoticeGetUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_err);
            listView.onRefreshComplete();
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageIndex = 1;
                    loadNotifies();
                }
            });
            if (notifyList != null && adapter != null) {
                notifyList.clear();
                adapter.setItems(notifyList);
            }
        } else if (ApiUrls.deleteHeadNoticeUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_err);
        }
    }

    @Override
    public void logInfo(String url, String msg, Object... obj) {
        // Info messages are shown as a snackbar; for the list URLs they also end the refresh and
        // bring back the content view without touching the list.
        if (ApiUrls.headNoticeGetUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            getStateLayout().showContent();
            listView.onRefreshComplete();
        } else if (ApiUrls.teacherHeadNoticeGetUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            getStateLayout().showContent();
            listView.onRefreshComplete();
        } else if (ApiUrls.deleteHeadNoticeUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_shoolmaster_notification);
        // roleType must be read before initView and before the adapter choice, since both branch
        // on it.
        presenter = new NotifyRequest(this, this);
        roleType = UserInfoCache.getCurRoleInfo().getRoleType();
        initView();
        if(roleType.equals("1")){
            // Both layouts are bound by NotifyListAdapter.convert, which branches on the same
            // roleType to fill the matching views.
            adapter = new NotifyListAdapter(context, notifyList, R.layout.list_item_school_notify);
        }else{
            adapter = new NotifyListAdapter(context, notifyList, R.layout.list_item_teacher_notify);
        }

        // The adapter receives notifyList, the list that loadNotifies clears and logWarning fills.
        listView.setAdapter(adapter);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PublishClassNotyficationActivity
                        .class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreate; onMyResume repeats the same reset
        // and reload.
        pageIndex = 1;
        Logger.debug(simpleName, "onResume: ");
        loadNotifies();
    }

    @Override
    public void logWarning(String url, String msg, Object... obj) {
        // Successful list answers arrive here with the page's rows in obj[0], and those rows are
        // appended to what earlier pages loaded.
        if (ApiUrls.headNoticeGetUrl.equals(url)) {

            getStateLayout().showContent();
            listView.onRefreshComplete();
            List<NotifyBean.DataBean> temp_data = (List<NotifyBean.DataBean>) obj[0];
            notifyList.addAll(temp_data);
            // The empty state appears only when no page has produced a row; its retry reloads with
            // the current pageIndex rather than resetting it.
            if (notifyList.size() == 0) {
                getStateLayout().showEmpty(R.drawable.im_no_notfication, R.string.no_notification,
                        listView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadNotifies();
                            }
                        });
            } else {
                getStateLayout().showContent();
            }

            if (temp_data.size() > 0) {
                NotifyBean.DataBean data = temp_data.get(temp_data.size() - 1);
            }

            adapter.setItems(notifyList);
        } else if (ApiUrls.teacherHeadNoticeGetUrl.equals(url)) {

            getStateLayout().showContent();
            listView.onRefreshComplete();
            List<NotifyBean.DataBean> temp_data = (List<NotifyBean.DataBean>) obj[0];
            notifyList.addAll(temp_data);
            if (notifyList.size() == 0) {
                getStateLayout().showEmpty(R.drawable.im_no_notfication, R.string.no_notification,
                        listView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadNotifies();
                            }
                        });
            } else {
                getStateLayout().showContent();
            }

            if (temp_data.size() > 0) {
                NotifyBean.DataBean data = temp_data.get(temp_data.size() - 1);
            }

            adapter.setItems(notifyList);
        } else if (ApiUrls.deleteHeadNoticeUrl.equals(url)) {
            // obj[1] is the row position passed to presenter.deleteNotify, so the row removed is
            // whichever one sits at that index now.
            int p = (int) obj[1];
            notifyList.remove(p);
            adapter.setItems(notifyList);
            ToastUtil.makeSnackbar(context, "删除成功");
        }
    }

    /**
     * An inner class so that convert can read roleType; its layout was chosen in onCreate to match
     * the branch taken there.
     */
    class NotifyListAdapter extends BaseListAdapter<NotifyBean.DataBean> {
        // Owning fragment, reached by the delete listeners
        final SchoolmasterNotificationFragment fragment = SchoolmasterNotificationFragment.this;

        public NotifyListAdapter(Context context, List<NotifyBean.DataBean> listData, int layout) {
            super(context, listData, layout);

        }

        @Override
        public void convert(ListItemHolder helper, NotifyBean.DataBean dataBean, View view, int p) {
            if (roleType.equals("1")) {
                helper.setText(R.id.textview_notification_title, dataBean.getTitle());
                helper.setText(R.id.textview_notification_date, dataBean
                        .getCreateTime());
                RelativeLayout deleteView =(RelativeLayout) helper.findView(R.id.delete);
                // The delete control is shown only on notices whose author matches the logged-in
                // user's cloud id, and each new listener captures this row's position p.
                if(dataBean.getAuthorGUID().equals(UserInfoCache.getLoginInfo().getCloudUserGUID())){
                    deleteView.setVisibility(View.VISIBLE);
                    deleteView .setOnClickListener(new DeleteClickListener(this,p));

                }else{
                    deleteView.setVisibility(View.GONE);
                }
            }else{
                helper.setText(R.id.textview_notification_title, dataBean.getTitle());
                // Non-school roles see the author name after a fixed label.
                helper.setText(R.id.textview_author,"学校管理员："+dataBean.getAuthorName());
                helper.setText(R.id.textview_notification_date, dataBean
                        .getCreateTime());
            }
        }
    }
}
