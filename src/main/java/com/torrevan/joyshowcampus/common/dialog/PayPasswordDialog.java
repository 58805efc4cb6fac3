/*
 * Shows a numeric payment-password dialog. onCreate inflates the layout, looks up the views and
 * passes each finished entry from the PayPsdInputView to the CompleteListener given to the
 * constructor. show() wires two exits: the close area hides the keyboard and dismisses, while the
 * cancel text only calls the CancelListener. The keyboard helpers share one lazily fetched
 * InputMethodManager and both act on the input view, so they work only after the dialog has been
 * created.
 */
package com.torrevan.joyshowcampus.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.PayPsdInputView;

public class PayPasswordDialog extends Dialog {

  private Context context;
  private RelativeLayout closeLayout;
  private TextView cancelText;
  private TextView forgetPwdText;

  /**
   * The listener given here receives the whole password string each time the input view reports
   * that entry is complete.
   */
  public PayPasswordDialog(@NonNull Context context, int themeResId, CompleteListener listener) {
    super(context, themeResId);
    this.context = context;
    this.completeListener = listener;
  }

  private PayPsdInputView inputView;

  private InputMethodManager inputMethodManager;
  private CancelListener cancelListener;
  private CompleteListener completeListener;

  private void initViews() {
    inputView = findViewById(R.id.pay_psd_input_view);
    ImageView closeImg = findViewById(R.id.img_close_pay_pwd);
    cancelText = findViewById(R.id.text_cancel_pay);
    forgetPwdText = findViewById(R.id.text_forget_pwd);
    // Number input type makes the soft keyboard offer digits for the password.
    inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    closeLayout = findViewById(R.id.layout_pay_pt_root_close);
  }

  public PayPsdInputView getInputView() {
    return inputView;
  }

  public TextView getForgetPwdText() {
    return forgetPwdText;
  }

  public void hideKeyboard() {
    if (inputMethodManager == null) {
      inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    // The window token comes from the input view, so this only works once onCreate has looked the
    // view up.
    inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
  }

  /**
   * 设置窗口显示位置
   */
  public void setPosition(int x, int y) {
    // The window manager applies x and y as offsets relative to the window's gravity, and an alpha
    // of 1 keeps the dialog fully opaque.
    Window w = getWindow();
    WindowManager.LayoutParams lp = w.getAttributes();
    lp.x = x;
    lp.y = y;
    lp.alpha = 1.0f;
    w.setAttributes(lp);
  }

  public void setCancelListener(CancelListener listener) {
    cancelListener = listener;
  }

  public void showKeyboardDelayed() {
    // The Handler is bound to the calling thread's looper, so this must be called from a looper
    // thread, normally the main one. After 100 ms the view takes focus first, so the keyboard
    // shown next is attached to it.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        inputView.requestFocus();
        inputView.setFocusable(true);
        if (inputMethodManager == null) {
          inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        //只显示键盘
        inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
      }
    }, 100);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_pay_password);
    initViews();
    // Registered after initViews because inputView is null until the layout has been searched.
    inputView.setOnInputCompleteListener(new PayPsdInputView.OnInputCompleteListener() {
      @Override
      public void onInputComplete(String psdValue) {
        completeListener.onComplete(psdValue);
      }
    });
  }

  @Override
  public void show() {
    // On the first show, super.show() triggers onCreate, so the views used below exist only after
    // this call. Each later show replaces the same click listeners.
    super.show();
    // Outside touches are ignored, which leaves the close area and the cancel text as the dialog's
    // own ways out.
    setCanceledOnTouchOutside(false);
    closeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideKeyboard();
        Log.d("dismiss", "onClick: ");
        dismiss();
      }
    });

    cancelText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Cancel neither hides the keyboard nor dismisses the dialog. A listener must already be
        // set through setCancelListener, and it does any closing.
        cancelListener.onCancel();
      }
    });
  }

  public interface CompleteListener {
    void onComplete(String pwdValue);
  }

  public interface CancelListener {
    void onCancel();
  }

}
