/*
 * A fragment that collects what is needed to publish a paid video lesson: a cover image, chosen
 * videos, grade and subject tags, a title, a price, an optional product detail and a VIP-free
 * scope, and sends them after a confirm dialog. Clicks go through onClick to pickers, child
 * activities and presenter requests. Replies come back keyed by URL in logWarning (success),
 * logRequestError (request failure) and logInfo (server-reported error). A successful publish,
 * followed by the detail upload when a detail exists, ends in resetSubjectFlags and a switch to
 * page 1 of the parent pager.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.finetalk;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.GetTagByGradeBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.PublishProductResultBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk.SelectedVideoFileBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.PersonResumePackBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleSchoolInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.PublishCenterActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.finetalk.SelectVideoFileActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.finetalk.SelectedVideoFileActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.AddProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.common.webview.WebViewActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.TeacherIntroductionActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.BasePublishFragment;
import com.torrevan.joyshowcampus.view.widget.area.AreaPickerDialog;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.KeyboardUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ViewStateChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 发布精讲页面逻辑类
 */
public class PublishFineTalkFragment extends BasePublishFragment implements View.OnClickListener {
    /**
     * Empty string means no cover yet, and submitFineTalk refuses to submit while it stays "". It
     * is filled by the cover upload reply or by the request 1010 result.
     */
    private String coverUrl = "";
    public static String[] videoSourceNames = {"上传视频库", "云课堂视频库"};
    /**
     * Public and static, so it outlives this fragment instance. On return from requests 1001 and
     * 1002 only its size is read, not any Intent extra. It is cleared by resetSubjectFlags and
     * after a publish reply.
     */
    public static ArrayList<SelectedVideoFileBean> selectedVideoFiles = new ArrayList<>();

    private RelativeLayout videoFilesLayout;
    private RelativeLayout addCoverLayout;
    private RelativeLayout coverLayout;
    private ImageView coverImage;
    private TextView videoCountText;
    private TextView resumeStatusText;
    private TextView introductionText;
    private EditText priceEdit;
    private EditText titleEdit;
    private RelativeLayout areaLayout;
    private TextView areaText;
    private TextView areaLabel;
    private RelativeLayout schoolLayout;
    private TextView schoolText;
    private TextView schoolLabel;
    private CheckBox freeForVipCheckBox;
    private RelativeLayout freeForVipLayout;

    /**
     * "全部省", "全部市" and "全部学校" act as the "nothing chosen" markers and are compared literally in
     * refreshSchoolView and submitFineTalk, so all of those places must change together.
     */
    protected String province = "全部省";
    protected String city = "全部市";
    protected String district = null;
    /**
     * Restored to this value by resetSubjectFlags; submitFineTalk sends it as the VIP-free scope
     * when the province is still "全部省".
     */
    protected String zipCode = "6643777536";

    /**
     * Stays null until a school is picked from the wheel, and goes back to null whenever a new
     * area is picked.
     */
    protected String schoolGUID = null;

    protected String schoolName = "全部学校";
    private ImageView helpImage;

