/*
 * Fills the profile screen from the member-info response. On success "1" it parses the nested data
 * object and copies each field that is present into its view or activity field. On "0" it toasts
 * the server's msg, and a JSON error toasts the system_exception text. The loading dialog is
 * dismissed after the try either way.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadInfoHandler extends Handler {

	final MyInfoActivity activity;

	LoadInfoHandler(MyInfoActivity activity) {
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
			JSONObject obj = new JSONObject(msg.obj.toString());
			if (obj.getString("success").equals("0")) {
				res = obj.getString("msg");
				Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
			} else if (obj.getString("success").equals("1")) {
				// data is itself JSON text, so it is parsed into a new object that replaces obj
				// for the field reads below.
				obj = new JSONObject(obj.getString("data"));
				if (obj.has("loginName")) {
					activity.userNameView.setText(obj.getString("loginName"));
				}
				if (obj.has("mobile")) {
					activity.phoneView.setText(obj.getString("mobile"));
				}
				if (obj.has("sex")) {
					// Only the code "1" maps to 男; any other code, including "0", maps to 女.
					String sex = "1".equals(obj.getString("sex")) ? "男" : "女";
					activity.sexView.setText(sex);
				}
				// The radio choice follows the view's text, not the response. When sex is absent
				// the previous text decides, and any text other than 女 checks male.
				if ("女".equals(activity.sexView.getText())) {
					activity.femaleButton.setChecked(true);
				} else {
					activity.maleButton.setChecked(true);
				}
				if (obj.has("email")) {
					activity.emailView.setText(obj.getString("email"));
				}
				// nickname and headPath have no view here; they are kept on the activity, and
				// SaveInfoClickListener sends nickname back as it is.
				if (obj.has("nickname")) {
					activity.nickname = obj.getString("nickname");
				}
				if (obj.has("headPath")) {
					activity.headPath = obj.getString("headPath");
				}
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources
					.getText(R.string.system_exception), Toast.LENGTH_SHORT)
					.show();
		}
		activity.loadingDialog.dismiss();
	}

}
