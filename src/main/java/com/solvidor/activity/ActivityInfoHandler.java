/*
 * Turns the activity-detail JSON response, delivered as a string in msg.obj, into content for
 * ActivityInfoActivity on the handler's thread. A success value of "0" shows the server's msg. A
 * value of "1" fills the title and description and, when basImageList holds at least one entry,
 * builds the static URL arrays, a thumbnail view for each URL and a ViewPager with its adapter,
 * listeners and dot indicators. Any other success value, or a JSONException, shows the
 * system_exception text, and the progress dialog is dismissed after these branches.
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
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.adapter.ViewPagerAdapter;
import com.solvidor.util.image.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ActivityInfoHandler extends Handler {
	final ActivityInfoActivity activity;

	private ActivityInfoHandler(ActivityInfoActivity activity){
		this.activity = activity;
	}

	ActivityInfoHandler(ActivityInfoActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(msg);

		try {
			JSONObject jsonObject = new JSONObject(msg.obj.toString());
			// A missing success key throws JSONException here and lands in the catch block, so it
			// is reported the same way as malformed JSON.
			if (jsonObject.getString("success").equals("0")) {
				Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			} else if (jsonObject.getString("success").equals("1")) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				activity.titleTextView.setText(dataObject.getString("activityTitle"));
				activity.describeTextView.setText(dataObject.getString("clientContent"));
				
				// Without basImageList, or with an empty array, the pager is never touched and
				// keeps whatever visibility the layout gave it.
				if (dataObject.has("basImageList")) {
					JSONArray imageArray = new JSONArray(dataObject.get("basImageList").toString());
					if (imageArray.length() > 0) {
						// The arrays are static class fields, so each response replaces the URLs
						// that any other reader of these fields sees.
						ActivityInfoActivity.pageImageUrls = new String[imageArray.length()];
						ActivityInfoActivity.largeImageUrls = new String[imageArray.length()];
						for (int i = 0; i < imageArray.length(); i++) {
							JSONObject object = imageArray.getJSONObject(i);
							String smallImageUrl = object.getString("smallPath").matches("https?://.*") ? object.getString("smallPath")
									: activity.resources.getText(R.string.ADURL).toString() + object.getString("smallPath");
							ActivityInfoActivity.pageImageUrls[i] = smallImageUrl;
							String largeImageUrl = object.getString("langePath").matches("https?://.*") ? object.getString("langePath")
									: activity.resources.getText(R.string.ADURL).toString() + object.getString("langePath");
							// largeImageUrls is index-aligned with pageImageUrls.
							ActivityInfoActivity.largeImageUrls[i] = largeImageUrl;
						}
						
						activity.pagerItems = new ArrayList<>();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ImageLoader imageLoader = new ImageLoader(activity);
						for (int i = 0; i < ActivityInfoActivity.pageImageUrls.length; i++) {
							ImageView imageView = new ImageView(activity);
							imageView.setLayoutParams(params);
							ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
							// LayoutParams sizes are in pixels, so each thumbnail is 100 by 100
							// pixels whatever the screen density.
							imageParams.height = 100;
							imageParams.width = 100;
							imageView.setLayoutParams(imageParams);
							imageLoader.displayImage(ActivityInfoActivity.pageImageUrls[i], imageView);
							imageView.setOnClickListener(new ViewPicClickListener(this));
							activity.pagerItems.add(imageView);
						}

						activity.viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
						activity.viewPager.setVisibility(View.VISIBLE);
						activity.pagerAdapter = new ViewPagerAdapter(activity.pagerItems);
						activity.viewPager.setAdapter(activity.pagerAdapter);
						// The activity itself receives page-change events, so it must stay a
						// ViewPager.OnPageChangeListener.
						activity.viewPager.setOnPageChangeListener(activity);
						activity.viewPager.setOnClickListener(new DetailPicClickListener(this));
						
						// The dots are made only after the adapter is attached, one for each
						// page.
						ActivityInfoActivity.initIndicators(activity);
					}
				}
			} else {
				Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
		}
		// Runs after the try and catch, so the dialog closes after a server error and after a JSON
		// failure alike.
		activity.progressDialog.dismiss();
	}
}
