/*
 * Each click delegates to the activity's startDownload; the listener holds no state beyond its
 * activity.
 */
package com.solvidor.activity;

import android.view.View;

/**
 * 立即更新：开始下载新版本
 */
final class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity m) {
        this.activity = m;
    }

    @Override
    public final void onClick(View v) {
        activity.startDownload();
    }
}
