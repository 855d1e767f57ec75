/*
 * Shows the detail of one activity entry. onCreate reads the activityId extra, shows a
 * non-cancelable progress dialog and posts the id to the activity detail endpoint on a background
 * task, and ActivityInfoCallback handles the reply. Page image URLs live in static arrays shared
 * by every instance. initIndicators must run after pageImageUrls is filled, since it creates one
 * indicator dot per URL. Taps on dots and ViewPager swipes both go through setCurrentPage, which
 * moves the focused dot and keeps currentPage in step with the pager.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.adapter.ViewPagerAdapter;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class ActivityInfoActivity extends BackActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	// 活动详细内容
	/* 变量声明和定义： internal class | variables */
	// -- begin --
	static String[] pageImageUrls = null;
	static String[] largeImageUrls = null;
	// -- end --
	/* 组件声明和定义： views | buttons(outline) | TextViews | data(list) | progressDialog */
	// -- begin --
	Handler handler;
	private TextView titleView;
	private Button bazaarButton;
	private Button donationButton;
	TextView titleTextView;
	TextView describeTextView;
	ProgressDialog progressDialog;
	ViewPager viewPager;
	ViewPagerAdapter pagerAdapter;
	List pagerItems;
	ImageView[] indicators;
	int currentPage;
	// -- end --
	/* 请求参数声明和定义： File | parameter */
	// -- begin --
	String activityId = null;
	// -- end --

	Resources resources = null;
	
	/**
	 * Ignores pages outside 0..length-1 and the page already shown; otherwise it focuses the new
	 * dot and unfocuses the old one. With 3 images and currentPage 0, pageNo 2 focuses dot 2,
	 * unfocuses dot 0 and stores 2, while pageNo 3 is rejected because 3 > 3-1.
	 */
	private void setCurrentPage(int pageNo) {
		if (pageNo < 0 || pageNo > pageImageUrls.length-1 || currentPage == pageNo)
			return;
		indicators[pageNo].setImageResource(R.drawable.page_indicator_focused);
		indicators[currentPage].setImageResource(R.drawable.page_indicator_unfocused);
		currentPage = pageNo;
	}

	// 为每一页创建一个可点击的指示点，并选中第一页
	static void initIndicators(ActivityInfoActivity activity) {
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.ll);
		activity.indicators = new ImageView[pageImageUrls.length];
		// Each dot is tagged with its index so onClick can map the tapped view back to a page, and
		// gets 15 pixels of padding on each side to enlarge the tap area.
		for (int i = 0; i < pageImageUrls.length; i++) {
			activity.indicators[i] = new ImageView(layout.getContext());
			activity.indicators[i].setImageResource(R.drawable.page_indicator_unfocused);
			activity.indicators[i].setOnClickListener(activity);
			activity.indicators[i].setTag(Integer.valueOf(i));
			activity.indicators[i].setPadding(15, 15, 15, 15);
			layout.addView(activity.indicators[i]);
		}
		// Only dot 0 needs focusing here, because every dot was just created unfocused.
		activity.currentPage = 0;
		activity.indicators[activity.currentPage].setImageResource(R.drawable.page_indicator_focused);
	}

	public void onClick(View v) {
		int pos = (Integer) v.getTag();
		// Moves the pager only for a valid index. The pager's onPageSelected may then call
		// setCurrentPage again, and it returns early because the page is already current.
		if (pos >= 0 && pos < pageImageUrls.length) viewPager.setCurrentItem(pos);
		setCurrentPage(pos);
	}
		
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_main);
        handler = new ActivityInfoHandler(this, (byte) 0);

		resources = getResources();
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(resources.getText(R.string.activity_info_title));
		
		titleTextView = (TextView) this.findViewById(R.id.tx_title);
		describeTextView = (TextView) this.findViewById(R.id.tx_describe);

		bazaarButton = (Button) this.findViewById(R.id.bazaar);
		bazaarButton.setOnClickListener(new ReleaseClickListener(this,"bazaar"));

		donationButton = (Button) this.findViewById(R.id.donation);
		donationButton.setOnClickListener(new ReleaseClickListener(this,"bazaar"));

		// Requires the launching intent to carry extras with activityId, since getExtras() returns
		// null when no extras were sent.
		activityId = this.getIntent().getExtras().getString("activityId");

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resources.getText(R.string.loading));
		// Non-cancelable, so the back key cannot dismiss it while the request is running.
		progressDialog.setCancelable(false);
		progressDialog.show();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("activityId", activityId));
		// The URL is the base-URL string resource plus the action path, and the id is sent as the
		// only form pair.
		HttpPost request = RequestBuilder.buildPost(resources.getText(R.string.url).toString() + "activity/toHelDetail.action", pairs);
		// The request runs off the UI thread; its result comes back through ActivityInfoCallback,
		// not through this method.
		TaskExecutor.execute(new HttpRequestTask(request, new ActivityInfoCallback(this)));
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	@Override
	public void onPageSelected(int pos) {
		setCurrentPage(pos);
	}
}
