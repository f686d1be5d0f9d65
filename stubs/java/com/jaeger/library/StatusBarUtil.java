/*
 * Stand-in for StatusBarUtil (com.jaeger.statusbarutil, not served here): the one call the app
 * makes, a transparent status bar.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusBarUtil {
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
