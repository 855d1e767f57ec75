/*
 * Turns the ad-list JSON response that arrives in msg.obj into the home banner on this handler's
 * thread. It fills HomeActivity's parallel ad arrays and builds one ImageView and one visible dot
 * per ad, up to four. It then turns on slow scrolling and schedules auto-scroll. Whenever msg.obj
 * is non-null, it also puts the banner pager on screen, even if parsing failed, using whatever
 * topAds holds at that point.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.util.image.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class AdLoadHandler extends Handler {
    final HomeActivity activity;

    private AdLoadHandler(HomeActivity h) {
        this.activity = h;
    }

    AdLoadHandler(HomeActivity h, byte b) {
        this(h);
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d("ActivitytHandler", "handleMessage......");
        super.handleMessage(msg);
        if (msg.obj != null) {
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                // "0" shows a failure toast, "1" with a non-empty data array loads ads, and any
                // other value loads nothing, though the pager step below still runs.
                if (json.getString("success").equals("0")) {
                    Toast.makeText(activity, "获取活动失败", Toast.LENGTH_SHORT).show();
                } else if (json.getString("success").equals("1")) {
                    if (json.has("data")) {
                        JSONArray array = new JSONArray(json.get("data").toString());
                        if (array.length() > 0) {
                            // The four arrays are sized to the item count and share an index. A
                            // field missing from an item leaves that slot null, so a null adCode
                            // makes AdClickListener open nothing.
                            HomeActivity.adImageUrls = new String[array.length()];
                            activity.adTargetIds = new String[array.length()];
                            activity.adTargetNames = new String[array.length()];
                            activity.adCodes = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ad = array.getJSONObject(i);
                                if (ad.has("image")) {
                                    String imageUrl;
                                    if (ad.getString("image").matches("https?://.*")) {
                                        imageUrl = ad.getString("image");
                                    } else {
                                        imageUrl = activity.resources.getText(R.string.ADURL).toString() + ad.getString("image");
                                    }
                                    HomeActivity.adImageUrls[i] = imageUrl;
                                }
                                if (ad.has("id")) {
                                    activity.adTargetIds[i] = ad.getString("id");
                                }
                                if (ad.has("des")) {
                                    activity.adTargetNames[i] = ad.getString("des");
                                }
                                if (ad.has("adCode")) {
                                    activity.adCodes[i] = ad.getString("adCode");
                                }
                            }
                            activity.topAds = new ArrayList<>();
                            // Starts at the first ad so the click listeners and the page handler
                            // index the new arrays from 0.
                            HomeActivity.bannerIndex = 0;
                            // There are only four dot views, so at most four ads are shown.
                            int[] dotIds = {R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3};
                            activity.adDots = new ArrayList<>();
                            ImageLoader imageLoader = new ImageLoader(activity);
                            // Bounded by both lengths. With six ads, only indexes 0 to 3 get views
                            // and dots, and entries 4 and 5 stay in the arrays unused.
                            for (int i = 0; i < HomeActivity.adImageUrls.length && i < dotIds.length; i++) {
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageLoader.displayImage(HomeActivity.adImageUrls[i], imageView);
                                // Each listener is identical, because AdClickListener reads
                                // bannerIndex at click time rather than capturing i.
                                imageView.setOnClickListener(new AdClickListener(activity, (byte) 0));
                                activity.topAds.add(imageView);
                                View view = activity.findViewById(dotIds[i]);
                                view.setVisibility(View.VISIBLE);
                                activity.adDots.add(view);
                            }
                            // Slow scrolling is set up before auto-scroll is scheduled.
                            HomeActivity.enableSlowScroll(activity);
                            activity.scheduleAutoScroll();
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or view error ends ad loading at that point, but execution continues
                // to the pager setup.
                e.printStackTrace();
            }
            // The pager reference is stored statically, so HomePageHandler can move it later by
            // bannerIndex.
            HomeActivity.bannerPager = (ViewPager) activity.findViewById(R.id.vp);
            HomeActivity.bannerPager.setVisibility(View.VISIBLE);
            HomeActivity.bannerPager.setAdapter(new HomePagerAdapter(activity, activity.topAds));
            HomeActivity.bannerPager.setOnPageChangeListener(new HomePageChangeListener(activity, (byte) 0));
        }
    }
}
