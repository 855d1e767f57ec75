/*
 * On click, makes sure picDir exists and names a new file in it after the current time in
 * milliseconds. It then stores the file, its path and its Uri on the activity and passes the Uri
 * to showChoosePicDialog.
 */
package com.solvidor.activity;

import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.io.File;

final class PhotoCaptureListener implements OnClickListener {
	final ReleaseActivity activity;

	PhotoCaptureListener(ReleaseActivity releaseActivity) {
		this.activity = releaseActivity;
	}
	
	public final void onClick(View view) {
		// Without mounted external storage there is nowhere to write.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this.activity, "SD卡不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(this.activity.picDir);
		if (!dir.exists())
			dir.mkdirs();
		this.activity.addImageView.setEnabled(false);
		// The name is only a millisecond count plus ".jpg", e.g. 123456789.jpg, and picDir is
		// joined to it by plain concatenation, so picDir must end with a separator.
		this.activity.picPath = (System.currentTimeMillis() + ".jpg");
		this.activity.imageFile=new File(this.activity.picDir + this.activity.picPath);
		this.activity.cameraUri = Uri.fromFile(this.activity.imageFile);
		ReleaseActivity.showChoosePicDialog(this.activity, this.activity.cameraUri);
	}
}
