package com.solvidor.activity;

import android.view.View;

import com.solvidor.component.MessageDialog;
import com.solvidor.util.image.ImageLoader;

import java.io.File;

/**
 * Confirms clearing the cache: deletes the pictures that ImageLoader cached, then the
 * clearCacheHandler tells the user.
 */
final class ClearConfirmClickListener implements View.OnClickListener {
	final MoreActivity activity;

	private final MessageDialog dialog;

	ClearConfirmClickListener(MoreActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// listFiles returns null when the directory is missing or unreadable, hence the null
		// check.
		File[] files = ImageLoader.getCacheDir(activity).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only plain files are deleted; subdirectories are skipped and a failed delete is
				// ignored.
				if (file.isFile()) {
					file.delete();
				}
			}
		}
		// The toast is sent even when nothing was deleted.
		activity.clearCacheHandler.sendEmptyMessage(0);
	}
}
