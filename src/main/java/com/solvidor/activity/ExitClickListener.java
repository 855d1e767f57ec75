/*
 * Calls finish on each non-null activity in ExitActivity's shared static activities list, skipping
 * nulls, and then ends the whole process with System.exit(0).
 */
package com.solvidor.activity;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final ExitActivity activity;

    ExitClickListener(ExitActivity e) {
        this.activity = e;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < ExitActivity.activities.size(); i++) {
            if (ExitActivity.activities.get(i) != null) {
                ExitActivity.activities.get(i).finish();
            }
        }
        System.exit(0);
    }
}
