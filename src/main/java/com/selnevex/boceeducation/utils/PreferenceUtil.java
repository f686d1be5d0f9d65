package com.selnevex.boceeducation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnevex.boceeducation.MyApplication;

/**
 * The app's saved settings and the saved session, as JSON.
 */
public class PreferenceUtil {
    private static final String USER_INFO = "user_info";
    private static final String MOBILE_PLAY = "mobile_play";
    private static final String MOBILE_DOWNLOAD = "mobile_download";

    private static SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("main_xml", Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(String json) {
        preferences().edit().putString(USER_INFO, json).apply();
    }

    public static String getUserInfo() {
        return preferences().getString(USER_INFO, null);
    }

    /**
     * Whether courses may play over the mobile network without asking.
     */
    public static boolean isMobilePlayAllowed() {
        return preferences().getBoolean(MOBILE_PLAY, false);
    }

    public static void setMobilePlayAllowed(boolean allowed) {
        preferences().edit().putBoolean(MOBILE_PLAY, allowed).apply();
    }

    /**
     * Whether files may download over the mobile network without asking.
     */
    public static boolean isMobileNetworkAllowed() {
        return preferences().getBoolean(MOBILE_DOWNLOAD, false);
    }

    public static void setMobileNetworkAllowed(boolean allowed) {
        preferences().edit().putBoolean(MOBILE_DOWNLOAD, allowed).apply();
    }
}
