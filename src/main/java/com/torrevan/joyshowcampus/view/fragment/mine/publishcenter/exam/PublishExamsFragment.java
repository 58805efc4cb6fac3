/*
 * A publish form for an exam product, where the user sets a cover image, picks exam files, a
 * subject scope and a grade tag, a title, a price and an optional introduction. Picker screens are
 * started for a result, and onActivityResult reads their extras or the shared static examDocuments
 * list. submitExam checks the fields in a fixed order and builds the request parameters. It sends
 * them through productPresenter only after the user confirms a dialog. Network outcomes come back
 * through logInfo, logWarning and logRequestError, each of which picks its branch by comparing the
 * request URL with ApiUrls constants.
 */
package com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.exam;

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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.GetTagByGradeBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.PublishProductResultBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.PersonResumePackBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.PublishCenterActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.exam.SelectedExamFileActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.AddProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.TeacherIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.teachingmaterial.SelectTeachingMaterialActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.BasePublishFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.helper.ViewStateChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class PublishExamsFragment extends BasePublishFragment implements View.OnClickListener{
    /**
     * Public static, so every instance shares it and it outlives the fragment. onActivityResult
     * reads its size after the file screens return, and both resetSubjectFlags and a successful
     * exam submit clear it.
     */
    public static ArrayList<DocListAndSpaceUsageBean.DataBean.DocumentsBean> examDocuments = new ArrayList<>();
    /**
     * Empty means no cover yet. submitExam refuses to send while it is empty, and a picked or
     * uploaded cover URL replaces it.
     */
    private String coverUrl = "";
    /**
     * Integer.MAX_VALUE, so a number can be out of range only by failing to parse. For example,
     * "2147483648" throws NumberFormatException and is cleared by the catch branch.
     */
    private int maxValue = Integer.MAX_VALUE;
    private EditText titleEdit,priceEdit;
    private RelativeLayout filesLayout,coverEmptyLayout,coverSetLayout;
    private ImageView coverImage;
    private TextView fileCountView,resumeStatusView,introView;

    /**
     * Keeps the price field holding a non-negative int no larger than maxValue, clearing the whole
     * field rather than trimming the bad input.
     */
    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // editable.clear() runs this watcher again with empty text, and this early return
            // stops that second pass from showing the notice again.
            if (editable.toString().length() == 0)
                return;
            // Any text that Integer.valueOf cannot parse, such as a lone "-", lands in the catch
            // block and gets the same clear-and-notify treatment as an out-of-range value.
            try {
                int v = Integer.valueOf(editable.toString());
                if (v < 0 || v > maxValue) {
                    editable.clear();
                    ToastUtil.makeSnackbar(context,getString(R.string.course_price_notice,maxValue));
                }
            } catch (Exception e) {
                editable.clear();
                ToastUtil.makeSnackbar(context,getString(R.string.course_price_notice,maxValue));
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bindAgreementLink, which looks up views in it by id. The
        // ViewStateChecker is then built over the same content view.
        setLayoutResource(R.layout.fragment_exams_publish);
        bindAgreementLink();
        loadingHelper = new ViewStateChecker(getContentView());
    }

    /**
     * Wires click handlers for every tappable row and button, then caches the views that later
     * methods update. Some of these fields, such as subjectView, gradeView and wordCountView, are
     * declared in the base class.
     */
    @Override
    protected void bindAgreementLink() {
        super.bindAgreementLink();
        getViewById(R.id.layout_cover_empty).setOnClickListener(this);
        getViewById(R.id.layout_cover_set).setOnClickListener(this);
        getViewById(R.id.btn_add_file).setOnClickListener(this);
        getViewById(R.id.layout_course_subject).setOnClickListener(this);
        getViewById(R.id.layout_course_grade).setOnClickListener(this);
        getViewById(R.id.btn_add_resume).setOnClickListener(this);
        getViewById(R.id.btn_add_introduction).setOnClickListener(this);
        getViewById(R.id.btn_submit_product).setOnClickListener(this);
        filesLayout = (RelativeLayout) getViewById(R.id.layout_files);
        filesLayout.setOnClickListener(this);
        coverEmptyLayout = (RelativeLayout) getViewById(R.id.layout_cover_empty);
        coverEmptyLayout.setOnClickListener(this);
        coverSetLayout = (RelativeLayout) getViewById(R.id.layout_cover_set);
        coverSetLayout.setOnClickListener(this);
        coverImage = (ImageView) getViewById(R.id.cover_set_image);
        subjectView = (TextView) getViewById(R.id.txt_course_subject_value);
        gradeView = (TextView) getViewById(R.id.txt_course_grade_value);
        priceEdit = (EditText) getViewById(R.id.edit_exams_price);
        priceEdit.addTextChangedListener(priceWatcher);
        wordCountView = (TextView) getViewById(R.id.txt_exams_word_count);
        titleEdit = (EditText) getViewById(R.id.edit_exams_title);
        // The title uses the base class wordCountWatcher, which works with wordCountView, while
        // the price uses this fragment's own priceWatcher.
        titleEdit.addTextChangedListener(wordCountWatcher);
        fileCountView = (TextView) getViewById(R.id.txt_file_count_value);
        resumeStatusView = (TextView) getViewById(R.id.txt_resume_status_value);
        introView = (TextView) getViewById(R.id.txt_intro_value);
    }

    /**
     * Returns the form to its empty state after a successful publish: no cover, no files, blank
     * text fields, no introduction detail.
     */
    @Override
    protected void resetSubjectFlags() {
        super.resetSubjectFlags();
        coverUrl = "";
        coverEmptyLayout.setVisibility(View.VISIBLE);
        coverSetLayout.setVisibility(View.GONE);
        examDocuments.clear();
        filesLayout.setVisibility(View.GONE);
        subjectView.setText("");
        gradeView.setText("");
        titleEdit.setText("");
        // The watcher is detached while the price is blanked so the reset does not run price
        // validation, then reattached for the user's next input.
        priceEdit.removeTextChangedListener(priceWatcher);
        priceEdit.setText("");
        priceEdit.addTextChangedListener(priceWatcher);
        goodsDetail = null;
        introView.setText(R.string.no_dynamic_sales_content);
    }

    /**
     * Each request code matches a screen started from onClick or the base class. Except for 1002,
     * a result is used only when it is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // The cover screen returns its URL under "coverurl". An empty value leaves the current
            // cover and layouts untouched.
            case 1010:
                if (resultCode == Activity.RESULT_OK){
                    String url = data.getStringExtra("coverurl");
                    if (!TextUtils.isEmpty(url)){
                        coverUrl = url;
                        // Glide caches the image on disk and shows the default square drawable
                        // until it loads, then the empty-cover row is swapped for the preview.
                        DrawableTypeRequest<String> request = Glide.with(context).load(coverUrl);
                        request.diskCacheStrategy(DiskCacheStrategy.ALL);
                        request.placeholder(R.drawable.ic_default_square);
                        request.into(coverImage);
                        coverEmptyLayout.setVisibility(View.GONE);
                        coverSetLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Returning from the selected-files screen refreshes the count whatever the result
            // code, because the shared list may have shrunk. An empty list hides the files row.
            case 1002:
                Logger.log(simpleName,"returned ok from selected file activity");
                if (examDocuments.size() > 0){
                    fileCountView.setText(getString(R.string.tip_exam_file_added,""+examDocuments.size()));
                    filesLayout.setVisibility(View.VISIBLE);
                } else
                    filesLayout.setVisibility(View.GONE);
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK){
                    Logger.log(simpleName,"returned ok from exam file selection activity");
                    if (examDocuments.size() > 0){
                        fileCountView.setText(getString(R.string.tip_exam_file_added,""+examDocuments.size()));
                        filesLayout.setVisibility(View.VISIBLE);
                    } else
                        filesLayout.setVisibility(View.GONE);
                }
                break;
            case 1000:
                if (resultCode == Activity.RESULT_OK){
                    Logger.log(simpleName,"returned ok from product introduction activity");
                    // A null detail leaves the intro label unchanged, but goodsDetail is still
                    // overwritten with null.
                    goodsDetail = data.getParcelableExtra("detail");
                    if (goodsDetail != null)
                        introView.setText(R.string.dynamic_sales_content_added);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // The current detail is passed in so the introduction screen can edit it. Its result
            // comes back under request code 1000.
            case R.id.btn_add_introduction:
                Intent toAddIntro = new Intent(context, AddProductIntroductionActivity.class);
                toAddIntro.putExtra("detail",goodsDetail);
                startActivityForResult(toAddIntro,1000);
                break;
            case R.id.layout_cover_empty:
            case R.id.layout_cover_set:
                showCoverOptions();
                break;
            case R.id.layout_course_subject:
                showSubjectPicker();
                break;
            case R.id.layout_course_grade:
                showGradeListPicker();
                break;
            // Tapping the files row opens the review of already chosen files (1002), while
            // btn_add_file opens the material picker (1001) with an mFrom extra naming this
            // fragment.
            case R.id.layout_files:
                Intent toSelectFile = new Intent(context, SelectedExamFileActivity.class);
                startActivityForResult(toSelectFile,1002);
                break;
            case R.id.btn_add_file:
                Intent toSelectExamsFile = new Intent(context,SelectTeachingMaterialActivity.class);
                toSelectExamsFile.putExtra("mFrom","PublishExamsFragment");
                startActivityForResult(toSelectExamsFile,1001);
                break;
            case R.id.btn_add_resume:
                // Started without a result. The resume status label is updated only by the
                // getPersonResumeUrl branch of logWarning.
                Intent toFillTeacherInfo = new Intent(context, TeacherIntroductionActivity.class);
                startActivity(toFillTeacherInfo);
                break;
            case R.id.btn_submit_product:
                submitExam();
                break;
        }
    }

    /**
     * Validates in a fixed order: cover, files, subjectFlags, selectedGrade, title, price. At the
     * first failure it shows a snackbar and returns, so nothing is sent. Earlier checks add their
     * values to params as they pass.
     */
    private void submitExam(){
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();

        // Declared final so the dialog's positive-button listener can capture it. The request goes
        // out only when the user confirms.
        final RequestParams params = new RequestParams();
        params.put("teacherGUID",curRoleInfoBean.getUserGUID());

        if (coverUrl.equals("")){
            ToastUtil.makeSnackbar(context,"封面不能为空");
            return;
        } else
            params.put("examImage",coverUrl);
        if (examDocuments.size() <= 0){
            ToastUtil.makeSnackbar(context,"文件个数不能为0");
            return;
        } else{
            if (examDocuments.size() > 0){
                // Only reached with at least one document, so the content is never the empty array
                // "[]".
                String json = buildContentJson();
                Logger.log(simpleName,"content: "+json);
                params.put("content",json);
            }
        }
        // subjectFlags of 0 counts as unset. Any other value is sent as its decimal string under
        // scopeOfGrade.
        if (subjectFlags == 0){
            ToastUtil.makeSnackbar(context,"所属年级不能为空");
            return;
        } else
            params.put("scopeOfGrade",subjectFlags+"");
        if (selectedGrade != null && !selectedGrade.equals("")){
            params.put("tag",selectedGrade);
        } else {
            ToastUtil.makeSnackbar(context,"所属科目不能为空");
            return;
        }
        if (titleEdit.getText().toString() != null && !titleEdit.getText().toString().equals("")){
            params.put("title",titleEdit.getText().toString());
        } else {
            ToastUtil.makeSnackbar(context,"课程标题不能为空");
            return;
        }
        if (priceEdit.getText().toString() != null && !priceEdit.getText().toString().equals("")){
            params.put("price",priceEdit.getText().toString());
        } else {
            ToastUtil.makeSnackbar(context,"推荐定价不能为空");
            return;
        }
        // context is cast to Activity for the dialog builder. Cancel has a null listener, so it
        // just dismisses and leaves the form as it was.
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder((Activity) context);
        builder.setTitle(R.string.publish_confirm_dialog_title);
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                productPresenter.requestProductSubmit(params);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel),null);
        builder.show();
    }

    // Builds the JSON array of the selected files that is sent as the exam content
    private String buildContentJson(){
        String json = "";
        for (int i = 0; i < examDocuments.size(); i++){
            DocListAndSpaceUsageBean.DataBean.DocumentsBean bean = examDocuments.get(i);
            // escape quotes and backslashes so the title keeps the JSON valid
            String title = bean.getTitle() == null ? null : bean.getTitle().replace("\\", "\\\\").replace("\"", "\\\"");
            // Two files with ids 12 and 15 and titles A and B give json =
            // {"resourceAID":12,"title":"A","order":0},{"resourceAID":15,"title":"B","order":1},
            // with one trailing comma.
            json = String.format(
                    "%s%s,",
                    json,
                    String.format("%s\"order\":%d}",
                            String.format("%s\"title\":\"%s\",",
                                    String.format("{\"resourceAID\":%s,",
                                            bean.getFileAID()),
                                    title),
                            i)
            );
        }
        String result = "[";
        // lastIndexOf(",") finds the trailing comma added after the last entry and cuts it off, so
        // the example becomes [{...0},{...1}]. An empty loop leaves "[]".
        result += json.length() > 0 ? json.substring(0,json.lastIndexOf(",")) : json;
        return result += "]";
    }

    /**
     * Shows the server's message for each URL this fragment requests. The exam submit and image
     * upload branches also dismiss the loading dialog.
     */
    @Override
    public void logInfo(String url, String info, Object... o) {
        super.logInfo(url, info, o);
        if (url.equals(ApiUrls.sellExamServiceUrl)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context,info);
        } else if (url.equals(ApiUrls.addGoodsDetailsUrl)){
            ToastUtil.makeSnackbar(context,info);
        } else if (url.equals(ApiUrls.courseSellGradeListUrl)){
            ToastUtil.makeSnackbar(context,info);
        } else if (url.equals(ApiUrls.tagByGradeUrl) && o != null){
            ToastUtil.makeSnackbar(context,info);
        } else if (url.equals(ApiUrls.uploadCourseImageUrl)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context,info);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)){
            ToastUtil.makeSnackbar(context,info);
        }
    }

    /**
     * Handles the successful payload for each URL. Each branch casts o[0] to the type its request
     * returns.
     */
    @Override
    public void logWarning(String url, String info, Object... o) {
        super.logWarning(url, info, o);
        if (url.equals(ApiUrls.sellExamServiceUrl)){
            LoadingDialogManager.getInstance().dismiss();
            PublishProductResultBean.DataBean data = (PublishProductResultBean.DataBean) o[0];
            // With an introduction attached, the exam is published in two steps. The returned
            // service id is passed to submitProduct with type "3", and the form resets only when
            // the addGoodsDetailsUrl result arrives.
            if (goodsDetail != null){
                Logger.log(simpleName,"commit goods detail now");
                submitProduct(data.getServiceAID(), "3");
            } else {
                ToastUtil.makeSnackbar(context,"发布成功");
                resetSubjectFlags();
                ((PublishCenterActivity) getActivity()).viewPager.setCurrentItem(1);
            }
            // Runs in both branches, so the shared file list is emptied as soon as the exam itself
            // is accepted, even while the detail request is still pending.
            examDocuments.clear();
        } else if (url.equals(ApiUrls.addGoodsDetailsUrl)){
            ToastUtil.makeSnackbar(context,"发布成功");
            resetSubjectFlags();
            ((PublishCenterActivity) getActivity()).viewPager.setCurrentItem(1);
        } else if (url.equals(ApiUrls.courseSellGradeListUrl)){
            // The server's map of subject codes to names is flattened into two lists, cleared
            // first. Each key and value are added in the same step, so index i of subjectCodes
            // matches index i of subjectNames, in the map's iteration order.
            Iterator iterator = ((Map) o[0]).entrySet().iterator();
            if (subjectNames != null)
                subjectNames.clear();
            if (subjectCodes != null)
                subjectCodes.clear();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                subjectCodes.add((String) entry.getKey());
                subjectNames.add((String) entry.getValue());
                Logger.log(simpleName,"key="+(String) entry.getKey()+",value="+(String) entry.getValue());
            }
        } else if (url.equals(ApiUrls.tagByGradeUrl) && o != null){
            GetTagByGradeBean.DataBean data = (GetTagByGradeBean.DataBean) o[0];
            // The grade picker's choices are replaced wholesale by the tags returned for the
            // chosen scope.
            gradeNames = data.getTags();
        } else if (url.equals(ApiUrls.uploadCourseImageUrl)){
            LoadingDialogManager.getInstance().dismiss();
            List<String> uploadResults = (List<String>) o[0];
            coverEmptyLayout.setVisibility(View.GONE);
            coverSetLayout.setVisibility(View.VISIBLE);
            // Only the first uploaded URL is used as the cover. Unlike the request 1010 path, no
            // placeholder is set on this load.
            coverUrl = uploadResults.get(0);
            DrawableTypeRequest<String> request = Glide.with(context).load(coverUrl);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(coverImage);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)){
            if (o != null){
                Logger.log(simpleName,"o is not null...");
                PersonResumePackBean.DataBean data = (PersonResumePackBean.DataBean) o[0];
                // The resume counts as filled only when both the resume object and its resumeAID
                // are present. Otherwise the label keeps its current text.
                if (data.getResume() != null && data.getResume().getResumeAID() != null)
                    resumeStatusView.setText(R.string.resume_has_fill);
            }
            // Runs even when o is null, so the loading state is recorded whether or not a resume
            // came back.
            loadingHelper.saveStates();
        }
    }

    /**
     * Any failed request for these URLs shows the generic network-failure message. The submit and
     * upload branches also dismiss the loading dialog so it does not stay on screen.
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... o) {
        super.logRequestError(url, request, e, o);
        if (url.equals(ApiUrls.sellExamServiceUrl)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.network_request_failed);
        } else if (url.equals(ApiUrls.addGoodsDetailsUrl)){
            ToastUtil.showRes(context, R.string.network_request_failed);
        } else if (url.equals(ApiUrls.courseSellGradeListUrl)){
            ToastUtil.showRes(context, R.string.network_request_failed);
        } else if (url.equals(ApiUrls.tagByGradeUrl) && o != null){
            ToastUtil.showRes(context, R.string.network_request_failed);
        } else if (url.equals(ApiUrls.uploadCourseImageUrl)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.network_request_failed);
        } else if (url.equals(ApiUrls.getPersonResumeUrl)){
            ToastUtil.showRes(context, R.string.network_request_failed);
        }
    }
}
