/*
 * Runs the bottom bar of a course detail screen and keeps its purchase, join, collect and share
 * state in step with the server. Each onResume asks the presenter for the mixed service status.
 * The presenter's replies come back through the three RequestCallback methods, which route on the
 * API path, refresh the collect, buy and share buttons and then call the onServiceStatusLoaded
 * hook. Subclasses fill the course fields and bind buyButton, collectButton and shareButton before
 * the first onResume, because the request and the state updates read them. onClick then picks
 * sharing, collect or uncollect, a free join or the order screen, and reloads the status when it
 * has not loaded yet.
 */
package com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.IShareCallBack;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.CollectionAddBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.MixedServiceStatusBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.coursedetails.CourseDetailsRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.buy.CloudClassProductOrderActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.OptionPopup;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.Date;

import okhttp3.Request;

/**
 * Implements IShareCallBack so share results return here, and RequestCallback so every presenter
 * reply, whatever its API path, reaches logRequestError, logInfo or logWarning below.
 */
public class CourseDetailsBaseActivity extends BaseActivity implements IShareCallBack, RequestCallback {
    /**
     * Bound by subclasses. Its label text also acts as state: each buy method compares it with
     * joinedLabel to choose a free join over a paid order.
     */
    protected TextView buyButton;
    /**
     * These public course fields are filled by subclasses and copied into the order screen's
     * extras. Each buy method first checks that the ones its course type needs are non-empty.
     */
    public String examCount;
    public String goodsTitle;
    public String price;
    public String serviceDuration;
    public String serviceEndDay;
    public String serviceStartDay;
    public String episodes;
    public String cloudUserName;
    public String courseName;
    public String subjectName;
    //服务详情
    public String serviceDetails;
    public String teacherGUID;
    //班级guid
    public String classGUID;
    public String schoolGUID;
    /**
     * Set from each status reply. For a joined live course, "1" hides the buy button instead of
     * offering another round of study.
     */
    public String maximize;
    public String boughtStartDay;
    public String boughtEndDay;
    public String shareUrl;
    /**
     * Identifies the course in every request sent from here: status, join, collect and share
     * reward.
     */
    protected String serviceAID;
    //课程类型
    protected String courseType;
    protected TextView collectButton;
    protected TextView shareButton;
    //是否加入虚拟班级
    protected String joinedStatus;
    protected boolean joined;
    //是否购买
    protected String purchasedStatus;
    protected boolean purchased;
    /**
     * Resolved once per instance from the application context. A buy button showing exactly this
     * text makes the buy methods join for free instead of ordering.
     */
    private final String joinedLabel = AppContext.getContext().getResources().getString(
            R.string.cloud_re_learning);
    private CourseDetailsRequest presenter;
    /**
     * Null until a status reply arrives, and null again after a failed one. onClick treats null as
     * not loaded.
     */
    protected String collected;
    /**
     * Collection id taken from the status reply or the add reply. The delete request needs it.
     */
    protected String collectAID;
    protected String shareEnabled;
    protected String vipCourse;
    @Override
    public boolean useToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the first onResume, because loadServiceStatus calls it there. Replies are
        // delivered to this activity's callback methods.
        presenter = new CourseDetailsRequest(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the order screen shows the new purchase
        // state.
        loadServiceStatus();
    }

