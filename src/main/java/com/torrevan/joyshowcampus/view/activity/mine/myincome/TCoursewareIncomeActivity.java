/*
 * Shows a teacher's income for one of four product kinds, picked by the "mFrom" intent extra:
 * class membership, live course, fine-talk courses or past exams. Each kind loads its order rows
 * 20 at a time through IncomeRecordRequest, shows them in a list and shows today's and all-time
 * totals. Pull-down reloads the first page and pull-up appends the next one, using a cursor kept
 * from the last response. The request object reports back through logWarning (parsed data),
 * logInfo (a message) and logRequestError (failure); these fill orderDetails, which the adapter
 * shares, then resize the list and end the refresh. Only the live-course kind shows a filter
 * popup; its choices rewrite courseNames, classGuids and selectedPositions and reload page 0.
 */
package com.torrevan.joyshowcampus.view.activity.mine.myincome;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.mine.myincome.UserCoursewareIncomeInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.income.IncomeRecordRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ScrollEventScrollView;
import com.torrevan.library.widget.pulltorefresh.ILoadingLayout;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Request;

/**
 * The activity is its own RequestCallback, so every response from the presenter comes back to the
 * log* methods below, and they tell the endpoints apart by URL.
 */
public class TCoursewareIncomeActivity extends BaseActivity implements RequestCallback {
    /**
     * Holds the kind of income shown: "classMember", "liveCourse", "classCareful" or "pastExam".
     * Any other value issues no request and sets no title, and a missing extra leaves it null, so
     * the first equals call in initData throws.
     */
    private String fromType;
    /**
     * courseNames and classGuids are the live-course filter, sent as array strings. initData fills
     * them from every teacher entry in the user cache, and the filter popup replaces them with
     * only the checked entries.
     */
    private List<String> courseNames = new ArrayList<>();
    private List<String> classGuids = new ArrayList<>();

    private IncomeRecordRequest presenter;
    private TextView titleView;
    private ILoadingLayout loadMoreFooterLayout;
    private RelativeLayout rootLayout;
    private ListView listView;
    // 下拉刷新
    private ILoadingLayout refreshHeaderLayout;
    private BaseListAdapter<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo> orderAdapter;
    private TextView todayFeeSumView, allFeeSumView, todayToAccountView, dayRewardLabel, totalRewardLabel, allToAccountView, detailLabel;

    /**
     * Backing list for the adapter, which is built on this same list. First-page loads clear it
     * before the request, and responses append to it, so it holds every page loaded since the last
     * refresh.
     */
    private List<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo> orderDetails = new ArrayList<>();
    /**
     * Holds the rows of the most recent live-course response only. They are sorted and then copied
     * into orderDetails.
     */
    private List<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo> fetchedOrderDetails = new ArrayList<>();
    private RelativeLayout filterLayout;
    private TextView filterText;

    /**
     * Rebuilt on each filter click as one item per teacher course plus a trailing "全部" item. After
     * a selection it is replaced by the list the popup returns.
     */
    private List<PopupHelper.SelectableItem> filterItems = new ArrayList<>();
    private PopupHelper.SelectableItem selectedFilterItem;
    /**
     * Starts at 3, matching the "3" sent by the first live-course load, and is overwritten with
     * values[0] of each popup selection.
     */
    private int rangeIndex = 3;
    /**
     * Paging cursor for the three orderAID-based kinds. First pages send "0", and each response
     * sets it to the orderAID of the last row loaded so far.
     */
    private String lastOrderAid = "0";
    /**
     * Paging cursor for live courses, taken from the updateMicroTime of the last row the server
     * sent. It stays null until a live-course page with rows arrives, so an earlier pull-up sends
     * null.
     */
    private String lastUpdateMicroTime;

