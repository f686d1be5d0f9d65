package com.selnevex.boceeducation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.selnevex.boceeducation.R;

public class NetworkUtils {

    /**
     * True when there is no network; the user is told so.
     */
    public static boolean isNetworkError(Context context) {
        return checkNetwork(context, true);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when there is no network; showMessage says whether the user is told so.
     */
    public static boolean checkNetwork(Context context, boolean showMessage) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean error = info == null || !info.isConnected();
        if (error && showMessage) {
            Toast.makeText(context, R.string.network_error_text, Toast.LENGTH_SHORT).show();
        }
        return error;
    }
}
