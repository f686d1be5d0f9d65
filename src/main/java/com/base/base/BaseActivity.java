package com.base.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.base.event.MessageEvent;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the content from getLayoutId(), binds the views and runs initView()
 * once, unless the screen is already finishing; on destroy it cancels the screen's requests and
 * unbinds the views.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Announces with a MessageEvent that the screen is set up and may load its data.
     */
    public void initData() {
        EventBus.getDefault().post(new MessageEvent());
    }

    /**
     * The base keeps no state that a restored process would lack, so no screen has to restart.
     */
    public boolean shouldRestartApp() {
        return false;
    }

    public static void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The id goes in the "id" extra, where the opened screens read it.
     */
    public static void openActivity(Context context, Class<?> cls, String id) {
        context.startActivity(new Intent(context, cls).putExtra("id", id));
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public void loadImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public void loadImage(Context context, String baseUrl, String path, ImageView imageView) {
        Glide.with(context).load(baseUrl + path).into(imageView);
    }
}
