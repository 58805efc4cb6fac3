/*
 * A dialog that publishes either a new question or an answer to a question, picked by the "isAsk"
 * argument, with optional photos taken from BasePhotoDialogFragment. Submitting shows a loading
 * dialog; with no photos the text is sent at once, otherwise photo upload is started, and the
 * uploaded URLs arriving in logWarning trigger the publish call. Publish success clears the draft
 * and tells the OnSubmitListener. Draft text and photos are kept in static fields on dismiss and
 * restored when a dialog of the same kind is opened again. Keyboard visibility is inferred from
 * layout height changes, and the dialog closes when the keyboard hides unless a photo pick caused
 * it.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.answerquestion;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.answerquestion.AnswerQuestionRequest;
import com.torrevan.joyshowcampus.view.fragment.base.BasePhotoDialogFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * Description 发布题目或答案的对话框
 */
public class AskOrAnswerQuestionDialogFragment extends BasePhotoDialogFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, RequestCallback {
    /**
     * Created in initData during onCreate, so it exists before any view or click handler uses it.
     */
    private AnswerQuestionRequest presenter;
    // view
    private EditText detailsEditText;
    private TextView submitButton;

    // logic
    private String serviceAid;//云课堂服务编号，提交问题用
    /**
     * Read from the arguments; it decides which draft fields, request and hint are used everywhere
     * in the dialog.
     */
    private boolean isAsk;//判断是提问还是回答
    private String questionAid;//题目编号，提交回答用
    private String courseType;//发布问题来源
    /**
     * Only called after a successful publish; if it is null, the draft is not cleared either.
     */
    private OnSubmitListener submitListener;

    // cache
    private int maxBottom = -1;
    /**
     * Set when the photo menu closes so the next keyboard hide does not dismiss the dialog;
     * cleared once that hide has been seen in onGlobalLayout.
     */
    private boolean isPickingPhoto = false;
    /**
     * Edge flag so onInputMethodShown and onInputMethodHidden each run once per keyboard open or
     * close.
     */
    private boolean isInputMethodShowing = false;

    // memory
    public static ArrayList<String> savedAskImages;
    /**
     * Static, so drafts outlive the dialog instance and are shared by all dialogs of the same kind
     * in the process.
     */
    public static ArrayList<String> savedAnswerImages;
    public static String savedAskDetails;
    public static String savedAnswerDetails;

    /**
     * After the base class updates its image lists, the selected photos are uploaded; the
     * resulting URLs come back through logWarning.
     */
    @Override
    public void refreshImages(List<String> allPics, List<String> selectedPics, List<String> deletedId) {
        super.refreshImages(allPics, selectedPics, deletedId);
        presenter.uploadFiles(selectedPics);
    }

    private void submitAnswer(List<String> imageUrlList) {
        RequestParams params = new RequestParams();
        params.put("details", detailsEditText.getText().toString().trim());
        // The URL list is sent as its toString form, for example ["a.jpg", "b.jpg"] becomes
        // "[a.jpg, b.jpg]" and an empty list becomes "[]".
        params.put("imageList", Arrays.toString(imageUrlList.toArray()));
        params.put("questionAID", questionAid);
        presenter.answerQuestion(params);
    }

    private void submitQuestion(List<String> imageUrlList) {
        RequestParams params = new RequestParams();
        params.put("questionSource", courseType);
        params.put("serviceAID", serviceAid);
        params.put("details", detailsEditText.getText().toString().trim());
        params.put("imageList", Arrays.toString(imageUrlList.toArray()));
        presenter.publishQuestion(params);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(detailsEditText.getWindowToken(), 0);//隐藏键盘
    }

    /**
     * Needs the arguments bundle: "isAsk", then either "serviceAID" and "courseType" for a
     * question or "questionAID" for an answer.
     */
    private void initData() {
        presenter = new AnswerQuestionRequest(this, this);
        Bundle bundle = getArguments();
        isAsk = bundle.getBoolean("isAsk");
        if (isAsk) {
            serviceAid = bundle.getString("serviceAID");
            courseType = bundle.getString("courseType");
        } else {
            questionAid = bundle.getString("questionAID");
        }
    }

