/*
 * Opens a document URL from the "id" intent extra inside a WebView, through an online document
 * viewer page, with a floating back icon. initView builds the WebView, picks landscape for .ppt
 * files and portrait otherwise, and loads the viewer. A Handler message with what 1 hides the back
 * icon three seconds after it is shown. A short tap on the page shows the icon again and restarts
 * that timer.
 */
package com.selnevex.boceeducation.activitys;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;

public class OnlineBrowsenWordActivity extends MyBaseActivity {

    @Bind(R.id.layout)
    LinearLayout layout;
    @Bind(R.id.back_iv)
    ImageView backIv;

    /**
     * These hold where the current touch went down, so the release point can be compared with it.
     */
    private  float downY = 0;
    private  float downX = 0;
    private WebView webView = null;
    private String url = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_online_browsen_word;
    }

    @Override
    public void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is created in code and added to layout, so onDestroy destroys it itself.
        webView = new WebView(context);
        webView.setLayoutParams(params);
        layout.addView(webView);
        webView.setVisibility(View.VISIBLE);
        //创建了一个WebViewClient
        webView.setWebViewClient(new WebClient());
        //激活webView 的JS 功能
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        loadImage(context,R.drawable.ic_webview_back,backIv);
        backIv.setVisibility(View.VISIBLE);
        // The back icon hides after 3000 ms unless a tap restarts the timer.
        handler.sendEmptyMessageDelayed(1,3000);
        url = getIntent().getStringExtra("id") == null ? "":getIntent().getStringExtra("id");
        // The check ignores case, so both ".PPT" and ".ppt" open in landscape.
        if (url.toLowerCase().endsWith(".ppt")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        }

        //通过在线预览服务打开文档
        webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(url));

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();//获取Y坐标
                // 获取X坐标
                float x = event.getX();
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        break;

                    case MotionEvent.ACTION_UP:
                        float temX;
                        float temY;

                        temX = x - downX;
                        temY = y - downY;
                        // Movement under 8 pixels on both axes counts as a tap. For example, down
                        // at (100,200) and up at (105,203) gives 5 and 3, which is a tap, while an
                        // up at (100,220) gives 20 and is treated as a scroll.
                        if (Math.abs(temX) < 8 && Math.abs(temY) < 8){
                            //说明是点击
                            handler.removeMessages(1);
                            backIv.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(1,3000);
                        }
                        break;
                }

                // Returning false lets the WebView still handle every touch for scrolling and
                // links.
                return false;
            }
        });
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // unbind can null backIv, so a late message does nothing.
                if (backIv != null){
                    backIv.setVisibility(View.GONE);
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        // The pending hide message is dropped so it does not run after the screen is gone.
        handler.removeMessages(1);
        if (webView != null){
            webView.destroy();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    /**
     * 定义一个WebViewClient，用来做数据加载等相关操作
     *
     */
    public class WebClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        /*
         * 点击链接的时候会调用到shouldOverridUrlLoading方法
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links open in this same WebView, and returning true stops the system from handling
            // them elsewhere.
            view.loadUrl(url);//加载新的url
            return true;
        }

    }
}
