/*
 * Finishes the splash step. Unless msg.what is 1, it parses the auto login reply and on success
 * "1" records the member in LaunchApplication.currentUser and sets loggedIn. Either way it then
 * opens WelcomeActivity while the "first" preference in "solvidor" is true or absent, otherwise
 * HomeActivity, and finishes the activity.
 */
package com.solvidor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvidor.model.FormParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录结果：登录成功时记下会员；然后首次启动去引导页，否则去首页
 */
final class SplashHandler extends Handler {
    final MainActivity activity;

    SplashHandler(MainActivity m) {
        this.activity = m;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what为1：未设置自动登录
        if (msg.what != 1) {
            // A failed or malformed auto login is only logged; the app still moves on, just not
            // logged in.
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getString("success").equals("1")) {
                    JSONObject data = new JSONObject(json.get("data").toString());
                    LaunchApplication.currentUser = new FormParam(data.getString("memberId"),
                            data.getString("loginName"), data.getString("createdBy"));
                    LaunchApplication.loggedIn = true;
                }
            } catch (JSONException e) {
                Log.e("SplashHandler", "auto login failed", e);
            }
        }
        SharedPreferences preferences = activity.getSharedPreferences("solvidor", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        // Defaults to true, so a fresh install with no saved preference goes to WelcomeActivity.
        if (preferences.getBoolean("first", true)) {
            intent.setClass(activity, WelcomeActivity.class);
        } else {
            intent.setClass(activity, HomeActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
