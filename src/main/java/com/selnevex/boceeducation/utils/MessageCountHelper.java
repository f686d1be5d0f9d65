package com.selnevex.boceeducation.utils;

import android.content.Context;

import com.base.callback.ResponseCallback;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.UserSession;
import com.selnevex.boceeducation.bean.MeassageCountBean;

/**
 * The number of unread messages, system and circle ones, for the badge on the message icons.
 */
public class MessageCountHelper {

    public interface MessageCountListener {
        void onCountChanged(int count);
    }

    /** Tells the listener the unread count: 0 when nobody is logged in. */
    public static void observe(Context context, final MessageCountListener listener) {
        if (!UserSession.isLoggedIn()) {
            listener.onCountChanged(0);
            return;
        }
        ApiService.getMessageCount(context, new ResponseCallback<MeassageCountBean>() {
            @Override
            public void onSuccess(Object data, int code) {
                MeassageCountBean count = (MeassageCountBean) data;
                listener.onCountChanged(count == null ? 0 : count.getSys_num() + count.getTopic_num());
            }
        });
    }
}
