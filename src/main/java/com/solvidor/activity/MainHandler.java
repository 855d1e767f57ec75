/*
 * Parses the startup version check reply: with success "1" and a versionName that
 * AppUtils.isNewerVersion accepts, it stores downloadUrl and content on MainActivity and shows the
 * update dialog. Otherwise, including a failed reply or malformed JSON, it goes on to autoLogin.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvidor.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查结果：有新版本时提示升级，否则继续自动登录
 */
final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity m) {
        this.activity = m;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Stays false unless every read succeeds, so a missing content after downloadUrl was
        // stored still leads to autoLogin.
        boolean update = false;
        try {
            JSONObject json = new JSONObject(msg.obj.toString());
            if (json.getString("success").equals("1")) {
                JSONObject data = new JSONObject(json.get("data").toString());
                if (AppUtils.isNewerVersion(activity, data.getString("versionName"))) {
                    activity.downloadUrl = data.getString("downloadUrl");
                    activity.updateContent = data.getString("content");
                    update = true;
                }
            }
        } catch (JSONException e) {
            Log.e("MainHandler", "version check failed", e);
        }
        if (update) {
            activity.showUpdateDialog();
        } else {
            MainActivity.autoLogin(activity);
        }
    }
}
