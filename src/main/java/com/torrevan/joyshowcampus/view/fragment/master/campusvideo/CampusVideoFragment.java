/*
 * Shows the cameras of the current school in a pull-to-refresh grid, optionally narrowed to one
 * grade picked through the selector of the base class. Each load sends one request through the
 * camera request object while a loading dialog is shown. The answer comes back through the log
 * callbacks, which act only on the camera-list URL. A result list fills the grid or shows an empty
 * state, and an error clears the grid and shows a retry state; each of these three callbacks
 * dismisses the dialog. Tapping a camera opens the broadcast screen for that camera.
 */
package com.torrevan.joyshowcampus.view.fragment.master.campusvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.camera.CameraListAdapter;
import com.torrevan.joyshowcampus.bean.master.campusvideo.CameraBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.camera.CameraRequest;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.broadcast.ClassBroadcastActivity;
import com.torrevan.joyshowcampus.view.fragment.master.BaseSelectGradeFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;

import okhttp3.Request;

public class CampusVideoFragment extends BaseSelectGradeFragment {
    private CameraRequest presenter;
    /**
     * Backing list handed to the adapter when it is built; each successful answer replaces it with
     * a new list.
     */
    private ArrayList<CameraBean.DataBean> cameraList = new ArrayList<>();
    private CameraListAdapter adapter;
    private PullToRefreshGridView gridView;

    private void initPresenter() {
        presenter = new CameraRequest(this, this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        gridView = getViewById(R.id.camera_list_gridview);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pulling down reloads the whole camera list from page 1.
                loadCameras();
            }
        });

        adapter = new CameraListAdapter(context, R.layout.adapter_camera_icon_grid_view,
                cameraList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped camera goes out as a Serializable extra under the key "camearItem",
                // and the broadcast activity must read it with that exact spelling.
                CameraBean.DataBean camearItem = (CameraBean.DataBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(context, ClassBroadcastActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("camearItem", camearItem);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Button batchButton = getViewById(R.id.batch_button);
        batchButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release event is consumed, so a click listener on this button would not
                // fire; all other events pass through.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.debug("batchButton", "go2batch");
                    return true;
                }
                return false;
            }
        });
    }

    private void loadCameras() {
        // Switches back from any earlier empty or error state before the new request goes out.
        getStateLayout().showContent();
        RequestParams map = new RequestParams();
        map.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        // With no grade chosen, the request carries only the school id.
        if (selectedGradeIndex.length() > 0) {
            map.put("gradeIndex", selectedGradeIndex);
        }
        // Fetches up to 1000 cameras as page 1 in a single request.
        map.put("pageSize", "1000");
        map.put("pageSN", "1");
        presenter.getCameraVideo(map);
        // Only the three callbacks below close this dialog, and only when they see the camera-list
        // URL.
        LoadingDialogManager.getInstance().show(activity, "正在加载", false);
    }
    @Override
    protected void onGradeSelected() {
        // Reloads whenever a grade is picked, so the next request carries the new
        // selectedGradeIndex.
        loadCameras();
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... obj) {
        super.logRequestError(url, request, e, obj);
        // Other URLs are left to the base handler. For the camera list, the grid is emptied, the
        // error state gets a retry that shows the refresh spinner and reloads, and the loading
        // dialog is closed.
        if (ApiUrls.cameraListOfOneGradeUrl.equals(url)) {
            gridView.onRefreshComplete();
            adapter.clear();
            adapter.notifyDataSetChanged();
            getStateLayout().showError(gridView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridView.setRefreshing();
                    loadCameras();
                }
            });
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.network_err);
        }
    }

    @Override
    public void logInfo(String url, String msg, Object... obj) {
        super.logInfo(url, msg, obj);
        // Info messages for the camera list only close the loading dialog; the grid and state
        // layout stay as they were.
        if (ApiUrls.cameraListOfOneGradeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and the grade selector look up their views, and
        // the presenter must exist before the first load.
        setLayoutResource(R.layout.fragment_school_campus_video);
        initPresenter();
        initView();
        setupGradeSelector((TextView) getViewById(R.id.textView_select_class));
        loadCameras();
    }

    @Override
    public void logWarning(String url, String msg, Object... obj) {
        // Successful camera-list answers arrive here with the list in obj[0].
        super.logWarning(url, msg, obj);
        if (ApiUrls.cameraListOfOneGradeUrl.equals(url)) {
            LoadingDialogManager.getInstance().dismiss();
            cameraList = (ArrayList<CameraBean.DataBean>) obj[0];
            // A null list is treated as empty so that the empty state below still shows.
            if (cameraList == null)
                cameraList = new ArrayList<CameraBean.DataBean>();
            // The adapter's contents are replaced through clear and addAll rather than through the
            // reassigned field.
            adapter.clear();
            adapter.addAll(cameraList);
            gridView.onRefreshComplete();
            // An empty result shows the empty state, whose tap restarts the refresh; a non-empty
            // result keeps the content view that loadCameras showed.
            if (cameraList.size() == 0) {
                getStateLayout().showEmpty(R.drawable.ic_common_empty, R.string
                                .empty_list, gridView,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gridView.setRefreshing();
                                loadCameras();
                            }
                        });
            }
        }
    }
}
