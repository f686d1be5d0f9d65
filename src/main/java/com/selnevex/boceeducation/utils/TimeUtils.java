package com.selnevex.boceeducation.utils;

/**
 * How long ago a time of the backend's (in seconds) was: just now, minutes, hours or days ago,
 * then the date.
 */
public class TimeUtils {
    public static String formatTimeText(long seconds) {
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 24 * 3600) {
            return ago / 3600 + "小时前";
        } else if (ago < 30 * 24 * 3600) {
            return ago / (24 * 3600) + "天前";
        }
        return DateUtil.formatDate(seconds);
    }
}
