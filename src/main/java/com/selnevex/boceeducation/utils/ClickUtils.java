package com.selnevex.boceeducation.utils;

import android.content.Context;

/**
 * Guards against taps that come too quickly after the last one.
 */
public class ClickUtils {
    private static long lastClickTime;

    /**
     * Forgets the last tap, so the first tap on the next screen is never taken for a repeat.
     */
    public static void release(Context context) {
        lastClickTime = 0;
    }
}
