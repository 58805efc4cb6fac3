/*
 * Builds the personal-centre tab. It reads the current role and teacher type from UserInfoCache to
 * choose the stat labels, which grids appear and which menu value arrays they show. It then
 * fetches statistics for that role through MineRequest and fills the views from the callbacks.
 * onCreate runs initViews, initAdapters and initListeners in that order, and onResume reloads the
 * avatar and statistics on every visit. Replies are routed by request URL: data to logWarning,
 * server messages to logInfo and transport failures to logRequestError. The integralSum and
 * checkedInCount strings, stored from a statistics reply, are reused by the check-in click and its
 * reply. A chain of first-run guide overlays, gated by a preference flag for each role group, is
 * built on show and torn down in onMyHide.
 */
package com.torrevan.joyshowcampus.view.fragment.mine;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.adapter.common.ImageTextAdapter;
import com.torrevan.joyshowcampus.adapter.common.TextIconAdapter;
import com.torrevan.joyshowcampus.request.mine.MineRequest;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideView;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideViewHelper;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevan.library.helper.DeviceUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.PermissionHelper;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import android.Manifest;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.bean.common.GetRewardIntegralBean;
import com.torrevan.joyshowcampus.bean.mine.HeadHomeCenterStatisticsBean;
import com.torrevan.joyshowcampus.bean.mine.IsCheckedInBean;
import com.torrevan.joyshowcampus.bean.mine.StudentHomeCenterStatisticsBean;
import com.torrevan.joyshowcampus.bean.mine.TeacherHomeCenterStatisticsBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.view.activity.MainActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.TvQrLoginActivity;
import com.torrevan.joyshowcampus.view.activity.mine.aboutus.AboutUsActivity;
import com.torrevan.joyshowcampus.view.activity.mine.cosumerecord.ConsumeRecordActivity;
import com.torrevan.joyshowcampus.view.activity.mine.couponinfo.DiscountCouponActivity;
import com.torrevan.joyshowcampus.view.activity.mine.expansioncapacity.StorageSpaceActivity;
import com.torrevan.joyshowcampus.view.activity.mine.filemanager.FileManagerActivity;
import com.torrevan.joyshowcampus.view.activity.mine.itergralinfo.MineIntegralActivity;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberCenterActivity;
import com.torrevan.joyshowcampus.view.activity.mine.myincome.MineIncomeActivity;
import com.torrevan.joyshowcampus.view.activity.mine.optimalcourse.OptimalCourseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.PublishCenterActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.SettingActivity;
import com.torrevan.joyshowcampus.view.activity.mine.setting.userinfo.PersonInformationActivity;
import com.torrevan.joyshowcampus.view.activity.user.rolemanage.ApplyRoleActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseBroadCastFragment;
import com.torrevan.library.widget.CircleImageView;
import com.torrevan.library.widget.NoScrollGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import okhttp3.Request;

/**
 * Implements RequestCallback so that MineRequest can report each reply back here. Each callback
 * tells requests apart only by comparing the url argument with the ApiUrls constants.
 */
