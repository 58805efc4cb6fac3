/*
 * Hides the soft keyboard of the given Activity through the focused view's window token.
 */
package com.torrevan.library.helper;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /**
     * 关闭键盘
     *
     * @param c 当前Activity
     */
    public static void hideKeyboard(Context c) {
        InputMethodManager inputMethodManager = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // c must be an Activity; any other Context throws ClassCastException here.
        Activity a = (Activity) c;
        // Skipped when the soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, and when nothing
        // has focus, because hiding needs a window token.
        if (a.getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (a.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