    /**
     * 加载服务状态
     */
    protected void loadServiceStatus() {
        // The reply is handled in logWarning under mixedServiceStatusUrl. A failure instead clears
        // the status fields through logInfo or logRequestError.
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAID);
        params.put("serviceType", courseType);
        presenter.getMixedServiceStatus(params);
    }

    /**
     * 更新收藏状态
     */
    private void updateCollectState(MixedServiceStatusBean.DataBean data) {
        collectAID = data.getCollectAID();
        // Concatenating with "" turns whatever getCollected returns into a non-null string. After
        // any status reply, collected is therefore never null and onClick allows the collect
        // toggle. Only "1" marks the button selected.
        collected = data.getCollected() + "";
        collectButton.setSelected("1".equals(collected));
    }

    /**
     * 更新购买状态
     */
    private void updateButtonState(MixedServiceStatusBean.DataBean data) {
        // With no buy button the whole update is skipped, so purchased, joined, maximize and
        // purchasedStatus keep their earlier values.
        if (buyButton == null) {
            return;
        }
        // Becoming non-null here is what unlocks the buy branch of onClick.
        purchasedStatus = data.getPurchased() + "";
        //是否最大化参与
        maximize = data.getMaximize();
        joinedStatus = data.getJoined() + ""; //是否已加入学习
        vipCourse = data.getVipCourse() + ""; //是否vip课程
        Logger.debug(simpleName, "joined:" + joinedStatus);
        Logger.debug(simpleName, "vipCourse:" + vipCourse);
        // Worked cases: purchased "1", joined "1", type "1", maximize "0" shows "再次学习" and sets
        // joined true. Purchased "1", joined "0" shows joinedLabel. Any purchased value other than
        // "1" shows "立即学习" and clears both flags.
        if ("1".equals(purchasedStatus)) { //用户已购买服务

            if ("1".equals(joinedStatus)) { //已在虚拟班级

                if ("3".equals(courseType)) { //过往试卷
                    this.buyButton.setVisibility(View.GONE);
                }

                else if("1".equals(courseType)) { //直播课程（一课一价）
                    if("1".equals(maximize)){
                        this.buyButton.setVisibility(View.GONE); //最大化参与隐藏再学一次
                    }else {
                        buyButton.setText("再次学习");
                        this.buyButton.setVisibility(View.VISIBLE);
                    }
                } else if("2".equals(courseType)) { //班课
                    this.buyButton.setVisibility(View.GONE);
                }
                this.joined = true;
            } else { //已购买但未加入虚拟班级
                // With joinedLabel on the button, the next tap goes through joinFreeCourse rather
                // than a second order.
                this.buyButton.setText(joinedLabel);
                this.buyButton.setVisibility(View.VISIBLE);
                this.joined = false;
            }

            this.purchased = true;
        } else { //没购买
            this.buyButton.setVisibility(View.VISIBLE);
            this.buyButton.setText("立即学习");
            this.purchased = false;
            this.joined = false;
        }
    }

    /**
     * 更新分享状态
     */
    private void updateShareState(MixedServiceStatusBean.DataBean data) {
        // As with collected, the concatenation makes shareEnabled non-null after any reply. Only
        // "1" enables the share button.
        shareEnabled = data.getShareEnabled() + "";
        shareButton.setEnabled("1".equals(shareEnabled));
    }

    /**
     * Stays false until updateButtonState runs with a bound buy button.
     */
    public boolean isJoined() {
        return this.joined;
    }

    public boolean isPurchased() {
        return this.purchased;
    }

    /**
     * 不经过订单界面直接加入课程
     */
    private void joinFreeCourse() {
        // Joins the course directly from the client. The reply arrives under joinCourseUrl.
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAID);
        params.put("serviceType", courseType);
        //价格为零时免费原因为2，否则为3
        params.put("freeReason", (Double.parseDouble(price) == 0 ? "2" : "3"));
        String joinStartDay = DateUtils.getCurrentDate("yyyy-MM-dd");
        int currentYear =
                DateUtils.getYear(new Date());
        //结束日期为一百年后的同一天
        String joinEndDay = (100 + currentYear) + joinStartDay.substring(4);
        Logger.debug(simpleName, "joinStartDay:" + joinStartDay);
        Logger.debug(simpleName, "joinEndDay:" + joinEndDay);
        params.put("joinStartDay", joinStartDay);
        // A serviceEndDay set by the course takes priority. Only null is tested, so an empty
        // string still wins over the hundred-year fallback.
        params.put("joinEndDay", (serviceEndDay != null ? serviceEndDay : joinEndDay));
        presenter.joinCourse(params);
        // Each of the three callbacks dismisses this dialog in its joinCourseUrl branch. The
        // success branch also reloads the status.
        LoadingDialogManager.getInstance().show(this);
    }

    /**
     * 通知我的订单界面：商品信息获取失败
     */
    private void notifyOrderFailed() {
        // Receivers registered for this action get orderState false, meaning the order could not
        // be set up from this screen.
        Intent intent = new Intent("MY_ORDER_ACTION");
        intent.putExtra("orderState", false);
        sendBroadcast(intent);
    }

    /**
     * 云课程购买
     */
    public void buyClassCourse() {
        // Tests the visible label, not the purchased flag. Only the label set for
        // purchased-but-not-joined courses routes to the free join.
        if (this.buyButton.getText().equals(joinedLabel)) {//再次学习
            joinFreeCourse();
        }
        //首次支付订单
        else if (!StringUtils.isEmpty(serviceAID)
                && !StringUtils.isEmpty(goodsTitle)
                && !StringUtils.isEmpty(episodes)
                && !StringUtils.isEmpty(price)
                && !StringUtils.isEmpty(cloudUserName)
                && !StringUtils.isEmpty(teacherGUID)) {
            // A class course needs these six fields, and only they are passed on, tagged with
            // mFrom "classCareful".
            Intent intent = new Intent(context,
                    CloudClassProductOrderActivity.class);
            intent.putExtra("mFrom", "classCareful");
            intent.putExtra("serviceAID", serviceAID);
            intent.putExtra("goodsTitle", goodsTitle);
            intent.putExtra("episodes", episodes);
            intent.putExtra("price", price);
            intent.putExtra("cloudUserName", cloudUserName);
            intent.putExtra("teacherGUID", teacherGUID);
            startActivity(intent);
        }
        //初始化购买订单时数据异常
        else{
            Logger.error(simpleName, "购买参数缺少");
            notifyOrderFailed();
        }
    }

    /**
     * 直播课程购买
     */
    public void buyLiveCourse() {
        if (this.buyButton.getText().equals(joinedLabel)) {//再次学习
            joinFreeCourse();
        }
        //首次支付订单
        else {
            // A live course needs fourteen non-empty fields. serviceDetails, boughtStartDay and
            // boughtEndDay are passed on below without being checked, so they may be null in the
            // extras.
            if (!StringUtils.isEmpty(serviceAID)
                    && !StringUtils.isEmpty(goodsTitle)
                    && !StringUtils.isEmpty(episodes)
                    && !StringUtils.isEmpty(price)
                    && !StringUtils.isEmpty(cloudUserName)
                    && !StringUtils.isEmpty(serviceStartDay)
                    && !StringUtils.isEmpty(serviceEndDay)
                    && !StringUtils.isEmpty(courseName)
                    && !StringUtils.isEmpty(subjectName)
                    && !StringUtils.isEmpty(serviceDuration)
                    && !StringUtils.isEmpty(schoolGUID)
                    && !StringUtils.isEmpty(classGUID)
                    && !StringUtils.isEmpty(teacherGUID)
                    && !StringUtils.isEmpty(maximize)
                    ) {
                Intent intent = new Intent(context,
                        CloudClassProductOrderActivity.class);
                intent.putExtra("mFrom", "liveCourse");
                intent.putExtra("serviceAID", serviceAID);
                intent.putExtra("goodsTitle", goodsTitle);
                intent.putExtra("episodes", episodes);
                intent.putExtra("price", price);
                intent.putExtra("cloudUserName", cloudUserName);
                intent.putExtra("serviceStartDay", serviceStartDay);
                intent.putExtra("serviceEndDay", serviceEndDay);
                intent.putExtra("serviceDetails", serviceDetails);
                intent.putExtra("courseName", courseName);
                intent.putExtra("subjectName", subjectName);
                intent.putExtra("serviceDuration", serviceDuration);
                intent.putExtra("schoolGUID", schoolGUID);
                intent.putExtra("teacherGUID", teacherGUID);
                intent.putExtra("boughtStartDay", boughtStartDay);
                intent.putExtra("boughtEndDay", boughtEndDay);
                intent.putExtra("classGUID", classGUID);
                intent.putExtra("maximize", maximize); //最大化参与
                startActivity(intent);
            } else {
                // No screen opens. The failure is logged and broadcast instead.
                Logger.error(simpleName, "购买参数缺少");
                notifyOrderFailed();
            }
        }

    }

    /**
     * 过往试卷购买
     */
    private void buyPastExamPaper() {
        if (this.buyButton.getText().equals(joinedLabel)) {//再次学习
            joinFreeCourse();
        } else if (!StringUtils.isEmpty(serviceAID)
                && !StringUtils.isEmpty(goodsTitle)
                && !StringUtils.isEmpty(examCount)
                && !StringUtils.isEmpty(price)
                && !StringUtils.isEmpty(cloudUserName)) {
            // Past papers are counted by examCount instead of episodes, and no teacher GUID is
            // required or sent.
            Intent intent = new Intent(context,
                    CloudClassProductOrderActivity.class);
            intent.putExtra("mFrom", "pastExamPaper");
            intent.putExtra("serviceAID", serviceAID);
            intent.putExtra("goodsTitle", goodsTitle);
            intent.putExtra("examCount", examCount);
            intent.putExtra("price", price);
            intent.putExtra("cloudUserName", cloudUserName);
            startActivity(intent);
        }

        //初始化购买订单时数据异常
        else{
            Logger.error(simpleName, "购买参数缺少");
            notifyOrderFailed();
        }
    }


    /**
     * 收藏课程
     */
    protected void collectCourse() {
        // courseType doubles as the collect origin. On success, logWarning stores the new
        // collectAID and selects the button.
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAID);
        params.put("collectOrigin", courseType);
        presenter.addCollection(params);
        LoadingDialogManager.getInstance().show(this);
    }

    /**
     * 取消收藏课程
     */
    protected void cancelCollectCourse() {
        RequestParams params = new RequestParams();
        // Uses the id from the last status or add reply. The button is deselected only once the
        // delete reply arrives in logWarning.
        params.put("collectAID", collectAID);
        presenter.deleteCollection(params);
        LoadingDialogManager.getInstance().show(this);
    }

    /**
     * 分享成功后上传分享记录
     */
    protected void reportShareSuccess() {
        // The success branch for integralByShareCourseUrl in logWarning shows the reward toast.
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        // The user credited is the one whose GUID is in the cached current role info.
        RequestParams params = new RequestParams();
        params.put("cloudUserGUID", curRoleInfo.getUserGUID());
        params.put("serviceAID", serviceAID);
        params.put("serviceType", courseType);
        presenter.getRewardIntegral(params);
    }

    /**
     * 清理服务状态
     */
    private void clearServiceStatus() {
        // Back at null, these make onClick treat the status as unloaded. The next tap on share,
        // collect or buy then shows the network error and reloads instead of acting on stale
        // values.
        collected = null;
        shareEnabled = null;
        purchasedStatus = null;
    }

    @Override
    public void logRequestError(String p_apiPath, Request p_request, Exception p_exception, Object... p_params) {
        // Each action branch dismisses the loading dialog its request showed. The status request
        // shows none, so its branch only clears state.
        if (ApiUrls.mixedServiceStatusUrl.equals(p_apiPath)) {
            clearServiceStatus(); //加载数据失败
        } else if (ApiUrls.collectionAddUrl.equals(p_apiPath)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (ApiUrls.collectionDeleteUrl.equals(p_apiPath)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (ApiUrls.joinCourseUrl.equals(p_apiPath)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }
    }

    @Override
    public void logInfo(String p_apiPath, String p_errorMsg, Object... p_params) {
        // Same routing as logRequestError, but it shows the message text it is handed instead of
        // the generic network error string.
        if (ApiUrls.mixedServiceStatusUrl.equals(p_apiPath)) {
            clearServiceStatus(); //加载数据失败
        } else if (ApiUrls.collectionAddUrl.equals(p_apiPath)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, p_errorMsg);
        } else if (ApiUrls.collectionDeleteUrl.equals(p_apiPath)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, p_errorMsg);
        } else if (ApiUrls.joinCourseUrl.equals(p_apiPath)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, p_errorMsg);
        }

    }

    @Override
    public void logWarning(String p_url, String p_errorMsg, Object... p_params) {

        if (ApiUrls.mixedServiceStatusUrl.equals(p_url)) {
            // The reply bean arrives as the first extra parameter. All three updates run before
            // the subclass hook, so the hook sees refreshed fields.
            MixedServiceStatusBean.DataBean data = (MixedServiceStatusBean.DataBean) p_params[0];
            updateCollectState(data);
            updateButtonState(data);
            updateShareState(data);
            onServiceStatusLoaded(data);
        } else if (ApiUrls.collectionAddUrl.equals(p_url)) {
            LoadingDialogManager.getInstance().dismiss();
            CollectionAddBean.DataBean data = (CollectionAddBean.DataBean) p_params[0];
            // Keeps the new id so that an immediate uncollect can delete it without a status
            // reload.
            collectAID = data.getCollectAID();
            ToastUtil.makeSnackbar(context, p_errorMsg);
            collectButton.setSelected(true);
        } else if (ApiUrls.collectionDeleteUrl.equals(p_url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, p_errorMsg);
            collectButton.setSelected(false);
        } else if (ApiUrls.integralByShareCourseUrl.equals(p_url)) {
            ToastUtil.makeSnackbar(context, "分享成功，已奖励10个积分。");
        } else if (ApiUrls.joinCourseUrl.equals(p_url)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, p_errorMsg);
            // The reload moves the buy button out of the joinedLabel state once the join shows in
            // the status.
            loadServiceStatus();//参加免费课程后，更新数据
        }
    }

    /**
     * Empty hook for subclasses, called after each status reply that reaches logWarning, once the
     * button states are updated.
     */
    protected void onServiceStatusLoaded(MixedServiceStatusBean.DataBean data) {

    }

    /**
     * 分享课程
     */
    protected void shareToPlatform(boolean silent, String platform) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // Moments gets the course and teacher in the title. Weibo gets them in the text instead,
        // and the other platforms get only the teacher in the text.
        if (platform.equals(WechatMoments.NAME)) {
            oks.setTitle("课程:" + goodsTitle + "    授课老师:" + cloudUserName);
        } else {
            oks.setTitle(goodsTitle);
        }
        oks.setTitleUrl(shareUrl);
        if (platform.equals(SinaWeibo.NAME)) {
            oks.setText("课程:" + goodsTitle + "    授课老师:" + cloudUserName);
        } else {
            oks.setText("授课老师： " + cloudUserName);
        }
        oks.setImageUrl(shareUrl);
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        // From here on, shareUrl means this local link, not the field read above.
        String shareUrl = "";
        // The link is the per-type base plus serviceAID, serviceType and the current user as
        // distributorGUID. For example, type "2" gives onlineFineTalksShareUrl +
        // "serviceAID=…&serviceType=2&distributorGUID=…". Any other type leaves the link empty.
        if (courseType.equals("1")) { //一课一价
            shareUrl = ApiUrls.onlineCoursesShareUrl + "serviceAID=" + serviceAID + "&serviceType=" + courseType + "&distributorGUID=" + curRoleInfo.getUserGUID();
        } else if (courseType.equals("2")) {//班课
            shareUrl = ApiUrls.onlineFineTalksShareUrl + "serviceAID=" + serviceAID + "&serviceType=" + courseType + "&distributorGUID=" + curRoleInfo.getUserGUID();
        } else if (courseType.equals("3")) {//过往试卷
            shareUrl = ApiUrls.onlineExamsShareUrl + "serviceAID=" + serviceAID + "&serviceType=" + courseType + "&distributorGUID=" + curRoleInfo.getUserGUID();
        }
        // Replaces the title link set earlier with the built link.
        oks.setTitleUrl(shareUrl);
        oks.setUrl(shareUrl);
        Logger.debug(simpleName, shareUrl);

        oks.setDialogMode();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // This activity receives the share result, and onShareSuccess then requests the reward.
        oks.show(this, this);
    }

    @Override
    public void onShareSuccess(Object platform) {
        Logger.debug(simpleName, "share success.");
        reportShareSuccess();
    }

    /**
     * Serves as the click listener for subclasses that register themselves on the three buttons.
     * An empty price blocks every button, because the join request and the order extras both read
     * price.
     */
    public void onClick(View v) {

        if (StringUtils.isEmpty(price)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
            return;
        }

        switch (v.getId()) {
            case R.id.textViewShare:
                // A null shareEnabled means no status has arrived yet. The tap shows an error and
                // reloads instead of sharing.
                if (shareEnabled != null) {
                    if (shareButton.isEnabled()) {
                        showShareDialog();
                    }

                } else {
                    ToastUtil.makeSnackbarRes(context, R.string.network_error);
                    loadServiceStatus();
                }
                break;

            case R.id.textViewCollect:
                if (collected != null) {
                    // The selected state is the toggle: selected means already collected, so the
                    // tap deletes the collection.
                    if (collectButton.isSelected()) {
                        cancelCollectCourse();
                    } else {
                        collectCourse();
                    }
                } else {
                    ToastUtil.makeSnackbarRes(context, R.string.network_error);
                    loadServiceStatus();
                }
                break;

            case R.id.textViewBuy:
                // courseType chooses the buy flow, and a type other than "1", "2" or "3" does
                // nothing.
                if (purchasedStatus != null) {

                    if ("3".equals(courseType)) { //过往试卷
                        Logger.debug(simpleName,"购买参数:   " + "serviceAID:" + serviceAID
                                + ",goodsTitle：" + goodsTitle
                                + ",examCount:" + examCount
                                + ",price:" + price
                                + ",cloudUserName:" + cloudUserName);

                        buyPastExamPaper();
                    }

                    else if ("1".equals(courseType)) { //直播课程（一课一价）
                        Logger.debug(simpleName,"购买参数:   " + "serviceAID:" + serviceAID
                                + ",goodsTitle：" + goodsTitle
                                + ",episodes:" + episodes
                                + ",price:" + price
                                + ",cloudUserName:" + cloudUserName
                                + ",serviceStartDay:" + serviceStartDay
                                + ",serviceEndDay:" + serviceEndDay
                                + ",serviceDetails:" + serviceDetails
                                + ",courseName:" + courseName
                                + ",subjectName:" + subjectName
                                + ",serviceDuration:" + serviceDuration
                                + ",schoolGUID:" + schoolGUID
                                + ",teacherGUID:" + teacherGUID
                                + ",classGUID:" + classGUID
                                + ",boughtStartDay:" + boughtStartDay
                                + ",boughtEndDay:" + boughtEndDay
                                + ",maximize:" + maximize);


                        buyLiveCourse();
                    }
                    else if ("2".equals(courseType)) { //班课
                        Logger.debug(simpleName,"购买参数:   " + "serviceAID:" + serviceAID
                                + ",goodsTitle：" + goodsTitle
                                + ",episodes:" + episodes
                                + ",price:" + price
                                + ",cloudUserName:" + cloudUserName);

                        buyClassCourse();
                    }

                } else {
                    ToastUtil.makeSnackbarRes(context, R.string.network_error);
                    loadServiceStatus();
                }
                break;
        }


    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {

        final OptionPopup popup = new OptionPopup();
        popup.show(context, "分享到", new OptionPopup.OptionCallback() {

            @Override
            public void onSelected(Object... params) {
                // params[0] is the chosen option's string resource id, matched against the share_*
                // strings to pick a platform. An unmatched id only dismisses the popup.
                int index = (int) params[0];
                if (index == R.string.share_wechat) {
                    shareToPlatform(true, Wechat.NAME);
                } else if (index == R.string.share_wechat_moments) {
                    shareToPlatform(true, WechatMoments.NAME);
                } else if (index == R.string.share_qq) {
                    shareToPlatform(true, QQ.NAME);
                } else if (index == R.string.share_qzone) {
                    shareToPlatform(true, QZone.NAME);
                } else if (index == R.string.share_sina_weibo) {
                    shareToPlatform(true, SinaWeibo.NAME);

                }

                popup.dismiss();
            }

            @Override
            public void onCancel(Object... params) {

            }
        });

    }


}
