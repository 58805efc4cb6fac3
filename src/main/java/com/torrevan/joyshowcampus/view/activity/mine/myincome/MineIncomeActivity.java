/*
 * Income screen: onCreate reads the current role, builds the views, and sends two requests at
 * once, one for income statistics and one for the first page of red packets. Replies come back
 * through the RequestCallback methods, where logWarning tells them apart by tag. The statistics
 * reply fills the totals and sets availableWithdraw, which the withdraw button passes on. The red
 * packet reply refills the shared list behind the adapter. Failures show a snackbar. The two
 * replies may arrive in either order and only touch their own views.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.api.income.IncomeRecordRequest;
import com.torrevan.joyshowcampus.bean.mine.myincome.TCourseAndRedBagInfoBean;
import com.torrevan.joyshowcampus.bean.mine.myincome.UserRedBagIncomeInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.myincome.withdraw.WithdrawActivity;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/*****************************************************************
 ** desc: 我的收益界面。教师看课程售卖与红包统计，并进入各类奖励明细；其他角色看分成与红包统计。
 ** 可提现金额交给提现界面。
 ****************************************************************/
public class MineIncomeActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    private TextView tvAvailableWithdraw;
    private TextView tvClassMemberIncome, tvLiveCourseIncome, tvClassCarefulIncome, tvPastExamIncome;
    private TextView tvRedPacketSum, tvDivideInSum, tvDownUserCount, tvTodayDivideIn;
    private ListView redPacketListView;
    private BaseListAdapter<UserRedBagIncomeInfoBean.DataBean.RedPacketDetailsInfo> redPacketAdapter;
    /**
     * The adapter is built over this same list, and logWarning refills it in place rather than
     * replacing it.
     */
    private List<UserRedBagIncomeInfoBean.DataBean.RedPacketDetailsInfo> redPackets = new ArrayList<>();
    private IncomeRecordRequest presenter;
    /**
     * 可提现金额，统计返回前为 "0"，提现界面按数字解析它。
     */
    private String availableWithdraw = "0";
    /**
     * 角色 "2" (教师) 看课程售卖统计和四类奖励明细，其他角色看分成统计。
     */
    private boolean isTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_income);

        // The activity is passed both as context and as the callback whose methods below receive
        // the replies.
        presenter = new IncomeRecordRequest(this, this);
        // isTeacher must be set before initViews and requestIncomeInfo, because both branch on it.
        isTeacher = "2".equals(UserInfoCache.getCurRoleInfo().getRoleType());
        initViews();
        // Both requests are sent without waiting for each other, so a reply may come back before
        // the other request has been answered.
        requestIncomeInfo();
        requestRedPackets();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tvAvailableWithdraw = findViewById(R.id.tv_available_withdraw);
        tvClassMemberIncome = findViewById(R.id.tv_class_member_income);
        tvLiveCourseIncome = findViewById(R.id.tv_live_course_income);
        tvClassCarefulIncome = findViewById(R.id.tv_class_careful_income);
        tvPastExamIncome = findViewById(R.id.tv_past_exam_income);
        tvRedPacketSum = findViewById(R.id.tv_red_packet_sum);
        tvDivideInSum = findViewById(R.id.tv_divide_in_sum);
        tvDownUserCount = findViewById(R.id.tv_down_user_count);
        tvTodayDivideIn = findViewById(R.id.tv_today_divide_in);
        redPacketListView = findViewById(R.id.lv_red_packet);

        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        findViewById(R.id.layout_class_member_income).setOnClickListener(this);
        findViewById(R.id.layout_live_course_income).setOnClickListener(this);
        findViewById(R.id.layout_class_careful_income).setOnClickListener(this);
        findViewById(R.id.layout_past_exam_income).setOnClickListener(this);
        // 四类奖励明细只对教师有数据
        findViewById(R.id.layout_teacher_income).setVisibility(isTeacher ? View.VISIBLE : View.GONE);
        // This is the reverse of the teacher block above: each role sees exactly one of the two
        // sections.
        findViewById(R.id.layout_divide_in).setVisibility(isTeacher ? View.GONE : View.VISIBLE);

        redPacketAdapter = new BaseListAdapter<UserRedBagIncomeInfoBean.DataBean.RedPacketDetailsInfo>(context, redPackets, R.layout.list_item_red_packet) {
            @Override
            public void convert(ListItemHolder holder, UserRedBagIncomeInfoBean.DataBean.RedPacketDetailsInfo item, View convertView, int position) {
                holder.setText(R.id.tv_red_packet_reason, item.getGet_reason());
                holder.setText(R.id.tv_red_packet_time, item.getCreateTime());
                // For an amount of 1.5 this shows "+1.5元".
                holder.setText(R.id.tv_red_packet_amount, "+" + item.getRealDivideInSum() + "元");
            }
        };
        redPacketListView.setAdapter(redPacketAdapter);
    }

    /**
     * 请求收益统计
     */
    private void requestIncomeInfo() {
        RequestParams params = new RequestParams();
        if (isTeacher) {
            // Teachers are queried by their role's user GUID; every other role is queried by the
            // cloud user GUID from the login info.
            params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
            Logger.debug("Test", "param==" + params);
            presenter.requestCourseSellingAndRedBagInfo(params);
        } else {
            params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            Logger.debug("Test", "param==" + params);
            presenter.requestDivideInAndRedBagInfo(params);
        }
    }

    /**
     * 请求红包收益，第一页从当前时间开始
     */
    private void requestRedPackets() {
        RequestParams params = new RequestParams();
        params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
        // The first page is anchored at the current time in milliseconds, with at most 20 entries
        // requested.
        params.put("updateMicroTime", String.valueOf(System.currentTimeMillis()));
        params.put("pageSize", "20");
        presenter.requestRedBagIncome(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw:
                Intent intent = new Intent(context, WithdrawActivity.class);
                // Passed as the raw string, so a tap before the statistics reply sends "0".
                intent.putExtra("availableWithdraw", availableWithdraw);
                startActivity(intent);
                break;
            case R.id.layout_class_member_income:
                openIncomeDetail("classMember");
                break;
            case R.id.layout_live_course_income:
                openIncomeDetail("liveCourse");
                break;
            case R.id.layout_class_careful_income:
                openIncomeDetail("classCareful");
                break;
            case R.id.layout_past_exam_income:
                openIncomeDetail("pastExam");
                break;
            default:
                break;
        }
    }

    /**
     * 打开一类奖励明细
     *
     * @param from classMember / liveCourse / classCareful / pastExam
     */
    private void openIncomeDetail(String from) {
        Intent intent = new Intent(context, TCoursewareIncomeActivity.class);
        // The detail screen chooses which reward list to show from this mFrom key.
        intent.putExtra("mFrom", from);
        startActivity(intent);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_titlebar, toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.title);
        tvTitle.setText("我的收益");
        toolbar.findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void logWarning(String tag, String message, Object... args) {
        // Both statistics endpoints reply with the same bean type, so one branch serves teachers
        // and other roles. Every field is written, including the ones inside the section hidden
        // for this role.
        if (ApiUrls.courseSellingAndRedPacketStatisticsUrl.equals(tag) || ApiUrls.divideInAndRedPacketStatisticsUrl.equals(tag)) {
            TCourseAndRedBagInfoBean.DataBean info = (TCourseAndRedBagInfoBean.DataBean) args[0];
            Logger.debug("Test", "incomeInfo==" + info);
            // Stored as well as shown so a later tap on the withdraw button passes the value that
            // arrived.
            availableWithdraw = info.getExtrableFeeSum();
            tvAvailableWithdraw.setText(availableWithdraw + "元");
            tvClassMemberIncome.setText(info.getBaseServiceCacheAcc() + "元");
            tvLiveCourseIncome.setText(info.getCourseFeeSum() + "元");
            tvClassCarefulIncome.setText(info.getFineTalkFeeSum() + "元");
            tvPastExamIncome.setText(info.getExamQuestionFeeSum() + "元");
            tvRedPacketSum.setText(info.getRedPacketSum() + "元");
            tvDivideInSum.setText(info.getDivideInSum() + "元");
            tvDownUserCount.setText(info.getDownCloudUserCount() + "人");
        } else if (ApiUrls.redPacketGetFromUrl.equals(tag)) {
            UserRedBagIncomeInfoBean.DataBean info = (UserRedBagIncomeInfoBean.DataBean) args[0];
            tvTodayDivideIn.setText(info.getTodayDivideInSum() + "元");
            // Each reply replaces the list rather than appending, and a null details list leaves
            // it empty.
            redPackets.clear();
            if (info.getRedPacketDetails() != null) {
                redPackets.addAll(info.getRedPacketDetails());
            }
            redPacketAdapter.setItems(redPackets);
        }
    }

    @Override
    public void logInfo(String tag, String errorInfo, Object... args) {
        // Shows the message text from the callback as it is.
        ToastUtil.makeSnackbar(context, errorInfo);
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... args) {
        // Request failures show only the generic load-failure string, whatever the exception was.
        ToastUtil.makeSnackbarRes(context, R.string.load_fail);
    }
}
