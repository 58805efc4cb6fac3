/*
 * Shows the signed-in user's coupons in one of two modes. With from="mine" it is a paged list to
 * read; with from="bought" you pick one coupon and the choice goes back to the calling screen.
 * onCreate finds the views and runs setupCouponList, which sends the first request and builds the
 * row adapter over the shared mDataList. MineRequest reports back through the three
 * RequestCallback methods, keyed by request URL, and the success path appends to mDataList and
 * redraws. In picker mode the toolbar button returns the chosen coupon's ID, money and ratio with
 * setResult.
 */
package com.torrevan.joyshowcampus.view.activity.mine.couponinfo;

import android.content.Intent;
import android.graphics.Color;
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
import com.torrevan.joyshowcampus.bean.mine.couponinfo.UserCouponInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.request.mine.MineRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.ScrollEventScrollView;
import com.torrevan.library.widget.pulltorefresh.ILoadingLayout;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 优惠券页面
 */
public class DiscountCouponActivity extends BaseActivity implements RequestCallback {
    //优惠券列表
    private ListView mCouponListView;
    /**
     * Built in setupCouponList after the first request has been sent, so it can still be null when
     * requestMyCoupons(0) runs the first time.
     */
    private BaseListAdapter couponAdapter;
    //下拉刷新ScrollView
    private PullToRefreshScrollView mRefreshScrollView;
    //下拉刷新头部及底部
    private ILoadingLayout mRefreshHeader;
    private ILoadingLayout mLoadMoreFooter;
    //更新请求的最后更新时间
    private String mLastUpdateMicroTime;
    //优惠券页面的请求类
    private MineRequest couponRequester;
    //我的优惠券数据列表
    private List<UserCouponInfoBean.DataBean.CouponsBean> mDataList = new ArrayList<>();
    //空的布局
    private RelativeLayout mEmptyRel;
    //选择提交
    private RelativeLayout mSubmit;
    //选择提交button
    private TextView mCommit;
    //购买后传过来的优惠券ID
    private String mCouponAID;
    //获取选中的位置
    private int mSelPosition = -1;
    //返回给购买列表选择的优惠券信息
    private String mCheckCouponAID = "";
    /**
     * Together with mCheckCouponAID and mDisCount, these hold the current choice that the toolbar
     * button sends back. Undoing a choice resets all three to empty strings.
     */
    private String mCheckMoney = "";
    /**
     * Written only when the chosen coupon has a non-empty ratio, so choosing a coupon without one
     * leaves the earlier value in place.
     */
    private String mDisCount = "";
    //页面来源,判断的标识
    private String mFrom;
    //服务类型，0：常规服务，1：课程服务
    private String mServiceType;
    //课程名字
    private String courseName;
    //班级guid
    private String classGUID;
    //老师guid
    private String teacherGUID;

