/*
 * Span that paints its text in the paint's link colour and turns off the underline its parent
 * would draw.
 */
package com.torrevan.joyshowcampus.engine.text.style;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class CustomNoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);//去掉下划线
    }

}
