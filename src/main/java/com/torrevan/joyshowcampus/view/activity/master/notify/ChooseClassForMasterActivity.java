/*
 * onCreate binds the adapter to the still empty classList, wires the tap, select-all and confirm
 * handlers, then requests the school's classes with this activity as Logger. When the reply
 * arrives, logWarning refills that same list in place. Taps and select-all record their choices in
 * the adapter's checked-state map, keyed by list position. Confirm reads that map back against
 * classList, so positions must keep matching the list's order.
 */
package com.torrevan.joyshowcampus.view.activity.master.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.adapter.classes.ClassListAdapter;
import com.torrevan.joyshowcampus.api.talkback.TalkBackApi;
import com.torrevan.joyshowcampus.bean.common.ClassListWithCameraInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 校长发布通知时选择班级: lists the school's classes with a check box each and returns the chosen
 * ones as a Serializable list under "classlist" (RESULT_OK).
 */
public class ChooseClassForMasterActivity extends BaseActivity implements Logger {

    /**
     * This one list instance is shared by the adapter, the reply handler and the confirm handler,
     * which is why it is cleared and refilled rather than replaced.
     */
    private List<ClassListWithCameraInfoBean.DataBean> classList = new ArrayList<>();
    private ClassListAdapter classAdapter;

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class_for_master);
        ListView classListView = findViewById(R.id.class_list_view);
        classAdapter = new ClassListAdapter(context, classList, R.layout.item_talk_back_class);
        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checkbox is toggled first and its new state is then written to the map, so
                // the stored value always matches what the row shows.
                ListItemHolder holder = (ListItemHolder) view.getTag();
                holder.getCheckBox(R.id.checkBox).toggle();
                classAdapter.getCheckedStates().put(position, holder.getCheckBox(R.id.checkBox).isChecked());
            }
        });
        findViewById(R.id.select_all_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all only ever sets true; there is no matching deselect.
                // notifyDataSetChanged redraws the rows from the map.
                for (int i = 0; i < classList.size(); i++) {
                    classAdapter.getCheckedStates().put(i, true);
                }
                classAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ClassListWithCameraInfoBean.DataBean> selected = new ArrayList<>();
                // Walking positions in list order keeps the returned classes in displayed order.
                for (int i = 0; i < classList.size(); i++) {
                    if (classAdapter.getCheckedStates().get(i)) {
                        selected.add(classList.get(i));
                    }
                }
                // With nothing checked, no result is set and the screen stays open.
                if (selected.size() == 0) {
                    ToastUtil.makeSnackbar(context, "请选择班级");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("classlist", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // 按学校获取全部年级的班级
        RequestParams params = new RequestParams();
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        params.put("gradeIndex", "");
        // The activity is passed as both arguments, so the reply comes back to this class's Logger
        // methods below.
        new TalkBackApi(this, this).getClassListWithCamera(params);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_toolbar_normal_with_backbtn_and_right, toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("选择班级");
        RelativeLayout backBtnLayout = findViewById(R.id.toolbar_backbtnlayout);
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.findViewById(R.id.toolbar_rightbtnlayout).setVisibility(View.GONE);
    }

    @Override
    public void logWarning(String url, String message, Object... args) {
        // Only the class-list reply is handled. Any other success url is ignored, and args[0] is
        // cast to the bean list without a check.
        if (ApiUrls.classListUrl.equals(url)) {
            classList.clear();
            classList.addAll((List<ClassListWithCameraInfoBean.DataBean>) args[0]);
            classAdapter.setItems(classList);
        }
    }

    @Override
    public void logInfo(String url, String message, Object... args) {
        // A server-side failure shows the server's own message, and the list keeps its previous
        // contents.
        ToastUtil.makeSnackbar(context, message);
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... args) {
        // A transport or parse failure shows a generic message only; the list is not retried or
        // cleared.
        ToastUtil.makeSnackbarRes(context, R.string.common_request_fail);
    }
}
