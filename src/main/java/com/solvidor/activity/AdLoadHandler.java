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

/**
 * Builds the home banner from the ad reply. The four arrays are filled by the same index i, so one
 * index selects one ad everywhere.
 */
final class AdLoadHandler extends Handler {
    final HomeActivity activity;

    private AdLoadHandler(HomeActivity h) {
        this.activity = h;
    }

    AdLoadHandler(HomeActivity h, byte b) {
        this(h);
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        Log.d("ActivitytHandler", "handleMessage......");
        super.handleMessage(paramMessage);
        // A null reply is ignored completely, and even the pager is left untouched.
        if (paramMessage.obj != null) {
            try {
                JSONObject localJSONObject = new JSONObject(paramMessage.obj.toString());
                if (localJSONObject.getString("success").equals("0")) {
                    Toast.makeText(activity, "获取活动失败", Toast.LENGTH_SHORT).show();
                } else if (localJSONObject.getString("success").equals("1")) {
                    if (localJSONObject.has("data")) {
                        JSONArray localJSONArray = new JSONArray(localJSONObject.get("data").toString());
                        if (localJSONArray.length() > 0) {
                            // All four arrays are recreated at the same length, so any key missing
                            // from an entry leaves a null in its slot.
                            HomeActivity.adImageUrls = new String[localJSONArray.length()];
                            activity.adTargetIds = new String[localJSONArray.length()];
                            activity.adTargetNames = new String[localJSONArray.length()];
                            activity.adCodes = new String[localJSONArray.length()];
                            for (int i = 0; i < localJSONArray.length(); i++) {
                                JSONObject localObject2 = localJSONArray.getJSONObject(i);
                                if (localObject2.has("image")) {
                                    String tmpstr;
                                    if (localObject2.getString("image").matches("https?://.*")) {
                                        tmpstr = localObject2.getString("image");
                                    } else {
                                        tmpstr = activity.resources.getText(R.string.ADURL).toString() + localObject2.getString("image");
                                    }
                                    HomeActivity.adImageUrls[i] = tmpstr;
                                }
                                if (localObject2.has("id")) {
                                    activity.adTargetIds[i] = localObject2.getString("id");
                                }
                                if (localObject2.has("des")) {
                                    activity.adTargetNames[i] = localObject2.getString("des");
                                }
                                if (localObject2.has("adCode")) {
                                    activity.adCodes[i] = localObject2.getString("adCode");
                                }
                            }
                            activity.topAds = new ArrayList<>();
                            HomeActivity.bannerIndex = 0;
                            // There are only four dot views, so at most four ads are shown.
                            int[] arrayOfInt = {R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3};
                            activity.adImages = new ArrayList<>();
                            ImageLoader imageLoader = new ImageLoader(activity);
                            for (int i = 0; i < HomeActivity.adImageUrls.length && i < arrayOfInt.length; i++) {
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageLoader.displayImage(HomeActivity.adImageUrls[i], imageView);
                                imageView.setOnClickListener(new AdClickListener(activity, (byte) 0));
                                activity.topAds.add(imageView);
                                View view = activity.findViewById(arrayOfInt[i]);
                                view.setVisibility(View.VISIBLE);
                                activity.adImages.add(view);
                            }
                            HomeActivity.enableSlowScroll(activity);
                            // Auto scroll starts only when at least one ad was parsed.
                            activity.scheduleAutoScroll();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even after a parse failure, so topAds may still hold an earlier list or be
            // null.
            HomeActivity.bannerPager = (ViewPager) activity.findViewById(R.id.vp);
            HomeActivity.bannerPager.setVisibility(View.VISIBLE);
            HomeActivity.bannerPager.setAdapter(new HomePagerAdapter(activity, activity.topAds));
            HomeActivity.bannerPager.setOnPageChangeListener(new HomePageChangeListener(activity, (byte) 0));
        }
    }
}
