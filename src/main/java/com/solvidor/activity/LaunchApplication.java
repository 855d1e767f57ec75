/*
 * Application object that stores itself for getInstance and holds the current user and login flag
 * that screens read through static fields. On create it builds and initializes the Baidu map
 * manager, and shows a toast if initialization returns false. onTerminate destroys the manager and
 * clears the field.
 */
package com.solvidor.activity;

import android.app.Application;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.solvidor.model.FormParam;

public class LaunchApplication extends Application {
	/* 变量声明和定义： internal class | variables */
	/* -- begin -- */
	private static LaunchApplication instance = null;
	public static FormParam currentUser = null;
	public static boolean loggedIn = false;
	public boolean firstLaunch = true;
	BMapManager mapManager = null;
	/* -- end -- */

	public static LaunchApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
		
		if (mapManager == null) mapManager = new BMapManager(this);
		if (!mapManager.init("YOUR_BAIDU_MAP_KEY", new BaiduGeneralListener()))
			Toast.makeText(instance.getApplicationContext(),"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();

	}
	
	@Override
	public void onTerminate() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}
}
