package com.base.callback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of the calls that only succeed or fail: onSuccess(), or onFailure with the backend's
 * message (or the request's error). On the main thread.
 */
public abstract class ResultCallback extends Callback<Object> {

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return Envelope.read(response);
    }

    @Override
    public void onResponse(Object result, int id) {
        Envelope envelope = (Envelope) result;
        if (envelope.isSuccess()) {
            onSuccess();
        } else {
            onFailure(envelope.msg);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailure(e.getMessage());
    }

    public abstract void onSuccess();

    public void onFailure(String msg) {
    }
}
