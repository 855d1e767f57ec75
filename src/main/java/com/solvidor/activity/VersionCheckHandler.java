/*
 * Receives the download result from DownloadThread: a file goes to installApk, while null, meaning
 * the download failed, falls back to autoLogin so startup continues.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 下载完成后安装apk；没有下载到文件时继续自动登录
 */
final class VersionCheckHandler extends Handler {
    final MainActivity activity;

    VersionCheckHandler(MainActivity m) {
        this.activity = m;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.obj != null) {
            activity.installApk((File) msg.obj);
        } else {
            MainActivity.autoLogin(activity);
        }
    }
}
