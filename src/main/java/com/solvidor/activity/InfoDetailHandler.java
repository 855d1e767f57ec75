/*
 * Parses a release-detail JSON reply on the handler's looper and fills InfoActivity's views from
 * it. On "success" "1" it writes title, time, view count, type, location, description, price and
 * contact. It also keeps city, address and link on the activity, where the location, dial and SMS
 * listeners read them. When images are present it rebuilds the image pager with its click
 * listeners. Status "0" toasts the server's msg, any other status or a JSONException toasts
 * system_exception, and the progress dialog is dismissed after every handled reply.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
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

final class InfoDetailHandler extends Handler {

	final InfoActivity infoActivity;
	private InfoDetailHandler(InfoActivity ia){
		this.infoActivity = ia;
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the private one.
	 */
	InfoDetailHandler(InfoActivity ia, byte dummy){
		this(ia);
	}


	@Override
	public final void handleMessage(Message msg) {
		//这里进行消息的处理，并更新UI
		Log.d("RecommendHandler","handleMessage......");
		
		super.handleMessage(msg);
		JSONObject jsonObject;
		
		try {
			// The string form of msg.obj is parsed, so the poster can send the raw response
			// String.
			jsonObject = new JSONObject(msg.obj.toString());
			if(jsonObject.getString("success").equals("0")){
        		Toast.makeText(this.infoActivity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
        	}else
        	if(jsonObject.getString("success").equals("1")){
        		String supplyType = "";
        		String prefix = "";
        		// Each getString throws JSONException on a missing key, which jumps to the catch;
        		// views set before that point keep their new text.
        		supplyType = jsonObject.getString("supplyType").toString();
        		// supplyType picks the title prefix: "0" gives 【转让】, "2" or "5" gives 【义卖】, "3" or
        		// "6" gives 【捐赠】, and any other value gives none. For example, "5" with title
        		// "Bike" shows "【义卖】Bike".
        		if("0".equals(supplyType)){
	        		prefix = "【转让】";
	        	}else
	        	if("2".equals(supplyType)||"5".equals(supplyType)){
	        		prefix = "【义卖】";
	        	}else
	        	if("3".equals(supplyType)||"6".equals(supplyType)){
	        		prefix = "【捐赠】";
	        	}
        		this.infoActivity.titleTextView.setText(prefix + jsonObject.getString("title").toString());
        		this.infoActivity.createTimeView.setText(jsonObject.getString("createTime").toString());
        		// view_count and price are format strings filled with the raw value; the price
        		// result goes through Html.fromHtml, so markup in that resource is rendered.
        		String viewCount = String.format(this.infoActivity.getResources().getString(R.string.view_count), jsonObject.getString("viewCount").toString());
        		this.infoActivity.viewCountView.setText(viewCount);
        		this.infoActivity.itemTypeView.setText(jsonObject.getString("itemType").toString());
        		this.infoActivity.locationView.setText(jsonObject.getString("location").toString());
        		this.infoActivity.city = jsonObject.getString("city").toString();
        		this.infoActivity.address = jsonObject.getString("location").toString();
        		this.infoActivity.describeView.setText(jsonObject.getString("describe").toString());
        		
        		Spanned htmlSpan = Html.fromHtml(String.format(this.infoActivity.getResources().getString(R.string.price), jsonObject.getString("price").toString()));
        		this.infoActivity.priceView.setText(htmlSpan);
        		this.infoActivity.linkManView.setText(jsonObject.getString("linkMan").toString());
        		this.infoActivity.linkView.setText(jsonObject.getString("link").toString());
        		
        		this.infoActivity.link = jsonObject.getString("link").toString();
        		
        		// 如果has images
        		if(jsonObject.has("images")){
        			// images is reparsed from its string form, so either a JSON array or a string
        			// holding one is accepted; an empty array leaves the pager untouched.
        			JSONArray photos = new JSONArray(jsonObject.get("images").toString());
        			if(photos.length()>0){
	        			// Both static arrays are replaced on each reply and stay index-aligned.
	        			// pageImageUrls holds small images for the pager; largeImageUrls holds large
	        			// ones for ViewPicActivity.
	        			InfoActivity.pageImageUrls = new String[photos.length()];
	        			InfoActivity.largeImageUrls = new String[photos.length()];

	        			for(int i=0; i<photos.length(); i++) {
	        				JSONObject photo = photos.getJSONObject(i);
	        				// A path that wholly matches https?://.* is used as is; any other gets
	        				// the ADURL prefix, so smallPath "img/1.jpg" becomes ADURL followed by
	        				// "img/1.jpg". The same rule applies to langePath below.
	        				String smallUrl = (photo.getString("smallPath").matches("https?://.*") ? photo.getString("smallPath") : (this.infoActivity.resources.getText(R.string.ADURL).toString()+photo.getString("smallPath")));
	        				InfoActivity.pageImageUrls[i] = smallUrl;
	        				String largeUrl = (photo.getString("langePath").matches("https?://.*") ? photo.getString("langePath") : (this.infoActivity.resources.getText(R.string.ADURL).toString()+photo.getString("langePath")));
	        				InfoActivity.largeImageUrls[i] = largeUrl;
	        			}

	        			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	        			this.infoActivity.pagerItems = new ArrayList<View>();
	        			
	        			ImageLoader imageLoader = new ImageLoader(this.infoActivity);
	        			for (int i = 0; i < InfoActivity.pageImageUrls.length; i++) {
	        				ImageView img = new ImageView(this.infoActivity);
	        				img.setLayoutParams(params);
	        				// getLayoutParams returns the params object set just above, so all
	        				// ImageViews share that one instance, which ends at 100 by 100 pixels.
	        				ViewGroup.LayoutParams lp = img.getLayoutParams();
	        				lp.height = 100;
	        				lp.width = 100;
	        				img.setLayoutParams(lp);
	        				imageLoader.displayImage(InfoActivity.pageImageUrls[i], img);
	
	        				// Tapping an image opens the large-image list, while tapping the pager
	        				// itself passes only releaseId.
	        				View.OnClickListener listener = new InfoImageClickListener(this);
	        				img.setOnClickListener(listener);
	        				this.infoActivity.pagerItems.add(img);
	        			}
	        			this.infoActivity.viewPager = (ViewPager) this.infoActivity.findViewById(R.id.viewpager);
	        			this.infoActivity.viewPager.setVisibility(View.VISIBLE);
	        			this.infoActivity.pagerAdapter = new ViewPagerAdapter(this.infoActivity.pagerItems);
	        			this.infoActivity.viewPager.setAdapter(this.infoActivity.pagerAdapter);
	        			// The activity itself receives page changes, and initIndicators runs only
	        			// once the adapter holds the new pages.
	        			this.infoActivity.viewPager.setOnPageChangeListener(this.infoActivity);
	        			this.infoActivity.viewPager.setOnClickListener(new InfoPagerClickListener(this));
	
	        			// 开始滚动图片
	        			InfoActivity.initIndicators(this.infoActivity);
        			}
        		}
        	} else {
        		Toast.makeText(this.infoActivity, this.infoActivity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
        	}
        }catch (JSONException e){
        	Toast.makeText(this.infoActivity, this.infoActivity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
        }
       
        // This is reached after every status and after JSON errors, so the dialog closes whether
        // or not the reply parsed.
        this.infoActivity.progressDialog.dismiss();
	}
}
