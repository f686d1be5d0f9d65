package com.selnevex.boceeducation;

import android.content.Context;
import android.os.Environment;

/**
 * Where the app keeps its files and where the backend serves them from.
 */
public class AppConfig {
    private static AppConfig instance;
    /** The folder downloads are saved in. */
    public String downloadDir;
    /** The folder saved pictures go to. */
    public String imageDir;
    /** The key under which the downloads' covers and titles are kept. */
    public String DOWNLOADSPIC = "downloadsPic";
    /** Where course files are served: a file's url is appended to it. */
    public String BASEURL = "http://www.server.example/EduService";
    /** Where pictures are served: an image's path is appended to it. */
    public String imageBaseUrl = "http://www.server.example/service/";

    /** Made when the app starts, for the folders of this install. */
    static void init(Context context) {
        instance = new AppConfig();
        instance.downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        instance.imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    }

    public static AppConfig getInstance() {
        return instance;
    }
}
