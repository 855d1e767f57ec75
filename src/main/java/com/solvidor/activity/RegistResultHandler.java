/*
 * Shows the outcome of the registration request sent by RegistSubmitClickListener. A success of
 * "0" toasts the server's msg, and a JSONException toasts system_exception. A success of "1" opens
 * a CustomDialog whose OK button, through RegistSuccessClickListener, returns the credentials and
 * closes the screen. Any other success value shows nothing, and the progress dialog is dismissed
 * after all branches.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.component.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistResultHandler extends Handler {
	final RegistActivity activity;

	private RegistResultHandler(RegistActivity activity) {
		this.activity = activity;
	}

	RegistResultHandler(RegistActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		try {
			JSONObject jsonObject= new JSONObject(msg.obj.toString());
			if (jsonObject.getString("success").equals("0")) {
				Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			} else if (jsonObject.getString("success").equals("1")) {
				CustomDialog d = new CustomDialog(activity);
				d.show();
				d.setTitle(activity.resources.getText(R.string.information));
				d.setMessage(activity.resources.getText(R.string.regist_success));
				d.setPositiveButton(activity.resources.getText(R.string.ok), new RegistSuccessClickListener(this, d));
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
	}
}
