package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/**
 * Receives the downloaded package from MoreDownloadThread and installs it; null means the
 * download failed.
 */
final class AppVersionHandler extends Handler {
	final MoreActivity activity;

	private AppVersionHandler(MoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is not read; this constructor only delegates.
	 */
	AppVersionHandler(MoreActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A non-null obj is the File sent by MoreDownloadThread; null gets the failure toast.
		if (msg.obj != null) {
			activity.installApk((File) msg.obj);
		} else {
			Toast.makeText(activity, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
