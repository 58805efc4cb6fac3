package com.torrevan.joyshowcampus.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Pay password entry: six boxes, each digit shown as a dot. When the sixth digit is typed the
 * entry is reported, or, after confirmPassword, compared with the first entry.
 */
public class PayPsdInputView extends EditText {

    /** A pay password always has six digits. */
    public static final int MAX_COUNT = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputCompleteListener completeListener;
    private OnPasswordConfirmListener confirmListener;
    private String comparePassword;

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        setCursorVisible(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * The next complete entry is compared with password instead of being reported as entered.
     */
    public void confirmPassword(String password, OnPasswordConfirmListener listener) {
        this.comparePassword = password;
        this.confirmListener = listener;
    }

    /**
     * @return the digits typed so far
     */
    public String getPasswordString() {
        return getText().toString();
    }

    public void clearPassword() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        if (text == null || text.length() != MAX_COUNT || lengthAfter == 0) {
            return;
        }
        String password = text.toString();
        if (confirmListener != null) {
            if (password.equals(comparePassword)) {
                confirmListener.onConfirm(password);
            } else {
                confirmListener.onCancel();
            }
        } else if (completeListener != null) {
            completeListener.onInputComplete(password);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) MAX_COUNT;
        float h = getHeight();
        int count = getText() == null ? 0 : getText().length();
        for (int i = 0; i < MAX_COUNT; i++) {
            canvas.drawRect(i * cell, 0, (i + 1) * cell, h, borderPaint);
            if (i < count) {
                canvas.drawCircle(i * cell + cell / 2, h / 2, Math.min(cell, h) / 8, dotPaint);
            }
        }
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String password);
    }

    public interface OnPasswordConfirmListener {
        /** The second entry equals the first. */
        void onConfirm(String password);

        /** The second entry differs from the first. */
        void onCancel();
    }
}
