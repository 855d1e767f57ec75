/*
 * Opens ProvinceListActivity on a tap, with no extras and no login check.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class ProvinceClickListener implements View.OnClickListener {

    final HomeActivity activity;

    ProvinceClickListener(HomeActivity h) {
        this.activity = h;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, ProvinceListActivity.class);
        activity.startActivity(intent);
    }
}
