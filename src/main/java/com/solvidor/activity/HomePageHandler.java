/*
 * On any message, shows the page at HomeActivity.bannerIndex on the static bannerPager, which must
 * already be set.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;

final class HomePageHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        HomeActivity.bannerPager.setCurrentItem(HomeActivity.bannerIndex);
    }
}
