/*
 * Returns true for every long click, marking it consumed so the view's own long-press handling
 * does not run.
 */
package com.solvidor.activity;

import android.view.View;

final class ServiceAgreementLongClickListener implements View.OnLongClickListener {
	final ServiceAgreementActivity activity;

	ServiceAgreementLongClickListener(final ServiceAgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}

}
