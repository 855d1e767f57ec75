/*
 * Puts the raw auto login response into the message the caller supplied and sends that message to
 * the activity's loginHandler.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * 自动登录的返回放入downloadHandler的消息中发出
 */
final class AutoLoginCallback implements ResponseCallback {
    final MainActivity activity;
    /**
     * Created by the caller, so whatever what code it carries reaches loginHandler unchanged; only
     * obj is filled in here.
     */
    private final Message message;

    AutoLoginCallback(MainActivity m, Message message) {
        this.activity = m;
        this.message = message;
    }

    @Override
    public final void onResult(String response) {
        message.obj = response;
        activity.loginHandler.sendMessage(message);
    }
}
