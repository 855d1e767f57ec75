/*
 * Handles the JSON reply to a release submission. A "success" of "1" opens a MessageDialog whose
 * OK button finishes the activity, and any other value toasts the server's "msg". Supply types "5"
 * and "6" get the charity message and the rest get the release message. The progress dialog is
 * dismissed on both the normal path and the JSONException path.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.component.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class ReleaseResultHandler extends Handler {
	final ReleaseActivity activity;

	private ReleaseResultHandler(final ReleaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is never read; this constructor only delegates to the private one.
	 */
	ReleaseResultHandler(ReleaseActivity activity, byte unused) {
		this(activity);
	}

	public final void handleMessage(Message message) {
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(message);
		String resultText = message.obj.toString();
		try {
			JSONObject json = new JSONObject(resultText);
			// A missing "success" key, or a missing "msg" in the failure branch, throws
			// JSONException and ends in the catch block.
			String success = json.getString("success");
			if ("1".equals(success)) {
				MessageDialog dialog = new MessageDialog(this.activity);
				dialog.show();
				dialog.setTitle(this.activity.resources.getText(R.string.information));
				if("5".equals(this.activity.supplyType) || "6".equals(this.activity.supplyType)){
					dialog.setMessage(this.activity.resources.getText(R.string.charity_success));
				}else{
					dialog.setMessage(this.activity.resources.getText(R.string.release_success));
				}
				dialog.setButton(this.activity.resources.getText(R.string.ok), new SuccessDialogClickListener(this,dialog));
			} else {
				Toast.makeText(this.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
			this.activity.progressDialog.dismiss();
		} catch (JSONException e) {
			Toast.makeText(this.activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			this.activity.progressDialog.dismiss();
		}
	}
}
