package com.torrevan.library.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: dates are passed as text in the pattern given with them, e.g. "yyyy-MM-dd".
 */
public class DateUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * @return 当前时间, in the pattern
     */
    public static String getCurrentDate(String pattern) {
        return getDateFormat(pattern).format(new Date());
    }

    /**
     * @return days from a to b (b - a), or -1 when a date does not parse
     */
    public static int daysBetween(String a, String b, String pattern) {
        try {
            SimpleDateFormat format = getDateFormat(pattern);
            long diff = format.parse(b).getTime() - format.parse(a).getTime();
            return (int) Math.round(diff / (24 * 60 * 60 * 1000d));
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * @return whole months from a to b, b included (a service from 2024-01-10 to 2024-07-09 runs
     * 6 months); -1 when a date does not parse
     */
    public static int monthsBetween(String a, String b, String pattern) {
        try {
            SimpleDateFormat format = getDateFormat(pattern);
            Calendar start = Calendar.getInstance();
            start.setTime(format.parse(a));
            Calendar end = Calendar.getInstance();
            end.setTime(format.parse(b));
            end.add(Calendar.DAY_OF_MONTH, 1);
            int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                    + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
            if (end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
                months--;
            }
            return months;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * @return true when a is on or after b; false when a date does not parse
     */
    public static boolean isDateNotBefore(String a, String b, String pattern) {
        try {
            SimpleDateFormat format = getDateFormat(pattern);
            return !format.parse(a).before(format.parse(b));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * @return true when a is strictly after b; false when a date does not parse
     */
    public static boolean isAfter(String a, String b, String pattern) {
        try {
            SimpleDateFormat format = getDateFormat(pattern);
            return format.parse(a).after(format.parse(b));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * @return true when the date lies before today
     */
    public static boolean isBeforeToday(String date, String pattern) {
        return isAfter(getCurrentDate(pattern), date, pattern);
    }

    /**
     * Moves a date by a number of days, counted backwards: a negative count gives a later date
     * (shiftDate("2024-01-01", -30, ...) is "2024-01-31"), which is how end dates are computed
     * from start dates.
     *
     * @return the shifted date, or the date itself when it does not parse
     */
    public static String shiftDate(String date, int days, String pattern) {
        try {
            SimpleDateFormat format = getDateFormat(pattern);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, -days);
            return format.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * @return the earlier of the two dates
     */
    public static String getEarlierDate(String a, String b, String pattern) {
        return isAfter(a, b, pattern) ? b : a;
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /**
     * @return month 1-12
     */
    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    private static int field(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    /**
     * @return 星期, "周一" ... "周日"
     */
    public static String getWeekDay(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * @param month 1-12
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the number with at least two digits, "05"
     */
    public static String formatNumber(int number) {
        return String.format(Locale.CHINA, "%02d", number);
    }
}
