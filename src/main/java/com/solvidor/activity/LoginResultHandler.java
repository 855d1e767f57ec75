/*
 * Turns the login response into app state. Success "0" toasts the server's msg. Success "1" stores
 * the member in LaunchApplication.currentUser, sets loggedIn, saves the login and clears what the
 * unchecked boxes disallow, then opens the screen named by the calling intent's "type" extra and
 * finishes. Any other value or a JSON error keeps the login screen; the progress dialog is
 * dismissed afterwards.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.model.FormParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login response: keeps the member, saves or clears the remembered login as the
 * checkboxes say, and goes on to the screen that asked for the login (by the "type" extra).
 */
final class LoginResultHandler extends Handler {
	final LoginActivity activity;

	LoginResultHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			JSONObject obj = new JSONObject(msg.obj.toString());
			if (obj.getString("success").equals("0")) {
				Toast.makeText(activity, obj.getString("msg"), Toast.LENGTH_SHORT).show();
			} else if (obj.getString("success").equals("1")) {
				JSONObject member = obj.getJSONObject("data");
				LaunchApplication.currentUser = new FormParam(member.getString("memberId"),
						member.getString("loginName"), member.getString("createdBy"));
				LaunchApplication.loggedIn = true;

				// 保存用户名、密码；未勾选的设置被清除
				LoginActivity.saveLoginInfo(activity);
				// Saving first and clearing afterwards means an unchecked box overrides what
				// saveLoginInfo just stored; false clears the remembered setting, true the auto
				// login one.
				if (!activity.rememberCheck.isChecked()) {
					LoginActivity.clearLoginSetting(activity, false);
				}
				if (!activity.autoLoginCheck.isChecked()) {
					LoginActivity.clearLoginSetting(activity, true);
				}
				Toast.makeText(activity, obj.getString("msg"), Toast.LENGTH_SHORT).show();

				Intent from = activity.getIntent();
				String type = from.getStringExtra("type");
				// Any other type, including none, only finishes and returns to the previous
				// screen.
				if ("personal".equals(type)) {
					Intent intent = new Intent();
					intent.setClass(activity, PersonalCenterActivity.class);
					activity.startActivity(intent);
				} else if ("release".equals(type)) {
					Intent intent = new Intent();
					intent.putExtra("type", "release");
					// releaseType and activityId are passed on from the intent that opened the
					// login, as ReleaseClickListener set them.
					intent.putExtra("releaseType", from.getStringExtra("releaseType"));
					intent.putExtra("activityId", from.getStringExtra("activityId"));
					intent.setClass(activity, SelItemTypeActivity.class);
					activity.startActivity(intent);
				}
				// "info": closing the login screen returns to the item
				activity.finish();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
	}
}
