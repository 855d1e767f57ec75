/*
 * Builds the picture pager once the picture list is ready. For a what of 0 it makes one image view
 * per entry of ViewPicActivity.pics, loads each image into it, binds the views to the pager and
 * sets up the indicators. The progress dialog is dismissed for every message.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvidor.R;
import com.solvidor.adapter.ViewPagerAdapter;
import com.solvidor.util.image.ImageLoader;

import java.util.ArrayList;

final class ViewPicHandler extends Handler {
	final ViewPicActivity activity;

	private ViewPicHandler(ViewPicActivity activity) {
		this.activity = activity;
	}

	ViewPicHandler(ViewPicActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(message);
		// Any other what value skips building and only dismisses the dialog.
		if (message.what == 0) {
			activity.views = new ArrayList<View>();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageLoader imageLoader = new ImageLoader(activity);
			for (int i = 0; i < ViewPicActivity.pics.length; i++) {
				ImageView image = new ImageView(activity);
				image.setLayoutParams(params);
				ViewGroup.LayoutParams imageParams = image.getLayoutParams();
				// Each image is sized 100 by 100 pixels, replacing the wrap_content params set
				// just before.
				imageParams.height = 100;
				imageParams.width = 100;
				image.setLayoutParams(imageParams);
				imageLoader.displayImage(ViewPicActivity.pics[i], image);
				activity.views.add(image);
			}
			activity.viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
			activity.pagerAdapter = new ViewPagerAdapter(activity.views);
			activity.viewPager.setAdapter(activity.pagerAdapter);
			// The activity itself receives page changes, and initIndicators runs only after the
			// adapter is set.
			activity.viewPager.setOnPageChangeListener(activity);
			ViewPicActivity.initIndicators(activity);
		}
		activity.progressDialog.dismiss();
	}

}
