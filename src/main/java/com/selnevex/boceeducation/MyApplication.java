/*
 * Sets up process-wide services when the app starts: the shared HTTP client with a 10s connect and
 * 20s read timeout, the file folders, the downloader and the saved user.
 */
package com.selnevex.boceeducation;

import android.app.Application;

import com.google.gson.Gson;
import com.selnevex.boceeducation.bean.UserBean;
import com.selnevex.boceeducation.utils.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.wlf.filedownloader.FileDownloader;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The application: starts the HTTP client and the downloader, and restores the saved session.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build());
        AppConfig.init(this);
        FileDownloader.init(this);
        // The stored user JSON is parsed back into a UserBean; if it parses to null, setUser keeps
        // an empty user, so nobody counts as logged in.
        UserSession.setUser(new Gson().fromJson(PreferenceUtil.getUserInfo(), UserBean.class));
    }
}
