/*
 * Splash screen that shows a boot image and waits for a MessageEvent on the main thread. Each such
 * event requests a key and restarts a one-second timer. When the timer fires, MainActivity opens
 * and this screen finishes, whether or not the key has arrived. A returned key is stored on the
 * session user, persisted as JSON and announced with KeyObtainedEvent. onDestroy drops both the
 * EventBus registration made in initView and any pending timer message.
 */
package com.selnevex.boceeducation.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.Bind;

import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.MainActivity;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.GetKeyBean;
import com.selnevex.boceeducation.event.KeyObtainedEvent;
import com.selnevex.boceeducation.utils.PreferenceUtil;
import com.base.callback.ResponseCallback;
import com.base.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BootPageActivity extends MyBaseActivity {
    @Bind(R.id.image_iv)
    ImageView imageIv;



    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 triggers the hand-off; other codes go straight to the default
            // handling.
            if (msg.what == 1) {
                MainActivity.start(context);
               finish();
            }
            super.handleMessage(msg);
        }

    };


    void fetchKey() {
        ApiService.fetchKey(context, new ResponseCallback<GetKeyBean>() {
            @Override
            public void onError(Exception e, int code) {

            }

            @Override
            public void onSuccess(Object data, int code) {

                GetKeyBean  keyBean = (GetKeyBean) data;

                if (keyBean != null){

                    // The key is set on the session user before saving and posting, so subscribers
                    // to KeyObtainedEvent can read it from UserSession.
                    UserSession.getUser().setKey(keyBean.getKey());

                    PreferenceUtil.saveUserInfo(getGson().toJson(UserSession.getUser()));

                    EventBus.getDefault().post(new KeyObtainedEvent());



                }



            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_boot_page;
    }

    @Override
    public void initView() {

        EventBus.getDefault().register(this);

        loadImage(context, R.drawable.pic_boot, imageIv);


        initData();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending message keeps MainActivity from opening after this screen is
        // destroyed.
        handler.removeMessages(1);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        fetchKey();
        // Removing first makes repeated events restart the delay instead of queuing several
        // launches. Events at 0 ms and 500 ms give a single launch at 1500 ms.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);


    }
}
