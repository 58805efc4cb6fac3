/*
 * Shows a pull-to-refresh list of teaching resources for the service named by the "serviceAID" and
 * "serviceType" intent extras, and lets the user add, delete and open them. onCreate finds the
 * views, then builds the two request objects and the adapter, then binds listeners, and onResume
 * loads the first page. Each request answers through the three Logger callbacks, which branch on
 * the action URL. List results are appended to dataList and move the lastDocumentAid paging cursor
 * forward, a successful delete reloads from the first page, and a resource-URI result is passed to
 * fileHandler, which opens the file.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.myclass.teachingmaterial.TeachingResourceInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.JsonUtils;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.presenter.myclass.teachingmaterial.TeachingMaterialRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.teachingmaterial.SelectTeachingMaterialActivity;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * description:已发布课程-->教学资料页面
 */
public class PublishedCourseTeachingMaterialActivity extends BaseActivity implements Logger {
    private ImageView addImage;
    private PullToRefreshListView teachingList;
    /**
     * Backing list handed to the adapter; list callbacks append to it and a type-0 load clears it,
     * so it holds every page loaded since the last reload.
     */
    private List<TeachingResourceInfoBean.DataBean> dataList = new ArrayList<>();
    private TeachingMaterialRequest resourceRequest;
    private FileManagerRequest fileRequest;
    /**
     * Created in an item's click handler; logWarning's resourceUrl branch sends the returned file
     * path to it.
     */
    private Handler fileHandler;
    /**
     * Most recent page returned by the list request, kept separately from the accumulated
     * dataList.
     */
    private List<TeachingResourceInfoBean.DataBean> fetchedResources;
    /**
     * Paging cursor: the documentAID of the last item in dataList, sent as "documentAID" when
     * loading the next page; null until a non-empty page arrives.
     */
    private String lastDocumentAid;
    private BaseListAdapter adapter;
    private String serviceAid;
    private String serviceType;

