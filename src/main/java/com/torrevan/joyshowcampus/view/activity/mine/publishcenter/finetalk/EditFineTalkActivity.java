/*
 * Edits an already published fine-talk listing: it loads the grade list, then the listing's
 * details and its video contents, fills the form, and sends the edited fields back in one request.
 * Server replies come back by request tag: `logWarning` handles success, while `logInfo` and
 * `logRequestError` show messages. The call chain runs from `onCreate` to the grade list, then to
 * the details, then to the contents and subjects by grade. The video selection lives in the public
 * static `selectedVideoFiles` list, which the video picker screens share, so a result from those
 * screens only refreshes the count label. Submitting, uploading a cover and opening the product
 * introduction row all read `serviceDetails`, so the details reply has to arrive before those
 * actions.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.finetalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.GetTagByGradeBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.GetServiceDetailBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk.RecordServiceContentBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.finetalk.SelectedVideoFileBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleSchoolInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.EditCourseBaseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.AddProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.EditProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.TeacherIntroductionActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.joyshowcampus.view.widget.area.AreaPickerDialog;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.KeyboardUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EditFineTalkActivity extends EditCourseBaseActivity implements View.OnClickListener {
    /**
     * Shared with the video picker screens. It is emptied in `onCreate` and filled from the
     * contents reply, and `buildContentJson` reads it on submit, in list order. Being static, it
     * outlives any one instance of this screen.
     */
    public static ArrayList<SelectedVideoFileBean> selectedVideoFiles = new ArrayList<>();
    /**
     * Raw content records from the latest `serviceContentUrl` reply. It is static like the
     * selection list.
     */
    public static List<RecordServiceContentBean.DataBean.serviceContentBean> serviceContents = new ArrayList<>();
    private RelativeLayout videoSelectLayout;
    private TextView teacherIntroText;
    private TextView videoCountText;
    private TextView goodsDetailText;
    private TextView provinceText;
    private TextView cityText;
    private TextView schoolText;
    private TextView schoolLabelText;
    private TextView coverImgStatusText;
    private EditText priceEdit;
    private EditText titleEdit;
    private RelativeLayout vipToggleLayout;
    private RelativeLayout provinceLayout;
    private RelativeLayout schoolLayout;
    private CheckBox freeCheckBox;
    private ImageView helpImage;
    /**
     * AID taken from the launching intent under "serviceAID". It is sent with the details request
     * and passed to the product introduction editor.
     */
    private String serviceAid3;
    private GetServiceDetailBean.DataBean.ServiceDetailsBean serviceDetails;
    /**
     * The value sent as `freeForVipArea`. It is "1" while the free checkbox is off; otherwise
     * `submitService` rebuilds it from the region fields as a zip code, "province|",
     * "province|city" or a school GUID.
     */
    private String freeForVipArea = "1";
    /**
     * Equals `Integer.MAX_VALUE`. It is the upper price bound that the price watcher reports in
     * its message.
     */
    private int maxValue = 2147483647;
    /**
     * The three "全部…" placeholder values act as "all" markers. `submitService`,
     * `refreshSchoolSelector` and the details branch compare against them by exact string.
     */
    private String province = "全部省";
    private String city = "全部市";
    private String district = null;
    /**
     * Default sent as `freeForVipArea` when the province is still the all-provinces placeholder.
     * The details branch restores it for codes 1 and 6.
     */
    private String zipCode = "6643777536";
    private String schoolGuid = null;
    private String schoolName = "全部学校";

    /**
     * Shows the server's message for each request this screen makes. The school request also
     * closes the loading dialog that `submitRegion` opened.
     */
    @Override
    public void logInfo(String tag, String info, Object... args) {
        super.logInfo(tag, info, args);

        if (tag.equals(ApiUrls.serviceDetailsUrl)) {
            ToastUtil.makeSnackbar(context, info);
        } else if (tag.equals(ApiUrls.serviceContentUrl)) {
            ToastUtil.makeSnackbar(context, info);
        } else if (tag
                .equals(ApiUrls.tagByGradeUrl) && args != null) {
            ToastUtil.makeSnackbar(context, info);
        } else if (tag.equals(ApiUrls.courseSellGradeListUrl)) {
            ToastUtil.makeSnackbar(context, info);
        } else if (tag.equals(ApiUrls.editSoldCourseFineTalkUrl)) {
            ToastUtil.makeSnackbar(context, info);
        } else if (ApiUrls.schoolUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context, info);
        }
    }

    /**
     * Same tag dispatch as `logInfo`, but it shows a generic server-error message. The school
     * branch again closes the loading dialog, so a failed school lookup does not leave it on
     * screen.
     */
    @Override
    public void logRequestError(String tag, Request request, Exception e, Object... args) {
        super.logRequestError(tag, request, e, args);
        if (tag.equals(ApiUrls.serviceDetailsUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.requestServerException);
        } else if (tag.equals(ApiUrls.serviceContentUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.requestServerException);
        } else if (tag
                .equals(ApiUrls.tagByGradeUrl) && args != null) {
            ToastUtil.makeSnackbarRes(context, R.string.requestServerException);
        } else if (tag.equals(ApiUrls.courseSellGradeListUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.requestServerException);
        } else if (tag.equals(ApiUrls.editSoldCourseFineTalkUrl)) {
            ToastUtil.makeSnackbarRes(context, R.string.requestServerException);
        } else if (ApiUrls.schoolUrl.equals(tag)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(context, R.string.requestServerException);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_fine_talk);
        // Read before any request, because `requestServiceDetail` sends this AID once the grade
        // list reply arrives.
        serviceAid3 = getIntent().getStringExtra("serviceAID");
        bindViews();
        requestAllSubjects();
        // Empties the shared static list so that files left by an earlier use of the screen are
        // not submitted with this listing.
        selectedVideoFiles.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static selection held by `SelectedVideoFileActivity` once this screen is
        // gone.
        SelectedVideoFileActivity.selectedVideos = null;
    }

    /**
     * Success handler keyed by request tag; `args[0]` carries the parsed reply for each tag.
     */
    @Override
    public void logWarning(String tag, String msg, Object... args) {
        super.logWarning(tag, msg, args);

        if (tag.equals(ApiUrls.serviceDetailsUrl)) {
            // Details reply: fills the form, stores the details for later actions, and chains the
            // contents and subjects-by-grade requests.
            GetServiceDetailBean.DataBean data = (GetServiceDetailBean.DataBean) args[0];
            serviceDetails = data.getServiceDetails();
            titleEdit.setText(serviceDetails.getTitle());
            priceEdit.setText(serviceDetails.getPrice());
            subjectText.setText(serviceDetails.getTag());
            gradeText.setText(gradeMaskToNames(serviceDetails.getScopeOfGrade()));
            selectedSubject = serviceDetails.getTag();
            serviceAid = serviceDetails.getScopeOfGrade();
            // The contents request uses the AID from the reply rather than the one from the
            // intent.
            requestServiceContent(serviceDetails.getServiceAID());
            // The "has been set" labels are updated only when the flag is exactly "1"; any other
            // value leaves the layout's default text.
            if (serviceDetails.getTeacherResumeAdded().equals("1")) {
                teacherIntroText.setText(R.string.hasSet);
            }
            if (serviceDetails.getGoodsDetailsAdded().equals("1")) {
                goodsDetailText.setText(R.string.hasSet);
            }

            requestSubjectsByGrade(serviceDetails.getScopeOfGrade());
            // Shown with a "%" suffix; `submitService` splits on "%" to send the bare number, so a
            // ratio of 30 shows as "30%" and is sent as "30".
            percentText.setText(serviceDetails.getDivideInRatio() + "%");
            freeForVipArea = serviceDetails.getFreeForVipArea();
            String freeForSchoolVip = serviceDetails.getFreeForSchoolVip();

            String schoolNameTmp = serviceDetails.getSchoolName();
            String pro = serviceDetails.getProvince();
            String cityTmp = serviceDetails.getCity();
            String zip = serviceDetails.getZipCode();
            // Maps the `freeForSchoolVip` code to region state. Code 1 resets everything and
            // unchecks the box. Code 3 is a specific school, whose GUID is taken from
            // `freeForVipArea`. Code 4 is a province and city with all schools, code 5 is a
            // province with all cities, and code 6 is all regions with the box checked. Any other
            // code leaves the current fields and checkbox as they are.
            if ("1".equals(freeForSchoolVip)) {
                provinceText.setText("全部省、全部市");
                schoolText.setText("全部学校");
                province = "全部省";
                city = "全部市";
                schoolName = "全部学校";
                zipCode = "6643777536";
                district = null;
                schoolGuid = null;
                freeCheckBox.setChecked(false);
            } else if ("3".equals(freeForSchoolVip)) {
                // An empty city falls back to the province name, so the label reads "P、P" and
                // `city` is not the all-cities placeholder.
                if (StringUtils.isEmpty(cityTmp)) {
                    cityTmp = pro;
                }
                provinceText.setText(pro + "、" + cityTmp);
                schoolText.setText(schoolNameTmp);
                province = pro;
                city = cityTmp;
                schoolName = schoolNameTmp;
                zipCode = zip;
                district = null;
                schoolGuid = freeForVipArea;
                freeCheckBox.setChecked(true);
            } else if ("4".equals(freeForSchoolVip)) {
                provinceText.setText(pro + "、" + cityTmp);
                schoolText.setText("全部学校");
                province = pro;
                city = cityTmp;
                schoolName = "全部学校";
                zipCode = zip;
                district = null;
                schoolGuid = null;
                freeCheckBox.setChecked(true);
            } else if ("5".equals(freeForSchoolVip)) {
                provinceText.setText(pro + "、全部市");
                schoolText.setText("全部学校");
                province = pro;
                city = "全部市";
                schoolName = "全部学校";
                district = null;
                schoolGuid = null;
                freeCheckBox.setChecked(true);
            } else if ("6".equals(freeForSchoolVip)) {
                provinceText.setText("全部省、全部市");
                schoolText.setText("全部学校");
                province = "全部省";
                city = "全部市";
                schoolName = "全部学校";
                zipCode = "6643777536";
                district = null;
                schoolGuid = null;
                freeCheckBox.setChecked(true);
            }

            // Called after all fields are filled, so the recorded state is the loaded listing and
            // not the blank form.
            changeTracker.saveStates();
        } else if (ApiUrls.serviceContentUrl.equals(tag)) {
            // Turns each content record into a selection entry. A source of "2" gives type 0, with
            // the file AID, URI and storage server. A source of "1" gives type 1, with the
            // recording AID, courseware URI and class details. Every record keeps its title and is
            // appended in server order, which becomes `orderIdent` on submit.
            if (args != null) {
                serviceContents = ((RecordServiceContentBean.DataBean) args[0]).getServiceContent();
                // The count label and the review row are shown only when the listing has at least
                // one video.
                if (serviceContents.size() > 0) {
                    videoCountText.setText(getString(R.string.minCount, "" + serviceContents.size()));
                    videoSelectLayout.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < serviceContents.size(); i++) {
                    SelectedVideoFileBean file = new SelectedVideoFileBean();
                    RecordServiceContentBean.DataBean.serviceContentBean bean = serviceContents.get(i);
                    if (bean.contentSource.equals("2")) {
                        file.type = 0;
                        file.fileAID = bean.getGoodsId();
                        file.fileUri = bean.getFileUri();
                        file.storageServerID = bean.getStorageServerID();
                    } else if (bean.contentSource.equals("1")) {
                        file.type = 1;
                        file.foreverAID = bean.getGoodsId();
                        file.coursewareUri = bean.getCoursewareUri();
                        file.storeServerGUID = bean.getStorageServerID();
                        file.startTime = bean.getStartTime();
                        file.schoolName = bean.getSchoolName();
                        file.className = bean.getClassName();
                        file.courseName = bean.getCourseName();
                    }
                    file.title = bean.title;
                    selectedVideoFiles.add(file);
                }
            }

            // Called again after the videos are loaded, so they are part of the recorded state.
            changeTracker.saveStates();
        } else if (ApiUrls.tagByGradeUrl.equals(tag) && args != null) {
            // Subject names used by the subject picker.
            subjectNames = ((GetTagByGradeBean.DataBean) args[0]).getTags();
        } else if (tag.equals(ApiUrls.courseSellGradeListUrl)) {
            // Keys go into `gradeCodes` and values into `gradeNames` in the map's iteration order,
            // so index i of one list matches index i of the other. The details are requested only
            // after this point, so the grade names exist when the details branch converts the
            // scope mask into names.
            Iterator iterator = ((Map) args[0]).entrySet().iterator();
            if (gradeNames != null) {
                gradeNames.clear();
            }
            if (gradeCodes != null) {
                gradeCodes.clear();
            }
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                gradeCodes.add((String) entry.getKey());
                gradeNames.add((String) entry.getValue());
            }
            requestServiceDetail();
        } else if (tag.equals(ApiUrls.editSoldCourseFineTalkUrl)) {
            // Edit succeeded: show the server's message and close the screen.
            ToastUtil.makeSnackbar(context, msg);
            finish();
        } else if (ApiUrls.uploadCourseImageUrl.equals(tag)) {
            // The uploaded picture is the cover submitService sends.
            serviceDetails.setCourseImage(((List<String>) args[0]).get(0));
            coverImgStatusText.setText(R.string.hasSet);
        } else if (ApiUrls.schoolUrl.equals(tag)) {
            // School reply for the chosen region. An "all schools" entry with an empty GUID is
            // inserted in front of the returned list itself. For example, two returned schools
            // give three wheel rows, and row 0 selects the placeholder name that `submitService`
            // treats as city level.
            final List<RoleSchoolInfoBean.DataBean> schools = (List<RoleSchoolInfoBean.DataBean>) args[0];
            if (schools != null && schools.size() > 0) {
                schools.add(0, new RoleSchoolInfoBean.DataBean("", "全部学校"));
                final List<String> schoolNames = new ArrayList<>();
                for (int i = 0; i < schools.size(); i++) {
                    schoolNames.add(schools.get(i).getSchoolName());
                }
                final WheelPopup popup = new WheelPopup();
                popup.show(context, "选择学校", schoolNames, new WheelPopup.WheelCallback() {

                    @Override
                    public void onConfirm(Object... args) {
                        // The wheel position indexes both `schools` and `schoolNames`, which are
                        // aligned because both start with the inserted entry.
                        int pos = (int) args[0];
                        schoolGuid = schools.get(pos).getSchoolGUID();
                        schoolName = schoolNames.get(pos);
                        schoolText.setText(schoolName);

                        popup.dismiss();
                    }

                    @Override
                    public void onCancel(Object... args) {

                    }
                });
            } else {
                // A null or empty list shows a "no partner schools in this area" message, and no
                // wheel is opened.
                ToastUtil.makeSnackbar(context, "在该地区下没有合作学校");
            }
            // Closes the dialog from `submitRegion` whether or not the wheel was shown.
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    private void requestServiceDetail() {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAid3);
        // The details and contents requests both send `serviceType` "2".
        String serviceType = "2";
        params.put("serviceType", serviceType);
        publishPresenter.requestServiceDetail(params);
    }

    private void requestServiceContent(String serviceAId) {
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAId);
        params.put("serviceType", "2");
        publishPresenter.requestRecordContent(params);
    }

    /**
     * Checks, in order, that the details are loaded, that at least one video is selected, that
     * `gradeMask` is nonzero, and that subject, title and price are non-empty. Each check stops at
     * the first failure with a message, and nothing is sent until all pass. After that it adds the
     * cover, the ratio and the VIP region, sends the edit, and also submits the product
     * introduction when one was added on the add screen.
     */
    private void submitService() {
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        if (serviceDetails == null) {
            ToastUtil.makeSnackbar(context, "数据为空");
            return;
        }
        params.put("serviceAID", serviceDetails.getServiceAID());
        if (selectedVideoFiles.size() <= 0) {
            ToastUtil.makeSnackbar(context, "视频文件不能为空");
            return;
        } else {
            String content = buildContent();
            Logger.debug(simpleName, "content: " + content);
            params.put("content", content);
        }
        if (gradeMask == 0) {
            ToastUtil.makeSnackbar(context, "年级不能为空");
            return;
        }
        if (selectedSubject == null || selectedSubject.equals("")) {
            ToastUtil.makeSnackbar(context, "商品类别不能为空");
            return;
        } else {
            params.put("tag", selectedSubject);
        }
        params.put("scopeOfGrade", gradeMask + "");
        if (titleEdit.getText().toString() == null || titleEdit.getText().toString().equals("")) {
            ToastUtil.makeSnackbar(context, "商品名称不能为空");
            return;
        } else {
            params.put("title", titleEdit.getText().toString());
        }
        if (priceEdit.getText().toString() == null || priceEdit.getText().toString().equals("")) {
            ToastUtil.makeSnackbar(context, "推荐价格不能为空");
            return;
        } else {
            params.put("price", priceEdit.getText().toString());
        }
        params.put("courseImage", serviceDetails.getCourseImage());
        // Sends the number before the "%" suffix, for example "30%" as "30".
        params.put("divideInRatio", percentText.getText().toString().split("%")[0]);

        // The first match wins, so the order matters. Box off gives "1". The all-provinces
        // placeholder gives `zipCode`. Province P with the all-cities placeholder gives "P|". P
        // and C with the all-schools placeholder give "P|C". A specific school gives its GUID.
        if (!freeCheckBox.isChecked()) {
            freeForVipArea = "1";
        } else if ("全部省".equals(province)) {
            freeForVipArea = zipCode;
        } else if ("全部市".equals(city)) {
            freeForVipArea = province + "|";
        } else if ("全部学校".equals(schoolName)) {
            freeForVipArea = province + "|" + city;
        } else {
            freeForVipArea = schoolGuid;
        }
        params.put("freeForVipArea", freeForVipArea);
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());

        publishPresenter.requestEditSoldCourseFineTalk(params);
        // `goodsDetail` is set only by a successful result from the add-introduction screen
        // (request 1000).
        if (goodsDetail != null) {
            submitServiceDetails(serviceDetails.getServiceAID(), "2");
        }
    }

    private String buildContent() {
        return buildContentJson(selectedVideoFiles);
    }

    /**
     * Builds the JSON array by string formatting, one object per file, with the file's list
     * position as `orderIdent`. For an uploaded file with id 12 and title A followed by a
     * recording with id 34 and title B, the result is
     * [{"id":12,"orderIdent":0,"title":"A","source":2},{"id":34,"orderIdent":1,"title":"B","source":1}].
     * Only the title is quoted.
     */
    private String buildContentJson(ArrayList<SelectedVideoFileBean> selectedVideoFileBean) {//将选中的视频id和type拼接成json串
        String content = "[";
        String id = "";
        String orderIdent = "";
        String title = "";
        String source = "";
        for (int i = 0; i < selectedVideoFileBean.size(); i++) {
            SelectedVideoFileBean bean = selectedVideoFileBean.get(i);
            Logger.debug(simpleName, "when build content, file id:" + bean.fileAID);
            switch (bean.type) {
                case 0: {
                    id = bean.fileAID;
                    orderIdent = i + "";
                    title = bean.title;
                    source = "2";
                    Logger.debug(simpleName, "选中的上传视频id:" + id + ",title:" + title);
                    break;
                }
                case 1: {
                    id = bean.foreverAID;
                    orderIdent = i + "";
                    title = bean.title;
                    source = "1";
                    break;
                }
            }
            content += String.format("%s%s,", "{", String.format("%s%s}",
                    String.format("%s%s", String.format("\"id\":%s,", id), String.format("\"orderIdent\":%s,", orderIdent)), String.format("%s\"source\":%s", String.format("\"title\":\"%s\",", escapeJson(title)), source)));
        }
        // drop the trailing comma after the last entry, if any
        if (content.length() > 1) {
            // Every entry ends with a comma, so the last comma is always the trailing one, even
            // when titles contain commas. An empty list leaves "[" untouched and returns "[]".
            content = content.substring(0, content.lastIndexOf(","));
        }
        content += "]";
        return content;
    }

    // Escapes backslashes and quotes so a title cannot break the JSON string
    private static String escapeJson(String value) {
        if (value == null) {
            // A null title therefore ends up as the text "null" inside quotes, because
            // `String.format` prints null that way.
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    //初始化控件
    private void bindViews() {
        // Routes every tappable row to `onClick`. It also assigns the base-class fields
        // `gradeText`, `subjectText`, `countText` and `percentText`, which the pickers and the
        // details branch write to.
        findViewById(R.id.iv_changeCoverImg).setOnClickListener(this);
        findViewById(R.id.tv_changeSubject).setOnClickListener(this);
        findViewById(R.id.rl_teacherIntroduction).setOnClickListener(this);
        findViewById(R.id.rl_productIntroduction).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.rl_addVideo).setOnClickListener(this);
        findViewById(R.id.tv_changePercentage).setOnClickListener(this);
        videoSelectLayout = findViewById(R.id.rl_videoSelect);
        videoSelectLayout.setOnClickListener(this);
        gradeText = findViewById(R.id.tv_grade);
        subjectText = findViewById(R.id.tv_subjectName);
        coverImgStatusText = findViewById(R.id.tv_courseCoverImgStatus);
        priceEdit = findViewById(R.id.et_price);
        priceEdit.addTextChangedListener(priceWatcher);
        titleEdit = findViewById(R.id.et_productTitle);
        // The title watcher shows its length here.
        countText = findViewById(R.id.tv_count);
        titleEdit.addTextChangedListener(textWatcher);
        videoCountText = findViewById(R.id.tv_videoCount);
        videoCountText.setText(getString(R.string.minCount, "0"));
        teacherIntroText = findViewById(R.id.tv_teacherIntroduction);
        goodsDetailText = findViewById(R.id.tv_productIntroduction);
        percentText = findViewById(R.id.tv_percentage);


        provinceLayout = findViewById(R.id.rl_province);
        provinceLayout.setOnClickListener(this);
        provinceText = findViewById(R.id.tv_province);
        cityText = findViewById(R.id.tv_city);

        schoolLayout = findViewById(R.id.rl_school);
        schoolLayout.setOnClickListener(this);
        schoolText = findViewById(R.id.tv_school);
        schoolLabelText = findViewById(R.id.tv_subjectNameSummary);

        vipToggleLayout = findViewById(R.id.rl_vipToggle);
        vipToggleLayout.setOnClickListener(this);

        freeCheckBox = findViewById(R.id.cb_vipToggle);
        freeCheckBox.setOnCheckedChangeListener(vipCheckedListener);
        // Setting the listener does not fire it for the current state, so it is called once by
        // hand to grey out and disable the region rows before any data loads.
        vipCheckedListener.onCheckedChanged(freeCheckBox, false);
        helpImage = findViewById(R.id.iv_help);
        helpImage.setOnClickListener(this);
    }

    /**
     * Unchecked resets `freeForVipArea` to "1`", then greys out and disables both the province and
     * school rows. Checked enables the province row and leaves the school row to
     * `refreshSchoolSelector`, because that row depends on the chosen region.
     */
    private CompoundButton.OnCheckedChangeListener vipCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
            if (!ischecked) {
                freeForVipArea = "1";
                provinceText.setTextColor(getResources().getColor(R.color.color_time));
                cityText.setTextColor(getResources().getColor(R.color.color_time));
                provinceLayout.setEnabled(false);
                schoolText.setTextColor(getResources().getColor(R.color.color_time));
                schoolLabelText.setTextColor(getResources().getColor(R.color.color_time));
                schoolLayout.setEnabled(false);
                return;
            }
            provinceText.setTextColor(getResources().getColor(R.color.colorDarkText));
            cityText.setTextColor(getResources().getColor(R.color.colorDarkText));
            provinceLayout.setEnabled(true);
            refreshSchoolSelector();
        }

    };

    /**
     * The school row is enabled only when both province and city are specific, because
     * `submitRegion` asks for the schools of that region.
     */
    private void refreshSchoolSelector() {
        if ("全部省".equals(province) || "全部市".equals(city)) {
            schoolText.setTextColor(getResources().getColor(R.color.color_time));
            schoolLabelText.setTextColor(getResources().getColor(R.color.color_time));
            schoolLayout.setEnabled(false);
        } else {
            schoolText.setTextColor(getResources().getColor(R.color.colorDarkText));
            schoolLabelText.setTextColor(getResources().getColor(R.color.colorDarkText));
            schoolLayout.setEnabled(true);
        }
    }

    /**
     * Only `afterTextChanged` acts. Text that fails to parse as an int is cleared with the limit
     * message: decimals such as "12.5" and anything above the int range such as "2147483648" both
     * throw and reach the catch. The same happens for negative values. Clearing fires the watcher
     * again with empty text, which the length check lets through.
     */
    private TextWatcher priceWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString()
                    .length()
                    == 0) {
                return;
            }
            try {
                int value = Integer.valueOf(s.toString());
                if (value < 0) {
                    s.clear();
                    ToastUtil.makeSnackbar(context, getString(R.string.priceLimit, maxValue));
                    return;
                }
                if (value > maxValue) {
                    s.clear();
                    ToastUtil.makeSnackbar(context, getString(R.string.priceLimit, maxValue));
                    return;
                }
            } catch (Exception e) {
                s.clear();
                ToastUtil.makeSnackbar(context, getString(R.string.priceLimit, maxValue));
            }
        }
    };

    @Override
    public void refreshImages(List<String> keys, List<String> files, List<String> flags) {
        super.refreshImages(keys, files, flags);
        RequestParams params = new RequestParams();
        // `userIdent` carries the current role's type.
        params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        params.put("courseName", "CourseFineTalkPhoto");
        // Only the first file is uploaded, so files must hold at least one entry. The photos are
        // cleared once it is sent, so the next cover photo is the only one held.
        publishPresenter.requestUploadCourseImage(files.get(0), params);
        clearPhotos();
        Logger.debug("jdoe", "customUpLoad");
        showLoading(false);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        // Replaces the toolbar with a custom layout: its back area calls `confirmExit` instead of
        // closing directly, and the manage button is hidden.
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(
                R.layout.toolbar_customerback,
                toolbar);
        TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setText("编辑商品信息和视频文件");
        ((RelativeLayout) findViewById(R.id.ll_toolbar_left)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        RelativeLayout rl_gradeManage = toolbar.findViewById(R.id.ll_toolbar_manange);
        rl_gradeManage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_changeCoverImg:
                showCoverChooser();
                break;
            case R.id.tv_changeSubject:
                showSubjectPicker();
                break;
            case R.id.tv_changePercentage:
                showPercentPicker();
                break;
            case R.id.rl_videoSelect:
                Intent intent = new Intent(context, SelectedVideoFileActivity.class);
                intent.putExtra("forEdit", true);
                startActivityForResult(intent, 1002);
                break;
            case R.id.rl_addVideo:
                intent = new Intent(context, SelectVideoFileActivity.class);
                intent.putExtra("forEdit", true);
                startActivityForResult(intent, 1001);
                break;
            case R.id.btn_submit:
                submitService();
                break;
            case R.id.rl_productIntroduction:
                // An introduction already on the server opens the editor by AID and expects no
                // result. Otherwise the add screen starts from the current `goodsDetail` and
                // returns the new one.
                if (serviceDetails.getGoodsDetailsAdded().equals("1")) {
                    intent = new Intent(this, EditProductIntroductionActivity.class);
                    intent.putExtra("serviceAID", serviceAid3);
                    intent.putExtra("goodsSource", "2");
                    startActivity(intent);
                } else {
                    intent = new Intent(context, AddProductIntroductionActivity.class);
                    intent.putExtra("detail", goodsDetail);
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.rl_province:
                showRegionPicker();
                break;
            case R.id.rl_school:
                // Loads the schools for the current region; the list is shown from the `schoolUrl`
                // branch of `logWarning`.
                submitRegion();
                break;
            case R.id.rl_vipToggle:
                // Tapping the row flips the box, which fires `vipCheckedListener`.
                freeCheckBox.setChecked(!freeCheckBox.isChecked());
                break;
            case R.id.rl_teacherIntroduction:
                intent = new Intent(context, TeacherIntroductionActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_help:
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                builder.setMessage(R.string.fineTakeDesc);
                builder.setMessageGravity(Gravity.START);
                builder.setPositiveButton(context.getString(R.string.iKnewBtn), null);
                builder.show();
                break;
        }
    }

    /**
     * The picker returns province, city, district and zip code in that order. Choosing a new
     * region resets the school to the all-schools placeholder, because the previous school may not
     * belong to it.
     */
    private void showRegionPicker() {
        KeyboardUtils.hideKeyboard(this);
        AreaPickerDialog dialog = new AreaPickerDialog();
        dialog.show(context, new AreaPickerDialog.LocationPickerCallback() {
            @Override
            public void onPicked(Object... args) {
                province = (String) args[0];
                city = (String) args[1];
                district = (String) args[2];
                zipCode = (String) args[3];

                Logger.debug(simpleName, "mProvince:" + province);
                Logger.debug(simpleName, "mCity:" + city);
                Logger.debug(simpleName, "mDistrict:" + district);
                Logger.debug(simpleName, "mZipCode:" + zipCode);
                provinceText.setText(province + "、" + city);
                schoolGuid = null;
                schoolName = "全部学校";
                schoolText.setText(schoolName);
                refreshSchoolSelector();
            }
        }, true, false);
    }

    private void submitRegion() {
        // The dialog opened here is closed in the `schoolUrl` branches of `logWarning`, `logInfo`
        // and `logRequestError`.
        LoadingDialogManager.getInstance().show(context);
        RequestParams params = new RequestParams();
        params.put("province", province);
        params.put("city", city);
        params.put("county", district);
        params.put("locationValue", zipCode);
        subjectPresenter.getRoleSchoolInfo(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1010 carries a cover URL in "coverurl". The video codes do not read the returned
        // intent; they recount the shared static list, which the video screens change directly.
        switch (requestCode) {
            case 1010:
                if (resultCode == RESULT_OK) {
                    serviceDetails.setCourseImage(data.getStringExtra("coverurl"));
                    coverImgStatusText.setText(R.string.hasSet);
                }
                break;
            case 1000:
                if (resultCode == RESULT_OK) {
                    Logger.debug(simpleName, "returned ok from product introduction activity");
                    goodsDetail = data.getParcelableExtra("detail");
                    goodsDetailText.setText(R.string.hasSetProductIntroduction);
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    Logger.debug(simpleName, "returned ok from video file selection activity");
                    if (selectedVideoFiles.size() > 0) {
                        videoCountText.setText(getString(R.string.minCount, "" + selectedVideoFiles.size()));
                        videoSelectLayout.setVisibility(View.VISIBLE);
                    } else {
                        videoSelectLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // Unlike 1001, this refreshes whatever the result code, so leaving the review screen
            // by back still updates the count and hides the row when every video was removed.
            case 1002: {
                Logger.debug(simpleName, "returned ok from selected file activity");
                if (selectedVideoFiles.size() > 0) {
                    videoCountText.setText(getString(R.string.minCount, "" + selectedVideoFiles.size()));
                    videoSelectLayout.setVisibility(View.VISIBLE);
                } else {
                    videoSelectLayout.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

}
