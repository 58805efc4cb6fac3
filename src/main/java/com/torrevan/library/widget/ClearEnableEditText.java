/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties the text when an ACTION_UP lands on the icon's strip. updateClearIcon
 * runs after every text change and focus change, and leaves the other three compound drawables as
 * they were.
 */
package com.torrevan.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: while it has focus and text, a clear icon shows at its end; tapping the icon
 * empties the text.
 */
public class ClearEnableEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEnableEditText(Context context) {
        super(context);
        init();
    }

    public ClearEnableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The icon is a system drawable sized to 20 dp square; setCompoundDrawables draws with the
        // bounds already set, so they must be set here.
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Skips calls that arrive before init has loaded the icon.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Only the right slot, index 2, is toggled; indexes 0, 1 and 3 are the left, top and
        // bottom drawables.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip is the icon's width just inside the right padding: a width of 300, padding
        // of 10 and a 60 px icon treat x ≥ 230 as a tap. A non-null right slot means the icon is
        // showing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // The event is consumed so the tap does not also move the cursor; setText fires the
            // watcher, which then hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
