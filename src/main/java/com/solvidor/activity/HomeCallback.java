/*
 * Passes the raw result string to activity.handler as msg.obj, so the response is handled on that
 * handler's thread, not the caller's.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class HomeCallback implements ResponseCallback {
    final HomeActivity activity;

    HomeCallback(HomeActivity h) {
        this.activity = h;
    }

    @Override
    public final void onResult(String result) {
        Message msg = activity.handler.obtainMessage();
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
