/*
 * Handles the feedback-submit JSON response in msg.obj. For success "0" or "1" it shows the
 * server's "msg" text, and "1" also finishes the activity. A JSONException shows the
 * system-exception toast.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    private FeedbackHandler(FeedbackActivity f) {
        this.activity = f;
    }

    FeedbackHandler(FeedbackActivity f, byte b) {
        this(f);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // msg.obj must be non-null, because a null throws NullPointerException, which only a
            // JSONException catch would not cover.
            JSONObject json = new JSONObject(msg.obj.toString());
            if (json.getString("success").equals("0")) {
                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
            } else if (json.getString("success").equals("1")) {
                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                activity.progressDialog.dismiss();
                this.activity.finish();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
        }
        // This dismissal covers the "0", other-value and JSON-error outcomes too, so the dialog
        // closes whatever comes back.
        this.activity.progressDialog.dismiss();
    }
}
