package com.selnevex.boceeducation;

import com.selnevex.boceeducation.bean.UserBean;

/**
 * The signed-in user with the backend's key; an empty user when nobody is logged in.
 */
public class UserSession {
    private static UserBean user = new UserBean();

    public static UserBean getInstance() {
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
}
