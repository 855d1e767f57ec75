package com.solvidor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.solvidor.component.CustomDialog;

/**
 * Picks a picture from the gallery and crops it into uri; the result returns with request code 2.
 */
final class GalleryClickListener implements View.OnClickListener {
	final ReleaseActivity activity;
	private final Uri uri;
	private final CustomDialog dialog;

	GalleryClickListener(ReleaseActivity activity, Uri uri, CustomDialog dialog) {
		this.activity = activity;
		this.uri = uri;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The same 600x600 square JPEG crop as the camera path, written to uri only.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		// These crop extras are read by the app that answers ACTION_GET_CONTENT; one that ignores
		// them returns an uncropped pick.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// With return-data false the bitmap is not put in the result Intent; the picture is read
		// from uri instead.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// Request code 2 is how this result is told apart from other requests.
		activity.startActivityForResult(intent, 2);
		// The picker dialog closes only after the gallery is started.
		this.dialog.dismiss();
	}
}
