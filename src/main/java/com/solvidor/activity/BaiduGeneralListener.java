/*
 * Shows long toasts through the application context for network-state codes 2 and 3 and for
 * permission-state code 300; any other code is ignored.
 */
package com.solvidor.activity;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

final class BaiduGeneralListener implements MKGeneralListener{
	
	@Override
	public final void onGetNetworkState(int iError) {
		if (iError == 2) {
			Toast.makeText(LaunchApplication.getInstance().getApplicationContext(), "您的网络出错啦！",
					Toast.LENGTH_LONG).show();
		}
		else if (iError == 3) {
			Toast.makeText(LaunchApplication.getInstance().getApplicationContext(), "输入正确的检索条件！",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onGetPermissionState(int iError) {
		if (iError == 300) {
        	//授权Key错误：
			Toast.makeText(LaunchApplication.getInstance().getApplicationContext(), "请在LaunchApplication.java文件输入正确的授权Key！",
					Toast.LENGTH_LONG).show();
			// After the key toast, firstLaunch is cleared on the shared LaunchApplication
			// instance; other permission codes leave it untouched.
			LaunchApplication.getInstance().firstLaunch = false;
			
        }
	}
}
