/*
 * Runs MainActivity.downloadApk off the UI thread with the given progress dialog, then dismisses
 * the dialog and posts the file, or null after an IOException, to installHandler.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 后台下载apk，完成后关闭进度框，把文件（失败时为null）交给installHandler
 */
final class DownloadThread extends Thread {
    final MainActivity activity;
    private final ProgressDialog progressDialog;

    DownloadThread(MainActivity m, ProgressDialog progressDialog) {
        this.activity = m;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        // downloadApk在SD卡不可用时在本线程弹出Toast，需要Looper
        Looper.prepare();
        File apkFile;
        try {
            apkFile = MainActivity.downloadApk(activity, activity.downloadUrl, progressDialog);
        } catch (IOException e) {
            Log.e("DownloadThread", "download failed", e);
            apkFile = null;
        }
        // Dismissed after success and after an IOException alike, before the handler chooses
        // between installing and falling back.
        progressDialog.dismiss();
        // installHandler gets null when the download failed, so it must treat a null obj as
        // failure.
        Message msg = activity.installHandler.obtainMessage();
        msg.obj = apkFile;
        activity.installHandler.sendMessage(msg);
    }
}