    /**
     * Must run after initViews, because it sets the adapter on teachingList; it also reads the
     * extras that loadResources and the add button use.
     */
    private void initListAdapter() {
        resourceRequest = new TeachingMaterialRequest(this, this);
        fileRequest = new FileManagerRequest(this, this);
        Intent intent = getIntent();
        serviceAid = intent.getStringExtra("serviceAID");

        serviceType = intent.getStringExtra("serviceType");
        // The adapter renders each DataBean in dataList with a name, an upload time, a type icon,
        // a delete button and a tap-to-open action.
        adapter = new BaseListAdapter<TeachingResourceInfoBean.DataBean>(context, dataList, R.layout.item_teaching_material) {
            @Override
            public void convert(ListItemHolder holder, final TeachingResourceInfoBean.DataBean item, View itemView, int position) {
                holder.setText(R.id.tv_file_name, item.getTitle());
                holder.setText(R.id.tv_file_upload_time, item.getCreateTime());
                String extension = item.getExtension();
                LogUtil.debug("Test","extension==="+extension);
                // Matching is exact and case-sensitive: "PPT", "pptx" or a null extension clears
                // the icon here.
                if ("ppt".equals(extension)) {
                    holder.setImageRes(R.id.iv_file_icon, R.mipmap.ppt);
                } else if ("doc".equals(extension) || "docx".equals(extension)) {
                    holder.setImageRes(R.id.iv_file_icon, R.mipmap.word);
                } else if ("pdf".equals(extension)) {
                    holder.setImageRes(R.id.iv_file_icon, R.mipmap.pdf);
                } else if ("txt".equals(extension)) {
                    holder.setImageRes(R.id.iv_file_icon, R.mipmap.txt);
                } else {
                    ((ImageView) holder.getConvertView().findViewById(R.id.iv_file_icon)).setImageDrawable(null);
                }
                //删除特定教学资料
                holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(ActivityUtils.getCurrentActivity());
                        builder.setMessage("确认删除吗");
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete request sends a one-element JSON array of the tapped
                                // item with serviceAID; its outcome arrives in the Logger
                                // callbacks under teachingResourceDeleteUrl.
                                List<TeachingResourceInfoBean.DataBean> list = new ArrayList<>();
                                list.add(item);
                                RequestParams params = new RequestParams();
                                params.put("serviceAID", serviceAid);
                                params.put("content", JsonUtils.toJson(list));
                                resourceRequest.deleteTeachingResources(params);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    }
                });
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fileUri = item.getFileUri();
                        LogUtil.debug("Test","fileUri");
                        String storageServerID = item.getStorageServerID();
                        RequestParams params = new RequestParams();
                        params.put("storageServerGUID",storageServerID);
                        params.put("resourceUri", fileUri);
                        // Asks for the file behind storageServerGUID and resourceUri; the answer
                        // comes back to logWarning under resourceUrl, which posts the path to
                        // fileHandler.
                        fileRequest.getFileInfoString(params);
                        // Replaced on every item tap; the no-argument Handler binds to the looper
                        // of the thread running this click, so FileOpener runs on the UI thread.
                        fileHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                String filePath = (String) msg.obj;
                                FileOpener.viewFile(PublishedCourseTeachingMaterialActivity.this,filePath);
                            }
                        };
                    }
                });
            }
        };
        teachingList.setAdapter(adapter);
    }

    private void bindListeners() {
        //添加教学资料
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with startActivity rather than for a result; changes made there appear
                // because onResume reloads the list on return.
                Intent intent = new Intent(context, SelectTeachingMaterialActivity.class);
                intent.putExtra("mFrom", "TeachingMaterialActivity");
                intent.putExtra("serviceType", serviceType);
                intent.putExtra("serviceAID", serviceAid);
                startActivity(intent);
            }
        });
        // Pull-up continues from the lastDocumentAid cursor (type 1); pull-down clears and reloads
        // from the first page (type 0).
        teachingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadResources(1);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadResources(0);
            }
        });
    }

    private void initViews() {
        teachingList = findViewById(R.id.lv_teaching_material);
        // BOTH enables pull-down and pull-up, which bindListeners maps to reload and next page.
        teachingList.setMode(PullToRefreshBase.Mode.BOTH);
        addImage = findViewById(R.id.iv_add_course);
        addImage.setImageResource(R.mipmap.btn_add);
    }

    /**
     * type 1 continues after lastDocumentAid, type 0 clears dataList and reloads from the first
     * page, any other value requests without a cursor and without clearing. When serviceAid is "0"
     * no request is made, fetchedResources is emptied and the refresh ends, so dataList keeps what
     * it shows.
     */
    private void loadResources(int type) {
        if ("0".equals(serviceAid)) {
            if (!CollectionUtils.isEmpty(fetchedResources)) {
                fetchedResources.clear();
            }
            teachingList.onRefreshComplete();
        } else {
            RequestParams params = new RequestParams();
            params.put("serviceAID", serviceAid);
            params.put("serviceType", serviceType);
            if (type == 1) {
                // Example: after one page of 20 items, the cursor is the 20th item's documentAID,
                // so the server returns the items after it.
                params.put("documentAID", lastDocumentAid);
            } else if (type == 0) {
                // Clearing before the request means that, while it runs, dataList is empty, so a
                // failure shows the full-screen error view instead of keeping stale rows.
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            // The page size goes as the string "20"; the cursor, not a page number, selects which
            // page.
            params.put("pageSize", "20");
            resourceRequest.getTeachingResources(params);
        }
    }

    /**
     * initViews must come first: initListAdapter and bindListeners both use teachingList and
     * addImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_material);
        initViews();
        initListAdapter();
        bindListeners();
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_header, toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("教学资料");
        RelativeLayout left = toolbar.findViewById(R.id.view_left_action);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout right = toolbar.findViewById(R.id.title_right_view);
        right.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // The first load happens here rather than in onCreate, and it repeats on every return to
        // the screen, such as after adding material.
        super.onResume();
        //重新请求数据
        loadResources(0);
    }


    //网络请求错误接口回调
    @Override
    public void logRequestError(String action, Request request, Exception e, Object... extraArgs) {
        // The error view replaces the list only when nothing is loaded; its retry calls
        // setRefreshing to start a new refresh. When rows exist, only the snackbar shows.
        if (ApiUrls.teachingResourceListUrl.equals(action)) {//加载教学资料列表失败
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
            if (dataList.size() == 0) {
                getScreenAdapter().showError(teachingList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        teachingList.setRefreshing();
                    }
                });
            }
            teachingList.onRefreshComplete();
        } else if (ApiUrls.teachingResourceDeleteUrl.equals(action)) {//删除教学资料失败
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (ApiUrls.resourceUrl.equals(action)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }
    }

    //网络请求回调
    @Override
    public void logInfo(String action, String errorMessage, Object... extraArgs) {
        // A server-reported list failure only ends the refresh indicator; no message is shown, and
        // dataList keeps whatever it held.
        if (ApiUrls.teachingResourceListUrl.equals(action)) {//加载教学资料失败
            teachingList.onRefreshComplete();
        } else if (ApiUrls.teachingResourceDeleteUrl.equals(action)) {//删除教学资料失败
            ToastUtil.makeSnackbar(context, errorMessage);
        } else if (ApiUrls.resourceUrl.equals(action)) {//请求资源uri失败
            ToastUtil.makeSnackbar(context, errorMessage);
        }
    }

    //网络请求成功回调
    @Override
    public void logWarning(String action, String content, Object... extraArgs) {
        if (ApiUrls.teachingResourceListUrl.equals(action)) {
            // extraArgs[0] carries the parsed page; it is appended, not assigned, so a type-0
            // reload depends on the clear in loadResources.
            fetchedResources = (List<TeachingResourceInfoBean.DataBean>) extraArgs[0];
            LogUtil.debug("Test","teachingResourceInfo=111=="+fetchedResources);
            dataList.addAll(fetchedResources);
            LogUtil.debug("Test","mDataList=="+dataList);
            // Only for role type "2" is the screen state updated; the cursor, adapter and refresh
            // state are updated for every role.
            if (UserInfoCache.getCurRoleInfo().getRoleType().equals("2")) {
                if (!CollectionUtils.isEmpty(dataList)) {
                    getScreenAdapter().showContent();
                    LogUtil.debug("Test","mDataList==="+dataList);
                    // setItems receives dataList itself, the same list the adapter was built with.
                    adapter.setItems(dataList);
                } else {
                    getScreenAdapter().showEmpty(R.mipmap.img_empty_common, R.string.empty_common, teachingList, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            teachingList.setRefreshing();
                        }
                    });
                }
            }
            if (!CollectionUtils.isEmpty(dataList)) {
                // Example: with 40 rows loaded, the cursor becomes the 40th row's documentAID, and
                // the next pull-up requests the items after it.
                lastDocumentAid = dataList.get(dataList.size() - 1).getDocumentAID();
            }
            adapter.notifyDataSetChanged();
            teachingList.onRefreshComplete();
        } else if (ApiUrls.teachingResourceDeleteUrl.equals(action)) {
            // A successful delete reloads from the first page, which clears dataList first, so the
            // deleted row disappears.
            loadResources(0);
            ToastUtil.makeSnackbar(context, "删除成功");
        } else if (ApiUrls.resourceUrl.equals(action)) {
            Message msg = Message.obtain();
            msg.obj = String.valueOf(extraArgs[0]);
            fileHandler.sendMessage(msg);
        }
    }
}
