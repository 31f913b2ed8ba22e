/*
 * Clock and date-formatting helpers; SignUtil uses getTimestamp as the signed "time" value.
 */
package com.nortetec.firstidol.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /** Now, in seconds since the epoch. */
    public static long getTimestamp() {
        // Truncated to whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    public static String getDateToString(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }
}
