/*
 * Periodic step: when activity.autoScrollSlow is set it cancels activity.scheduledFuture with
 * interruption, otherwise it calls loadTopAds.
 */
package com.solvidor.activity;

final class AutoScrollTask implements Runnable {
    final HomeActivity activity;

    AutoScrollTask(HomeActivity a, byte b) {
        this.activity = a;
    }

    @Override
    public final void run() {
        if (activity.autoScrollSlow) {
            activity.scheduledFuture.cancel(true);
        } else {
            activity.loadTopAds();
        }
    }

}
