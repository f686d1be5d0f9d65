/*
 * Base for screens built on TakePhotoActivity, carrying its own copies of the image, toast,
 * keyboard and Gson helpers. onCreate stores this as context, then inflates the subclass layout,
 * binds ButterKnife views and calls initViews in that order, or finishes when no layout id is
 * given. onDestroy undoes that work: it cancels tagged OkHttpUtils requests, unbinds the views and
 * releases ClickUtils.
 */
package com.selnevex.boceeducation.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhotoActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnevex.boceeducation.MyApplication;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public abstract class MyTakePhoneActivity extends TakePhotoActivity {
    private static Gson gson;
    /**
     * Set to this in onCreate and null before it, so showToast must not be called earlier.
     */
    public Context context;
    private Toast toast;

    public static void loadResourceImage(Context context, int id, ImageView view) {
        Glide.with(context).load(id).into(view);
    }

    public static void openActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    /**
     * A value of 0 or below makes onCreate finish the activity instead of inflating anything.
     */
    public abstract int getLayoutId();

    public void loadRoundedImage(Context context, String url, String headStr, RoundedImageView roundedImageView) {
        Glide.with(context).
                load(url + headStr)
                .error(R.drawable.ic_moren).centerCrop()
                .into(roundedImageView);
    }

    /**
     * 初始化试图
     */
    public abstract void initViews();

    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }

    public void closeSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Binding and initViews need the inflated layout, so they follow setContentView;
        // getLayoutId is called twice and should return the same value both times.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
            initViews();
        } else {
            finish();
        }
        // Runs on both branches, including the one that has just finished the activity.
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        ButterKnife.unbind(this);
        ClickUtils.release(MyApplication.getInstance());
    }
}