    private PullToRefreshScrollView refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        // The presenter must exist before initData runs, because initData issues the first
        // request.
        presenter = new IncomeRecordRequest(this, this);
        // initViews must run before initData, which uses refreshLayout, listView and the summary
        // labels found here. initData also uses titleView, filterLayout and filterText, which come
        // from clearToolbar, so those must already be set when it runs.
        initViews();
        initData();
        setRefreshListener();
        initPullLabels();
        // By this point initData has attached the adapter, so the list gets resized here. At this
        // stage its rows are usually still empty, because the first response has not arrived yet.
        setListViewHeight(listView);


    }

    private void initData() {

        // Reads the kind of income to show. All later branching, here and in the refresh listener,
        // compares this string.
        fromType = getIntent().getStringExtra("mFrom");
        // BOTH turns on pull-down (first page) and pull-up (next page). The refresh listener tells
        // them apart by the current mode.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);


        // Builds the default live-course filter from every teacher entry. Each course name of an
        // entry is added, but the entry's class GUID is added once, so the two lists have the same
        // length only when each entry has exactly one course.
        for (int i = 0; i < UserInfoCache.getUserRoleInfo().getTeacher().size(); i++) {
            for (int a = 0; a < UserInfoCache.getUserRoleInfo().getTeacher().get(i).getCourseNames().size(); a++) {
                courseNames.add(UserInfoCache.getUserRoleInfo().getTeacher().get(i).getCourseNames().get(a));
            }
            classGuids.add(UserInfoCache.getUserRoleInfo().getTeacher().get(i).getClassGUID());
        }

        Logger.debug("Test", "mCourseNameList===" + courseNames);
        Logger.debug("Test", "mClassidList===" + classGuids);
        // Binds one order row. The goods type picks which fields fill the row: membership rows use
        // the real price and a month count, live-course rows use total_fee, and fine-talk or exam
        // rows use the title. A row of any other type gets only its refund status set.
        orderAdapter = new BaseListAdapter<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo>(context, orderDetails, R.layout.coursewrae_order_list_item) {
            @Override
            public void convert(ListItemHolder holder, UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo data, View convertView, int position) {
                // The refund and settlement text is set first for every goods type, so even rows
                // whose type matches no branch below get a status.
                setRefundStatus(holder, data.getIsDuringInterval(), data.getRefundStatus());
                // getGoodsType is dereferenced directly, so a row with a null goods type throws
                // while it is being bound.
                if (data.getGoodsType().equals("会员服务")) {
                    holder.setText(R.id.order_name, orderDetails.get(position).getClassName() + "会员服务" + "-" + orderDetails.get(position).getSchoolName());
                    holder.setText(R.id.order_total_price, "¥ " + orderDetails.get(position).getRealPrice());
                    holder.setText(R.id.user_name, orderDetails.get(position).getCloudUserName());
                    holder.setText(R.id.order_times, orderDetails.get(position).getServiceDuration() + "个月");
                    holder.setText(R.id.order_out_trade_no, "订单编号" + orderDetails.get(position).getOut_trade_no());
                    holder.setText(R.id.order_create_time, orderDetails.get(position).getCreateTime());
                } else if (data.getGoodsType().equals("在线课堂")) {
                    holder.setText(R.id.order_name, orderDetails.get(position).getClassName() + orderDetails.get(position).getCourseName());
                    holder.setText(R.id.order_total_price, "¥ " + orderDetails.get(position).getTotal_fee());
                    holder.setText(R.id.user_name, orderDetails.get(position).getCloudUserName());
                    Logger.debug("Test", "total_fee" + data.getTotal_fee());
                    // Live-course rows may have no service duration. In that case the months text
                    // is cleared rather than left showing a value from an earlier bind of the
                    // view.
                    if (orderDetails.get(position).getServiceDuration() != null) {
                        holder.setText(R.id.order_times, orderDetails.get(position).getServiceDuration() + "个月");
                    } else {
                        holder.setText(R.id.order_times, "");
                    }
                    holder.setText(R.id.order_out_trade_no, "订单编号" + orderDetails.get(position).getOut_trade_no());
                    holder.setText(R.id.order_create_time, orderDetails.get(position).getCreateTime());
                } else if (data.getGoodsType().equals("课堂精讲") || data.getGoodsType().equals("真题")) {
                    Logger.debug("Test", "title:" + data.getTitle() + ",price:" + data.getTotal_fee() + ",userName:" + data.getCloudUserName());
                    holder.setText(R.id.order_name, data.getTitle());
                    holder.setText(R.id.order_total_price, "¥ " + data.getTotal_fee());
                    holder.setText(R.id.user_name, data.getCloudUserName());
                    holder.setText(R.id.order_times, "");
                    holder.setText(R.id.order_out_trade_no, "订单编号" + data.getOut_trade_no());
                    holder.setText(R.id.order_create_time, data.getCreateTime());
                }
            }
        };

        listView.setAdapter(orderAdapter);


        // The first page for each kind is loaded with type 0, which clears orderDetails and sends
        // the kind's first-page cursor. Live courses start with boughtUserType "3". filterItems is
        // still empty here, so getIncludeDeletedFlag checks index -1 and returns "0".
        if (fromType.equals("classMember")) {
            loadClassMemberPage(0);

        } else if (fromType.equals("liveCourse")) {

            loadLiveCoursePage(0, "3", courseNames, classGuids, getIncludeDeletedFlag(filterItems));
        } else if (fromType.equals("classCareful")) {
            // 精品优课总奖励
            loadClassCarefulPage(0);
        } else if (fromType.equals("pastExam")) {
            // 真题总奖励
            loadPastExamPage(0);
        }

        //来自班级会员
        if (fromType.equals("classMember")) {
            titleView.setText("班级会员奖励");

            filterLayout.setVisibility(View.GONE);
            dayRewardLabel.setText("今日奖励");

        }
        //来自在线课堂
        if (fromType.equals("liveCourse")) {
            titleView.setText("在线课堂奖励");
            filterLayout.setVisibility(View.VISIBLE);
            dayRewardLabel.setText("今日奖励");
            // For live courses the settlement period is fixed at 7 days in this label. The
            // class-membership label is built later from the server's allowTransferAfter.
            detailLabel.setText("奖励明细(课程交易额"
                    + ("7") + "天后到账，"
                    + ("7") + "天内允许用户退款)");
            // Only the live-course kind wires up the filter button. The other kinds hide
            // filterLayout, so it cannot be clicked.
            setupFilterButton();

        } else if (fromType.equals("classCareful")) {
            //来自优课
            titleView.setText("精品优课奖励");
            filterLayout.setVisibility(View.GONE);

        } else if (fromType.equals("pastExam")) {
            //来自真题
            titleView.setText("真题奖励");
            filterLayout.setVisibility(View.GONE);
        }


    }


    /**
     * Sets the texts of the pull-down header and the pull-up footer separately. The two boolean
     * pairs select the start proxy and the end proxy.
     */
    private void initPullLabels() {
        // 下拉刷新
        refreshHeaderLayout = refreshLayout.getLoadingLayoutProxy(true, false);
        refreshHeaderLayout.setPullLabel("下拉刷新");
        refreshHeaderLayout.setReleaseLabel("松开刷新数据");
        refreshHeaderLayout.setRefreshingLabel("正在刷新");

        // 上拉加载更多
        loadMoreFooterLayout = refreshLayout.getLoadingLayoutProxy(false, true);
        loadMoreFooterLayout.setPullLabel("松开载入更多");
        loadMoreFooterLayout.setReleaseLabel("松开加载数据");
        loadMoreFooterLayout.setRefreshingLabel("正在加载更多");
    }

    /**
     * Both pull directions reuse the same per-kind loaders. They differ only in type: 0 reloads
     * from the first cursor, and 1 continues from the stored lastOrderAid or lastUpdateMicroTime.
     */
    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollEventScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollEventScrollView> refreshView) {
                // Pulling from the start reloads page 0. Live courses then reuse the current
                // rangeIndex and filter lists, so a refresh keeps the last filter choice.
                if (refreshLayout.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (fromType.equals("classMember")) {
                        loadClassMemberPage(0);
                    } else if (fromType.equals("liveCourse")) {
                        loadLiveCoursePage(0, String.valueOf(rangeIndex), courseNames, classGuids, getIncludeDeletedFlag(filterItems));
                    } else if (fromType.equals("classCareful")) {
                        // 精品优课总奖励
                        loadClassCarefulPage(0);
                    } else if (fromType.equals("pastExam")) {
                        // 真题总奖励
                        loadPastExamPage(0);
                    }
                } else {
                    // Any mode other than PULL_FROM_START, in practice the pull-up, appends the
                    // next page.
                    if (fromType.equals("classMember")) {
                        loadClassMemberPage(1);
                    } else if (fromType.equals("liveCourse")) {
                        loadLiveCoursePage(1, String.valueOf(rangeIndex), courseNames, classGuids, getIncludeDeletedFlag(filterItems));
                    } else if (fromType.equals("classCareful")) {
                        // 精品优课总奖励
                        loadClassCarefulPage(1);
                    } else if (fromType.equals("pastExam")) {
                        // 真题总奖励
                        loadPastExamPage(1);
                    }
                }
            }
        });
    }

    /**
     * Only looks up the views. The reward and day_reward layouts and the top_view lookup are found
     * but not kept.
     */
    private void initViews() {

        todayFeeSumView = findViewById(R.id.today_reward_all);
        allFeeSumView = findViewById(R.id.all_reward);
        totalRewardLabel = findViewById(R.id.all_reward_label);
        listView = findViewById(R.id.class_member_list_view);
        refreshLayout = findViewById(R.id.coursewrae_order);
        todayToAccountView = findViewById(R.id.today_to_account_reward_all);
        dayRewardLabel = findViewById(R.id.day_reward_label);
        allToAccountView = findViewById(R.id.all_to_account);
        detailLabel = findViewById(R.id.income_detail_label);
        rootLayout = findViewById(R.id.root_view);
        RelativeLayout reward = findViewById(R.id.reward_layout);
        RelativeLayout day_reward = findViewById(R.id.day_reward_layout);
        findViewById(R.id.top_view);
        // Gives the root layout focus, so no child view takes focus when the screen opens.
        rootLayout.requestFocus();
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);

    }


    /**
     * Sets the filter button text and icon, and attaches a click handler that opens the course
     * selector popup.
     */
    private void setupFilterButton() {
        filterText.setText("筛选");
        Drawable drawableRight = getResources().getDrawable(R.drawable.ic_filter);
        // The intrinsic-bounds setter sizes the drawable itself. The click and dismiss handlers
        // below use setCompoundDrawables instead, so they call setBounds first, or the icon would
        // have no size.
        filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);// 设置在右边
        filterText.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 5));

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the popup is open the icon changes to a drop-down arrow. onDismissed
                // switches it back.
                Drawable drawableRight = getResources().getDrawable(R.drawable.abc_ic_arrow_drop_down_grey);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                        drawableRight.getMinimumHeight());
                filterText.setCompoundDrawables(null, null, drawableRight, null);// 设置在右边
                // The choices are rebuilt from the user cache on every click. The result does not
                // depend on what filterItems held after the last selection.
                filterItems.clear();

                for (int i = 0; i < UserInfoCache.getUserRoleInfo().getTeacher().size(); i++) {
                    for (int a = 0; a < UserInfoCache.getUserRoleInfo().getTeacher().get(i).getCourseNames().size(); a++) {

                        PopupHelper.SelectableItem mSelectableItem = new PopupHelper.SelectableItem();


                        // Example: a teacher entry with class name C, course names X and Y and
                        // school S gives two items, "CX S" and "CY S". Their groups are X and Y,
                        // and both have the entry's class GUID as subtitle.
                        mSelectableItem.setName(
                                UserInfoCache.getUserRoleInfo().getTeacher().get(i).
                                        getClassName() +
                                        UserInfoCache.getUserRoleInfo().getTeacher().get(i).getCourseNames().get(a) + " " + UserInfoCache.getUserRoleInfo().getTeacher().get(i).getSchoolName());
                        mSelectableItem.setGroup(UserInfoCache.getUserRoleInfo().getTeacher().get(i).getCourseNames().get(a));
                        mSelectableItem.setSubtitle(UserInfoCache.getUserRoleInfo().getTeacher().get(i).getClassGUID());
                        filterItems.add(mSelectableItem);

                    }


                }

                // "全部" is always appended last. getIncludeDeletedFlag depends on this: checking
                // the last index is the same as checking this item.
                selectedFilterItem = new PopupHelper.SelectableItem();
                selectedFilterItem.setName("全部");
                filterItems.add(selectedFilterItem);

                // rangeIndex and selectedPositions are passed in, presumably so the popup can show
                // the previous choice. selectedPositions is then cleared and rebuilt in
                // onSelected.
                new PopupHelper()
                        .showCourseSelector(context, rangeIndex, selectedPositions, toolbar,
                                filterItems, new PopupHelper.Callback() {
                                    @Override
                                    public void onSelected(Object... values) {
                                        // values[0] is the new range index and values[1] is the
                                        // item list with check states. The unchecked cast assumes
                                        // the popup sends exactly these types.
                                        rangeIndex = (int) values[0];
                                        filterItems = ((List<PopupHelper.SelectableItem>) values[1]);

                                        Logger.debug("Test", "mSelectedClassData=111=" + filterItems.size());
                                        // The filter lists are rebuilt from scratch. Example:
                                        // items [A, B, 全部] with B and 全部 checked give classGuids
                                        // [B's GUID], courseNames [B's course] and
                                        // selectedPositions [1, 2].
                                        classGuids.clear();
                                        courseNames.clear();
                                        selectedPositions.clear();
                                        Logger.debug("Test", "mSelectedClassData=222=" + filterItems.size());

                                        for (int i = 0; i < filterItems.size(); i++) {
                                            if (filterItems.get(i).isChecked()) {
                                                // "全部" adds no GUID or course, but its index is
                                                // still recorded below, so the include-deleted flag
                                                // can see that it was checked.
                                                if (!"全部".equals(filterItems.get(i).getName())) {
                                                    classGuids.add(filterItems.get(i).getSubtitle());
                                                    courseNames.add(filterItems.get(i).getGroup());
                                                }
                                                Logger.debug("Test", "选中的位置===" + i);
                                                selectedPositions.add(i);
                                            }
                                        }

                                        // A selection reloads data only for live courses, always
                                        // as page 0. The fine-talk and exam branches are empty.
                                        if (fromType.equals("liveCourse")) {
                                            Logger.debug("Test", "mRangeIndex===" + rangeIndex);
                                            if (filterItems.size() > 0) {
                                                // rangeIndex 1, 2 and 3 map to boughtUserType "1",
                                                // "2" and "3". Any other value issues no request.
                                                // The default of 3 matches the "3" used by the
                                                // initial load.
                                                if (rangeIndex == 3) {


                                                    loadLiveCoursePage(0, "3", courseNames, classGuids, getIncludeDeletedFlag(filterItems));

                                                } else {
                                                    if (rangeIndex == 1) {
                                                        loadLiveCoursePage(0, "1", courseNames, classGuids, getIncludeDeletedFlag(filterItems));

                                                    } else if (rangeIndex == 2) {
                                                        loadLiveCoursePage(0, "2", courseNames, classGuids, getIncludeDeletedFlag(filterItems));

                                                    }

                                                }
                                            }
                                        } else if (fromType.equals("classCareful")) {

                                        } else if (fromType.equals("pastExam")) {

                                        }


                                    }


                                    @Override
                                    public void onDismissed() {
                                        // Restores the filter icon when the popup closes, whether
                                        // or not a selection was made.
                                        Drawable drawableRight = getResources().getDrawable(R.drawable.ic_filter);
                                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                                                drawableRight.getMinimumHeight());
                                        filterText.setCompoundDrawables(null, null, drawableRight, null);// 设置在右边
                                    }
                                });
            }

        });
    }

    /**
     * Indices of the checked popup items from the last selection, "全部" included. They are read by
     * getIncludeDeletedFlag and passed back into the popup.
     */
    private List<Integer> selectedPositions = new ArrayList<>();


    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * Inflates the income header into the toolbar and keeps its title, back button and filter
     * views. initData and setupFilterButton rely on these fields.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.header_income_barcode, toolbar);
        titleView = toolbar.findViewById(R.id.title);
        RelativeLayout back = toolbar.findViewById(R.id.iv_logo_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        filterLayout = toolbar.findViewById(R.id.select);

        filterText = toolbar.findViewById(R.id.text);
    }


    /**
     * Type 0 clears the shown rows and asks for the first page with orderAID "0". Type 1 continues
     * after lastOrderAid. Any other type sends no orderAID.
     */
    private void loadClassMemberPage(int type) {
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        if (type == 0) {
            orderDetails.clear();
            params.put("orderAID", "0");
        } else if (type == 1) {
            params.put("orderAID", lastOrderAid);

        }
        Logger.info("Test", "orderAID：" + lastOrderAid);

        // Page size is fixed at 20. The next-page cursor comes from the last row returned, not
        // from a page number.
        params.put("pageSize", "20");
        Logger.info("Test", "url：" + ApiUrls.baseServiceDivideInRecordUrl);
        Logger.info("Test", "param：" + params);

        presenter.requestCoursewareIncome(params);
    }


    /**
     * Same cursor scheme as the class-member loader, but for fine-talk income. Any type other than
     * 0 counts as a next-page request.
     */
    private void loadClassCarefulPage(int type) {
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        params.put("pageSize", "20");
        if (type == 0) {
            orderDetails.clear();
            params.put("orderAID", "0");
        } else {
            params.put("orderAID", "" + lastOrderAid);
        }
        Logger.debug("Test", "param ==" + params);
        Logger.debug("Test", "url ==" + ApiUrls.sellingStatOfCourseFineTalkServiceUrl);


        presenter.requestFineTalkIncome(params);
    }

    /**
     * Same cursor scheme again for past-exam income. Any non-zero type continues from
     * lastOrderAid.
     */
    private void loadPastExamPage(int type) {
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        params.put("pageSize", "20");
        if (type == 0) {
            orderDetails.clear();
            params.put("orderAID", "0");
        } else {
            params.put("orderAID", lastOrderAid);
        }
        Logger.debug("Test", "param ==" + params);
        Logger.debug("Test", "url ==" + ApiUrls.sellingStatOfExamQuestionServiceUrl);


        presenter.requestExamQuestionIncome(params);
    }

    /**
     * Returns "1" when the last index of the given list is among selectedPositions, otherwise "0".
     * Example: three course items plus "全部" give lastIndex 3, so "1" only if "全部" was checked. An
     * empty list gives lastIndex -1, which is never recorded, so the result is "0".
     */
    public String getIncludeDeletedFlag(List<PopupHelper.SelectableItem> originalItems) {
        int lastIndex = originalItems.size() - 1;
        if (selectedPositions.contains(lastIndex)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Live-course income is paged by update time rather than by order id. type is passed through
     * to the presenter and comes back in the response as params[1], so the handler knows whether
     * to replace the rows or append to them.
     */
    private void loadLiveCoursePage(int type, String boughtUserType, List<String> courseName, List<String> classIds, String isIncludeDeleted) {
        RequestParams params = new RequestParams();
        // Uses the GUID of the first teacher entry, so a user with no teacher entries throws here.
        params.put("teacherGUID", UserInfoCache.getUserRoleInfo().getTeacher().get(0).getTeacherGUID());
        // Arrays.toString formats the lists as bracketed, comma-separated text. Example: GUIDs g1
        // and g2 become "[g1, g2]", and an empty filter becomes "[]".
        params.put("classGUIDArray", Arrays.toString(classIds.toArray()));
        params.put("courseNameArray", Arrays.toString(courseName.toArray()));
        params.put("boughtUserType", boughtUserType);
        // A first page clears the rows right away and uses the current time in milliseconds as the
        // starting cursor.
        if (type == 0) {
            orderDetails.clear();
            params.put("updateMicroTime", String.valueOf(System.currentTimeMillis()));
        } else {
            params.put("updateMicroTime", lastUpdateMicroTime);
        }
        params.put("pageSize", "20");
        // pageDirect "2" is sent on every request, both first pages and next pages.
        params.put("pageDirect", "2");
        params.put("includeDeletedRole", isIncludeDeleted);
        Logger.debug("Test", "param===" + params);
        Logger.debug("Test", "includeDeletedRole===" + isIncludeDeleted);
        presenter.requestProductIncomeByClass(params, type);
    }


    /**
     * Orders rows by create time, newest first, by comparing the strings in reverse. This matches
     * time order only as far as the string format sorts lexicographically, and a null create time
     * throws.
     */
    class CreateTimeComparator implements Comparator<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo> {
        @Override
        public int compare(UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo userCoursewareIncomeInfo, UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo usercoursewareincomeinfo2) {
            // 按创建时间倒序排列
            int flag = usercoursewareincomeinfo2.getCreateTime().compareTo(userCoursewareIncomeInfo.getCreateTime());
            System.out.println("flag + ---" + flag);
            return flag;
        }
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private List<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo> sortByCreateTime(List<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo> userCoursewareIncomeInfoList) {
        Collections.sort(userCoursewareIncomeInfoList, new TCoursewareIncomeActivity.CreateTimeComparator());
        return userCoursewareIncomeInfoList;
    }

    /**
     * Failure handling shared by all four endpoints: redraws the list, ends the pull animation,
     * shows the load-failure message and the error view.
     */
    private void showLoadComplete() {
        orderAdapter.notifyDataSetChanged();
        refreshLayout.onRefreshComplete();


        ToastUtil.makeSnackbarRes(context, R.string.load_fail);

        // Clicking the error view calls setRefreshing on the layout to start a new refresh.
        getScreenAdapter().showError(refreshLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshLayout.setRefreshing();

            }
        });

    }


    /**
     * Failure callback. Each of the four endpoints this screen calls ends in showLoadComplete, and
     * any other URL is ignored.
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        if (ApiUrls.baseServiceDivideInRecordUrl.equals(url)) {
            showLoadComplete();
        } else if (ApiUrls.sellingStatOfExamQuestionServiceUrl.equals(url)) {
            showLoadComplete();
        } else if (ApiUrls.sellingStatOfCourseFineTalkServiceUrl.equals(url)) {
            showLoadComplete();
        } else if (ApiUrls.sellingStatOfProductByClassUrl.equals(url)) {
            showLoadComplete();
        }
    }

    /**
     * Shows the server's result text as a snackbar for the four endpoints and leaves the list
     * untouched.
     */
    @Override
    public void logInfo(String url, String result, Object... params) {
        if (ApiUrls.baseServiceDivideInRecordUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, result);

        } else if (ApiUrls.sellingStatOfExamQuestionServiceUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, result);

        } else if (ApiUrls.sellingStatOfCourseFineTalkServiceUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, result);

        } else if (ApiUrls.sellingStatOfProductByClassUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, result);

        }
    }

    /**
     * Receives the parsed response in params[0]. The first three branches append rows and move the
     * orderAID cursor; the live-course branch replaces or appends according to params[1].
     */
    @Override
    public void logWarning(String url, String message, Object... params) {
        if (ApiUrls.baseServiceDivideInRecordUrl.equals(url)) {
            UserCoursewareIncomeInfoBean.DataBean userCoursewareIncomeInfo = (UserCoursewareIncomeInfoBean.DataBean) params[0];

            List<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo> classCarefulList = userCoursewareIncomeInfo.getOrderDetails();

            Logger.debug("Test", "classCarefulList==" + classCarefulList);

            // First pages cleared orderDetails before the request was sent, so adding here gives
            // the new page on a refresh and the accumulated list on a pull-up.
            orderDetails.addAll(classCarefulList);
            if (!CollectionUtils.isEmpty(orderDetails)) {
                getScreenAdapter().showContent();
                // The cursor is the orderAID of the last row overall. It stays unchanged if the
                // list is empty.
                lastOrderAid = orderDetails.get(orderDetails.size() - 1).getOrderAID();
                orderAdapter.setItems(orderDetails);
                setListViewHeight(listView);
            } else {
                // The empty view only appears when nothing is loaded at all. An empty next page
                // after earlier rows keeps showing the content.
                getScreenAdapter().showEmpty(R.drawable.nofans, R.string.no_study_info, refreshLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLayout.setRefreshing();

                    }
                });
            }
            //更新收入信息
            todayToAccountView.setText(userCoursewareIncomeInfo.getTodayFeeDeliverToAccount() + "元");
            allToAccountView.setText(userCoursewareIncomeInfo.getAllFeeDeliverToAccount() + "元");
            todayFeeSumView.setText(userCoursewareIncomeInfo.getTodayFeeSum() + "元");
            allFeeSumView.setText(userCoursewareIncomeInfo.getAllFeeSum() + "元");

            String allowTransferAfter = userCoursewareIncomeInfo.getAllowTransferAfter();
            // allowTransferAfter must be a decimal integer string; a null or non-numeric value
            // throws NumberFormatException here. The same number of days fills both the settlement
            // text and the refund text.
            int allowTransferAfterDay = Integer.parseInt(allowTransferAfter);
            detailLabel.setText("奖励明细(会员交易额"
                    + (allowTransferAfterDay) + "天后到账，"
                    + (allowTransferAfterDay) + "天内允许用户退款)");
            // Ends the pull animation only after the totals and labels are updated.
            refreshLayout.onRefreshComplete();

            orderAdapter.notifyDataSetChanged();

        } else if (ApiUrls.sellingStatOfExamQuestionServiceUrl.equals(url)) {
            // Same handling as the class-member branch for past-exam income, but without the
            // settlement-days label.
            UserCoursewareIncomeInfoBean.DataBean userCoursewareIncomeInfo = (UserCoursewareIncomeInfoBean.DataBean) params[0];
            List<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo> classCarefulList = userCoursewareIncomeInfo.getOrderDetails();

            Logger.debug("Test", "classCarefulList==" + classCarefulList);

            orderDetails.addAll(classCarefulList);
            if (!CollectionUtils.isEmpty(orderDetails)) {
                getScreenAdapter().showContent();
                lastOrderAid = orderDetails.get(orderDetails.size() - 1).getOrderAID();
                orderAdapter.setItems(orderDetails);
                setListViewHeight(listView);
            } else {
                getScreenAdapter().showEmpty(R.drawable.nofans, R.string.no_study_info, refreshLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLayout.setRefreshing();

                    }
                });
            }
            //更新收入信息
            todayToAccountView.setText(userCoursewareIncomeInfo.getTodayFeeDeliverToAccount() + "元");
            allToAccountView.setText(userCoursewareIncomeInfo.getAllFeeDeliverToAccount() + "元");
            todayFeeSumView.setText(userCoursewareIncomeInfo.getTodayFeeSum() + "元");
            allFeeSumView.setText(userCoursewareIncomeInfo.getAllFeeSum() + "元");

            refreshLayout.onRefreshComplete();

            orderAdapter.notifyDataSetChanged();


        } else if (ApiUrls.sellingStatOfCourseFineTalkServiceUrl.equals(url)) {
            // Same handling again for fine-talk income. This branch ends with onRefreshComplete
            // and makes no extra notifyDataSetChanged call; row updates go through setItems.
            UserCoursewareIncomeInfoBean.DataBean userCoursewareIncomeInfo = (UserCoursewareIncomeInfoBean.DataBean) params[0];
            List<UserCoursewareIncomeInfoBean.DataBean.TMyIncomeDetailInfo> classCarefulList = userCoursewareIncomeInfo.getOrderDetails();

            Logger.debug("Test", "classCarefulList==" + classCarefulList);

            orderDetails.addAll(classCarefulList);
            if (!CollectionUtils.isEmpty(orderDetails)) {
                getScreenAdapter().showContent();
                lastOrderAid = orderDetails.get(orderDetails.size() - 1).getOrderAID();
                orderAdapter.setItems(orderDetails);
                setListViewHeight(listView);
            } else {
                getScreenAdapter().showEmpty(R.drawable.nofans, R.string.no_study_info, refreshLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLayout.setRefreshing();

                    }
                });
            }
            //更新收入信息
            todayToAccountView.setText(userCoursewareIncomeInfo.getTodayFeeDeliverToAccount() + "元");
            allToAccountView.setText(userCoursewareIncomeInfo.getAllFeeDeliverToAccount() + "元");
            todayFeeSumView.setText(userCoursewareIncomeInfo.getTodayFeeSum() + "元");
            allFeeSumView.setText(userCoursewareIncomeInfo.getAllFeeSum() + "元");

            refreshLayout.onRefreshComplete();

        } else if (ApiUrls.sellingStatOfProductByClassUrl.equals(url)) {
            // Live-course response. params[1] is the type given to loadLiveCoursePage: 0 replaces
            // the rows, 1 appends them.
            UserCoursewareIncomeInfoBean.DataBean userCoursewareIncomeInfo = (UserCoursewareIncomeInfoBean.DataBean) params[0];
            int type = (int) params[1];
            Logger.debug("Test", "userCoursewareIncomeInfo====" + userCoursewareIncomeInfo.toString());

            // A null row list counts as empty in the check below.
            fetchedOrderDetails = userCoursewareIncomeInfo.getOrderDetails();
            userCoursewareIncomeInfo.setOrderDetailsList(fetchedOrderDetails);
            String allFeeSum = userCoursewareIncomeInfo.getAllFeeSum();
            String todayFeeSum = userCoursewareIncomeInfo.getTodayFeeSum();
            String todayFeeDeliverToAccount = userCoursewareIncomeInfo.getTodayFeeDeliverToAccount();
            String allFeeDeliverToAccount = userCoursewareIncomeInfo.getAllFeeDeliverToAccount();

            if (fetchedOrderDetails != null && fetchedOrderDetails.size() > 0) {
                getScreenAdapter().showContent();
                // The next-page cursor is read from the server's last row before the rows are
                // sorted newest first.
                String serverLastUpdateMicroTime = fetchedOrderDetails.get(fetchedOrderDetails.size() - 1).getUpdateMicroTime();
                fetchedOrderDetails = sortByCreateTime(fetchedOrderDetails);
                // For type 0, clearing again here also covers a response that arrives after some
                // other change to orderDetails since the request was sent.
                if (type == 0) {
                    orderDetails.clear();
                    orderDetails.addAll(fetchedOrderDetails);
                    lastUpdateMicroTime = serverLastUpdateMicroTime;
                    orderAdapter.setItems(orderDetails);
                    setListViewHeight(listView);
                } else if (type == 1) {
                    orderDetails.addAll(fetchedOrderDetails);
                    lastUpdateMicroTime = serverLastUpdateMicroTime;
                    orderAdapter.setItems(orderDetails);
                    setListViewHeight(listView);

                }
            } else {
                // An empty first page redraws the list, which the request already cleared, and
                // shows the empty view. An empty next page changes nothing, so the earlier rows
                // stay.
                if (type == 0) {
                    orderAdapter.notifyDataSetChanged();

                    if (CollectionUtils.isEmpty(orderDetails)) {
                        getScreenAdapter().showEmpty(R.drawable.nofans, R.string.no_study_info, refreshLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshLayout.setRefreshing();

                            }
                        });
                    }
                }


            }

            todayToAccountView.setText(todayFeeDeliverToAccount + "元");
            // Only the live-course branch sets this label, so it differs from the other kinds.
            totalRewardLabel.setText("总奖励：");

            allToAccountView.setText(allFeeDeliverToAccount + "元");
            todayFeeSumView.setText(todayFeeSum + "元");
            allFeeSumView.setText(allFeeSum + "元");

            // The totals are refreshed even when the page had no rows.
            refreshLayout.onRefreshComplete();


        }
    }

    // 动态获取listview的高度,重新为listview设置布局参数
    public void setListViewHeight(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Sets the list's height to the sum of all its rows, so the list does not need to scroll
        // itself. The adapter is only set in initData; before that there is nothing to measure.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // listAdapter.getCount()返回数据项的数目
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdpter.getView(i, null, listView)获取子项界面
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Sets the status text and whether the price is struck through. refundStatus "1" means
     * refunded, with the price struck. "0" with isDuringInterval "0" means settled; "0" with "1"
     * means waiting, also struck. Any other values leave the status text as it was.
     */
    public void setRefundStatus(ListItemHolder holder, String isDuringInterval, String refundStatus) {
        TextView priceView = (TextView) holder.findView(R.id.order_total_price);
        // Clears any strike-through left from an earlier bind of the same view before the status
        // is decided, so a settled row never shows a struck price.
        priceView.setPaintFlags(priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike is applied with setFlags, which replaces the paint's other flags instead of
        // adding to them.
        if ("1".equals(refundStatus)) {
            holder.setText(R.id.user_realPrice, "已退款");
            TextView txt_price = (TextView) holder.findView(R.id.order_total_price);
            txt_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if ("0".equals(refundStatus)) {
            if ("0".equals(isDuringInterval)) {
                holder.setText(R.id.user_realPrice, "已到账");
            } else if ("1".equals(isDuringInterval)) {
                holder.setText(R.id.user_realPrice, "请等待");
                TextView txt_price = (TextView) holder.findView(R.id.order_total_price);
                txt_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }
}
