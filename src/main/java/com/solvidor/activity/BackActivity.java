/*
 * Base screen that closes itself either on the back key or on a back button wired to
 * onBackBtnClick, so subclasses get back handling without code of their own.
 */
package com.solvidor.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

public class BackActivity extends Activity {
	public BackActivity() {
		super();
	}

	public void onBackBtnClick(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
