/*
 * Starts the system camera with EXTRA_OUTPUT set to activity.cameraUri so the photo is written
 * there. It uses request code 1, which ReleaseActivity's result handling must match, and then
 * closes the dialog.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.solvidor.component.CustomDialog;

final class ReleaseCameraClickListener implements View.OnClickListener {
	final ReleaseActivity activity;
	private final CustomDialog dialog;

	ReleaseCameraClickListener(ReleaseActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
		activity.startActivityForResult(intent, 1);
		this.dialog.dismiss();
	}
}
