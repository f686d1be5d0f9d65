package com.selnevex.boceeducation.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * Guards against taps that come too quickly after the last one. Each guard keeps its own last
 * tap, so one action may pass through two of them.
 */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static final long[] lastClickTimes = new long[4];

    private static boolean tooSoon(int guard) {
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = lastClickTimes[guard] != 0 && now - lastClickTimes[guard] < INTERVAL;
        if (!tooSoon) {
            lastClickTimes[guard] = now;
        }
        return tooSoon;
    }

    public static boolean isFastClick() {
        return tooSoon(0);
    }

    public static boolean isFastDoubleClick() {
        return tooSoon(1);
    }

    public static boolean isRepeatClick() {
        return tooSoon(2);
    }

    public static boolean isDoubleClick() {
        return tooSoon(3);
    }

    /**
     * Forgets the last taps, so the first tap on the next screen is never taken for a repeat.
     */
    public static void release(Context context) {
        java.util.Arrays.fill(lastClickTimes, 0);
    }
}
