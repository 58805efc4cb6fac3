/*
 * Shows the exam outline for the service passed in the fragment arguments, and opens an entry's
 * file when the course has been bought. onCreate sets up the list first and then loads the outline
 * through CourseDetailsRequest. A tap on a row calls FileManagerRequest for that entry's file
 * info. Results from both requests come back through the three Logger callbacks, each branching on
 * the stage URL. The resource stage always dismisses the loading dialog that requestFile opened.
 * The course-content stage always ends the pull-to-refresh, then replaces the rows or shows an
 * empty or error state.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.outline;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.outline.ExamOutLineBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.presenter.coursedetails.CourseDetailsRequest;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ExamOutLineFragment extends BaseFragment implements Logger {
    /**
     * Read once from the "serviceAID" argument and sent with every outline request, so the
     * fragment must be created with arguments that carry that key.
     */
    private String serviceAid;
    private PullToRefreshListView listView;
    /**
     * Backing list that every row tap indexes into; a successful load replaces it with the list
     * returned, and a request error clears it.
     */
    private List<ExamOutLineBean.DataBean> items = new ArrayList<>();
    private BaseListAdapter adapter;
    private CourseDetailsRequest outlinePresenter;
    private FileManagerRequest coursewarePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.online_course_details_course_outline_layout);
        serviceAid = getArguments().getString("serviceAID");
        outlinePresenter = new CourseDetailsRequest(this, this);
        coursewarePresenter = new FileManagerRequest(this, this);
        // Views and adapter are set up before the first load, because the callbacks that answer
        // loadOutline touch listView and the adapter.
        initViews();
        loadOutline();
    }

    private void loadOutline() {
        // Resets any earlier empty or error state, so a retry tapped from those states shows the
        // list area again while the request runs.
        getStateLayout().showContent();
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid);
        // The source is fixed at "3" here, while the video outline sends its outline type in this
        // field.
        params.put("goodsSource", "3");
        CurRoleInfoBean currentRoleInfo = UserInfoCache.getCurRoleInfo();
        params.put("userIdent", currentRoleInfo.getRoleType());
        // Role type "5" sends fixed values, status "1" and class "0", in place of its own cached
        // status and class id; every other role type sends the cached ones.
        if (!"5".equals(currentRoleInfo.getRoleType())) {
            params.put("userStatus", currentRoleInfo.getStatus());
            params.put("userClassGUID", currentRoleInfo.getClassId());
        } else {
            params.put("userStatus", "1");
            params.put("userClassGUID", "0");
        }
        outlinePresenter.getCourseOutline(params);
    }


    private void requestFile(int pos) {
        // The dialog is dismissed only by the resource-stage branches of logInfo, logRequestError
        // and logWarning.
        LoadingDialogManager.getInstance().show(activity);
        RequestParams params = new RequestParams();
        // pos is a row index into items, so it must fall inside the list that was current when the
        // row was bound.
        params.put("storageServerGUID", items.get(pos).getStorageServerID());
        params.put("resourceUri", items.get(pos).getFileUri());
        coursewarePresenter.getFileInfoString(params);
    }


    private void initViews() {
        listView = (PullToRefreshListView) getViewById(R.id.list_view);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOutline();
            }
        });
        adapter = new BaseListAdapter<ExamOutLineBean.DataBean>(context, items, R.layout.item_simple_course_item) {
            @Override
            public void convert(final ListItemHolder holder, final ExamOutLineBean.DataBean item, View convertView, final int position) {
                holder.setText(androidx.media.R.id.title, item.getTitle());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Purchase state is read from the host activity at tap time, so a purchase
                        // made later takes effect without reloading the outline.
                        if (((ExamCourseDetailsActivity) getActivity()).isPurchased()) {
                            requestFile(position);
                        } else {
                            ToastUtil.makeSnackbar(context, "您还未购买此真题，请购买后查看");
                        }
                    }
                });
                // Only ppt/pptx, doc/docx, pdf and txt set an icon, and the comparison is
                // case-sensitive, so "PDF" matches nothing and clears the icon.
                String extension = FileUtils.getExtension(ExamOutLineFragment.this.items.get(position).getFileUri());
                if (extension.equals("ppt") || extension.equals("pptx")) {
                    holder.setImageRes(R.id.icon, R.mipmap.ppt);
                } else if (extension.equals("doc") || extension.equals("docx")) {
                    holder.setImageRes(R.id.icon, R.mipmap.word);
                } else if (extension.equals("pdf")) {
                    holder.setImageRes(R.id.icon, R.mipmap.pdf);
                } else if (extension.equals("txt")) {
                    holder.setImageRes(R.id.icon, R.mipmap.txt);
                } else {
                    ((ImageView) holder.findView(R.id.icon)).setImageDrawable(null);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void logInfo(String stage, String info, Object... extraData) {
        if (ApiUrls.resourceUrl.equals(stage)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, info);
        } else if (ApiUrls.courseContentUrl.equals(stage)) {
            listView.onRefreshComplete();
            ToastUtil.makeSnackbar(context, info);
            // An info result for the outline shows the empty state only when nothing is loaded
            // yet; rows from an earlier load stay on screen.
            if (items.size() == 0) {
                getStateLayout().showEmpty(R.drawable.empty_error_back, R.string.empty_no_data, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.setRefreshing();
                        loadOutline();
                    }
                });
            }
        }
    }

    @Override
    public void logRequestError(String stage, Request request, Exception e, Object... extraData) {
        if (ApiUrls.resourceUrl.equals(stage)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.tip_did_not_connect_server_toast);
        } else if (ApiUrls.courseContentUrl.equals(stage)) {
            listView.onRefreshComplete();
            ToastUtil.makeSnackbarRes(context, R.string.tip_did_not_connect_server_toast);
            // On a connection error the rows are cleared before the error state is shown, so stale
            // entries cannot be tapped behind it.
            items.clear();
            adapter.setItems(items);
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listView.setRefreshing();
                    loadOutline();
                }
            });
        }
    }

    @Override
    public void logWarning(String stage, String warning, Object... extraData) {
        if (ApiUrls.resourceUrl.equals(stage)) {
            LoadingDialogManager.getInstance().dismiss();
            // extraData[0] is turned into a string and handed to FileOpener as the file to view.
            FileOpener.viewFile((BaseActivity) getActivity(), String.valueOf(extraData[0]));
        } else if (ApiUrls.courseContentUrl.equals(stage)) {
            listView.onRefreshComplete();
            if (extraData != null) {
                // extraData[0] carries the parsed entries; assigning them to items keeps later
                // taps in step with the rows the adapter shows.
                items = (List<ExamOutLineBean.DataBean>) extraData[0];
                adapter.setItems(items);
                if (items.size() == 0) {
                    getStateLayout().showEmpty(R.drawable.empty_error_back, R.string.empty_no_data, listView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.setRefreshing();
                            loadOutline();
                        }
                    });
                }
            }
        }
    }
}
