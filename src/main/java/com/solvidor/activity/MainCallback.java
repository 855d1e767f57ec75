/*
 * Sends the version check reply as obj of a message from updateHandler's pool, so the reply is
 * parsed on that handler's thread.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

/**
 * 版本检查的返回交给updateHandler处理
 */
final class MainCallback implements ResponseCallback {
    final MainActivity activity;

    MainCallback(MainActivity m) {
        this.activity = m;
    }

    @Override
    public final void onResult(String result) {
        Message msg = activity.updateHandler.obtainMessage();
        msg.obj = result;
        activity.updateHandler.sendMessage(msg);
    }
}
