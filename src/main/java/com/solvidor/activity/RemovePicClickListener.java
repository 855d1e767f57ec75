/*
 * Removes one picked picture by dropping its FormFile from the activity's pictures list and its
 * container from addPicLayout, then lowering pictureCount.
 */
package com.solvidor.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.solvidor.model.FormFile;

final class RemovePicClickListener implements OnClickListener {
	private final RelativeLayout container;
	private final FormFile pickedImage;
	final ReleaseActivity activity;

	RemovePicClickListener(final ReleaseActivity activity, final FormFile pickedImage,
			final RelativeLayout container) {
		this.activity = activity;
		this.pickedImage = pickedImage;
		this.container = container;
	}
	
	public final void onClick(View view) {
		this.activity.pictures.remove(this.pickedImage);
		this.activity.addPicLayout.removeView(this.container);

		this.activity.pictureCount--;
		// Under six pictures the add button comes back, e.g. removing one of six leaves 5. The
		// scroll runs 100 ms later, after the removal has been laid out.
		if (this.activity.pictureCount < 6) {
			this.activity.addImageView.setVisibility(View.VISIBLE);
			this.activity.scrollHandler.postDelayed(this.activity.scrollToEnd, 100L);
		}
	}
}
