package com.selnevex.boceeducation.utils;

/**
 * A playing time: mm:ss, or h:mm:ss from an hour on.
 */
public class TimeFormatter {
    public static String format(long seconds) {
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
