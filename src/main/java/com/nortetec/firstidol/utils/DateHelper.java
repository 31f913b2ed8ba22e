/*
 * Turns the server's date strings into display text. getStringFromDateStr formats the digits of a
 * "/Date(ms)/" or bare millisecond value with a caller's pattern. intervalSinceNow turns a
 * formatted time into a relative phrase.
 */
package com.nortetec.firstidol.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The server's dates ("/Date(milliseconds)/" or bare milliseconds) as text. */
public class DateHelper {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getStringFromDateStr(String date, String pattern) {
        if (date == null) {
            return "";
        }
        // Keeps only the digits, so "/Date(1500000000000)/" becomes "1500000000000" and is read as
        // milliseconds.
        String digits = date.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            // Text with no digits at all is returned unchanged.
            return date;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(digits)));
    }

    /** How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前, N天前, or the date itself. */
    public static String intervalSinceNow(String time) {
        try {
            long then = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time).getTime();
            // Whole minutes, truncated; a time in the future gives a negative value and falls into
            // 刚刚.
            long minutes = (System.currentTimeMillis() - then) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                // For example, 150 minutes gives 150 / 60 = 2, so "2小时前".
                return minutes / 60 + "小时前";
            } else if (minutes < 30 * 24 * 60) {
                return minutes / (24 * 60) + "天前";
            }
            // Thirty days or more: the first ten characters, the yyyy-MM-dd part.
            return time.substring(0, 10);
        } catch (ParseException e) {
            return time;
        }
    }
}