    /**
     * "1" is the value sent when the VIP box is unchecked; submitFineTalk recomputes it before
     * every submit.
     */
    private String freeForVipArea = "1";
    /**
     * Upper bound checked by priceWatcher. Text too long to parse as an int throws inside
     * Integer.valueOf and is cleared by the catch branch.
     */
    private int maxPrice = Integer.MAX_VALUE;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, before bindAgreementLink looks up its views by id and before
        // loadingHelper wraps the content view.
        setLayoutResource(R.layout.activity_mine_fine_talk_publish);
        bindAgreementLink();
        // loadingHelper.saveStates is called once the resume status reply has been handled in
        // logWarning.
        loadingHelper = new ViewStateChecker(getContentView());
    }

    @Override
    protected void bindAgreementLink() {
        super.bindAgreementLink();
        getViewById(R.id.publish_adf_add_cover_layout).setOnClickListener(this);
        getViewById(R.id.publish_sst_cover_layout).setOnClickListener(this);
        getViewById(R.id.view_upload_product_video).setOnClickListener(this);
        getViewById(R.id.view_choose_product_subject).setOnClickListener(this);
        getViewById(R.id.view_choose_product_grade).setOnClickListener(this);
        getViewById(R.id.view_choose_product_teacher_intro).setOnClickListener(this);
        getViewById(R.id.publish_add_product_detail_btn).setOnClickListener(this);
        getViewById(R.id.btn_publish_fine_talk).setOnClickListener(this);
        getViewById(R.id.view_choose_user_protocol).setOnClickListener(this);

        videoFilesLayout = (RelativeLayout) getViewById(R.id.video_files_layout);
        videoFilesLayout.setOnClickListener(this);
        addCoverLayout = (RelativeLayout) getViewById(R.id.publish_adf_add_cover_layout);
        addCoverLayout.setOnClickListener(this);
        coverLayout = (RelativeLayout) getViewById(R.id.publish_sst_cover_layout);
        coverLayout.setOnClickListener(this);
        coverImage = (ImageView) getViewById(R.id.cover_image);
        subjectView = (TextView) getViewById(R.id.tv_product_subject);
        gradeView = (TextView) getViewById(R.id.tv_product_grade);
        priceEdit = (EditText) getViewById(R.id.edit_price);
        //限制输入价格
        priceEdit.addTextChangedListener(priceWatcher);
        wordCountView = (TextView) getViewById(R.id.product_wordcount);
        titleEdit = (EditText) getViewById(R.id.et_add_fine_talk_title);
        // wordCountWatcher is inherited and updates wordCountView as the title is typed.
        titleEdit.addTextChangedListener(wordCountWatcher);
        videoCountText = (TextView) getViewById(R.id.video_count);
        resumeStatusText = (TextView) getViewById(R.id.view_upload_user_resume_status);
        introductionText = (TextView) getViewById(R.id.tv_product_introduction);
        percentView = (TextView) getViewById(R.id.percent_text);

        areaLayout = (RelativeLayout) getViewById(R.id.view_choose_product_superiors);
        areaLayout.setOnClickListener(this);
        areaText = (TextView) getViewById(R.id.view_product_superiors);
        areaLabel = (TextView) getViewById(R.id.tv_product_superiors);
        schoolLayout = (RelativeLayout) getViewById(R.id.view_choose_product_school);
        schoolLayout.setOnClickListener(this);
        schoolText = (TextView) getViewById(R.id.view_product_school);
        schoolLabel = (TextView) getViewById(R.id.tv_product_school);

        freeForVipLayout = (RelativeLayout) getViewById(R.id.view_product_free_for_vip);
        freeForVipLayout.setOnClickListener(this);
        freeForVipCheckBox = (CheckBox) getViewById(R.id.checkbox_agree);
        // setOnCheckedChangeListener does not fire for the box's current state, so the call below
        // invokes the listener directly. This greys out and disables the area and school rows from
        // the start.
        freeForVipCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        //初始状态为false
        checkedChangeListener.onCheckedChanged(freeForVipCheckBox, false);
        helpImage = (ImageView) getViewById(R.id.publish_fvt_help_image);
        helpImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_choose_product_superiors:    //地区
                showAreaPicker();
                break;
            case R.id.view_choose_product_school:  //学校
                loadSchoolList();
                break;
            case R.id.view_product_free_for_vip:  //VIP限制
                // Tapping the row flips the box, which runs checkedChangeListener in the same way
                // as tapping the box itself.
                freeForVipCheckBox.setChecked(!freeForVipCheckBox.isChecked());
                break;
            case R.id.view_choose_user_protocol:    //教师申明
                showUserProtocol();
                break;
            case R.id.view_choose_product_subject:
                showSubjectPicker();
                break;
            case R.id.view_choose_product_grade:
                showGradeListPicker();
                break;
            case R.id.view_upload_product_video:  //相关视频
                startActivityForResult(new Intent(context, SelectVideoFileActivity.class), 1001);
                break;
            case R.id.view_choose_product_teacher_intro:    //选择老师
                startActivity(new Intent(context, TeacherIntroductionActivity.class));
                break;
            case R.id.publish_adf_add_cover_layout:
            case R.id.publish_sst_cover_layout:
                showCoverOptions();
                break;
            case R.id.btn_publish_fine_talk:
                submitFineTalk();
                break;
            case R.id.publish_add_product_detail_btn:
                Intent intent = new Intent(context, AddProductIntroductionActivity.class);
                // Passes the current detail so the editor can show it again. It is null until a
                // detail has come back under request 1000.
                intent.putExtra("detail", goodsDetail);
                startActivityForResult(intent, 1000);
                break;
            case R.id.publish_fvt_help_image:
                // Assumes the host context is an Activity, as the dialog builder needs one.
                AlertDialogHelper.AlertDialogBuilder dialog = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                dialog.setMessage(R.string.publish_fvt_help);
                dialog.setMessageGravity(Gravity.START);
                dialog.setPositiveButton(context.getString(R.string.close), null);
                dialog.show();
                break;
            case R.id.video_files_layout:
                startActivityForResult(new Intent(context, SelectedVideoFileActivity.class), 1002);
                break;
        }
    }

    //VIP免费限制
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                freeForVipArea = "1";
                areaText.setTextColor(getResources().getColor(R.color.sub_font_info_color));
                areaLabel.setTextColor(getResources().getColor(R.color.sub_font_info_color));
                areaLayout.setEnabled(false);
                schoolText.setTextColor(getResources().getColor(R.color.sub_font_info_color));
                schoolLabel.setTextColor(getResources().getColor(R.color.sub_font_info_color));
                schoolLayout.setEnabled(false);
            } else {
                areaText.setTextColor(getResources().getColor(R.color.main_font_color));
                areaLabel.setTextColor(getResources().getColor(R.color.main_font_color));
                areaLayout.setEnabled(true);

                refreshSchoolView();
            }
        }
    };

    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Any value that parses to an int outside 0..maxPrice is wiped, and so is text that fails
        // to parse. For example, "-5" parses to -5 and is cleared, and "12.5" throws and is
        // cleared. s.clear() runs this method again with empty text, and the length check below
        // ends that second pass.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 0) {
                return;
            }
            try {
                int price = Integer.valueOf(s.toString());
                if (price < 0 || price > maxPrice) {
                    s.clear();
                    ToastUtil.makeSnackbar(context, getString(R.string.input_price_tip, maxPrice));
                }
            } catch (Exception e) {
                s.clear();
                ToastUtil.makeSnackbar(context, getString(R.string.input_price_tip, maxPrice));
            }
        }
    };

    /**
     * The school row becomes usable only when both province and city are concrete, because the
     * school query in loadSchoolList sends them as its filter.
     */
    private void refreshSchoolView() {
        if ("全部省".equals(province) || "全部市".equals(city)) {
            schoolText.setTextColor(getResources().getColor(R.color.sub_font_info_color));
            schoolLabel.setTextColor(getResources().getColor(R.color.sub_font_info_color));
            schoolLayout.setEnabled(false);
        } else {
            schoolText.setTextColor(getResources().getColor(R.color.main_font_color));
            schoolLabel.setTextColor(getResources().getColor(R.color.main_font_color));
            schoolLayout.setEnabled(true);
        }
    }

    private void showAreaPicker() {
        // The keyboard is hidden first so the picker is not covered by it.
        KeyboardUtils.hideKeyboard(getActivity());
        new AreaPickerDialog()
                .show(context, new AreaPickerDialog.LocationPickerCallback() {

                    @Override
                    public void onPicked(Object... args) {
                        // The callback args arrive in this order: province, city, district,
                        // location code. Each is cast to String.
                        province = (String) args[0];
                        city = (String) args[1];
                        district = (String) args[2];
                        zipCode = (String) args[3];

                        Logger.debug(simpleName, "mProvince:" + province);
                        Logger.debug(simpleName, "mCity:" + city);
                        Logger.debug(simpleName, "mDistrict:" + district);
                        Logger.debug(simpleName, "mZipCode:" + zipCode);

                        areaText.setText(province + "、" + city);
                        //重置学校
                        schoolGUID = null;
                        schoolName = "全部学校";
                        schoolText.setText(schoolName);

                        refreshSchoolView();
                    }
                }, true, false);
    }

    /**
     * 教师申明: the course publish agreement page.
     */
    private void showUserProtocol() {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", ApiUrls.coursePublishAgreementUrl);
        intent.putExtra("TITLE", "教师申明");
        startActivity(intent);
    }

    /**
     * 加载学校
     */
    private void loadSchoolList() {
        // The dialog is dismissed in whichever of the three callbacks handles ApiUrls.schoolUrl.
        LoadingDialogManager.getInstance().show(context); //显示ProgressBar
        //请求参数
        RequestParams params = new RequestParams();
        params.put("province", province);
        params.put("city", city);
        params.put("county", district);
        params.put("locationValue", zipCode);
        // The reply comes back in logWarning under ApiUrls.schoolUrl and opens the school wheel.
        templatePresenter.getRoleSchoolInfo(params);  //执行请求
    }

    @Override
    protected void resetSubjectFlags() {
        super.resetSubjectFlags();
        coverUrl = "";
        addCoverLayout.setVisibility(View.VISIBLE);
        coverLayout.setVisibility(View.GONE);
        selectedVideoFiles.clear();
        videoFilesLayout.setVisibility(View.GONE);
        subjectView.setText("");
        gradeView.setText("");
        titleEdit.setText("");
        // The watcher is detached around the programmatic reset so that setting the text does not
        // run the price check.
        priceEdit.removeTextChangedListener(priceWatcher);
        priceEdit.setText("");
        priceEdit.addTextChangedListener(priceWatcher);
        goodsDetail = null;
        introductionText.setText(R.string.publish_add_add_product_introduction);

        // submitFineTalk splits this text on "%" and sends "5" as divideInRatio.
        percentView.setText("5%");
        province = "全部省";
        city = "全部市";
        district = null;
        zipCode = "6643777536";

        schoolGUID = null;
        schoolName = "全部学校";
        areaText.setText("全部省、全部市");
        schoolText.setText("全部学校");
        // This fires checkedChangeListener only if the box was checked. If it was already
        // unchecked, the rows are simply left disabled.
        freeForVipCheckBox.setChecked(false);
    }

    /**
     * 达成请求数据后，将数据分发到各个View中
     */
    @Override
    public void logWarning(String url, String result, Object... o) {
        super.logWarning(url, result, o); //执行父类方法
        if (url.equals(ApiUrls.sellCourseFindTalkUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            PublishProductResultBean.DataBean data = (PublishProductResultBean.DataBean) o[0];
            // When a detail exists, publishing chains into submitProduct with the new service id.
            // The reset and the page switch then wait for the addGoodsDetailsUrl success branch.
            if (goodsDetail != null) { //添加商品详情
                submitProduct(data.getServiceAID(), "2");
            } else {
                ToastUtil.makeSnackbar(context, "发布成功");
                resetSubjectFlags();
                ((PublishCenterActivity) getActivity()).viewPager.setCurrentItem(1);
            }
            // Runs in both branches, so the shared video list is empty after any successful
            // publish reply.
            selectedVideoFiles.clear();
        } else if (url.equals(ApiUrls.addGoodsDetailsUrl)) {  //添加商品详情
            ToastUtil.makeSnackbar(context, "发布成功");
            resetSubjectFlags();
            ((PublishCenterActivity) getActivity()).viewPager.setCurrentItem(1);
        } else if (url.equals(ApiUrls.courseSellGradeListUrl)) { //课程年级
            // Map keys go to subjectCodes and values to subjectNames in the map's iteration order,
            // so the two lists stay index-aligned. They are emptied first so that a repeated reply
            // does not append duplicates.
            Map map = (Map) o[0];
            Iterator iterator = map.entrySet().iterator();
            if (subjectNames != null) {
                subjectNames.clear();
            }
            if (subjectCodes != null) {
                subjectCodes.clear();
            }
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                subjectCodes.add((String) entry.getKey());
                subjectNames.add((String) entry.getValue());

                Logger.debug(simpleName, "key=" + entry.getKey() + ",value=" + entry.getValue());
            }
        } else if (url.equals(ApiUrls.tagByGradeUrl) && o != null) {     //根据年级获取标签
            GetTagByGradeBean.DataBean data = (GetTagByGradeBean.DataBean) o[0];
            // The tag list is replaced as a whole rather than merged.
            gradeNames = data.getTags();
        } else if (url.equals(ApiUrls.uploadCourseImageUrl)) {  //封面
            LoadingDialogManager.getInstance().dismiss(); //隐藏实行条
            // Only the first returned URL is used as the cover, and it is shown at once through
            // Glide.
            List<String> urls = (List<String>) o[0];
            addCoverLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
            coverUrl = urls.get(0);
            DrawableTypeRequest<String> request = Glide.with(context).load(coverUrl);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(coverImage);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)) {  //请求后台简历状态
            if (o != null) {
                Logger.debug(simpleName, "o is not null...");
                PersonResumePackBean.DataBean dataBean = (PersonResumePackBean.DataBean) o[0];
                // The status text changes only when the reply carries a resume with an id.
                // Otherwise the text from the layout stays.
                if ((dataBean.getResume() != null) && (dataBean.getResume().getResumeAID() != null)) {
                    resumeStatusText.setText(R.string.uploaded);
                }
            }
            // Runs whether or not data came back.
            loadingHelper.saveStates();
        } else if (ApiUrls.schoolUrl.equals(url)) { //根据地区来获得学校列表
            // An entry with empty GUID named "全部学校" is put at index 0, so wheel index i maps to
            // schools.get(i). Picking index 0 sets schoolGUID to "" and schoolName to "全部学校",
            // which submitFineTalk turns into a province|city scope.
            final List<RoleSchoolInfoBean.DataBean> schools = (List<RoleSchoolInfoBean.DataBean>) o[0];
            //新添加一所全部学校...
            schools.add(0, new RoleSchoolInfoBean.DataBean("", "全部学校"));

            if ((schools != null) && (schools.size() > 0)) {
                final List<String> names = new ArrayList<>();
                for (int i = 0; i < schools.size(); i++) {   //遍历
                    names.add(schools.get(i).getSchoolName());     //添加到List中
                }
                //Wheel
                final WheelPopup picker =
                        new WheelPopup();
                picker.show(context, "选择学校", names, new WheelPopup.WheelCallback() {
                    @Override
                    public void onConfirm(Object... args) {
                        // args[0] is the wheel's selected index, matching the names list built
                        // above.
                        int which = (int) args[0];
                        schoolGUID = schools.get(which).getSchoolGUID();
                        schoolName = names.get(which);
                        schoolText.setText(schoolName);
                        picker.dismiss();
                    }

                    @Override
                    public void onCancel(Object... args) {

                    }
                });
            } else {  //不存在学校项
                ToastUtil.makeSnackbar(context, "在该地区下没有合作学校");
            }
            LoadingDialogManager.getInstance().dismiss();   //隐藏ProgressBar
        }
    }


    @Override
    public void logRequestError(String url, Request request, Exception e, Object... o) {
        super.logRequestError(url, request, e, o);
        if (url.equals(ApiUrls.sellCourseFindTalkUrl)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.request_error);
        } else if (url.equals(ApiUrls.addGoodsDetailsUrl)) {  //添加商品详情
            ToastUtil.makeSnackbarRes(context, R.string.request_error);
        } else if (url.equals(ApiUrls.tagByGradeUrl) && o != null) {     //根据年级获取标签
            ToastUtil.makeSnackbarRes(context, R.string.request_error);
        } else if (url.equals(ApiUrls.courseSellGradeListUrl)) { //课程年级
            ToastUtil.makeSnackbarRes(context, R.string.request_error);
        } else if (url.equals(ApiUrls.uploadCourseImageUrl)) {  //封面
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.request_error);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)) {  //请求后台简历状态
            ToastUtil.makeSnackbarRes(context, R.string.request_error);
        } else if (ApiUrls.schoolUrl.equals(url)) { //根据地区来获得学校列表
            ToastUtil.makeSnackbarRes(context, R.string.request_error);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void logInfo(String url, String errorTip, Object... o) {
        super.logInfo(url, errorTip, o);
        if (url.equals(ApiUrls.sellCourseFindTalkUrl)) { //云课堂发布
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, errorTip);
        } else if (url.equals(ApiUrls.addGoodsDetailsUrl)) {  //添加商品详情
            ToastUtil.makeSnackbar(context, errorTip);
        } else if (url.equals(ApiUrls.tagByGradeUrl) && o != null) {     //根据年级获取标签
            ToastUtil.makeSnackbar(context, errorTip);
        } else if (url.equals(ApiUrls.courseSellGradeListUrl)) { //课程年级
            ToastUtil.makeSnackbar(context, errorTip);
        } else if (url.equals(ApiUrls.uploadCourseImageUrl)) {  //封面
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, errorTip);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)) {  //请求后台简历状态
            ToastUtil.makeSnackbar(context, errorTip);
        } else if (ApiUrls.schoolUrl.equals(url)) { //根据地区来获得学校列表
            ToastUtil.makeSnackbar(context, errorTip);
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug(simpleName, "returned ok from product introduction activity");
                    // The detail is read back as a Parcelable, and the introduction label changes
                    // only if one actually came back.
                    goodsDetail = data.getParcelableExtra("detail");
                    if (goodsDetail != null) {
                        introductionText.setText(R.string.publish_add_product_introduction_ok);
                    }
                }
                break;

            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug(simpleName, "returned ok from video file selection activity");
                    //success
                    if (selectedVideoFiles.size() > 0) {
                        videoCountText.setText(getString(R.string.selected_video_file, "" + selectedVideoFiles.size()));
                        videoFilesLayout.setVisibility(View.VISIBLE);
                    } else {
                        videoFilesLayout.setVisibility(View.GONE);
                    }
                }
                break;

            case 1002:
                // resultCode is not checked here, so the count and visibility are refreshed from
                // the list however that screen was closed.
                Logger.debug(simpleName, "returned ok from selected file activity, selected file num:" + selectedVideoFiles.size());
                if (selectedVideoFiles.size() > 0) {
                    videoCountText.setText(getString(R.string.selected_video_file, "" + selectedVideoFiles.size()));
                    videoFilesLayout.setVisibility(View.VISIBLE);
                } else {
                    videoFilesLayout.setVisibility(View.GONE);
                }
                break;

            case 1010: // 上传封面
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("coverurl");
                    // An empty or missing path leaves the previous cover in place. The placeholder
                    // shows while Glide loads the new image.
                    if (!TextUtils.isEmpty(path)) {
                        coverUrl = path;
                        DrawableTypeRequest<String> request;
                        request = Glide.with(context).load(coverUrl);
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.placeholder(R.drawable.icon_banner_default);
                        request.into(coverImage);
                        addCoverLayout.setVisibility(View.GONE);
                        coverLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 生成视频文件内容JSON
     */
    private String buildContentJson() {
        String content = "";
        String contentJson = "";

        String dataId = "";
        String orderIdent = "";
        String title = "";
        String source = "";
        for (int i = 0; i < selectedVideoFiles.size(); ++i) {
            SelectedVideoFileBean file = selectedVideoFiles.get(i);
            if (file.type == 0) {
                dataId = file.fileAID;
                // orderIdent is the list position, so the list order set by the selection screens
                // becomes the playback order sent to the server.
                orderIdent = "" + i;
                title = file.title;
                source = "2";
            } else if (file.type == 1) {
                dataId = file.foreverAID;
                orderIdent = "" + i;
                title = file.title;
                source = "1";
            }
            contentJson = String.format("%s{\"id\":%s,", contentJson, dataId);
            contentJson = String.format("%s\"orderIdent\":%s,", contentJson, orderIdent);
            // Backslashes and quotes in the title are escaped so that it keeps the JSON valid.
            contentJson = String.format("%s\"title\":\"%s\",", contentJson,
                    title == null ? null : title.replace("\\", "\\\\").replace("\"", "\\\""));
            contentJson = String.format("%s\"source\":%s}", contentJson, source);

            content += String.format("%s,", contentJson);
            contentJson = "";
        }
        // Every object is followed by a comma at 580, so the final comma is cut here before the
        // brackets are added.
        if (content.length() > 0) {
            content = content.substring(0, content.lastIndexOf(","));
        }

        content = "[" + content;
        content = content + "]";

        return content;
    }

    /**
     * 提交
     */
    private void submitFineTalk() {
        CurRoleInfoBean roleInfo = UserInfoCache.getCurRoleInfo();
        final RequestParams params = new RequestParams();
        // The teacher id comes from the cached current role.
        params.put("teacherGUID", roleInfo.getUserGUID());
        if (coverUrl.equals("")) { //封面
            ToastUtil.makeSnackbar(context, "封面不能为空");
            return;
        } else {
            params.put("courseImage", coverUrl);
        }
        if (selectedVideoFiles.size() <= 0) {
            ToastUtil.makeSnackbar(context, "视频文件不能为空");
            return;
        }
        String content = buildContentJson();
        Logger.debug(simpleName, "content: " + content);
        params.put("content", content);
        //所属年级标签
        if (subjectFlags == 0) {
            ToastUtil.makeSnackbar(context, "所属年级不能为空");
            return;
        }
        if (selectedGrade == null || selectedGrade.equals("")) {
            ToastUtil.makeSnackbar(context, "所属科目不能为空");
            return;
        }
        // selectedGrade is sent as the tag.
        params.put("tag", selectedGrade);    //标签
        params.put("scopeOfGrade", subjectFlags + "");
        if (titleEdit.getText().toString() == null || titleEdit.getText().toString().equals("")) {
            ToastUtil.makeSnackbar(context, "课程标题不能为空");
            return;
        } else {
            params.put("title", titleEdit.getText().toString());
        }
        if (priceEdit.getText().toString() == null || priceEdit.getText().toString().equals("")) {
            ToastUtil.makeSnackbar(context, "推荐定价不能为空");
            return;
        } else {
            params.put("price", priceEdit.getText().toString());
        }
        // percentView shows text like "5%", and splitting on "%" sends "5".
        params.put("divideInRatio", percentView.getText().toString().split("%")[0]); //抽成比例
        // Widest scope first. For example, with province "全部省" the stored location code is sent;
        // with a concrete province P and city "全部市" it sends "P|"; with province P, city C and
        // "全部学校" it sends "P|C"; with a picked school it sends that school's GUID.
        if (!freeForVipCheckBox.isChecked()) {  //VIP限制
            freeForVipArea = "1";
        } else {
            if ("全部省".equals(province)) {    //省
                freeForVipArea = zipCode;
            } else if ("全部市".equals(city)) { //市
                freeForVipArea = province + "|";
            } else if ("全部学校".equals(schoolName)) { //学校
                freeForVipArea = province + "|" + city;
            } else {
                freeForVipArea = schoolGUID;
            }
        }
        params.put("freeForVipArea", freeForVipArea); //对VIP免费范围
        // This is the current role's school, not the school picked for the VIP scope, which
        // travels in freeForVipArea.
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());

        AlertDialogHelper.AlertDialogBuilder dialog = new AlertDialogHelper.AlertDialogBuilder((Activity) context);

        dialog.setMessage(R.string.publish_confirm_tip);
        dialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reply comes back under sellCourseFindTalkUrl in logWarning, logRequestError
                // or logInfo.
                productPresenter.requestSellCourseFindTalk(params);
            }
        });
        dialog.setNegativeButton(context.getString(R.string.cancel), null);
        dialog.show();
    }
}
