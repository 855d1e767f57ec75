/*
 * Parses the version check reply on the handler's thread. When success is "1" and
 * AppUtils.isNewerVersion accepts versionName, it stores the download URL and release notes on
 * MoreActivity and opens its update dialog; otherwise it toasts that the app is current.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the version check reply: a newer version than the installed one offers the update
 * dialog, otherwise the user is told this is the newest version.
 */
final class CheckVersionHandler extends Handler {
	final MoreActivity activity;

	private CheckVersionHandler(MoreActivity activity) {
		this.activity = activity;
	}

	CheckVersionHandler(MoreActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// msg.obj is expected to hold the reply string posted by CheckVersionCallback.
			JSONObject jsonObject = new JSONObject(msg.obj.toString());
			if (jsonObject.getString("success").equals("1")) {
				// data is read with getString and parsed again, so it works whether sent as a
				// nested object or as a JSON string.
				JSONObject data = new JSONObject(jsonObject.getString("data"));
				if (AppUtils.isNewerVersion(activity, data.getString("versionName"))) {
					// apkUrl is read later by MoreDownloadThread once the user accepts the update.
					activity.apkUrl = data.getString("downloadUrl");
					activity.updateMessage = data.getString("content");
					activity.showUpdateDialog();
				} else {
					Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key (success, data, versionName, downloadUrl, content)
			// ends here with the same message as a failed reply.
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
		}
	}
}
