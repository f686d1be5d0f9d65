/*
 * Stand-in for Vitamio (io.vov.vitamio, not served here): the platform's MediaPlayer does the
 * playing, so there is no native library to set up.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
