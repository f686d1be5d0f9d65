package com.base.callback;

import com.google.gson.JsonElement;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of the calls that return data. The answer's data is read into the type argument
 * (String, or no type argument, gets the data's text) and handed to onSuccess; a failure answer
 * goes to onFailure with the backend's message, and a failed request to onError. All on the main
 * thread.
 */
public abstract class ResponseCallback<T> extends Callback<Object> {

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        Envelope envelope = Envelope.read(response);
        if (!envelope.isSuccess()) {
            return envelope;
        }
        JsonElement data = envelope.data;
        if (data == null || data.isJsonNull()) {
            return null;
        }
        Type type = dataType();
        if (type == null || type == String.class) {
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        return Envelope.GSON.fromJson(data, type);
    }

    private Type dataType() {
        Type superclass = getClass().getGenericSuperclass();
        return superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : null;
    }

    @Override
    public void onResponse(Object result, int id) {
        if (result instanceof Envelope) {
            onFailure(((Envelope) result).msg, id);
        } else {
            onSuccess(result, id);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(e, id);
    }

    public void onSuccess(Object data, int code) {
    }

    public void onError(Exception e, int code) {
    }

    public void onFailure(String msg, int code) {
    }
}