public class MineFragment extends BaseBroadCastFragment implements RequestCallback {
    /**
     * featureTitles and featureIcons are parallel arrays. Index i of each must match case i in the
     * featureGrid click listener, so reordering one means reordering all three.
     */
    private static final String[] featureTitles = new String[]{"扩充容量", "文件管理", "发布中心", "名师优课"};
    /**
     * The six-entry parent menu ends with a blank cell: an empty title, description and value and
     * a plain colour resource as its icon. Every click listener falls through to default for
     * position 5, so tapping that cell does nothing.
     */
    private static final String[] parentMenuTitles = new String[]{"会员中心", "消费记录", "我的收益", "优惠券", "我的积分", ""};
    private static final String[] settingsTitles = new String[]{"关于我们", "帮助与反馈", "设置", "扫一扫"};
    private static final int[] featureIcons = new int[]{R.drawable.ic_mine_expansion_capacity, R.drawable.ic_mine_file_manager, R.drawable.ic_publish_center, R.drawable.ic_optimal_course};
    private static final int[] parentMenuIcons = new int[]{R.drawable.ic_mine_parent_center, R.drawable.ic_mine_parent_consume_record, R.drawable.ic_mine_parent_income, R.drawable.ic_mine_parent_coupon, R.drawable.ic_mine_parent_integral, R.color.white_blank};
    private static final int[] settingsIcons = new int[]{R.drawable.ic_mine_about_us, R.drawable.ic_mine_help, R.drawable.ic_mine_setting, R.drawable.ic_mine_scan};
    /**
     * Unit texts passed as the description column to TextIconAdapter next to the value arrays.
     * Index 0 has no unit because the member-centre entry carries a tagline instead of a count.
     */
    private static final String[] parentMenuDescs = new String[]{"尊享更多特权", "项记录", "元", "张优惠券", "积分", ""};
    private static final String[] settingsDescs = new String[]{"向您展示最好的我们", "以您的需求为中心", "定制您的基本信息", "扫一扫即可登录"};
    /**
     * Four-entry menu used for role "5" and for teacher type "1". It drops the member-centre
     * entry, so coupon sits at position 2 here but at 3 in the six-entry menus, and the listener
     * chosen in initListeners must follow that shift.
     */
    private static final String[] consumeMenuTitles = new String[]{"消费记录", "我的收益", "优惠券", "我的积分"};
    private static final int[] consumeMenuIcons = new int[]{R.drawable.ic_mine_parent_consume_record, R.drawable.ic_mine_parent_income, R.drawable.ic_mine_parent_coupon, R.drawable.ic_mine_parent_integral};
    private static final String[] consumeMenuDescs = new String[]{"项记录", "元", "张优惠券", "积分"};
    /**
     * Menu for role "1", shown by updateRoleLabel as the school administrator. It replaces member
     * centre at index 0 with the optimal-course entry and otherwise keeps the parent menu's order
     * and trailing blank cell.
     */
    private static final String[] teacherGridTitles = new String[]{"名师优课", "消费记录", "我的收益", "优惠券", "我的积分", ""};
    private static final int[] teacherGridIcons = new int[]{R.drawable.ic_optimal_course, R.drawable.ic_mine_parent_consume_record, R.drawable.ic_mine_parent_income, R.drawable.ic_mine_parent_coupon, R.drawable.ic_mine_parent_integral, R.color.white_blank};
    private static final String[] teacherGridDescs = new String[]{"项可下载优课", "项记录", "元", "张优惠券", "积分", ""};
    /**
     * The settings grid shows no live values. These four empty strings only keep the value column
     * the same length as settingsTitles.
     */
    private static final String[] settingsValues = new String[]{"", "", "", ""};
    /**
     * Overlay steps for the first-run guide. The show*Guide methods create them lazily and chain
     * them through step listeners. onMyHide sets them back to null so that the next showing builds
     * fresh ones.
     */
    private GuideView guideFirst;
    private GuideView guideSecond;
    private GuideView guideThird;
    private GuideView guideFourth;
    private GuideView guideFifth;
    private RelativeLayout incomeLayout;
    private RelativeLayout incomeDetailLayout;
    private TextView firstStatLabel;
    private TextView secondStatLabel;
    private NoScrollGridView featureGrid;
    private NoScrollGridView menuGrid;
    private NoScrollGridView settingsGrid;
    private Button checkInButton;
    private ImageView rewardImage;
    private TextView rewardText;
    private MineRequest requestPresenter;
    private DecimalFormat moneyFormat;
    /**
     * Live values for the menus, sized to match their title arrays (4, 6, 6). initViews seeds them
     * with "0", and the statistics and check-in replies overwrite them. After each change the code
     * installs a new adapter rather than notifying the old one.
     */
    private String[] consumeMenuValues = new String[4];
    private String[] teacherGridValues = new String[6];
    private String[] parentMenuValues = new String[6];
    /**
     * Raw fields from the latest statistics reply, kept as strings. integralSum stays null until a
     * student, teacher or head statistics reply stores it, and the check-in button treats null as
     * "statistics not loaded yet".
     */
    private String redPacketCount;
    private String couponCount;
    private String integralSum;
    private String consumptionCount;
    private String checkedInCount;
    private String inComeCount;
    private RelativeLayout schoolLayout;
    private RelativeLayout applyRoleLayout;
    private TextView roleLabel;
    private TextView pageTitle;
    private CircleImageView avatarView;
    /**
     * 记录上面统计项目的值
     */
    private TextView firstStatText;
    private TextView secondStatText;
    private TextView toolbarTitle;
    /**
     * Each message flips the reward image and text between visible and gone. The check-in reply
     * posts one message 2000 ms after it updates the banner, so a banner it just revealed
     * disappears two seconds later.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only rewardImage is tested, so the two views stay in step only while every other
            // writer changes both of them together, as logWarning does.
            if (rewardImage.getVisibility() == View.GONE) {
                rewardImage.setVisibility(View.VISIBLE);
                rewardText.setVisibility(View.VISIBLE);
            } else {
                rewardImage.setVisibility(View.GONE);
                rewardText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Chooses the adapters from role and teacher type. It must run after initViews, which binds
     * the grids and seeds the value arrays these adapters are built with.
     */
    private void initAdapters() {
        // Keeps exactly two decimals and no grouping: 12.5 becomes "12.50" and 1234.567 becomes
        // "1234.57".
        moneyFormat = new DecimalFormat("###0.00");
        // The feature grid (capacity, files, publishing, courses) appears only for role "2". For
        // every other role it is set to GONE, so its listener never fires.
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            featureGrid.setAdapter(new ImageTextAdapter(featureTitles, featureIcons));
        } else {
            featureGrid.setVisibility(View.GONE);
        }
        // Branch order decides the menu. Teacher type "1" or role "5" gets the four-item consume
        // menu first, then roles "3" or "4" or teacher type "2" get the parent menu, then role "1"
        // gets the admin grid. A role matching none of these leaves menuGrid without an adapter.
        if ("5".equals(UserInfoCache.getCurRoleInfo().getRoleType()) | "1".equals(UserInfoCache.getCurRoleInfo().getTeacherType())) {
            menuGrid.setAdapter(new TextIconAdapter(consumeMenuTitles, consumeMenuValues, consumeMenuDescs, consumeMenuIcons));
        } else if ("3".equals(UserInfoCache.getCurRoleInfo().getRoleType()) | "4".equals(UserInfoCache.getCurRoleInfo().getRoleType()) | "2".equals(UserInfoCache.getCurRoleInfo().getTeacherType())) {
            menuGrid.setAdapter(new TextIconAdapter(parentMenuTitles, parentMenuValues, parentMenuDescs, parentMenuIcons));
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            menuGrid.setAdapter(new TextIconAdapter(teacherGridTitles, teacherGridValues, teacherGridDescs, teacherGridIcons));
        }
        settingsGrid.setAdapter(new TextIconAdapter(settingsTitles, settingsValues, settingsDescs, settingsIcons));
    }

    /**
     * Attaches click handlers. Each menuGrid listener below maps positions for one of the adapters
     * that initAdapters can install, and it is chosen from the same role and teacher-type fields.
     */
    private void initListeners() {
        featureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow featureTitles: 0 capacity, 1 file manager, 2 publish centre, 3
                // optimal course.
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, StorageSpaceActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, FileManagerActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, PublishCenterActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(context, OptimalCourseActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
        // This first listener handles the six-entry parent menu, with member centre at 0. It
        // applies when the role is neither "5" nor "1" and the teacher type is not "1".
        if ((!"5".equals(UserInfoCache.getCurRoleInfo().getRoleType())) & (!"1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) & (!UserInfoCache.getCurRoleInfo().getTeacherType().equals("1"))) {
            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(context, MemberCenterActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(context, ConsumeRecordActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(context, MineIncomeActivity.class));
                            break;
                        case 3:
                            // Coupon screen opened with the extra from=mine. Positions 3 here and
                            // in the admin mapping, and 2 in the consume mapping, all point to it.
                            Intent intent = new Intent(context, DiscountCouponActivity.class);
                            intent.putExtra("from", "mine");
                            startActivity(intent);
                            break;
                        case 4:
                            startActivity(new Intent(context, MineIntegralActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            // Admin grid mapping: position 0 opens the optimal-course screen instead of member
            // centre, and positions 1 to 4 match the parent menu.
            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(context, OptimalCourseActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(context, ConsumeRecordActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(context, MineIncomeActivity.class));
                            break;
                        case 3:
                            Intent intent = new Intent(context, DiscountCouponActivity.class);
                            intent.putExtra("from", "mine");
                            startActivity(intent);
                            break;
                        case 4:
                            startActivity(new Intent(context, MineIntegralActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // Four-item consume-menu mapping, reached for role "5" and for teacher type "1". Every
            // entry sits one position earlier than in the parent menu because member centre is
            // absent.
            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(context, ConsumeRecordActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(context, MineIncomeActivity.class));
                            break;
                        case 2:
                            Intent intent = new Intent(context, DiscountCouponActivity.class);
                            intent.putExtra("from", "mine");
                            startActivity(intent);
                            break;
                        case 3:
                            startActivity(new Intent(context, MineIntegralActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        settingsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow settingsTitles: about us, help and feedback, settings and scan.
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, AboutUsActivity.class));
                        break;
                    case 1:
                        // Collects the user and device fields for the feedback page. Each field is
                        // URL-encoded below through encodeFormValue.
                        String nickname, headUrl, openId, os, osVersion, netType, customInfo;
                        nickname = UserInfoCache.getUserRoleInfo().getCloudUserName();
                        headUrl = UserInfoCache.getLoginInfo().getHeadImage();
                        // The form carries a value derived from the user GUID through
                        // StringUtils.md5, not the GUID itself.
                        openId = StringUtils.md5(UserInfoCache.getLoginInfo().getCloudUserGUID());
                        os = "Android";
                        osVersion = DeviceUtils.getOsVersion();
                        // A network type code of 1 is sent as WIFI. Every other code, including no
                        // connection, is sent as CELLULAR.
                        netType = NetworkUtils.getNetworkType(context) == 1 ? "WIFI" : "CELLULAR";
                        // Free-text field: brand and model, then school, class and user name, then
                        // phone number, all joined with spaces and encoded as one value.
                        customInfo = "手机型号：" + DeviceUtils.getBrand() + " " + DeviceUtils.getModel() + " 用户信息：" + UserInfoCache.getCurRoleInfo().getSchoolName() + " " + UserInfoCache.getCurRoleInfo().getClassName() + " " + UserInfoCache.getLoginInfo().getCloudUserName()
                                + " 手机号码：" + UserInfoCache.getLoginInfo().getCloudUserPhoneNumber();
                        Logger.debug("Feedback", "openid：" + openId);

                        // This is a form-style query string of key=value pairs joined by "&". The
                        // values are URL-encoded as UTF-8.
                        String postData = "nickname=" + encodeFormValue(nickname) + "&avatar=" + encodeFormValue(headUrl) + "&openid=" + encodeFormValue(openId) + "&os=" + encodeFormValue(os) + "&osVersion=" + encodeFormValue(osVersion) + "&clientVersion=3.8.2&netType=" + encodeFormValue(netType) + "&customInfo=" + encodeFormValue(customInfo);

                        // The web view gets the page URL, a feedback flag, the encoded form in
                        // postData and the page title.
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("URL", "https://support.qq.com/product/YOUR_PRODUCT_ID");
                        intent.putExtra("isFeedback", true);
                        intent.putExtra("postData", postData);
                        intent.putExtra("TITLE", "帮助与反馈");
                        Logger.debug("Feedback", "postData：" + postData);
                        startActivity(intent);
                        break;
                    case 2:
                        startActivity(new Intent(context, SettingActivity.class));
                        break;
                    case 3:
                        // This callback is used only when checkPermission has to ask the user. On
                        // grant it opens the QR login screen; on denial it shows the
                        // camera-failure toast.
                        PermissionHelper.PermissionCallback callBack = new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionDenied(int requestCode) {
                                ToastUtil.showShortToast(context, "打开摄像头失败，请允许星河学堂访问摄像头并稍后重试");
                            }

                            @Override
                            public void onPermissionGranted(int requestCode) {
                                startActivity(new Intent(context, TvQrLoginActivity.class));
                            }
                        };
                        // When checkPermission returns true, the camera is also probed with
                        // isCameraUsable before the scanner opens. Otherwise the result arrives
                        // later through callBack with request code 3.
                        if (PermissionHelper.checkPermission(Manifest.permission.CAMERA, 3, MineFragment.this, callBack)) {
                            if (PermissionHelper.isCameraUsable()) {
                                startActivity(new Intent(context, TvQrLoginActivity.class));
                            } else {
                                ToastUtil.showShortToast(context, "打开摄像头失败，请允许星河学堂访问摄像头并稍后重试");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PersonInformationActivity.class));
            }
        });


        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null integralSum means no statistics reply has been stored. The reply handler
                // adds the reward to this total, so the click shows a network error instead of
                // sending the request.
                if (integralSum == null) {
                    ToastUtil.showRes(context, R.string.torrevan_error_network);
                    return;
                }
                // Sends the check-in with empty parameters. The reply comes back through
                // logWarning, logInfo or logRequestError, keyed by ApiUrls.checkInUrl.
                RequestParams checkInParams = new RequestParams();
                Logger.info("Test", "paramCheckIn==" + checkInParams);
                Logger.info("Test", "url==" + ApiUrls.checkInUrl);
                requestPresenter.getRewardIntegral(checkInParams);
            }
        });

        // Only role "2" has its income panels wired. Both panels open the same income screen.
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            incomeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MineIncomeActivity.class));
                }
            });
            incomeDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MineIncomeActivity.class));
                }
            });
        }
    }

    /**
     * Binds the content views, then sets per-role stat captions and seeds the menu values with
     * "0". This lets the first adapters show zeros before any statistics arrive, and it must
     * therefore run before initAdapters.
     */
    private void initViews() {
        incomeLayout = (RelativeLayout) getViewById(R.id.layout_income);
        incomeDetailLayout = (RelativeLayout) getViewById(R.id.layout_income_detail);
        firstStatText = (TextView) getViewById(R.id.text_stat_first);
        firstStatLabel = (TextView) getViewById(R.id.label_stat_first);
        secondStatLabel = (TextView) getViewById(R.id.label_stat_second);
        secondStatText = (TextView) getViewById(R.id.text_stat_second);
        featureGrid = (NoScrollGridView) getViewById(R.id.grid_feature);
        menuGrid = (NoScrollGridView) getViewById(R.id.grid_menu);
        settingsGrid = (NoScrollGridView) getViewById(R.id.grid_settings);
        avatarView = (CircleImageView) getViewById(R.id.img_avatar);
        checkInButton = (Button) getViewById(R.id.btn_check_in);
        rewardImage = (ImageView) getViewById(R.id.img_reward);
        rewardText = (TextView) getViewById(R.id.text_reward);

        //根据不同的用户类型设置显示不同的统计title
        if (("4".equals(UserInfoCache.getCurRoleInfo().getRoleType())) | ("3".equals(UserInfoCache.getCurRoleInfo().getRoleType()))) {
            firstStatLabel.setText("签到次数");
            secondStatLabel.setText("积分总数");
            parentMenuValues[0] = "";
            parentMenuValues[1] = "0";
            parentMenuValues[2] = "0";
            parentMenuValues[3] = "0";
            parentMenuValues[4] = "0";
            parentMenuValues[5] = "";
        } else if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            // Role "2" shows total sales and order count instead of check-in figures, which is why
            // the check-in reply skips the stat text for this role.
            firstStatLabel.setText("成交总额");
            secondStatLabel.setText("订单数");
            // Seeds whichever array initAdapters will use for this teacher type: consume menu for
            // "1", parent menu otherwise.
            if (UserInfoCache.getCurRoleInfo().getTeacherType().equals("1")) {
                consumeMenuValues[0] = "0";
                consumeMenuValues[1] = "0";
                consumeMenuValues[2] = "0";
                consumeMenuValues[3] = "0";
            } else {
                parentMenuValues[0] = "0";
                parentMenuValues[1] = "0";
                parentMenuValues[2] = "0";
                parentMenuValues[3] = "0";
                parentMenuValues[4] = "0";
                parentMenuValues[5] = "";
            }
        } else if ("5".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            consumeMenuValues[0] = "0";
            consumeMenuValues[1] = "0";
            consumeMenuValues[2] = "0";
            consumeMenuValues[3] = "0";
            firstStatLabel.setText("签到次数");
            secondStatLabel.setText("积分总数");
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            teacherGridValues[0] = "0";
            teacherGridValues[1] = "0";
            teacherGridValues[2] = "0";
            teacherGridValues[3] = "0";
            teacherGridValues[4] = "0";
            teacherGridValues[5] = "";
            // Role "1" shows teacher and student totals, filled from the head statistics reply.
            firstStatLabel.setText("教师总数");
            secondStatLabel.setText("学生总数");
        }
    }

    /**
     * 控制弹出的消失
     */
    private void dismissGuide(GuideView guide) {
        // A guide may be null here because the current role's chain never created it or onMyHide
        // already cleared it.
        if (guide != null) {
            guide.dismiss();
        }
    }

    /**
     * Encodes one form value with URLEncoder. String.valueOf turns a null into the text "null"
     * before encoding, and spaces become "+", so "Android 12" becomes "Android+12". UTF-8 is a
     * charset every Java platform must support, so the raw-value fallback is not expected to run.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Runs on each resume. It always asks for today's check-in state first, then sends at most one
     * statistics request chosen by role. Roles "3", "4" and "5" share the student endpoint, "2"
     * uses the teacher endpoint and "1" the head endpoint; any other role gets no statistics.
     */
    private void loadHomeStatistics() {
        RequestParams param = new RequestParams();
        requestPresenter.isCheckedIn(param);
        Logger.info("Test", "GlobalParams.getCurRoleInfo().getRoleType()===" + UserInfoCache.getCurRoleInfo().getRoleType());
        if (("4".equals(UserInfoCache.getCurRoleInfo().getRoleType())) | ("3".equals(UserInfoCache.getCurRoleInfo().getRoleType()) | ("5".equals(UserInfoCache.getCurRoleInfo().getRoleType())))) {
            RequestParams studentParam = new RequestParams();
            Logger.info("Test", "paramStu==" + studentParam);
            Logger.info("Test", "url==" + ApiUrls.studentHomeCenterStatisticsUrl);
            requestPresenter.getStudentHomeCenterStatistics(studentParam);
        } else if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            RequestParams teacherParam = new RequestParams();
            Logger.info("Test", "paramTeacher==" + teacherParam);
            Logger.info("Test", "url==" + ApiUrls.teacherHomeCenterStatisticsUrl);
            requestPresenter.getTeacherHomeCenterStatistics(teacherParam);
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            RequestParams headParam = new RequestParams();
            // Only the head request carries parameters: the current school id and the user GUID.
            headParam.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
            headParam.put("cloudUserGUID", UserInfoCache.getLoginInfo().getCloudUserGUID());
            requestPresenter.getHeadHomeCenterStatistics(headParam);
        }
    }

    /**
     * Each role group has its own preference flag, read with a default of true, so a guide keeps
     * appearing until the last step of its chain writes false. Roles "4" and "3" reach the final
     * branch; roles "5" and "1" are handled inside the middle branch.
     */
    private void showGuideIfNeeded() {
        Boolean defaultShow = Boolean.TRUE;
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            if (PreferenceHelper.getInstance().get("isShowTeacherGuideView", defaultShow).booleanValue()) {
                showTeacherGuide();
            }
        } else if (!"4".equals(UserInfoCache.getCurRoleInfo().getRoleType()) && !"3".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            if ("5".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
                if (PreferenceHelper.getInstance().get("isShowTouristGuideView", defaultShow).booleanValue()) {
                    showTouristGuide();
                }
            } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())
                    && PreferenceHelper.getInstance().get("isShowMasterGuideView", defaultShow).booleanValue()) {
                showMasterGuide();
            }
        } else if (PreferenceHelper.getInstance().get("isShowParentStudentGuideView", defaultShow).booleanValue()) {
            showParentStudentGuide();
        }
    }

    /**
     * Three-step chain: school area, apply-role area, then the first menu cell. Only step one
     * shows immediately, and each step's onDismiss targets and shows the next. Existing guides are
     * reused, so a second call before onMyHide re-registers listeners without showing step one
     * again.
     */
    private void showMasterGuide() {
        if (guideFirst == null) {
            guideFirst = new GuideView(getActivity(), 1);
            guideFirst.setTarget(schoolLayout, 2);
            guideFirst.show();
        }
        if (guideSecond == null) {
            guideSecond = new GuideView(getActivity(), 3);
        }
        if (guideThird == null) {
            guideThird = new GuideView(getActivity(), 5);
        }
        guideFirst.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                guideSecond.setTarget(applyRoleLayout, 2);
                guideSecond.show();
            }
        });
        guideSecond.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                guideThird.setTarget(menuGrid.getChildAt(0), 2);
                guideThird.show();
            }
        });
        guideThird.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                // The flag is cleared only when the final step is dismissed. A chain cut short by
                // onMyHide therefore runs again the next time the tab is shown.
                PreferenceHelper.getInstance().put("isShowMasterGuideView", Boolean.FALSE);
            }
        });
    }

    /**
     * Two-step chain for students and parents: school area, then apply-role area. Dismissing the
     * second step turns the flag off.
     */
    private void showParentStudentGuide() {
        if (guideFirst == null) {
            guideFirst = new GuideView(getActivity(), 1);
            guideFirst.setTarget(schoolLayout, 2);
            guideFirst.show();
        }
        if (guideSecond == null) {
            guideSecond = new GuideView(getActivity(), 3);
        }
        guideFirst.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                guideSecond.setTarget(applyRoleLayout, 2);
                guideSecond.show();
            }
        });
        guideSecond.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                PreferenceHelper.getInstance().put("isShowParentStudentGuideView", Boolean.FALSE);
            }
        });
    }

    /**
     * Five-step chain for role "2": school area, apply-role area, then feature cells 1, 2 and 3,
     * which are file manager, publish centre and optimal course in featureTitles order. Cell 0,
     * capacity, is never highlighted.
     */
    private void showTeacherGuide() {
        if (this.guideFirst == null) {
            this.guideFirst = new GuideView(this.getActivity(), 1);
            this.guideFirst.setTarget(this.schoolLayout, 2);
            this.guideFirst.show();
        }
        if (this.guideSecond == null) {
            this.guideSecond = new GuideView(this.getActivity(), 3);
        }
        if (this.guideThird == null) {
            this.guideThird = new GuideView(this.getActivity(), 0);
        }
        if (this.guideFourth == null) {
            this.guideFourth = new GuideView(this.getActivity(), 2);
        }
        if (this.guideFifth == null) {
            this.guideFifth = new GuideView(this.getActivity(), 4);
        }
        this.guideFirst.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                guideSecond.setTarget(applyRoleLayout, 2);
                guideSecond.show();
            }
        });
        this.guideSecond.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                // getChildAt uses the grid's current child order, which here matches featureTitles
                // because the feature grid is a non-scrolling grid that shows every cell.
                guideThird.setTarget(featureGrid.getChildAt(1), 2);
                guideThird.show();
            }
        });
        this.guideThird.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                guideFourth.setTarget(featureGrid.getChildAt(2), 2);
                guideFourth.show();
            }
        });
        this.guideFourth.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                guideFifth.setTarget(featureGrid.getChildAt(3), 2);
                guideFifth.show();
            }
        });
        this.guideFifth.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                PreferenceHelper.getInstance().put("isShowTeacherGuideView", Boolean.FALSE);
            }
        });
    }

    /**
     * Single-step guide for tourists. The highlight uses an explicit rectangle instead of the
     * view's own bounds, and dismissing it turns the tourist flag off.
     */
    private void showTouristGuide() {
        if (this.guideSecond == null) {
            this.guideSecond = new GuideView(this.getActivity(), 3);
            // The rectangle covers the rightmost 62 dp of the screen, from the bottom of the
            // status bar to the bottom of the toolbar. On a 1080 px screen at density 3, 62 dp is
            // 186 px, so it spans x 894 to 1080.
            RectF rectF = new RectF(
                    ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(this.context, 62.0F),
                    ScreenUtils.getStatusBarHeight(this.context),
                    ScreenUtils.getScreenWidth(),
                    this.context.getResources().getDimensionPixelSize(R.dimen.toolbar_height) + ScreenUtils.getStatusBarHeight(this.context)
            );
            this.guideSecond.setTargetWithRect(this.applyRoleLayout, 2, rectF);
            this.guideSecond.show();
        }
        this.guideSecond.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                PreferenceHelper.getInstance().put("isShowTouristGuideView", Boolean.FALSE);
            }
        });
    }

    /**
     * Sets the toolbar role caption from the role type: "3" student, "2" teacher, "4" parent, "1"
     * school administrator, and any other value, including "5", tourist. roleLabel must already be
     * bound by configureToolbar.
     */
    public void updateRoleLabel(CurRoleInfoBean curRoleInfo) {
        if ("3".equals(curRoleInfo.getRoleType())) {
            roleLabel.setText("我是学生");
        } else if ("2".equals(curRoleInfo.getRoleType())) {
            roleLabel.setText("我是老师");
        } else if ("4".equals(curRoleInfo.getRoleType())) {
            roleLabel.setText("我是家长");
        } else if ("1".equals(curRoleInfo.getRoleType())) {
            roleLabel.setText("我是学校管理员");
        } else {
            roleLabel.setText("我是游客");
        }

    }

    /**
     * The guide is skipped while MainActivity reports a role switch in progress.
     * onSwitchRoleChangedSuccess shows it once the switch completes.
     */
    @Override
    public void onMyShow() {
        super.onMyShow();
        if (!((MainActivity) activity).isSwitchingRole()) {
            showGuideIfNeeded();
        }
    }

    @Override
    protected void onSwitchRoleChangedSuccess() {
        showGuideIfNeeded();
    }

    /**
     * Handles transport failures by URL. Check-in and status failures only show a toast. A
     * statistics failure reinstalls the current menu adapter with the seeded or last values, and
     * the student and head cases also reset both stat texts to "0".
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        if (ApiUrls.checkInUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.torrevan_error_network);
        } else if (ApiUrls.isCheckedInUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.torrevan_error_network);
        } else if (ApiUrls.teacherHomeCenterStatisticsUrl.equals(url)) {
            // Uses the same teacher-type choice as initAdapters, so the menu layout stays the one
            // the click listener was built for.
            if (UserInfoCache.getCurRoleInfo().getTeacherType().equals("1")) {
                menuGrid.setAdapter(new TextIconAdapter(consumeMenuTitles, consumeMenuValues, consumeMenuDescs, consumeMenuIcons));
            } else {
                menuGrid.setAdapter(new TextIconAdapter(parentMenuTitles, parentMenuValues, parentMenuDescs, parentMenuIcons));
            }
            ToastUtil.showRes(context, R.string.torrevan_error_network);
        } else if (ApiUrls.studentHomeCenterStatisticsUrl.equals(url)) {
            // Role "5" keeps the four-item consume menu its click listener expects.
            menuGrid.setAdapter("5".equals(UserInfoCache.getCurRoleInfo().getRoleType())
                    ? new TextIconAdapter(consumeMenuTitles, consumeMenuValues, consumeMenuDescs, consumeMenuIcons)
                    : new TextIconAdapter(parentMenuTitles, parentMenuValues, parentMenuDescs, parentMenuIcons));
            ToastUtil.showRes(context, R.string.torrevan_error_network);
            firstStatText.setText("0");
            secondStatText.setText("0");
        } else if (ApiUrls.headHomeCenterStatisticsUrl.equals(url)) {
            // Head failures reinstall the admin grid, whose listener uses the admin mapping.
            menuGrid.setAdapter(new TextIconAdapter(teacherGridTitles, teacherGridValues, teacherGridDescs, teacherGridIcons));
            ToastUtil.showRes(context, R.string.torrevan_error_network);
            firstStatText.setText("0");
            secondStatText.setText("0");
        }
    }

    /**
     * Shows the server-supplied message as a short toast for any of the five known URLs and
     * ignores the rest.
     */
    @Override
    public void logInfo(String url, String errorMessage, Object... params) {
        if (ApiUrls.checkInUrl.equals(url)) {
            ToastUtil.showShortToast(context, errorMessage);
        } else if (ApiUrls.isCheckedInUrl.equals(url)) {
            ToastUtil.showShortToast(context, errorMessage);
        } else if (ApiUrls.studentHomeCenterStatisticsUrl.equals(url)) {
            ToastUtil.showShortToast(context, errorMessage);
        } else if (ApiUrls.teacherHomeCenterStatisticsUrl.equals(url)) {
            ToastUtil.showShortToast(context, errorMessage);
        } else if (ApiUrls.headHomeCenterStatisticsUrl.equals(url)) {
            ToastUtil.showShortToast(context, errorMessage);
        }
    }

    /**
     * Sets the layout, creates the request helper with this fragment as its callback, and then
     * runs the three init steps. initViews needs the layout set first, and the other two steps
     * need the views it binds.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_mine);
        requestPresenter = new MineRequest(this, this);
        initViews();
        initAdapters();
        initListeners();
    }

    /**
     * Runs on every return to the screen. It reloads the avatar from the login info and refreshes
     * all statistics, so values changed in sub-screens show up. Both this and onMyShow can trigger
     * the guide check.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Glide shows the default avatar until the image loads, and DiskCacheStrategy.ALL caches
        // both the source and the resized image on disk.
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(UserInfoCache.getLoginInfo().getHeadImage());
        imageRequest.placeholder(R.drawable.myinfo_avatar_default);
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into(avatarView);
        loadHomeStatistics();
        if (!((MainActivity) activity).isSwitchingRole()) {
            showGuideIfNeeded();
        }
    }

    /**
     * Success path for all requests. params[0] holds the reply's data bean, whose type depends on
     * which URL answered.
     */
    @Override
    public void logWarning(String url, String result, Object... params) {
        if (ApiUrls.checkInUrl.equals(url)) {
            // Check-in reply: integral is the points awarded. When it is null, nothing on screen
            // changes apart from the already-checked-in toast below.
            GetRewardIntegralBean.DataBean dataBean = (GetRewardIntegralBean.DataBean) params[0];
            String integral = dataBean.getIntegral();
            if (integral != null) {
                checkInButton.setBackgroundResource(R.drawable.shape_btn_commit);
                // If the banner is hidden, this shows it and updates the totals. If it is already
                // visible, this hides it instead. The totals add the award to the stored
                // integralSum, so "120" plus "5" shows "125". The stored string itself is left
                // unchanged.
                if (rewardImage.getVisibility() == View.GONE) {
                    rewardImage.setVisibility(View.VISIBLE);
                    rewardText.setVisibility(View.VISIBLE);
                    rewardText.setText("每天签到一次奖你" + integral + "积分!");
                    // Roles "4", "3" and "2" update the points slot of whichever menu their
                    // teacher type shows. The stat texts are skipped only for role "2", whose stat
                    // slots hold sales figures.
                    if (("4".equals(UserInfoCache.getCurRoleInfo().getRoleType())) | ("3".equals(UserInfoCache.getCurRoleInfo().getRoleType())
                            | "2".equals(UserInfoCache.getCurRoleInfo().getRoleType()))) {
                        if (UserInfoCache.getCurRoleInfo().getTeacherType().equals("1")) {
                            if (integralSum != null) {
                                consumeMenuValues[3] = (Integer.valueOf(integralSum) + Integer.valueOf(integral)) + "";
                            }
                            menuGrid.setAdapter(new TextIconAdapter(consumeMenuTitles, consumeMenuValues, consumeMenuDescs, consumeMenuIcons));
                        } else {
                            if (integralSum != null) {
                                parentMenuValues[4] = (Integer.valueOf(integralSum) + Integer.valueOf(integral))
                                        + "";
                            }
                            menuGrid.setAdapter(new TextIconAdapter(parentMenuTitles, parentMenuValues, parentMenuDescs, parentMenuIcons));
                        }
                        if (!"2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
                            // Check-in count shown as the stored count plus one, so "6" becomes
                            // "7".
                            firstStatText.setText((Integer.valueOf(checkedInCount) + 1) + "");
                            if (integralSum != null) {
                                secondStatText.setText((Integer.valueOf(integralSum) + Integer.valueOf(integral)) + "");
                            }
                        }
                    } else if ("5".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
                        // Role "5" always shows the consume menu, so its points sit in slot 3.
                        consumeMenuValues[3] = (Integer.valueOf(integralSum) + Integer.valueOf(integral)) + "";
                        menuGrid.setAdapter(new TextIconAdapter(consumeMenuTitles, consumeMenuValues, consumeMenuDescs, consumeMenuIcons));
                        firstStatText.setText((Integer.valueOf(checkedInCount) + 1) + "");
                        if (integralSum != null) {
                            secondStatText.setText((Integer.valueOf(integralSum) + Integer.valueOf(integral)) + "");
                        }
                    } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
                        if (integralSum != null) {
                            // Admin grid points sit in slot 4, after course, consumption, income
                            // and coupon.
                            teacherGridValues[4] = (Integer.valueOf(integralSum) + Integer.valueOf(integral)) + "";
                        }
                        menuGrid.setAdapter(new TextIconAdapter(teacherGridTitles, teacherGridValues, teacherGridDescs, teacherGridIcons));
                    }
                } else {
                    rewardImage.setVisibility(View.GONE);
                    rewardText.setVisibility(View.GONE);
                }
                // Two seconds later blinkHandler flips the banner again, hiding one shown just
                // above.
                blinkHandler.sendMessageDelayed(Message.obtain(), 2000);
            }
            // When the reply text equals the server's already-checked-in text, a toast tells the
            // user today's check-in is already done.
            if ("已签到".equals(result)) {
                ToastUtil.showShortToast(context, "今天您已签到成功啦");
            }
        } else if (ApiUrls.isCheckedInUrl.equals(url)) {
            // Check-in state: 1 gives the committed button style and 0 the not-committed style.
            // Any other value leaves the background as it is.
            IsCheckedInBean.DataBean dataBean = (IsCheckedInBean.DataBean) params[0];
            int checkedIn = dataBean.getCheckedIn();
            Logger.info("Test", "checkedIn===" + checkedIn);
            if (checkedIn == 1) {
                checkInButton.setBackgroundResource(R.drawable.shape_btn_commit);
            } else if (checkedIn == 0) {
                checkInButton.setBackgroundResource(R.drawable.shape_btn_not_commit);
            }
        } else if (ApiUrls.studentHomeCenterStatisticsUrl.equals(url)) {
            // Student-endpoint reply, used by roles "3", "4" and "5". String.valueOf stores each
            // field as a string, which sets integralSum to a non-null value and allows check-in.
            StudentHomeCenterStatisticsBean.DataBean dataBean = (StudentHomeCenterStatisticsBean.DataBean) params[0];
            redPacketCount = String.valueOf(dataBean.getRedPacketCount());
            couponCount = String.valueOf(dataBean.getCouponCount());
            integralSum = String.valueOf(dataBean.getIntegralSum());
            consumptionCount = String.valueOf(dataBean.getConsumptionCount());
            checkedInCount = String.valueOf(dataBean.getCheckedInCount());
            String divideInSum = String.valueOf(dataBean.getDivideInSum());
            Logger.info("Test", "redPacketCount==" + redPacketCount + ",couponCount==" + couponCount + ",integralSum===" + integralSum + ",consumptionCount==" + consumptionCount + ",checkedInCount==" + checkedInCount);

            // Role "5" fills the four-item consume menu. Roles "3" and "4" fill the parent menu,
            // with blank slots 0 and 5.
            if ("5".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
                consumeMenuValues[0] = consumptionCount + "";
                // Income is formatted with two decimals, so "3.5" becomes "3.50".
                consumeMenuValues[1] = moneyFormat.format(Double.parseDouble(divideInSum)) + "";
                consumeMenuValues[2] = couponCount + "";
                consumeMenuValues[3] = integralSum + "";
                menuGrid.setAdapter(new TextIconAdapter(consumeMenuTitles, consumeMenuValues, consumeMenuDescs, consumeMenuIcons));
            } else {
                parentMenuValues[0] = "";
                parentMenuValues[1] = consumptionCount + "";
                parentMenuValues[2] = moneyFormat.format(Double.parseDouble(divideInSum)) + "";
                parentMenuValues[3] = couponCount + "";
                parentMenuValues[4] = integralSum + "";
                parentMenuValues[5] = "";
                menuGrid.setAdapter(new TextIconAdapter(parentMenuTitles, parentMenuValues, parentMenuDescs, parentMenuIcons));
            }
            Logger.info("Test", "GlobalParams.getCurRoleInfo()==" + UserInfoCache.getCurRoleInfo().getRoleType());
            // The two stat slots show check-in count and total points, matching the captions set
            // in initViews.
            firstStatText.setText(checkedInCount);
            secondStatText.setText(integralSum);
        } else if (ApiUrls.teacherHomeCenterStatisticsUrl.equals(url)) {
            // Teacher-endpoint reply for role "2". These getters already return strings and are
            // stored as given.
            TeacherHomeCenterStatisticsBean.DataBean dataBean = (TeacherHomeCenterStatisticsBean.DataBean) params[0];
            inComeCount = dataBean.getInComeCount();
            couponCount = dataBean.getCouponCount();
            integralSum = dataBean.getIntegralSum();
            consumptionCount = dataBean.getConsumptionCount();
            checkedInCount = dataBean.getCheckedInCount();
            String orderSum = dataBean.getOrderSum();
            String orderCount = dataBean.getOrderCount();
            String divideInSum = dataBean.getDivideInSum();
            Logger.info("Test", "money==" + moneyFormat.format(Double.parseDouble(divideInSum)) + "");
            Logger.info("Test", "222222222");
            Logger.info("Test", "inComeCount=1111=" + inComeCount + ",couponCount==" + couponCount + ",integralSum===" + integralSum + ",consumptionCount==" + consumptionCount + ",checkedInCount==" + checkedInCount);
            // Teacher type "1" fills the consume menu and others fill the parent menu, matching
            // initAdapters.
            if (UserInfoCache.getCurRoleInfo().getTeacherType().equals("1")) {
                consumeMenuValues[0] = consumptionCount + "";
                consumeMenuValues[1] = moneyFormat.format(Double.parseDouble(divideInSum)) + "";
                consumeMenuValues[2] = couponCount + "";
                consumeMenuValues[3] = integralSum + "";
                menuGrid.setAdapter(new TextIconAdapter(consumeMenuTitles, consumeMenuValues, consumeMenuDescs, consumeMenuIcons));
            } else {
                parentMenuValues[0] = "";
                parentMenuValues[1] = consumptionCount + "";
                parentMenuValues[2] = moneyFormat.format(Double.parseDouble(divideInSum)) + "";
                parentMenuValues[3] = couponCount + "";
                parentMenuValues[4] = integralSum + "";
                parentMenuValues[5] = "";
                menuGrid.setAdapter(new TextIconAdapter(parentMenuTitles, parentMenuValues, parentMenuDescs, parentMenuIcons));
            }

            // Total sales with a currency prefix and two decimals, so "1999.9" becomes "¥
            // 1999.90". The order count is shown unformatted.
            firstStatText.setText("¥ " + moneyFormat.format(Double.parseDouble(orderSum)));
            secondStatText.setText(orderCount);
        } else if (ApiUrls.headHomeCenterStatisticsUrl.equals(url)) {
            // Head-endpoint reply for role "1". Values go into teacherGridValues in
            // teacherGridTitles order, and the stat slots get the teacher and student totals.
            HeadHomeCenterStatisticsBean.DataBean dataBean = (HeadHomeCenterStatisticsBean.DataBean) params[0];
            String excellentCourseCount = dataBean.getExcellentCourseCount();
            redPacketCount = dataBean.getRedPacketCount();
            couponCount = dataBean.getCouponCount();
            integralSum = dataBean.getIntegralSum();
            consumptionCount = dataBean.getConsumptionCount();
            checkedInCount = dataBean.getCheckedInCount();
            String divideInSum = dataBean.getDivideInSum();
            String teacherCount = dataBean.getTeacherCount();
            String studentCount = dataBean.getStudentCount();
            teacherGridValues[0] = excellentCourseCount;
            teacherGridValues[1] = consumptionCount;
            teacherGridValues[2] = moneyFormat.format(Double.parseDouble(divideInSum)) + "";
            teacherGridValues[3] = couponCount;
            teacherGridValues[4] = integralSum;
            teacherGridValues[5] = "";
            menuGrid.setAdapter(new TextIconAdapter(teacherGridTitles, teacherGridValues, teacherGridDescs, teacherGridIcons));
            firstStatText.setText(teacherCount);
            secondStatText.setText(studentCount);
        }
    }

    /**
     * Inflates the main toolbar layout into the toolbar and binds the school, role, apply-role and
     * title views. schoolLayout and applyRoleLayout are guide targets, so every guide chain relies
     * on this having run.
     */
    @Override
    public void configureToolbar(Toolbar toolbar) {
        super.configureToolbar(toolbar);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_activity_main_toolbar, toolbar);
        schoolLayout = view.findViewById(R.id.layout_school_name);
        roleLabel = view.findViewById(R.id.text_role_name);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_exchange_role);
        // Puts the role-exchange icon to the left of the role caption with 5 dp padding.
        roleLabel.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        roleLabel.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 5.0F));
        // Unlike the other toolbar views, the page title is looked up through getViewById rather
        // than the inflated toolbar view.
        this.pageTitle = (TextView) getViewById(R.id.text_page_title);
        pageTitle.setText(R.string.mainui_title_mine);
        updateRoleLabel(UserInfoCache.getCurRoleInfo());
        applyRoleLayout = view.findViewById(R.id.layout_apply_role);
        toolbarTitle = view.findViewById(R.id.title);
        // Toolbar title by role: school name for "1", school area and title hidden for "5", and
        // class name for every other role.
        if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            Logger.info("Test", "schoolName===" + UserInfoCache.getCurRoleInfo().getSchoolName());
            toolbarTitle.setText(UserInfoCache.getCurRoleInfo().getSchoolName());
        } else if ("5".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            schoolLayout.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.GONE);
        } else {
            toolbarTitle.setText(UserInfoCache.getCurRoleInfo().getClassName());
        }
        // Tapping the school area opens MainActivity's dragLayout.
        schoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).dragLayout.open();
            }
        });
        applyRoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyRoleActivity.class));
            }
        });
    }

    /**
     * Dismisses and clears all five guide slots. The next show builds new ones, and any chain cut
     * short here leaves its flag true so it runs again.
     */
    @Override
    public void onMyHide() {
        super.onMyHide();
        dismissGuide(guideFirst);
        guideFirst = null;
        dismissGuide(guideSecond);
        guideSecond = null;
        dismissGuide(guideThird);
        guideThird = null;
        dismissGuide(guideFourth);
        guideFourth = null;
        dismissGuide(guideFifth);
        guideFifth = null;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
