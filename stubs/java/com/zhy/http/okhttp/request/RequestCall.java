/*
 * Stand-in for okhttputils' RequestCall (not served here): runs the request on OkHttp's threads,
 * reads the answer there and calls back on the main thread. A cancelled request calls back no more.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        OkHttpUtils.getInstance().pendingCalls().add(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The id handed to the callbacks is always 0, whereas the library passes the
                    // id set on the builder.
                    final Object result = callback == null ? null : callback.parseNetworkResponse(response, 0);
                    deliver(call, new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call call, final Exception e) {
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            private void deliver(final Call call, final Runnable runnable) {
                // A cancelled call ends silently here, whereas the library reports it to onError
                // as a cancelled IOException.
                if (callback == null || call.isCanceled()) {
                    OkHttpUtils.getInstance().pendingCalls().remove(call);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpUtils.getInstance().pendingCalls().remove(call);
                        if (!call.isCanceled()) {
                            runnable.run();
                        }
                    }
                });
            }
        });
    }
}
