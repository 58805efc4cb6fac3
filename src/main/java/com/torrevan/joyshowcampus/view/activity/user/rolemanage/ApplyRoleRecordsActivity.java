/*
 * Lists the user's role applications. Results of RoleManageApi calls come back through the Logger
 * callbacks this activity implements. logWarning carries the records in vars[0], logInfo carries a
 * message and logRequestError reports a failed request. The records list is shared between the
 * adapter and those callbacks: a pull-to-refresh clears it and asks again, and a successful
 * response appends to it. Each callback first ends the list's refreshing state. The error and
 * empty overlays retry by putting the list back into refreshing. Tapping a row opens
 * ApplyRoleProgressActivity with that row's bean.
 */
package com.torrevan.joyshowcampus.view.activity.user.rolemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.user.rolemanage.ApplyRoleRecordsBean;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.rolemanage.RoleManageApi;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 身份申请记录列表
 */

public class ApplyRoleRecordsActivity extends BaseActivity implements Logger {
    private PullToRefreshListView listView;
    private BaseListAdapter recordAdapter;
    /**
     * The adapter is built on this same list. It is cleared only on pull-to-refresh and appended
     * to only in logWarning, so every load starts from an empty list.
     */
    private List<ApplyRoleRecordsBean.DataBean.AppliedRolesBean> records = new ArrayList<>();
    private RoleManageApi presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_apply_records);

        // The activity is passed as both arguments; it implements Logger, whose callbacks below
        // handle the outcome of each request.
        presenter = new RoleManageApi(this, this);

        initList();
        loadRecords();
    }

    /**
     * Shared by first load and pull-to-refresh. Any empty or error overlay is taken away before
     * the request goes out.
     */
    private void loadRecords() {
        getScreenAdapter().showContent();
        presenter.requestApplyRoleRecords();
    }

    private void initList() {
        listView = findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first keeps the addAll in logWarning from adding the same rows a second
                // time. The notify empties the visible list while the new request runs.
                records.clear();
                recordAdapter.notifyDataSetChanged();

                loadRecords();
            }
        });
        // Each row maps the type and status codes to text in the same way as the detail screen.
        recordAdapter = new BaseListAdapter<ApplyRoleRecordsBean.DataBean.AppliedRolesBean>(context, records, R.layout.list_item_apply_role_records) {
            @Override
            public void convert(ListItemHolder holder, final ApplyRoleRecordsBean.DataBean.AppliedRolesBean item, View view, int position) {
                String typeStr = "";
                if ("2".equals(item.getUserIdent())) {
                    typeStr = "老师身份申请";
                } else if ("3".equals(item.getUserIdent())) {
                    typeStr = "学生身份申请";
                } else if ("4".equals(item.getUserIdent())) {
                    typeStr = "家长身份申请";
                }
                String status = "";
//                0 新提交的申请,待审核
//                1 申请通过
//                2 审核不通过
                if ("0".equals(item.getApplyStatus())) {
                    status = "审核中";
                } else if ("1".equals(item.getApplyStatus())) {
                    status = "申请成功";
                } else if ("2".equals(item.getApplyStatus())) {
                    status = "审核不通过";
                }
                holder.setText(R.id.tv_list_item_apply_role_type, typeStr);
                // Province, city, school and class name are joined with no separators into one
                // line.
                holder.setText(R.id.tv_list_item_apply_role_school_name, item.getProvince() + item.getCity() + item.getSchoolName() + item.getClassName());
                holder.setText(R.id.tv_list_item_apply_role_status, status);

                // Row views can be reused, so the listener is set again on every convert. It
                // captures this position's item, so a tap opens the record now shown in that row.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null) {
                            return;
                        }
                        Intent intent = new Intent(ApplyRoleRecordsActivity.this, ApplyRoleProgressActivity.class);
                        // The key must match the one ApplyRoleProgressActivity reads with
                        // getSerializableExtra.
                        intent.putExtra("AppliedRolesBean", item);
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(recordAdapter);
    }

    protected String getTitleText() {
        return getString(R.string.apply_role_records_title);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        getLayoutInflater().inflate(R.layout.toolbar_with_right_textview_container, toolbar);
        TextView titleView = toolbar.findViewById(R.id.title);
        titleView.setText(getTitleText());
        RelativeLayout backViewContainer = findViewById(R.id.go_back);
        backViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rightContainer = toolbar.findViewById(R.id.btn_save_toolbar_container);
        rightContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void logRequestError(String cls_name, Request request, Exception e, Object... vars) {
        // A failed request ends the refresh and puts an error overlay over the list. Tapping the
        // overlay puts the list back into refreshing to retry.
        listView.onRefreshComplete();
        getScreenAdapter().showError(listView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setRefreshing();
            }
        });
    }

    @Override
    public void logInfo(String cls_name, String errorMsg, Object... vars) {
        listView.onRefreshComplete();
        getScreenAdapter().showEmpty(R.drawable.ic_empty_data_imminent, R.string.empty_tips_reload_data, listView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setRefreshing();
            }
        });
        // Besides the empty overlay, the callback's message is shown as a snackbar.
        ToastUtil.makeSnackbar(this, errorMsg);
    }

    @Override
    public void logWarning(String cls_name, String msg, Object... vars) {
        listView.onRefreshComplete();
        // vars[0] must be a DataBean, or the cast throws ClassCastException. A null from
        // getAppliedRoles would make addAll throw a NullPointerException.
        ApplyRoleRecordsBean.DataBean bean = (ApplyRoleRecordsBean.DataBean) vars[0];
        List<ApplyRoleRecordsBean.DataBean.AppliedRolesBean> appliedRoles = bean.getAppliedRoles();
        records.addAll(appliedRoles);
        // The check is on the whole list after appending. For example, a fresh refresh that
        // returns zero rows shows the empty overlay; otherwise the adapter is told to redraw.
        if (records.size() == 0) {
            getScreenAdapter().showEmpty(R.drawable.ic_empty_data_imminent, R.string.empty_tips_reload_data, listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setRefreshing();
                }
            });
        } else {
            recordAdapter.notifyDataSetChanged();
        }
    }
}
