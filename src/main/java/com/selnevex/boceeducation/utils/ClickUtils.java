package com.selnevex.boceeducation.utils;

import android.content.Context;
import android.os.SystemClock;

import com.selnevex.boceeducation.AppConfig;

import org.wlf.filedownloader.FileDownloader;

import java.text.DecimalFormat;

/**
 * Guards against taps that come too quickly after the last one. Each guard keeps its own last
 * tap, so one action may pass through two of them.
 */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static final long[] lastClickTimes = new long[6];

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

    public static boolean isFastRepeat() {
        return tooSoon(4);
    }

    /** Guards the download buttons, on their own. */
    public static boolean isFastDownloadClick() {
        return tooSoon(5);
    }

    /** Money: 12.5 shows as 12.50. */
    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("0.00");
    }

    /** A percentage with at most one decimal: 12.5; the caller adds the % sign. */
    public static DecimalFormat getPercentFormat() {
        return new DecimalFormat("0.#");
    }

    /** Stops a download and forgets it, with its file. */
    public static void deleteDownload(String url) {
        FileDownloader.delete(url);
    }

    /** Downloads the url again into the download folder, under this name. */
    public static void reDownload(String url, String fileName) {
        FileDownloader.createAndStart(url, AppConfig.getInstance().downloadDir, fileName);
    }

    /**
     * Forgets the last taps, so the first tap on the next screen is never taken for a repeat.
     */
    public static void release(Context context) {
        java.util.Arrays.fill(lastClickTimes, 0);
    }
}
