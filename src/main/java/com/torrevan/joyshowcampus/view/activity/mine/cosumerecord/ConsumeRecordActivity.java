/*
 * Shows the current role's consumption records in a pull-to-refresh list, newest first, and opens
 * a detail screen for a tapped record. onCreate sets up the list, the adapter and the pull labels,
 * and each onResume reloads page 1 through loadRecords. IncomeRecordRequest reports back through
 * the RequestCallback methods: logWarning carries the data, merges the five order lists into
 * records, sorts them and works out the next page number, while logRequestError shows a retry
 * screen. The adapter, the click handler and the paging logic all share the records list.
 */
package com.torrevan.joyshowcampus.view.activity.mine.cosumerecord;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.api.income.IncomeRecordRequest;
import com.torrevan.joyshowcampus.bean.mine.cosumerecord.UserConsumeRecordBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.ILoadingLayout;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Request;

public class ConsumeRecordActivity extends BaseActivity implements RequestCallback {
    /**
     * The adapter's backing list: it is cleared on refresh, appended to on each non-empty result
     * and sorted in place, and the item click handler indexes into it.
     */
    private List<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo> records = new ArrayList<>();
    private ILoadingLayout footerLayout;
    private ILoadingLayout headerLayout;
    private PullToRefreshListView recordListView;
    private IncomeRecordRequest presenter;
    private BaseListAdapter adapter;
    /**
     * The page number sent on load-more, recomputed after each non-empty result; for example, 45
     * records give ceil(45 / 20.0) + 1 = 4.
     */
    private int pageOffset = 1;
    /**
     * Scratch values that convert writes for the row being bound and reads back in the same call,
     * so they hold no per-row state between calls.
     */
    private int iconResId;
    private String price;
    private String serviceTitle = "";
    private String serviceDuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record);
        // The activity passes itself as the callback, so results come back into logRequestError,
        // logInfo and logWarning.
        presenter = new IncomeRecordRequest(this, this);
        // initListView must run first, because initAdapter and initLoadingLayouts both use
        // recordListView.
        initListView();
        initAdapter();
        initExtra();
        initLoadingLayouts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first show after onCreate, clears the list and requests page
        // 1.
        loadRecords(0);
    }

    private void initExtra() {

    }

    private void initAdapter() {
        adapter = new BaseListAdapter<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo>(context, records, R.layout
                .list_item_income_record) {
            @Override
            public void convert(ListItemHolder helper, UserConsumeRecordBean.DataBean.BaseServiceOrderInfo orderRecordBean, View convertView,
                                int position) {

                // The row is built by matching the service type string, and equals is called on
                // it, so every record needs a non-null service type.
                if (records.get(position).getServiceType().equals("baseService")) {

                    serviceTitle = records.get(position).getClassName() + "会员服务";
                    price = records.get(position).getTotal_fee();
                    iconResId = R.drawable.ic_member_service_12_12;
                    // 3、6、12转换为半学期、一学期、一学年
                    if (records.get(position).getServiceDuration() != null && records.get(position).getServiceDuration().equals("3")) {
                        serviceDuration = "半学期";
                    } else if (records.get(position).getServiceDuration() != null && records.get(position).getServiceDuration().equals("6")) {
                        serviceDuration = "一学期";
                    } else if (records.get(position).getServiceDuration() != null && records.get(position).getServiceDuration().equals("12")) {
                        serviceDuration = "一学年";
                    } else {
                        // Any other value, including null, is shown as the raw value plus months;
                        // for example, "9" gives "9个月" and null gives "null个月".
                        serviceDuration = records.get(position).getServiceDuration() + "个月";
                    }

                } else if (records.get(position).getServiceType().equals("teachingService")) {
                    serviceTitle = records.get(position).getTitle();
                    serviceDuration = records.get(position).getServiceDuration() + "个月";
                    price = records.get(position).getTotal_fee();
                    iconResId = R.drawable.ic_torrevan_teaching;
                } else if (records.get(position).getServiceType().equals("fineTalkService")) {
                    serviceTitle = records.get(position).getTitle();
                    serviceDuration = records.get(position).getEpisode() + "次课";
                    price = records.get(position).getTotal_fee();
                    iconResId = R.drawable.ic_torrevan_talks;
                } else if (records.get(position).getServiceType().equals("storageService")) {
                    serviceTitle = "购买存储空间";
                    serviceDuration = records.get(position).getSpace() + "G(容量)";
                    price = records.get(position).getTotal_fee();
                    iconResId = R.drawable.ic_torrevan_space_12_12;
                } else if (records.get(position).getServiceType().equals("examQuestionService")) {
                    serviceTitle = records.get(position).getTitle();
                    price = records.get(position).getTotal_fee();
                    iconResId = R.drawable.ic_torrevan_exam_answer;
                    Logger.log("Test", "price===" + price);
                }

                // 除存储、试题、精讲服务外，其余服务后面用连字符+学校名称

                boolean condition = !records.get(position).getServiceType().equals("storageService") && !records.get(position).getServiceType().equals
                        ("examQuestionService") && !records.get(position).getServiceType().equals("fineTalkService");
                // The condition is true for baseService, teachingService and any unlisted type,
                // which gives the title, a hyphen and the school name.
                String tvDes = condition ? serviceTitle + "-" + records.get(position).getSchoolName() : serviceTitle;
                String createTime = records.get(position).getCreateTime();
                // For a timestamp laid out as year-month-day hour:minute, characters 5 to 9 are
                // month-day and 11 to 15 are hour:minute; a string shorter than 16 characters
                // throws StringIndexOutOfBoundsException.
                String date = createTime.substring(5, 10);
                String minutes = createTime.substring(11, 16);
                helper.setText(R.id.tv_title_des, tvDes);
                helper.setText(R.id.tv_date, date);
                helper.setText(R.id.tv_min, minutes);
                helper.setImageRes(R.id.iv_income_record, iconResId);

                Logger.log("Test", "createTime===" + createTime);
                Logger.log("Test", "createDate===" + date);
                Logger.log("Test", "createMin===" + minutes);

                // An empty fee shows 0.0; otherwise the price is parsed as a double, which throws
                // NumberFormatException on non-numeric text.
                if (!CollectionUtils.isEmpty(records.get(position).getTotal_fee())) {
                    helper.setText(R.id.tv_money, "¥ " + StringUtils.formatPrice(Double.parseDouble(price)));
                } else {
                    helper.setText(R.id.tv_money, "¥ 0.0");
                }
                // Status "0" is marked unpaid in red, and status "1" gets blank text in the money
                // color.
                if (records.get(position).getTrade_status().equals("0")) {
                    helper.setText(R.id.tv_withdraw_states, "未支付");
                    helper.setTextColor(R.id.tv_withdraw_states, getResources().getColor(R.color.red));
                } else if (records.get(position).getTrade_status().equals("1")) {
                    helper.setText(R.id.tv_withdraw_states, "");
                    helper.setTextColor(R.id.tv_withdraw_states, getResources().getColor(R.color.common_money_color));
                }

            }
        };
        recordListView.setAdapter(adapter);
    }

    private void initLoadingLayouts() {
        // The flags select the proxy: (true, false) drives only the top header and (false, true)
        // only the bottom footer.
        headerLayout = recordListView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉刷新");
        headerLayout.setReleaseLabel("松开刷新数据");
        headerLayout.setRefreshingLabel("正在刷新");

        footerLayout = recordListView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("松开载入更多");
        footerLayout.setReleaseLabel("松开加载数据");
        footerLayout.setRefreshingLabel("正在加载更多");

    }

    private void initListView() {
        recordListView = findViewById(R.id.records_list_view);
        // BOTH turns on pulling from the top and from the bottom; onRefresh tells them apart by
        // the current mode.
        recordListView.setMode(PullToRefreshBase.Mode.BOTH);

        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record is passed under the key "baseServiceOrderInfo"; the cast to
                // Serializable throws ClassCastException unless the bean implements it.
                startActivity(new Intent(context, ConsumeDetailActivity.class).putExtras(getBundle(id)));
            }

            public Bundle getBundle(long id) {
                Bundle bundle = new Bundle();
                UserConsumeRecordBean.DataBean.BaseServiceOrderInfo baseServiceOrderInfo = records.get((int) id);
                bundle.putSerializable("baseServiceOrderInfo", (Serializable) baseServiceOrderInfo);
                return bundle;
            }
        });

        recordListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top reloads page 1, and any other mode (a pull from the bottom)
                // asks for the next page.
                if (recordListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    //先清空之前的数据，然后重新请求数据
                    loadRecords(0);
                } else {
                    loadRecords(1);
                }
            }
        });
    }

    // updateType: 0 刷新，1 加载更多
    private void loadRecords(int updateType) {
        RequestParams param = new RequestParams();
        // The request is scoped to the cached current role: its role type goes as userIdent and
        // its class id as userClassGUID.
        param.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());

        param.put("userClassGUID", UserInfoCache.getCurRoleInfo().getClassId());
        param.put("updateMicroTime", 0 + "");

        // A refresh empties records at once, so the list stays blank until the response arrives;
        // load-more sends pageOffset instead, and any other updateType sends no pageSN.
        if (updateType == 0) {
            param.put("pageSN", "1");
            //下拉刷新前，清空数据
            records.clear();
            adapter.notifyDataSetChanged();
        } else if (updateType == 1) {
            param.put("pageSN", pageOffset + "");
        }
        // This value must stay in step with the 20.0 divisor used for pageOffset in logWarning.
        param.put("pageSize", "20");
        // TODO: 分页查询传什么参数

        param.put("pageDirect", "1");
        Logger.log("Test", "param===" + param);
        Logger.log("Test", "url===" + ApiUrls.consumptionHistoryUrl);
        // updateType is forwarded so it comes back as objAry[1] in logWarning, where it decides
        // how an empty result is handled.
        presenter.requestConsumeRecords(param, updateType);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        // The shared title layout is inflated into the toolbar, and the back button is looked up
        // on the activity rather than the toolbar.
        getLayoutInflater().inflate(R.layout.layout_title_toolbar_public, toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.title);
        tvTitle.setText("消费记录");
        RelativeLayout rlToolbarBack = findViewById(R.id.rl_left_back);
        rlToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout rlRight = toolbar.findViewById(R.id.rl_right);
        rlRight.setVisibility(View.GONE);
    }

    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... objAry) {
        // The tag filter means only consumption-history requests are handled here.
        if (ApiUrls.consumptionHistoryUrl.equals(tag)) {
            ToastUtil.makeSnackbarRes(context, R.string.state_request_error);
            // The error screen's retry reloads from page 1.
            getScreenAdapter().showError(recordListView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadRecords(0);
                    Log.d(simpleName, "onClick: ");
                }
            });
            // The adapter is rebound to records and the pull indicator is stopped, so the spinner
            // does not keep running after a failure.
            adapter.setItems(records);
            adapter.notifyDataSetChanged();
            recordListView.onRefreshComplete();

        }
    }

    @Override
    public void logInfo(String tag, String errorMsg, Object... objAry) {
        if (ApiUrls.consumptionHistoryUrl.equals(tag)) {
            // Server messages for this request are shown as a snackbar.
            ToastUtil.makeSnackbar(context, errorMsg);
        }
    }

    @Override
    public void logWarning(String tag, String msg, Object... objAry) {
        if (ApiUrls.consumptionHistoryUrl.equals(tag)) {

            // The presenter's contract: objAry[0] is the parsed DataBean and objAry[1] is the
            // boxed updateType passed to requestConsumeRecords.
            UserConsumeRecordBean.DataBean userConsumeInfo = (UserConsumeRecordBean.DataBean) objAry[0];
            int updateType = (int) objAry[1];
            Logger.log("Test", "userConsumeInfo===" + userConsumeInfo);
            List<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo> baseServiceOrderInfoList = userConsumeInfo.getBaseServiceOrderInfo();
            List<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo> teachingServiceOrderInfo = userConsumeInfo.getTeachingServiceOrderInfo();
            List<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo> fineTalkOrderInfo = userConsumeInfo.getFineTalkOrderInfo();
            List<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo> storageServiceOrderInfo = userConsumeInfo.getStorageServiceOrderInfo();
            List<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo> examQuestionServiceOrderInfo = userConsumeInfo.getExamQuestionOrderInfo();

            // 将各项订单数据放到一个集合中，然后按照创建时间排序

            baseServiceOrderInfoList.addAll(teachingServiceOrderInfo);
            // The other four lists are appended into the base-service list, so each getter must
            // return a non-null list or addAll throws NullPointerException.
            baseServiceOrderInfoList.addAll(fineTalkOrderInfo);
            baseServiceOrderInfoList.addAll(storageServiceOrderInfo);
            baseServiceOrderInfoList.addAll(examQuestionServiceOrderInfo);

            Logger.log("Test", "baseServiceOrderInfoList==" + baseServiceOrderInfoList.size());

            userConsumeInfo.setBaseServiceOrderInfo(baseServiceOrderInfoList);

            if (baseServiceOrderInfoList != null && baseServiceOrderInfoList.size() > 0) {
                getScreenAdapter().showContent();
                // Records are appended and then sorted in place, and setItems receives that same
                // list.
                records.addAll(baseServiceOrderInfoList);
                adapter.setItems(sortByCreateTime(records));
                // This recomputes the next page from the total loaded, assuming full pages of 20.
                pageOffset = (int) Math.ceil(records.size() / 20.0) + 1;
                Logger.log("Test", "offset===" + pageOffset);
            } else {
                // Only an empty refresh clears the list and shows the empty screen, and tapping
                // that screen calls setRefreshing, which fires onRefresh. An empty load-more
                // leaves the shown records as they are.
                if (updateType == 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    getScreenAdapter().showEmpty(R.drawable.ic_torrevan_welfare_empty, R.string.empty_center_back_hint, recordListView,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    recordListView.setRefreshing();
                                }
                            });
                }
            }
            // Both branches notify the adapter and stop the pull indicator.
            adapter.notifyDataSetChanged();
            recordListView.onRefreshComplete();
        }
    }

    private List<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo> sortByCreateTime(List<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo> records) {
        // Collections.sort reorders the passed list itself, and the same instance is returned.
        Collections.sort(records, new CreateTimeComparator());
        return records;
    }

    // 按创建时间倒序排列
    public class CreateTimeComparator implements Comparator<UserConsumeRecordBean.DataBean.BaseServiceOrderInfo> {
        @Override
        public int compare(UserConsumeRecordBean.DataBean.BaseServiceOrderInfo o1, UserConsumeRecordBean.DataBean.BaseServiceOrderInfo o2) {
            // The arguments are swapped so that createTime strings sort in descending
            // lexicographic order, which puts the newest first when all timestamps share one
            // fixed-width layout. Equal strings return 0, and a null createTime throws
            // NullPointerException.
            int flag = o2.getCreateTime().compareTo(o1.getCreateTime());
            System.out.println("flag + ---" + flag);
            return flag;
        }
    }
}