    /**
     * Refills photos and text from the static draft of the matching kind and places the cursor at
     * the end of the restored text.
     */
    private void restoreDraft() {
        if (isAsk) {
            if (savedAskImages != null) {
                setSelectedPhotos(savedAskImages);
            }
            if (savedAskDetails != null) {
                detailsEditText.setText(savedAskDetails);
                detailsEditText.setSelection(savedAskDetails.length());
            }
        } else {
            if (savedAnswerImages != null) {
                setSelectedPhotos(savedAnswerImages);
            }
            if (savedAnswerDetails != null) {
                detailsEditText.setText(savedAnswerDetails);
                detailsEditText.setSelection(savedAnswerDetails.length());
            }
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(detailsEditText, 0);//显示键盘
    }

    /**
     * Dismisses the dialog when the keyboard closes, unless photo selection is on or the close
     * came from the photo menu.
     */
    public void onInputMethodHidden() {
        Logger.debug(simpleName, "onHideInputMethod");
        if (!isPhotoSelectionEnabled() && !isPickingPhoto) {//如果不是因为图片选择器的关闭(isPickingPhoto)而隐藏键盘，则关闭整个页面
            dismissAllowingStateLoss();
        }
    }

    public void onInputMethodShown() {
        Logger.debug(simpleName, "onShowInputMethod");
    }

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Marks that a photo pick is in progress so the keyboard close that follows does not close the
     * dialog.
     */
    @Override
    public void dismissMenu() {
        super.dismissMenu();
        isPickingPhoto = true;
    }

    /**
     * The keyboard is hidden whenever the photo picker closes.
     */
    @Override
    public void closePicker() {
        super.closePicker();
        Logger.debug(simpleName, "onShowPopMenu");
        hideKeyboard();
    }

    /**
     * Network failure for upload, question or answer: the loading dialog is closed and a network
     * error shown; the draft stays in place.
     */
    @Override
    public void logRequestError(String s, Request request, Exception e, Object... objects) {
        if (ApiUrls.uploadQuestionImageUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(activityContext, R.string.net_error);
        } else if (ApiUrls.publishQuestionUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(activityContext, R.string.net_error);
        } else if (ApiUrls.publishAnswerUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbarRes(activityContext, R.string.net_error);
        }
    }

    /**
     * After the base loading step, the keyboard is shown again after a 200 ms delay.
     */
    @Override
    public void showLoading(boolean isSelected) {
        super.showLoading(isSelected);
        Logger.debug(simpleName, "onHidePopMenu isSelected=" + isSelected);
        /* 延迟重新显示键盘 */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);
    }

    /**
     * A server message for any of the three requests closes the loading dialog and shows the
     * message, without publishing or clearing anything.
     */
    @Override
    public void logInfo(String s, String s1, Object... objects) {
        if (ApiUrls.uploadQuestionImageUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(activityContext, s1);
        } else if (ApiUrls.publishQuestionUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(activityContext, s1);
        } else if (ApiUrls.publishAnswerUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(activityContext, s1);
        }
    }

