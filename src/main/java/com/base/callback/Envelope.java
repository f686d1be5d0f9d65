package com.base.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import okhttp3.Response;

/**
 * The backend's answer: {"code": 200, "msg": "...", "data": ...}; any other code is a failure
 * whose msg is shown to the user.
 */
class Envelope {
    static final Gson GSON = new Gson();
    int code;
    String msg;
    JsonElement data;

    static Envelope read(Response response) throws Exception {
        Envelope envelope = GSON.fromJson(response.body().string(), Envelope.class);
        if (envelope == null) {
            throw new IllegalStateException("empty answer");
        }
        return envelope;
    }

    boolean isSuccess() {
        return code == 200;
    }
}