    /**
     * Reads the launch mode, sends the first request for it and builds the adapter. The intent
     * must carry a "from" extra because mFrom.equals is called on it. For "bought", mSubmit and
     * mCommit must already have been set by clearToolbar.
     */
    private void setupCouponList() {
        mFrom = getIntent().getStringExtra("from");
        Logger.debug("Test", "mFrom===" + mFrom);
        if ("bought".equals(mFrom)) {
            mSubmit.setVisibility(View.VISIBLE);
            mCommit.setText("确定");
        }
        //首次请求优惠券信息
        if (mFrom.equals("mine")) {
            // loadType 0 starts the paging from the current time and empties mDataList first.
            requestMyCoupons(0);
        } else if (mFrom.equals("bought")) {//优惠券列表页面由购买页面跳过来
            mServiceType = getIntent().getStringExtra("serviceType");
            mCouponAID = getIntent().getStringExtra("couponAID");
            // A serviceType other than "0" or "1" sends no request, so the list stays empty.
            if ("0".equals(mServiceType)) {
                requestServiceCoupons();
            } else if ("1".equals(mServiceType)) {//            请求课程服务优惠券
                // Only the course request sends these three extras, so they are read only for
                // course services.
                classGUID = getIntent().getStringExtra("classGUID");
                teacherGUID = getIntent().getStringExtra("teacherGUID");
                courseName = getIntent().getStringExtra("courseName");
                requestCourseCoupons();
            }
        }
        //优惠券列表适配器
        couponAdapter = new BaseListAdapter<UserCouponInfoBean.DataBean.CouponsBean>(context, mDataList, R.layout.item_couponinfo) {
            @Override
            public void convert(ListItemHolder holder, UserCouponInfoBean.DataBean.CouponsBean item, View convertView, final int position) {
                Logger.debug("Test", "mDataList===" + String.valueOf(mDataList));
                // Guards the get(position) calls below; an empty list binds nothing into the row.
                if (CollectionUtils.isEmpty(mDataList)) {
                    return;
                } else {
                    // How a row looks depends on the launch mode, which setupCouponList reads
                    // once.
                    if (mFrom.equals("mine")) {//从我的信息跳转
                        // A used coupon takes priority over an expired one. Both grey out the
                        // texts and show the same stamp view, which tells them apart only by its
                        // selected state: true for used, false for expired.
                        if (!CollectionUtils.isEmpty(mDataList.get(position).getUsed()) && mDataList.get(position).getUsed().equals("1")) {//判断优惠券是否已使用
//                           优惠券已使用
                            holder.findView(R.id.iv_info_have_used).setVisibility(View.VISIBLE);
                            holder.findView(R.id.iv_info_have_used).setSelected(true);
                            holder.setTextColor(R.id.tv_couponinfo_use_money, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_symbol, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_discount_unit, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_money, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_discount, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_discount_effective_tip, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_effective_tip, Color.parseColor("#cccccc"));
                        } else if (!CollectionUtils.isEmpty(mDataList.get(position).getOutOfDate()) && mDataList.get(position).getOutOfDate().equals("1")) {//判断优惠券是否过期
//                                         优惠券已过期
                            holder.findView(R.id.iv_info_have_used).setVisibility(View.VISIBLE);
                            holder.findView(R.id.iv_info_have_used).setSelected(false);
                            holder.setTextColor(R.id.tv_couponinfo_use_money, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_symbol, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_discount_unit, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_money, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_discount, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_discount_effective_tip, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_effective_tip, Color.parseColor("#cccccc"));
                        } else {
//                          没有用过，也没过期
                            holder.findView(R.id.iv_info_have_used).setVisibility(View.GONE);
                            // Restores the normal colours and hides the stamp, because ListView
                            // reuses row views and this one may have been greyed for another
                            // coupon.
                            holder.setTextColor(R.id.tv_couponinfo_use_money, Color.parseColor("#666666"));
                            holder.setTextColor(R.id.tv_couponinfo_discount_effective_tip, Color.parseColor("#b5b5b5"));
                            holder.setTextColor(R.id.tv_couponinfo_effective_tip, Color.parseColor("#b5b5b5"));
                            holder.setTextColor(R.id.tv_couponinfo_money, Color.parseColor("#1B9D17"));
                            holder.setTextColor(R.id.tv_couponinfo_discount, Color.parseColor("#1B9D17"));
                            holder.setTextColor(R.id.tv_couponinfo_symbol, Color.parseColor("#1B9D17"));
                            holder.setTextColor(R.id.tv_couponinfo_discount_unit, Color.parseColor("#1B9D17"));
                        }
                    } else if (mFrom.equals("bought")) {//从购买页面跳转
                        // Repeats on every bind what setupCouponList did, so the toolbar button
                        // stays visible in picker mode.
                        mSubmit.setVisibility(View.VISIBLE);
                        mCommit.setText("确定");
                        // In picker mode a used coupon gets no selection circle, so it cannot be
                        // picked.
                        if (!CollectionUtils.isEmpty(mDataList.get(position).getUsed()) && mDataList.get(position).getUsed().equals("1")) {//判断优惠券是否已使用
//                           优惠券已使用，不可选择
                            holder.findView(R.id.ll_info_have_click).setVisibility(View.GONE);
                            holder.findView(R.id.iv_info_have_used).setVisibility(View.VISIBLE);
                            holder.findView(R.id.iv_info_have_used).setSelected(true);
                            holder.setTextColor(R.id.tv_couponinfo_use_money, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_discount_effective_tip, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_effective_tip, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_symbol, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_discount_unit, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_money, Color.parseColor("#cccccc"));
                            holder.setTextColor(R.id.tv_couponinfo_discount, Color.parseColor("#cccccc"));
                        } else {
//                          没有用过，可选择
                            holder.findView(R.id.ll_info_have_click).setVisibility(View.VISIBLE);
                            // Preselects the coupon the buying screen passed in: when its row is
                            // bound, its position and fields become the current choice. This holds
                            // only while mCouponAID is non-empty. Any tap clears mCouponAID, so
                            // the preselection stops overriding the user's choice on later
                            // redraws.
                            if (!CollectionUtils.isEmpty(mCouponAID) && mCouponAID.equals(mDataList.get(position).getUserCouponAID())) {
                                //购买页面传过来的优惠券，记为选中
                                mSelPosition = position;
                                // Overridden just below, since mSelPosition now equals this
                                // position.
                                holder.findView(R.id.ll_info_have_click).setSelected(false);
                                mCheckCouponAID = mDataList.get(position).getUserCouponAID();
                                mCheckMoney = mDataList.get(position).getCouponMoney();
                                if (!CollectionUtils.isEmpty(mDataList.get(position).getCouponRatio())) {
                                    mDisCount = mDataList.get(position).getCouponRatio();
                                    Logger.debug("Test", "mDisCount==333=" + mDisCount);
                                }
                            }
                            // Single choice: only the row at mSelPosition is drawn selected. After
                            // a tap and notifyDataSetChanged, the previously chosen row is redrawn
                            // unselected.
                            if (mSelPosition != -1 && position == mSelPosition) {
                                holder.findView(R.id.ll_info_have_click).setSelected(true);
                            } else {
                                holder.findView(R.id.ll_info_have_click).setSelected(false);
                            }

                            // Clears the stamp and grey text a reused row may still carry.
                            holder.findView(R.id.iv_info_have_used).setVisibility(View.GONE);
                            holder.setTextColor(R.id.tv_couponinfo_use_money, Color.parseColor("#666666"));
                            holder.setTextColor(R.id.tv_couponinfo_discount_effective_tip, Color.parseColor("#b5b5b5"));
                            holder.setTextColor(R.id.tv_couponinfo_effective_tip, Color.parseColor("#b5b5b5"));
                            //给选择区域添加点击事件
                            holder.findView(R.id.rl_info_click_area).setOnClickListener(new View.OnClickListener() {
                                // Rebound on every bind and captures this holder and position, so
                                // a tap acts on the coupon the row currently shows.
                                @Override
                                public void onClick(View v) {
                                    //判断选中的圆圈
                                    if (holder.findView(R.id.ll_info_have_click).isSelected()) {
                                        //已选中且未使用时取消选择
                                        if (!CollectionUtils.isEmpty(mDataList.get(position).getUsed()) && !mDataList.get(position).getUsed().equals("1")) {
                                            // Undoing drops the selection and every returned
                                            // field. It also clears mCouponAID so the preselect
                                            // branch cannot re-select this row on the redraw.
                                            mSelPosition = -1;
                                            holder.findView(R.id.ll_info_have_click).setSelected(false);
                                            mCheckCouponAID = "";
                                            mCheckMoney = "";
                                            mDisCount = "";
                                            Logger.debug("Test", "mDisCount==1111=" + mDisCount);
                                            mCouponAID = "";
                                        }
                                    } else {
                                        // Both tap branches need a non-empty used flag other than
                                        // "1". A coupon whose used value is empty ignores taps.
                                        if (!CollectionUtils.isEmpty(mDataList.get(position).getUsed()) && !mDataList.get(position).getUsed().equals("1")) {
                                            mCouponAID = "";
                                            // The tapped row becomes the only choice; the redraw
                                            // below drops any earlier pick.
                                            mSelPosition = position;
                                            holder.findView(R.id.ll_info_have_click).setSelected(true);
                                            mCheckCouponAID = mDataList.get(position).getUserCouponAID();
                                            mCheckMoney = mDataList.get(position).getCouponMoney();
                                            if (!CollectionUtils.isEmpty(mDataList.get(position).getCouponRatio())) {
                                                mDisCount = mDataList.get(position).getCouponRatio();
                                                Logger.debug("Test", "mDisCount==222=" + mDisCount);
                                            }
                                        }
                                    }
                                    // Redraws all rows so each one recomputes its selected state
                                    // from mSelPosition.
                                    couponAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
//                    优惠券数据布局显示
                    if (CollectionUtils.isEmpty(mDataList)) {
                        // mDataList is non-empty inside this branch, so the else below runs and
                        // shows mEmptyRel. Each request callback sets it back to GONE.
                        mEmptyRel.setVisibility(View.GONE);
                    } else {
                        mEmptyRel.setVisibility(View.VISIBLE);
                    }

                    //优惠券类型：1显示金额，3显示折扣
                    if (mDataList.get(position).getCouponType().equals("1")) {
                        // getCouponType must be non-null. For types other than "1" and "3", the
                        // money and discount views keep whatever the reused row showed.
                        holder.findView(R.id.tv_couponinfo_symbol).setVisibility(View.VISIBLE);
                        holder.findView(R.id.tv_couponinfo_money).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_couponinfo_money, mDataList.get(position).getCouponMoney());
//                        隐藏优惠券折扣
                        holder.findView(R.id.tv_couponinfo_discount).setVisibility(View.GONE);
                        holder.findView(R.id.tv_couponinfo_discount_unit).setVisibility(View.GONE);
                    } else if (mDataList.get(position).getCouponType().equals("3")) {
                        holder.findView(R.id.tv_couponinfo_symbol).setVisibility(View.GONE);
                        holder.findView(R.id.tv_couponinfo_money).setVisibility(View.GONE);
                        holder.findView(R.id.tv_couponinfo_discount).setVisibility(View.VISIBLE);
                        holder.findView(R.id.tv_couponinfo_discount_unit).setVisibility(View.VISIBLE);
                        DecimalFormat df = new DecimalFormat("0.0");
                        // The ratio must be an integer string, or parseInt throws. It is read in
                        // tenths: "85" gives 8.5 and "9" gives 0.9, shown with one decimal place.
                        double afterZhe = Integer.parseInt(mDataList.get(position).getCouponRatio()) / 10.0D;
                        holder.setText(R.id.tv_couponinfo_discount, df.format(afterZhe));
                    }
                    // Reminder lines are shown with a "▪" prefix. An empty line hides its view; a reused row shows it again.
                    if (!CollectionUtils.isEmpty(mDataList.get(position).getReminderLine1())) {
                        holder.setText(R.id.tv_couponinfo_discount_effective_tip, "▪" + mDataList.get(position).getReminderLine1());
                        holder.findView(R.id.tv_couponinfo_discount_effective_tip).setVisibility(View.VISIBLE);
                    } else {
                        holder.findView(R.id.tv_couponinfo_discount_effective_tip).setVisibility(View.GONE);
                    }
                    if (!CollectionUtils.isEmpty(mDataList.get(position).getReminderLine2())) {
                        holder.setText(R.id.tv_couponinfo_effective_tip, "▪" + mDataList.get(position).getReminderLine2());
                        holder.findView(R.id.tv_couponinfo_effective_tip).setVisibility(View.VISIBLE);
                    } else {
                        holder.findView(R.id.tv_couponinfo_effective_tip).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_couponinfo_use_period, "有效期至：" + mDataList.get(position).getDeadline());
//                        优惠券金额
                    holder.setText(R.id.tv_couponinfo_money, mDataList.get(position).getCouponMoney());
                }
            }
        };
        mCouponListView.setAdapter(couponAdapter);
    }

    //    设置下拉刷新卡片的下拉标签、松开标签、刷新标签
    private void setRefreshLabels() {
        //下拉刷新头布局设置
        mRefreshHeader = mRefreshScrollView.getLoadingLayoutProxy(true, false);
        // getLoadingLayoutProxy(true, false) addresses only the header, which shows while pulling
        // down from the start.
        mRefreshHeader.setPullLabel("下拉刷新");
        mRefreshHeader.setReleaseLabel("松开刷新数据");
        mRefreshHeader.setRefreshingLabel("正在刷新");
        //下拉刷新底部布局设置
        mLoadMoreFooter = mRefreshScrollView.getLoadingLayoutProxy(false, true);
        // getLoadingLayoutProxy(false, true) addresses only the footer, which shows while pulling
        // up at the end.
        mLoadMoreFooter.setPullLabel("松开载入更多");
        mLoadMoreFooter.setReleaseLabel("松开加载数据");
        mLoadMoreFooter.setRefreshingLabel("正在加载更多");
    }

    /**
     * Connects pull gestures to requests, and the toolbar button to returning the choice.
     */
    private void setupListeners() {
        mRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollEventScrollView>() {
                    // getCurrentMode tells which edge was pulled. PULL_FROM_START reloads from
                    // scratch in both modes. The other edge loads the next page of the "mine"
                    // list, and in picker mode, whose lists are not paged, it ends at once.
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollEventScrollView> refreshView) {
//                        判断是下拉刷新还是上拉加载的状态
                        if (mRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            //        当页面是我的信息页时
                            if ("mine".equals(mFrom)) {
                                //下拉刷新用当前时间重新请求
                                requestMyCoupons(0);
                            } else if ("bought".equals(mFrom)) {
                                //请求购买页面的优惠券,判断服务类型
                                if ("0".equals(mServiceType)) {
                                    requestServiceCoupons();
                                } else if ("1".equals(mServiceType)) {
                                    requestCourseCoupons();
                                }
                            }
                        } else {
                            if ("mine".equals(mFrom)) {
                                // loadType 1 continues after mLastUpdateMicroTime, the update time
                                // of the last item loaded.
                                requestMyCoupons(1);
                            } else if ("bought".equals(mFrom)) {
                                // No request is sent, so no callback will end the refresh; without
                                // this the footer spinner keeps running.
                                mRefreshScrollView.onRefreshComplete();
                            }
                        }
                    }
                });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSelPosition is -1 when nothing is chosen. The caller then gets result code 1
                // with no data instead of RESULT_OK.
                if (mSelPosition != -1) {
                    Intent intent = new Intent();
                    // These are the extra keys the caller reads back. discount carries the ratio
                    // string exactly as the server sent it.
                    intent.putExtra("checkCouponAID", mCheckCouponAID);
                    intent.putExtra("checkMoney", mCheckMoney);
                    intent.putExtra("discount", mDisCount);
                    Logger.debug("Test", "mDisCount==44444=" + mDisCount);
                    setResult(RESULT_OK, intent);
                } else {
                    Logger.debug("Test", "mDisCount==5555=" + mDisCount);
                    setResult(1, null);
                }
                // Finishes in both cases so the result set above is delivered.
                finish();
            }
        });
    }

    private void setRefreshMode() {
        // BOTH allows pulling down to refresh and pulling up to load more; onRefresh tells the two
        // apart.
        mRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 我的优惠券列表请求
     *
     * @param loadType 0:首次加载和下拉刷新 1:上拉加载
     */
    private void requestMyCoupons(int loadType) {
        // Pages by timestamp, 20 items per page. A fresh load sends the current time in
        // milliseconds and clears mDataList; a load-more sends the saved cursor.
        RequestParams params = new RequestParams();
        params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
        if (loadType == 0) {//请求数据分页，获取时间戳
            params.put("updateMicroTime", String.valueOf(System.currentTimeMillis()));
            mDataList.clear();
            // Null on the first call from setupCouponList, which runs before the adapter is built.
            if (couponAdapter != null) {
                couponAdapter.notifyDataSetChanged();
            }
        } else if (loadType == 1) {
            // Still null until a page with items has arrived, since only logWarning sets it.
            params.put("updateMicroTime", mLastUpdateMicroTime);
        }
        params.put("pageSize", "20");
        Logger.debug("Test", "url====" + ApiUrls.userCouponGetUrl);
        Logger.debug("Test", "param====" + params);
        // loadType comes back as extraObject[1] in logWarning, which uses it to decide whether an
        // empty page means the user has no coupons at all.
        couponRequester.getUserCouponInfo(params, loadType);
    }

    /**
     * 请求购买时常规服务优惠券
     */
    private void requestServiceCoupons(){
        // Sends no parameters.
        RequestParams params = new RequestParams();
        couponRequester.getUsableCouponList(params);
    }

    /**
     * 请求购买时课程服务优惠券
     */
    private void requestCourseCoupons() {
        RequestParams params = new RequestParams();
        params.put("classGUID", classGUID);
        params.put("teacherGUID", teacherGUID);
        params.put("courseName", courseName);
        couponRequester.getUsedCouponList(params);
    }

    /**
     * The views must be found before setupCouponList, because its first request and its adapter
     * use them. The list height set at the end is computed over whatever mDataList holds at that
     * moment; logWarning recomputes it after each "mine" page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponinfo);
        //空的布局
        mEmptyRel = findViewById(R.id.rl_my_coupon_emptylayout);
        //优惠券列表
        mCouponListView = findViewById(R.id.lv_my_coupon);
        //  下拉刷新的scrollview
        mRefreshScrollView = findViewById(R.id.sl_couponinfo_refresh);
        //优惠券请求依赖的Request类
        couponRequester = new MineRequest(this, this);
        setupCouponList();
        setRefreshMode();
        setupListeners();
        setRefreshLabels();
        setListViewHeightBasedOnChildren(mCouponListView);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * Fills the toolbar and keeps its button as mSubmit and mCommit. The button starts hidden;
     * only picker mode shows it.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        //将特定Toolbar布局加载在外部Toolbar里
        getLayoutInflater().inflate(R.layout.toolbar_common_number, toolbar);
        TextView titleTv = toolbar.findViewById(R.id.title);
        titleTv.setText("优惠券");
        RelativeLayout backRel = findViewById(R.id.rl_toolbar_goback);
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubmit = toolbar.findViewById(R.id.rl_toolbar_number);
        mCommit = toolbar.findViewById(R.id.tv_toolbar_number);
        mSubmit.setVisibility(View.GONE);
    }

    /**
     * Sums the heights of all rows plus the dividers between them, and fixes the ListView to that
     * height. For example, three rows of 120 px with a 2 px divider give 3 × 120 + 2 × 2 = 364 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listview) {
        //先获取listview的adapter
        ListAdapter listAdapter = listview.getAdapter();
        //防止listview没有加载数据,导致空指针异常
        if (listAdapter == null)
            return;
        //获取adapter的长度
        int count = listAdapter.getCount();
        int totalHeight = 0;
        //循环获取子view,计算子view的高度并累加,子view的高度等于item的高度
        for (int i = 0; i < count; i++) {
            // Passing null as convertView makes the adapter build a new row instead of reusing
            // one.
            View view = listAdapter.getView(i, null, listview);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED for width and height, so each row
            // reports its natural height.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        //获取listview的布局参数
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        //设置listview的高度
        params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
        //应用新的高度
        listview.setLayoutParams(params);
    }

    /**
     * 请求失败，附带对象,错误
     *
     * @param requestKey  请求的key
     * @param request     the okhttp3 request
     * @param exception   the exception cause failure
     * @param extraObject 扩展对象，可以是任何东西
     */
    @Override
    public void logRequestError(String requestKey, Request request, Exception exception, Object... extraObject) {
        // Handles network failures. The two picker requests show a warning and end the refresh.
        // The "mine" request also gets an error screen, and tapping it retries from the first
        // page.
        if (ApiUrls.validCommonCouponGetUrl.equals(requestKey)) {//普通优惠券请求
            ToastUtil.makeSnackbarRes(context, R.string.network_warning);
            mRefreshScrollView.onRefreshComplete();
            mEmptyRel.setVisibility(View.GONE);
        } else if (ApiUrls.validCourseCouponGetUrl.equals(requestKey)) {//课程优惠券请求
            ToastUtil.makeSnackbarRes(context, R.string.network_warning);
            mRefreshScrollView.onRefreshComplete();
            mEmptyRel.setVisibility(View.GONE);
        } else if (ApiUrls.userCouponGetUrl.equals(requestKey)) {//我的优惠券列表请求
            //刷新停止
            mRefreshScrollView.onRefreshComplete();
            couponAdapter.notifyDataSetChanged();
            mEmptyRel.setVisibility(View.GONE);
            getScreenAdapter().showError(mRefreshScrollView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMyCoupons(0);
                }
            });
        }
    }

    /**
     * 请求信息
     *
     * @param requestKey 请求的key
     * @param returnInfo 返回信息
     * @param extraObject 扩展对象，可以是任何东西
     */
    @Override
    public void logInfo(String requestKey, String returnInfo, Object... extraObject) {
        // For all three request keys, shows returnInfo as a snackbar, ends the refresh and hides
        // mEmptyRel.
        if (ApiUrls.validCommonCouponGetUrl.equals(requestKey)) {
            ToastUtil.makeSnackbar(context, returnInfo);
            mRefreshScrollView.onRefreshComplete();
            mEmptyRel.setVisibility(View.GONE);
        } else if (ApiUrls.validCourseCouponGetUrl.equals(requestKey)) {
            ToastUtil.makeSnackbar(context, returnInfo);
            mRefreshScrollView.onRefreshComplete();
            mEmptyRel.setVisibility(View.GONE);
        } else if (ApiUrls.userCouponGetUrl.equals(requestKey)) {
            ToastUtil.makeSnackbar(context, returnInfo);
            mRefreshScrollView.onRefreshComplete();
            mEmptyRel.setVisibility(View.GONE);
        }
    }

    /**
     * 请求成功，附带解析后的数据对象
     *
     * @param requestKey  请求的key
     * @param message     返回信息
     * @param extraObject 扩展对象，可以是任何东西
     */
    @Override
    public void logWarning(String requestKey, String message, Object... extraObject) {
        // The success path. For the two picker requests, extraObject[0] is a coupon list. For the
        // "mine" request it is a DataBean, and extraObject[1] is the loadType sent by
        // requestMyCoupons.
        if (ApiUrls.validCommonCouponGetUrl.equals(requestKey)) {
            List<UserCouponInfoBean.DataBean.CouponsBean> dataList = (List<UserCouponInfoBean.DataBean.CouponsBean>) extraObject[0];
            // Picker results are appended to what mDataList already holds rather than replacing
            // it.
            mDataList.addAll(dataList);
            couponAdapter.notifyDataSetChanged();
            mRefreshScrollView.onRefreshComplete();
        } else if (ApiUrls.validCourseCouponGetUrl.equals(requestKey)) {
            List<UserCouponInfoBean.DataBean.CouponsBean> dataList = (List<UserCouponInfoBean.DataBean.CouponsBean>) extraObject[0];
            mDataList.addAll(dataList);
            couponAdapter.notifyDataSetChanged();
            mRefreshScrollView.onRefreshComplete();
        } else if (ApiUrls.userCouponGetUrl.equals(requestKey)) {
            getScreenAdapter().showContent();
            UserCouponInfoBean.DataBean data = (UserCouponInfoBean.DataBean) extraObject[0];
            List<UserCouponInfoBean.DataBean.CouponsBean> dataList = data.getCoupons();
            int loadType = (int) extraObject[1];
            // A non-empty page is appended, and its last item's updateMicroTime becomes the cursor
            // for the next pull-up. For example, a page ending with time T makes the next
            // requestMyCoupons(1) send T.
            if (!CollectionUtils.isEmpty(dataList)) {
                getScreenAdapter().showContent();
                mDataList.addAll(dataList);
                mLastUpdateMicroTime = mDataList.get(mDataList.size() - 1).getUpdateMicroTime();
            } else {
                // An empty first page means the user has no coupons, so the empty screen is shown.
                // An empty later page only means the end was reached, and the rows already shown
                // stay.
                if (loadType == 0) {
                    mDataList.clear();
                    getScreenAdapter().showEmpty(R.drawable.no_coupon, R.string.request_no_info, mRefreshScrollView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the empty screen puts the scroll view into its refreshing
                            // state.
                            mRefreshScrollView.setRefreshing();
                        }
                    });
                }
                mEmptyRel.setVisibility(View.GONE);
            }
            // The rows changed, so the list height is recomputed before the redraw.
            setListViewHeightBasedOnChildren(mCouponListView);
            couponAdapter.notifyDataSetChanged();
            mRefreshScrollView.onRefreshComplete();
        }
    }
}
