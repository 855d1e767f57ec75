/*
 * Base class for screens whose back key asks for confirmation before leaving. Each instance adds
 * itself to the static activities list on create and removes itself on destroy, and context points
 * at the most recently created instance. On back, a MessageDialog is shown whose ok and cancel
 * buttons are wired to ExitClickListener and ExitDismissClickListener.
 */
package com.solvidor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solvidor.R;
import com.solvidor.component.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class ExitActivity extends Activity {

	/**
	 * Static fields keep the latest instance and every created instance until it is destroyed.
	 */
	public static Context context;
	public static List<Activity> activities = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activities.add(this);
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		// Clears context only while it still points here, so destroying an older instance keeps
		// the newer instance's reference.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Resources r = this.getResources();
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MessageDialog dialog = new MessageDialog(this);
			dialog.show();
			dialog.setTitle(r.getText(R.string.information));
			dialog.setMessage(r.getText(R.string.exit_info));
			dialog.setPositiveButton(r.getText(R.string.ok), new ExitClickListener(this));
			dialog.setNegativeButton(r.getText(R.string.cancel), new ExitDismissClickListener(
					this, dialog));
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
