/*
 * Handles the image-upload reply. On success it continues by posting the release form with the
 * uploaded images attached.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvidor.R;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadImageHandler extends Handler {
	final ReleaseActivity activity;

	private UploadImageHandler(ReleaseActivity activity) {
		this.activity = activity;
	}

	UploadImageHandler(ReleaseActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		try {
			JSONObject result = new JSONObject(message.obj.toString());
			// All three checks must hold. data must also be a JSON array, or getJSONArray throws
			// into the catch.
			if (result.has("success") && result.getString("success").equals("1") && result.has("data")) {
				// The two pairs are appended to formParams before postRequest, so the post carries
				// them. The dialog is not dismissed here and stays open for that request.
				activity.formParams.add(new BasicNameValuePair("basImagesJSON", result.getJSONArray("data").toString()));
				activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.isPicture", "1"));
				ReleaseActivity.postRequest(activity, activity.releaseUrl, activity.formParams);
			} else {
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "上传图片失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
		}
	}

}
