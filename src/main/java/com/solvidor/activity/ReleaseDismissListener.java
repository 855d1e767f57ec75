/*
 * Re-enables activity.addImageView whenever the watched dialog is dismissed, whichever button or
 * action closed it.
 */
package com.solvidor.activity;

import android.content.DialogInterface;

final class ReleaseDismissListener implements DialogInterface.OnDismissListener {
	final ReleaseActivity activity;
	
	ReleaseDismissListener(ReleaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.addImageView.setEnabled(true);
	}
}
