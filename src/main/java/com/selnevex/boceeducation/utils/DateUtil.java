/*
 * Converts seconds to milliseconds by multiplying by 1000, as a long, and formats in the device's
 * time zone. A new formatter is made on each call, so none is shared between threads.
 */
package com.selnevex.boceeducation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the backend's times, which are in seconds.
 */
public class DateUtil {
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
