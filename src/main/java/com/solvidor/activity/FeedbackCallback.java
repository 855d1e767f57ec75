/*
 * Passes the raw response string to activity.handler as msg.obj, so parsing and UI work happen on
 * that handler's thread rather than on the caller's.
 */
package com.solvidor.activity;

import android.os.Message;

import com.solvidor.http.ResponseCallback;

final class FeedbackCallback implements ResponseCallback {
    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity f) {
        this.activity = f;
    }

    @Override
    public final void onResult(String response) {
        Message msg = activity.handler.obtainMessage();
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }
}
