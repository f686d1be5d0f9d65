package com.selnevex.boceeducation.utils;

import android.content.Context;

public class DensityUtil {
    /**
     * Multiplies by the screen density without rounding: 10 dp at density 2 gives 20 px.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
