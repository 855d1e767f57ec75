package com.solvidor.activity;

import android.app.ProgressDialog;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the new version off the UI thread, then closes the progress dialog and hands the
 * file (null on failure) to the activity's appVersionHandler.
 */
final class MoreDownloadThread extends Thread {
	final MoreActivity activity;

	private final ProgressDialog progressDialog;

	MoreDownloadThread(MoreActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		// downloadApk shows a toast on this thread when there is no SD card, which needs a Looper.
		Looper.prepare();
		// apk stays null when downloadApk throws, and appVersionHandler shows that as a failure
		// toast.
		File apk = null;
		try {
			apk = MoreActivity.downloadApk(activity, activity.apkUrl, progressDialog);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Dismissed on both paths before the result is posted.
		progressDialog.dismiss();
		Message message = activity.appVersionHandler.obtainMessage();
		message.obj = apk;
		activity.appVersionHandler.sendMessage(message);
	}
}
