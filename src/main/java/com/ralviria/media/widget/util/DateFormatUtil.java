/*
 * Formats dates with a SimpleDateFormat pinned to a fixed GMT+8 zone, so output does not follow
 * the device's time zone.
 */
package com.ralviria.media.widget.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public final class DateFormatUtil {
    public static final TimeZone timeZone = TimeZone.getTimeZone("GMT+8");

    public static String format(String pattern, Date d) {
        return createFormat(pattern).format(d);
    }

    /**
     * Builds a new formatter on each call, so callers never share one instance.
     */
    public static SimpleDateFormat createFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(timeZone);
        return format;
    }

    public static String formatNow(String pattern) {
        return format(pattern, new Date());
    }
}
