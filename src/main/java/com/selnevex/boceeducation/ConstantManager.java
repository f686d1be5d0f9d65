package com.selnevex.boceeducation;

/**
 * Shared constants: how a list loads, the file types, and the share targets in the order the share sheet shows
 * them (1 QQ, 2 WeChat, 3 WeChat Moments).
 */
public class ConstantManager {
    private static ConstantManager instance;
    public int firstShareType = 1;
    public int secondShareType = 2;
    public int thirdShareType = 3;
    /** Rows a list asks the backend for at a time. */
    public int pageSize = 10;

    public static ConstantManager getInstance() {
        if (instance == null) {
            instance = new ConstantManager();
        }
        return instance;
    }

    /** The name of a file type: 1 video, 2 document, 3 courseware, 4 audio. */
    public String getFileTypeName(int fileType) {
        switch (fileType) {
            case 1:
                return "视频";
            case 2:
                return "文档";
            case 3:
                return "课件";
            case 4:
                return "音频";
            default:
                return "";
        }
    }

    public enum LoadData {
        DEFAULT, REFRESH, LOADING
    }
}
