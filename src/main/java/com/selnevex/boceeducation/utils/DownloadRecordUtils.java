/*
 * Reads the stored JSON map of records, removes the entry for one url and stores the map again
 * only when something was removed.
 */
package com.selnevex.boceeducation.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.bean.DownloadIconBean;

import java.util.HashMap;

/**
 * The covers and titles kept for downloads ("downloadsPic", by url).
 */
public class DownloadRecordUtils {
    public static void removeRecord(Context context, String url, Gson gson) {
        HashMap<String, DownloadIconBean> records = gson.fromJson(StorageUtils.getString(context, AppConfig.getInstance().DOWNLOADSPIC),
                new TypeToken<HashMap<String, DownloadIconBean>>() { }.getType());
        // Gson gives null for a missing or empty stored value. An unknown url removes nothing, so
        // in both cases nothing is written back.
        if (records != null && records.remove(url) != null) {
            StorageUtils.putString(context, AppConfig.getInstance().DOWNLOADSPIC, gson.toJson(records));
        }
    }
}