    /**
     * The submit button starts publishing; a tap on the root view outside the content closes the
     * dialog.
     */
    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            if (isAsk) {//提交问题
                LoadingDialogManager.getInstance().show(activityContext);//开始转菊花
                // With no photos the publish call is made directly with an empty URL list;
                // otherwise setSelectable(true) starts the upload path and publishing waits for
                // the upload result.
                if (getSelectedPhotos().size() == 0) {//如果未选择图片，则不上传图片
                    submitQuestion(new ArrayList<String>());
                } else {
                    setSelectable(true);//上传图片到服务器
                }
            } else {//提交答案
                LoadingDialogManager.getInstance().show(activityContext);//开始转菊花
                if (getSelectedPhotos().size() == 0) {//如果未选择图片，则不上传图片
                    submitAnswer(new ArrayList<String>());
                } else {
                    setSelectable(true);//上传图片到服务器
                }
            }
        } else if (view == getView()) //点击对话框空白处，则整个对话框退出
        {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built; initData also runs here
        // so isAsk is known in onCreateView.
        this.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fully transparent window background lets the layout draw its own backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View rootView = LayoutInflater.from(activityContext).inflate(R.layout.layout_submit_question, null);


        // view
        submitButton = rootView.findViewById(R.id.publish);
        submitButton.setOnClickListener(this);
        detailsEditText = rootView.findViewById(R.id.edittext);

        if (isAsk) {
            detailsEditText.setHint(R.string.publish_question_hint);
        } else {
            detailsEditText.setHint(R.string.publish_answer_hint);
        }

        /**
         * EdiText输入框内容监听，如果输入内容为空，发表按钮不可点击
         */
        detailsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button follows the trimmed text length, matching the text that is sent.
                if (detailsEditText.getText().toString().trim().length() == 0) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Restoring runs after the TextWatcher is added, so restored text also sets the submit
        // button's state.
        restoreDraft();

        GridView gridView = rootView.findViewById(R.id.gridview_uploaded_images);
        int imageWidth = ScreenUtils.dp2px(activityContext, 49);
        int imageHeight = imageWidth;//imageview为正方形
        // Thumbnails in the photo grid are 49 dp squares, 4 per row.
        setupGrid(gridView, 4, imageWidth, imageHeight);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the layout listener added in onViewCreated.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Details are always saved, trimmed, and may be an empty string. Images are saved when
        // some are selected; an empty selection clears the previously saved list.
        super.onDismiss(dialog);
        Logger.debug(simpleName, "onDismiss");//当进入对话框预览时，也要保存
        // Draft save for the current kind; a non-empty selection is copied into a new list.
        if (isAsk) {
            if (getSelectedPhotos().size() != 0) {
                savedAskImages = new ArrayList<>();
                savedAskImages.addAll(getSelectedPhotos());
            } else {
                savedAskImages = null;
            }
            savedAskDetails = detailsEditText.getText().toString().trim();
        } else {
            if (getSelectedPhotos().size() != 0) {
                savedAnswerImages = new ArrayList<>();
                savedAnswerImages.addAll(getSelectedPhotos());
            } else {
                savedAnswerImages = null;
            }
            savedAnswerDetails = detailsEditText.getText().toString().trim();
        }
    }

    /**
     * Keyboard detection: maxBottom keeps the largest bottom seen; a drop of more than 80 dp below
     * it counts as keyboard shown, and a smaller gap counts as hidden. For example, with maxBottom
     * 1920 px and 80 dp equal to 240 px, a bottom of 1100 px means shown and 1900 px means hidden.
     */
    @Override
    public void onGlobalLayout() {
        int newBottom = getView().getBottom();
        if (newBottom > maxBottom) {
            maxBottom = newBottom;
        } else if (maxBottom - newBottom > ScreenUtils.dp2px(activityContext, 80)) {//newBottom变化超过80dp表示键盘被打开
            if (!isInputMethodShowing)//避免重复调用onShowInputMethod()
            {
                onInputMethodShown();
                isInputMethodShowing = true;//键盘已经显示
            }
        } else//否则键盘被关闭
        {
            if (isInputMethodShowing)//避免重复调用onHideInputMethod()
            {
                onInputMethodHidden();
                // The photo-pick guard lasts for one keyboard close only.
                isPickingPhoto = false;
                isInputMethodShowing = false;//键盘已经关闭
            }
        }
        Logger.debug(simpleName, "onGlobalLayout:mMaxBottom=" + maxBottom + ",newBottom=" + newBottom + ",mIsShowingInputMethod=" + isInputMethodShowing);
    }

    /**
     * 恢复时若不在选择图片，则重新显示键盘
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(simpleName, "onResume");
        if (!isPhotoSelectionEnabled())//不是 选择图片
        {
            // The 200 ms delay gives the dialog window time to be ready before the keyboard is
            // requested.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout listener is registered here, once the view exists, and removed in
        // onDestroyView.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        getView().setOnClickListener(this);//点击对话框其它部分关闭对话框
    }

    @Override
    public void logWarning(String s, String s1, Object... objects) {
        // Upload success delivers the list of uploaded image URLs in objects[0], which is then
        // used to publish the question or the answer.
        if (ApiUrls.uploadQuestionImageUrl.equals(s)) {
            if (isAsk) {
                List<String> imageUrlList = (List<String>) objects[0];
                submitQuestion(imageUrlList);
            } else {
                List<String> imageUrlList = (List<String>) objects[0];
                submitAnswer(imageUrlList);
            }
        } else if (ApiUrls.publishQuestionUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            // On success the listener is told first, then the photos, text and static draft of
            // this kind are cleared; the loading dialog is closed either way.
            if (submitListener != null) {
                submitListener.onSubmitted();
                refreshPhotos();
                savedAskImages = null;
                detailsEditText.setText("");
                savedAskDetails = null;
            }
        } else if (ApiUrls.publishAnswerUrl.equals(s)) {
            LoadingDialogManager.getInstance().dismiss();
            if (submitListener != null) {
                submitListener.onSubmitted();
                refreshPhotos();
                savedAnswerImages = null;
                detailsEditText.setText("");
                savedAnswerDetails = null;
            }
        }
    }

    /**
     * Implemented by AnswerQuestionDetailsPage, which refreshes its answer list when a submission
     * succeeds.
     */
    public interface OnSubmitListener {
        void onSubmitted();
    }
}
