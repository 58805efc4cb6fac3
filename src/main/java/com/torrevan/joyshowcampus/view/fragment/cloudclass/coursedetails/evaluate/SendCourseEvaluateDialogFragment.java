/*
 * A borderless dialog with a transparent background and a single text field for writing a comment.
 * The send button passes non-empty text to OnSendListener.send and closes. Tapping above the input
 * container, pressing back in the field, or the keyboard going away instead pass the current text
 * to onTextSaved and close, so the host can keep a draft and restore it through setInitialText.
 * Keyboard visibility is inferred from layout changes of the root view, using a listener added in
 * onViewCreated and removed in onDestroyView. setInitialText and setHint take effect only if
 * called before the view is created.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.evaluate;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torrevan.joyshowcampus.R;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.ToastUtil;

public class SendCourseEvaluateDialogFragment extends DialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private EditText inputEdit;
    private TextView sendButton;
    private String hint;
    private OnSendListener listener;
    private String initialText;
    /**
     * Largest root bottom seen so far, taken as the height with no keyboard. It starts at -1 so
     * the first layout always sets it.
     */
    private int maxBottom = -1;
    /**
     * Records whether the keyboard was last judged shown, so the show and hide handlers run once
     * per change rather than on every layout pass.
     */
    private boolean inputMethodShown = false;
    private String logTag = getClass().getSimpleName();

    public void setInitialText(String s){
        initialText = s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_send_course_evaluate, null);
        inputEdit = root.findViewById(R.id.et_send_Course_evaluate_request);
        sendButton = root.findViewById(R.id.tv_send);

        // A saved draft is restored with the cursor at its end. The hint is used only when there
        // is no draft.
        if (!TextUtils.isEmpty(initialText)) {

            inputEdit.setText(initialText);
            inputEdit.setSelection(initialText.length());
        } else {
            inputEdit.setHint(hint);
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtil.showShortToast(getActivity(), "请输入评论内容");
                } else {
                    if (listener != null) {
                        listener.send(inputEdit.getText().toString());
                    }
                    dismiss();
                }
            }
        });
        // A release above the input container counts as a tap outside: the draft is saved and the
        // dialog closes. Returning true consumes every touch on the root.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int dialogContainerTop = root.findViewById(R.id.linear_dialog_send_Course_evaluate_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < dialogContainerTop) {
                        sendAndDismiss();
                    }
                }
                return true;
            }
        });
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back in the field saves the draft rather than sending it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sendAndDismiss();
                    Logger.debug("developer", "KEYCODE_BACK");
                    return true;
                } else {
                    return false;
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so the layout listener is dropped together
        // with the view.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Compares the root's bottom with the tallest bottom seen; a drop of more than 80 dp means
        // the keyboard is up. For example, if 80 dp converts to 240 px and maxBottom is 1920, a
        // bottom of 1100 counts as shown, and a later return to 1900 counts as hidden.
        int newBottom = getView().getBottom();
        if (newBottom > maxBottom) {
            maxBottom = newBottom;

        } else {
            if (maxBottom - newBottom > ScreenUtils.dp2px(getView().getContext(), 80)) {
                if (!inputMethodShown) {
                    onShowInputMethod();
                    inputMethodShown = true;
                }
            } else {
                if (inputMethodShown) {
                    onHideInputMethod();
                    inputMethodShown = false;
                }

            }
        }
        Logger.debug(logTag, "onGlobalLayout:mMaxBottom="+maxBottom
                +",newBottom="+newBottom
                +",mIsShowingInputMethod="+inputMethodShown);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void onHideInputMethod(){//输入法隐藏时采取同取消评价键盘同样的操作
        Logger.debug(logTag,"onHideInputMethod");
        sendAndDismiss();
    }
    /**
     * Hands the current text to onTextSaved if a listener is set, then dismisses; this path never
     * calls send.
     */
    private void sendAndDismiss(){
        if (listener!=null){
            listener.onTextSaved(inputEdit.getText().toString());
        }
        dismiss();
    }

    public void onShowInputMethod(){//输入法显示时回调

        Logger.debug(logTag,"onShowInputMethod");
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.listener = onSendListener;
    }

    /**
     * Host callbacks: send receives text the user submitted, and onTextSaved receives unsent text
     * when the dialog closes any other way.
     */
    public interface OnSendListener {
        void send(String text);
        void onTextSaved(String text);//键盘失焦时，保存输入数据
    }
}
