package com.selnevex.boceeducation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnevex.boceeducation.MyApplication;

/**
 * The app's saved settings and the saved session, as JSON.
 */
public class PreferenceUtil {
    private static final String USER_INFO = "user_info";

    private static SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("main_xml", Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(String json) {
        preferences().edit().putString(USER_INFO, json).apply();
    }

    public static String getUserInfo() {
        return preferences().getString(USER_INFO, null);
    }
}
