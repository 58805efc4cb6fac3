/*
 * Small string helpers: an MD5 hex digest, URL encoding, formatting of sizes, prices, times and
 * two-digit numbers, phone masking for display names, null-like checks and rounding up to a half.
 * It also holds a shared InputFilter that limits typed text to letters, digits and a fixed set of
 * punctuation.
 */
package com.torrevan.library.helper;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    public static boolean isMobileNumber(String mobiles) {
        return true;
    }


    /**
     * Hashes the platform default charset bytes of plain and writes each of the 16 digest bytes as
     * two hex digits, giving 32 lowercase characters; if MD5 is unavailable the result is empty.
     */
    public static String md5(String plain) {
        StringBuffer retHexStr = new StringBuffer();

        byte[] plainText = plain.getBytes();
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] retByte = md.digest(plainText);

            for (int i = 0; i < retByte.length; i++) {
                String x = toHex(retByte[i]);
                retHexStr.append(x);

            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return retHexStr.toString().toLowerCase();
    }

    /**
     * High nibble first: byte 0xAB (-85) gives 'A' then 'B'; the & 0x0F after the shift drops the
     * sign bits that >>> on the widened int brings in.
     */
    private static String toHex(byte ib) {
        char hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char ob[] = new char[2];
        ob[0] = hex[(ib >>> 4) & 0X0F];
        ob[1] = hex[ib & 0X0F];
        String s = new String(ob);
        return s;
    }

    /**
     * 格式化为至少两位数字
     */
    public static String formatTwoDigits(Long value) {
        // 5 gives "05"; longer numbers keep every digit, so 123 gives "123".
        DecimalFormat df = new DecimalFormat("00");
        return df.format(value);
    }

    /**
     * URL 编码
     */
    public static String urlEncode(String s) {
        // null gives an empty string.
        if (s == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding, so the replaces turn '+' into %20, encode '*' as %2A
            // and restore '~': "a b*~" becomes "a%20b%2A~".
            String encoded = URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A")
                    .replace("%7E", "~").replace("#", "%23");
            return encoded;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 格式化文件大小
     *
     * @param fileSize 文件大小（字节）
     * @return 带单位的大小
     */
    public static String formatFileSize(long fileSize) {
        // Each unit is 1024 of the one below: 1023 gives "1023B", 1536 gives "1.50KB"; 1024 GB or
        // more returns "size: error".
        DecimalFormat df = new DecimalFormat("####.00");
        if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize < 1024 * 1024) {
            return df.format(fileSize / (float) 1024) + "KB";
        } else if (fileSize < 1024 * 1024 * 1024) {
            return df.format(fileSize / (float) 1024 / 1024) + "MB";
        } else if (fileSize < 1024L * 1024L * 1024L * 1024) {
            return df.format(fileSize / (float) 1024 / 1024 / 1024) + "GB";
        } else {
            return "size: error";
        }
    }

    /**
     * 根据电话号生成用户名
     *
     * @param trueName            真实姓名，非空时直接返回
     * @param detailedPhoneNumber 电话号
     * @param unmaskedValue       等于电话号时不做掩码
     * @return 用户名
     */
    public static String getDisplayName(String trueName, String detailedPhoneNumber, String unmaskedValue) {
        // Masks characters 4 to 7: "12345678901" becomes "123****8901". The number needs at least
        // 7 characters, and unmaskedValue must not be null.
        if (!TextUtils.isEmpty(trueName)) {
            return trueName;
        }
        if (unmaskedValue.equals(detailedPhoneNumber)) {
            return detailedPhoneNumber;
        }
        if ("0".equals(detailedPhoneNumber)) {
            return "";
        }
        return detailedPhoneNumber.substring(0, 3) + "****" + detailedPhoneNumber.substring(7);
    }

    public static String formatGigabytes(long remain) {
        // Works in hundredths of a GB with integer math, so fractions are truncated: 3758096384
        // bytes gives 350, shown as "3.50GB".
        remain = remain * 100 / 1024 / 1024 / 1024;
        return String.valueOf(remain / 100) + "." + formatTwoDigits(remain % 100) + "GB";
    }


    public static boolean isEmpty(String value) {
        // Also treats the literal text "null" or "NULL" as empty.
        return null == value || "".equals(value) || "null".equals(value) || "NULL".equals(value);
    }


    public static double toDouble(String value) {
        // Rounds up to the next multiple of 0.5: 2.3 gives 2.5, 2.7 gives 3.0, 2.0 stays 2.0; text
        // that isn't a number throws NumberFormatException.
        double doubleValue = Double.parseDouble(value);
        double intUp = Math.ceil(doubleValue);
        if ((intUp - doubleValue) >= 0.5d) return intUp - 0.5d;
        return intUp;
    }

    /**
     * @param dateTime 时间, "yyyy-MM-dd HH:mm:ss"
     * @return 时分秒 "HH:mm:ss"; text that does not parse is returned as it is
     */
    public static String formatTime(String dateTime) {
        try {
            // parse needs the text to start with the full pattern and ignores anything after it.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
            return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    public static String formatPrice(Double value) {
        // Always two decimals and at least one integer digit: 3.14159 gives "3.14", 0.5 gives
        // "0.50"; DecimalFormat rounds half-even by default.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        return decimalFormat.format(value);
    }


    /**
     * 截取掉最后三个字符
     *
     * @param value 原字符串
     * @return 截取后的字符串
     */
    public static String trimLastThreeChars(String value) {
        // Strings of three characters or fewer come back unchanged.
        if (value.length() > 3) {
            value = value.substring(0, value.length() - 3);
        }
        return value;
    }


    /**
     * Shared filter array for EditText.setFilters. Returning null keeps the typed text and
     * returning "" drops the whole inserted chunk, so one disallowed character rejects an entire
     * paste. Inserts whose replaced range ends at position 20 or later are dropped too, and
     * deletions pass because their source is empty and the loop never runs.
     */
    public static InputFilter[] inputFilters = new InputFilter[]{new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (dend >= 20) {
                    return "";
                } else {
                    // Allowed besides letters and digits: underscore, hyphen, ASCII and full-width
                    // spaces, ASCII and full-width colon, semicolon, comma and parentheses, plus
                    // slash, the ideographic comma, period and the ideographic full stop.
                    if (!Character.isLetterOrDigit(source.charAt(i))
                            && !Character.toString(source.charAt(i)).equals("_")
                            && !Character.toString(source.charAt(i)).equals("-")
                            && !Character.toString(source.charAt(i)).equals(" ")
                            && !Character.toString(source.charAt(i)).equals("　")
                            && !Character.toString(source.charAt(i)).equals(":")
                            && !Character.toString(source.charAt(i)).equals("：")
                            && !Character.toString(source.charAt(i)).equals(";")
                            && !Character.toString(source.charAt(i)).equals("；")
                            && !Character.toString(source.charAt(i)).equals(",")
                            && !Character.toString(source.charAt(i)).equals("，")
                            && !Character.toString(source.charAt(i)).equals("(")
                            && !Character.toString(source.charAt(i)).equals("（")
                            && !Character.toString(source.charAt(i)).equals(")")
                            && !Character.toString(source.charAt(i)).equals("）")
                            && !Character.toString(source.charAt(i)).equals("/")
                            && !Character.toString(source.charAt(i)).equals("、")
                            && !Character.toString(source.charAt(i)).equals(".")
                            && !Character.toString(source.charAt(i)).equals("。")
                            ) {
                        return "";
                    }
                }
            }

            return null;
        }
    }};


}
