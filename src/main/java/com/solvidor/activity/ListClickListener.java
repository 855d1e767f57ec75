/*
 * Opens SelItemTypeActivity with type "list". Unlike the release button, which sends "release" to
 * the same screen, it has no login check.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class ListClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ListClickListener(HomeActivity h) {
        this.activity = h;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("type", "list");
        intent.setClass(activity, SelItemTypeActivity.class);
        activity.startActivity(intent);
    }
}
