package com.selnevex.boceeducation;

import android.content.Context;
import android.text.TextUtils;

import com.selnevex.boceeducation.bean.UserBean;

/**
 * The signed-in user with the backend's key; an empty user when nobody is logged in.
 */
public class UserSession {
    private static UserBean user = new UserBean();

    public static UserBean getUser() {
        return user;
    }

    public static void setUser(UserBean bean) {
        user = bean == null ? new UserBean() : bean;
    }

    public static String getKey() {
        return user.getKey() == null ? "" : user.getKey();
    }

    public static String getUserId() {
        return user.getId() == null ? "" : user.getId();
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(user.getId());
    }

    /**
     * True when logged in; otherwise the login screen opens.
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        MainActivity.openLogin(context);
        return false;
    }
}
