package com.selnevex.boceeducation;

/**
 * Shared constants: how a list loads, and the share targets in the order the share sheet shows
 * them (1 QQ, 2 WeChat, 3 WeChat Moments).
 */
public class ConstantManager {
    private static ConstantManager instance;
    public int firstShareType = 1;
    public int secondShareType = 2;
    public int thirdShareType = 3;

    public static ConstantManager getInstance() {
        if (instance == null) {
            instance = new ConstantManager();
        }
        return instance;
    }

    public enum LoadData {
        DEFAULT, REFRESH, LOADING
    }
}
