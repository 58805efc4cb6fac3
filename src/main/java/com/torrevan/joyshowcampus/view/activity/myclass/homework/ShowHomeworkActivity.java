/*
 * Shows one homework item passed in the launching intent, and offers a purchase path that depends
 * on the homework's kind, the viewer's role and the purchase state. onCreate reads the extras,
 * fills the header through bindViews and updateView, and then requests the homework's explanation
 * list. Replies from HomeWorkRequest and VipRequest arrive through the Logger callbacks and are
 * told apart by request URL. An explanation reply fills the course list, a course-info reply opens
 * the video course page, and a VIP-details reply sends the user to a membership screen.
 * onOrderStateChanged stores the new purchase flag and runs updateView again, so the action button
 * follows it.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.homework;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.ImageGridAdapter;
import com.torrevan.joyshowcampus.adapter.myclass.homework.ExplainListAdapter;
import com.torrevan.joyshowcampus.bean.mine.membercenter.VipServiceDetailsBean;
import com.torrevan.joyshowcampus.bean.myclass.common.GetOnlineCourseInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.ExplainGetBean;
import com.torrevan.joyshowcampus.bean.myclass.homework.HomeWorkListBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.vip.VipRequest;
import com.torrevan.joyshowcampus.engine.myclass.homework.HomeWorkRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseBroadCastActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductBuyActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductChooseActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.LogUtil;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.NoScrollGridView;
import com.torrevan.library.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ShowHomeworkActivity extends BaseBroadCastActivity implements Logger {

    /**
     * Its label, visibility and click handler are all set by updateView, which may run again after
     * a purchase change.
     */
    public TextView actionButton;

    /**
     * Taken from the intent; the purchased flag inside it is a string, "0" or "1", and
     * onOrderStateChanged overwrites it.
     */
    private HomeWorkListBean.DataBean homeworkData;

    /**
     * Compared as a string with "1", "2" and "3"; together with whether serviceAID is null, it
     * decides which branch updateView takes.
     */
    private String homeworkType;
    private String serviceAID;
    private TextView createTimeView;
    private TextView detailsView;
    private TextView teacherNameView;
    private CircleImageView avatarView;
    private TextView titleView;
    private NoScrollGridView imageGridView;
    private LinearLayout courseListContainer;
    private NoScrollListview courseListView;
    private ExplainListAdapter homeworkAdapter;
    private VipRequest homeworkPresenter;
    /**
     * Holds the VIP service entry for the current class, chosen in logWarning from the VIP details
     * reply.
     */
    private VipServiceDetailsBean.DataBean vipServiceDetails;
    private HomeWorkRequest onlinePresenter;
    /**
     * The same list instance is shared with homeworkAdapter and refilled in place by logWarning.
     */
    private ArrayList<ExplainGetBean.DataBean> courseList = new ArrayList<>();

    /**
     * Redraws the header and the action button for the current homework kind and purchase state.
     * If none of the kind predicates match, nothing here changes and the header keeps what
     * bindViews set.
     */
    private void updateView() {
        if (isClassHomework()) {
            // Students get no action button, and they see their own avatar and name instead of the
            // teacher's; the early return skips the purchase logic below.
            if (isStudentRole()) {
                actionButton.setVisibility(View.GONE);
                actionButton.setText("");
                DrawableTypeRequest<String> request = Glide.with(context).load(UserInfoCache.getLoginInfo().getHeadImage());
                request.placeholder(R.drawable.img_default_teach_bag);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(avatarView);
                teacherNameView.setText(UserInfoCache.getUserRoleInfo().getCloudUserName());
                // This runs after bindViews has put the details text in, so it only replaces an
                // empty value with a placeholder.
                if (StringUtils.isEmpty(homeworkData.getDetails())) {
                    detailsView.setText("没有发布作业内容");
                }
                return;
            }

            // Inside the class homework branch the type is already "1", so this block runs for
            // every non-student viewer.
            if ("1".equals(homeworkType)) {
                // Teacher type "1" leads to a membership offer; any other teacher type leads to
                // buying the course on the cloud classroom.
                if ("1".equals(homeworkData.getTeacherType())) {
                    if ("0".equals(homeworkData.getPurchased())) {
                        actionButton.setText("开通会员");
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This is the only place the loading dialog is shown for the VIP
                                // details request; each of the three callbacks closes it for that
                                // URL.
                                LoadingDialogManager.getInstance().show(context);
                                RequestParams params = new RequestParams();
                                params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
                                params.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
                                params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
                                params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
                                homeworkPresenter.requestVipServiceDetails(params);
                            }
                        });
                    } else {
                        actionButton.setVisibility(View.GONE);
                        actionButton.setText("");
                    }
                } else {
                    // Clicking here requests the online course info first; the course page is
                    // opened only once logWarning receives the reply.
                    if ("0".equals(homeworkData.getPurchased())) {
                        actionButton.setText("云课堂购买");
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buyPastExamPaper();
                            }
                        });
                    } else {
                        actionButton.setVisibility(View.GONE);
                        actionButton.setText("");
                    }
                }
            }
            // For class homework viewed by a non-student, the avatar and name come from the
            // homework's teacher, not the logged-in user.
            DrawableTypeRequest<String> request = Glide.with(context).load(homeworkData.getHeadImage());
            request.placeholder(R.drawable.img_default_teach_bag);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(avatarView);
            teacherNameView.setText(homeworkData.getCloudUserName());
            if (StringUtils.isEmpty(homeworkData.getDetails())) {
                detailsView.setText("老师没有发布作业内容");
            }
        }else if(isServiceHomework() || isServiceTypeTwo() || isThirdTypeHomework()){
            //判断是否已经购买，已购买为1，未购买为0
            if ("0".equals(homeworkData.getPurchased())) {
                actionButton.setText("立即购买");
            } else {
                actionButton.setText("");
            }
            // For the service kinds the label follows the purchase flag, but the button is hidden
            // either way.
            actionButton.setVisibility(View.GONE);
            DrawableTypeRequest<String> request = Glide.with(context).load(homeworkData.getHeadImage());
            request.placeholder(R.drawable.img_default_teach_bag);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(avatarView);
            teacherNameView.setText(homeworkData.getCloudUserName());
            if (StringUtils.isEmpty(homeworkData.getDetails())) {
                detailsView.setText("老师没有发布作业内容");
            }
        }
    }

    private boolean isStudentRole() {
        // Role type "2" is treated as the student role.
        return UserInfoCache.getCurRoleInfo().getRoleType().equals("2");
    }

    /**
     * The explanation list is requested by homework ID and type; its reply fills courseList
     * through logWarning.
     */
    private void requestCourseList() {
        RequestParams params = new RequestParams();
        HomeWorkListBean.DataBean info = homeworkData;
        params.put("homeworkAID", info.getHomeworkAID());
        params.put("homeworkType", homeworkType);
        onlinePresenter.loadHomeWorkExplain(params);
    }

    /**
     * Must run before bindViews, which reads homeworkData straight away to fill the title, details
     * and time.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        homeworkData = (HomeWorkListBean.DataBean) intent.getSerializableExtra("HomeWorkInfo");
        homeworkType = intent.getStringExtra("homeworkType");
        serviceAID = intent.getStringExtra("serviceAID");
    }

    /**
     * Sends the homework's class, teacher and course name so the server can resolve which online
     * course to open.
     */
    private void buyPastExamPaper() {
        RequestParams params = new RequestParams();
        HomeWorkListBean.DataBean info = homeworkData;
        params.put("classGUID", info.getClassGUID());
        params.put("teacherGUID", info.getTeacherGUID());
        params.put("courseName", info.getCourseName());
        onlinePresenter.loadOnlineCourseInfo(params);
    }

    /**
     * Requires homeworkData to be set; it writes the raw fields first, and then lets updateView
     * adjust the header and the button.
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        avatarView = findViewById(R.id.img_icon);
        teacherNameView = findViewById(R.id.tv_name);
        createTimeView = findViewById(R.id.tv_time);
        detailsView = findViewById(R.id.tv_content);
        imageGridView = findViewById(R.id.img_grid_view);
        courseListContainer = findViewById(R.id.ll_course_list);
        actionButton = findViewById(R.id.tv_action);
        courseListView = findViewById(R.id.lv_course_list);
        titleView.setText(homeworkData.getTitle());
        detailsView.setText(homeworkData.getDetails());
        createTimeView.setText(homeworkData.getCreateTime());

        updateView();

        // 设置 GridView 尺寸
        int imageWidth = ScreenUtils.getGridItemWidth(imageGridView, 4, ScreenUtils.getScreenWidth());
        // The computed cell size is passed as both width and height, so the images form a square
        // grid.
        imageGridView.setAdapter(new ImageGridAdapter((ArrayList) homeworkData.getImageList(), imageWidth, imageWidth, imageGridView));
    }

    /**
     * The four predicates split homework by type and by whether serviceAID was supplied. Type "1"
     * with no serviceAID is class homework, while "1", "2" or "3" with a serviceAID are service
     * kinds. Any other combination matches none of them.
     */
    private boolean isClassHomework() {
        //如果班课作业
        return "1".equals(homeworkType) && serviceAID == null;
    }

    private boolean isThirdTypeHomework() {
        if ("3".equals(homeworkType) && serviceAID != null) {
            return true;
        }
        return false;
    }

    private boolean isServiceTypeTwo() {
        if ("2".equals(homeworkType) && serviceAID != null) {
            return true;
        }
        return false;
    }

    private boolean isServiceHomework() {
        return "1".equals(homeworkType) && serviceAID != null;
    }

    /**
     * Binds the adapter to courseList before requestCourseList runs, so the reply only needs to
     * refill the list.
     */
    private void initCourseList() {
        homeworkAdapter = new ExplainListAdapter(this, courseList, R.layout.item_online_explain);
        courseListView.setAdapter(homeworkAdapter);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        getLayoutInflater().inflate(R.layout.toolbar_with_back_and_right_text, toolbar);

        TextView title = toolbar.findViewById(R.id.title);
        title.setText("作业");

        // The back button is looked up from the activity's views rather than from the toolbar;
        // either way, tapping it closes the screen.
        RelativeLayout backLayout = findViewById(R.id.ll_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.findViewById(R.id.right_layout).setVisibility(View.GONE);
    }

    /**
     * Called with the new purchase state; storing it as "1" or "0" and redrawing lets the purchase
     * button hide or reappear without reloading.
     */
    @Override
    protected void onOrderStateChanged(boolean isPurchased) {
        super.onOrderStateChanged(isPurchased);
        homeworkData.setPurchased(isPurchased ? "1" : "0");
        updateView();
    }

    /**
     * Each of the three requests shows a network error; only the VIP request also closes the
     * loading dialog, because only it opened one.
     */
    @Override
    public void logRequestError(String requestUrl, Request originalRequest, Exception e, Object... additionalMessages) {
        if (ApiUrls.homeworkExplainGetUrl.equals(requestUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_anomaly);
        } else if (ApiUrls.onlineCourseInfoUrl.equals(requestUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_anomaly);
        }else if(ApiUrls.vipServiceDetailsUrl.equals(requestUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_anomaly);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    /**
     * Shows the server's message for each request, closing the dialog first for the VIP request.
     */
    @Override
    public void logInfo(String requestUrl, String message, Object... additionalMessages) {
        if (ApiUrls.homeworkExplainGetUrl.equals(requestUrl)) {
            ToastUtil.makeSnackbar(context, message);
        } else if (ApiUrls.onlineCourseInfoUrl.equals(requestUrl)) {
            ToastUtil.makeSnackbar(context, message);
        }else if (ApiUrls.vipServiceDetailsUrl.equals(requestUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, message);
        }
    }

    /**
     * The presenters are created before bindViews, because the click handlers set up in updateView
     * call them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_homework);
        homeworkPresenter = new VipRequest(this, this);
        onlinePresenter = new HomeWorkRequest(this, this);
        readIntentExtras();
        bindViews();
        initCourseList();
        requestCourseList();
    }

    /**
     * Success path for all three requests; the first extra argument carries each one's response
     * data.
     */
    @Override
    public void logWarning(String requestUrl, String message, Object... additionalMessages) {
        if (ApiUrls.homeworkExplainGetUrl.equals(requestUrl)) {
            // The list is cleared before adding, so a repeat reply replaces the entries rather
            // than appending to them.
            courseList.clear();
            courseList.addAll((List<ExplainGetBean.DataBean>) additionalMessages[0]);
            homeworkAdapter.setItems(courseList);
            // The whole course section is hidden when the homework has no explanations.
            if (courseList.size() == 0) {
                courseListContainer.setVisibility(View.GONE);
            } else {
                courseListContainer.setVisibility(View.VISIBLE);
            }
        } else if (ApiUrls.onlineCourseInfoUrl.equals(requestUrl)) {
            // Opens the video course page using the serviceAID from the server plus the homework's
            // own teacher, class and course fields.
            GetOnlineCourseInfoBean.DataBean result = (GetOnlineCourseInfoBean.DataBean) additionalMessages[0];
            Intent intent = new Intent(context, VideoCourseDetailsActivity.class);
            intent.putExtra("serviceAID", result.getServiceAID());
            intent.putExtra("teacherGUID", homeworkData.getTeacherGUID());
            intent.putExtra("cloudUserName", homeworkData.getCloudUserName());
            intent.putExtra("courseName", homeworkData.getCourseName());
            intent.putExtra("subjectName", homeworkData.getSubjectName());
            intent.putExtra("classGUID", homeworkData.getClassGUID());
            intent.putExtra("courseType", "1");
            context.startActivity(intent);
        }else if (ApiUrls.vipServiceDetailsUrl.equals(requestUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            List<VipServiceDetailsBean.DataBean> vipServiceDetailsInfos = (List<VipServiceDetailsBean.DataBean>) additionalMessages[0];
            if (!CollectionUtils.isEmpty(vipServiceDetailsInfos)) {
                // The field is reset before the scan so that a match left from an earlier reply is
                // not reused.
                vipServiceDetails = null;
                for (int i = 0; i < vipServiceDetailsInfos.size(); i++) {
                    // Only the entry whose class matches the current role's class is used; for
                    // example, a list of two entries where the second matches picks the second.
                    if (UserInfoCache.getCurRoleInfo().getClassId().equals(vipServiceDetailsInfos.get(i).getClassGUID())) {
                        vipServiceDetails = vipServiceDetailsInfos.get(i);
                        break;
                    }
                }
                // 没有本班的会员服务
                if (vipServiceDetails == null) {
                    ToastUtil.makeSnackbar(context, "本班暂未开通线上缴费功能，请联系班主任开通会员");
                    return;
                }
                Intent intent = new Intent();
                LogUtil.log("Test", "curVipServiceDetailsInfo.getMaximize()==" + vipServiceDetails.getMaximize());
                // A maximize value of "0" opens the product choice screen, and "1" opens the
                // direct buy screen.
                if (vipServiceDetails.getMaximize().equals("0")) {
                    intent.setClass(context, MemberProductChooseActivity.class);
                } else if (vipServiceDetails.getMaximize().equals("1")) {
                    intent.setClass(context, MemberProductBuyActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("vipServiceDetailsInfo", vipServiceDetails);
                intent.putExtras(bundle);
                // These extras tell the membership screens where the user came from and which
                // service type to use.
                intent.putExtra("from", "myClass");
                intent.putExtra("serviceType", "0");
                startActivity(intent);
            }else {
                ToastUtil.makeSnackbar(context, "本班暂未开通线上缴费功能，请联系班主任开通会员");
            }
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

}
