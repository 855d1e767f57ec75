/*
 * Handles the save response. For success "1" it toasts the server's msg, marks the profile as
 * changed and leaves edit mode. "0" toasts msg and leaves editing on, and any other value shows
 * nothing. A JSON error toasts the system_exception text, and the loading dialog is dismissed
 * after the try either way.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONException;
import org.json.JSONObject;

final class SaveInfoHandler extends Handler {

	final MyInfoActivity activity;

	SaveInfoHandler(MyInfoActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		String res = null;
		super.handleMessage(msg);
		try {
			final JSONObject obj = new JSONObject(msg.obj.toString());
			if (obj.getString("success").equals("0")) {
				res = obj.getString("msg");
				Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
			} else if (obj.getString("success").equals("1")) {
				res = obj.getString("msg");
				Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
				MyInfoActivity.markChanged(activity);
				MyInfoActivity.finishEditing(activity);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources
					.getText(R.string.system_exception), Toast.LENGTH_SHORT)
					.show();
		}
		activity.loadingDialog.dismiss();
	}

}
