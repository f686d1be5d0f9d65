/*
 * Supplies screens that extend it with image loading, keyboard, toast and Gson helpers, and
 * decides at creation whether the screen should close. In onCreate, BootPageActivity finishes when
 * it was brought to the front, and every other subclass finishes and opens BootPageActivity when
 * shouldRestartApp returns true. Otherwise the preferences store is opened and the status bar is
 * set up. The Gson instance and the preferences are static, so all subclasses share one of each,
 * while each activity keeps its own toast.
 */
package com.selnevex.boceeducation.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.base.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import android.widget.ImageView;
import com.selnevex.boceeducation.MyApplication;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.activitys.BootPageActivity;
import com.selnevex.boceeducation.utils.ClickUtils;

public abstract class MyBaseActivity extends BaseActivity {
    /**
     * Static, and filled in the first onCreate that takes the normal path; it stays null while
     * only early-finishing activities have run, so read it only after such a create.
     */
    public static SharedPreferences preferences;
    private static Gson gson;
    /**
     * One toast per activity is reused, so repeated messages replace its text instead of queueing
     * several toasts.
     */
    private Toast toast;

    /**
     * The address is the plain concatenation url + headStr, e.g. "a/" and "b.png" give "a/b.png";
     * if the load fails, ic_moren is shown instead.
     */
    public static void loadRoundedImage(Context context, String url, String headStr, ImageView roundedImageView) {
        Glide.with(context)
                .load(url + headStr)
                .centerCrop().error(R.drawable.ic_moren)
                .into(roundedImageView);
    }

    public void closeSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }

    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, null);
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate. An activity that finishes here still calls it, as the
        // framework requires, but does none of the base setup or status bar work.
        if (this instanceof BootPageActivity) {
            // the boot page was only brought to the front of an existing task
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                super.onCreate(savedInstanceState);
                return;
            }
        } else {
            if (shouldRestartApp()) {
                finish();
                openActivity(this, BootPageActivity.class);
                super.onCreate(savedInstanceState);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        if (preferences == null) {
            preferences = getSharedPreferences("main_xml", Context.MODE_PRIVATE);
        }
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and is given the application object, not this activity.
        ClickUtils.release(MyApplication.getInstance());
    }

    public void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
}
