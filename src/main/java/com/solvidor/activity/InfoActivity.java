/*
 * Shows the detail of one released goods item. onCreate reads the releaseId extra and wires the
 * favorite button and the phone, message and location texts to their listeners. It then shows a
 * non-cancelable progress dialog and posts the id to the queryInfo endpoint on a background task,
 * with InfoResultCallback handling the reply. Image paging works as on the activity detail screen:
 * static URL arrays shared by every instance, one tagged dot per page URL, and setCurrentPage
 * keeping the focused dot and currentPage in step with the pager.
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

public class InfoActivity extends BackActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	// 商品详细内容
	/* 变量声明和定义： internal class | variables */
	// -- begin --
	static String[] pageImageUrls = null;
	static String[] largeImageUrls = null;
	// -- end --
	/* 组件声明和定义： views | buttons(outline) | TextViews | data(list) | progressDialog */
	// -- begin --
	Handler favoriteHandler;
	Handler detailHandler;
	ProgressDialog progressDialog;
	private TextView titleView;
	TextView titleTextView;
	TextView createTimeView;
	TextView viewCountView;
	TextView priceView;
	TextView itemTypeView;
	TextView locationView;
	TextView describeView;
	TextView linkManView;
	TextView linkView;
	private Button favoriteButton;
	private TextView toPhoneView;
	private TextView toMsgView;
	private TextView toLocationView;
	ViewPager viewPager;
	ViewPagerAdapter pagerAdapter;
	List pagerItems;
	ImageView[] indicators;
	int currentPage;
	// -- end --
	/* 请求参数声明和定义： File | parameter */
	// -- begin --
	String releaseId = null;
	// -- end --
	
    Resources resources = null;
    /**
     * The phone, message and location strings start empty rather than null; link, city and address
     * start as null.
     */
    String phoneNumber = "";
    String messageContent = "";
    String locationAddress = "";
    String link;
    String city;
    String address;

	/**
	 * Rejects pages outside 0..length-1 and the current page; otherwise it swaps focus. With 4
	 * images and currentPage 1, pageNo 3 focuses dot 3, unfocuses dot 1 and stores 3.
	 */
	private void setCurrentPage(int pageNo) {
		if (pageNo < 0 || pageNo > pageImageUrls.length-1 || currentPage == pageNo)
			return;
		indicators[pageNo].setImageResource(R.drawable.page_indicator_focused);
		indicators[currentPage].setImageResource(R.drawable.page_indicator_unfocused);
		currentPage = pageNo;
	}

	// 为每一页创建一个可点击的指示点，并选中第一页
	static void initIndicators(InfoActivity activity) {
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.ll);
		activity.indicators = new ImageView[pageImageUrls.length];
		// Each dot gets its index as its tag and this activity as its click listener, so onClick
		// can map a tap back to its page.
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
		// The range check protects the pager. setCurrentPage repeats its own check, and the
		// pager's page-selected callback may call it again, where it returns early for the page
		// that is already current.
		if (pos >= 0 && pos < pageImageUrls.length) viewPager.setCurrentItem(pos);
		setCurrentPage(pos);
	}

	// 收藏按钮事件
	private View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);

	// 联系方式按钮事件
	private View.OnClickListener toPhoneClickListener = new InfoDialClickListener(this);
	/**
	 * Built during field initialization with this activity, before onCreate has looked up any
	 * views.
	 */
	private View.OnClickListener toMsgClickListener = new SmsClickListener(this);
	private View.OnClickListener toLocationClickListener = new LocationClickListener(this);
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_main);
		detailHandler = new InfoDetailHandler(this, (byte) 0);
        favoriteHandler = new InfoMessageHandler(this, (byte) 0);

		resources = getResources();
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(resources.getText(R.string.goods_info_title));
		
		favoriteButton = (Button) this.findViewById(R.id.operat);
		favoriteButton.setText(resources.getText(R.string.favorite));
		// The title-bar button is used as the favorite button, with its text replaced.
		favoriteButton.setOnClickListener(favoriteClickListener);
		
		titleTextView = (TextView) this.findViewById(R.id.tx_title);
		createTimeView = (TextView) this.findViewById(R.id.tx_createTime);
		viewCountView = (TextView) this.findViewById(R.id.tx_viewCount);
		priceView = (TextView) this.findViewById(R.id.tx_price);
		itemTypeView = (TextView) this.findViewById(R.id.tx_itemType);
		locationView = (TextView) this.findViewById(R.id.tx_location);
		describeView = (TextView) this.findViewById(R.id.tx_describe);
		linkManView = (TextView) this.findViewById(R.id.tx_linkMan);
		linkView = (TextView) this.findViewById(R.id.tx_link);
		
		toPhoneView = (TextView) this.findViewById(R.id.tx_toPhone);
		toMsgView = (TextView) this.findViewById(R.id.tx_toMsg);
		toLocationView = (TextView) this.findViewById(R.id.tx_toLocation);
		
		toPhoneView.setOnClickListener(toPhoneClickListener);
		toMsgView.setOnClickListener(toMsgClickListener);
		toLocationView.setOnClickListener(toLocationClickListener);

		// Requires a releaseId extra, since getExtras() returns null if the launching intent
		// carried no extras.
		releaseId = this.getIntent().getExtras().getString("releaseId");

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resources.getText(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("releaseId", releaseId));
		// The URL is the base-URL string resource plus the queryInfo path, and releaseId is the
		// only form pair.
		HttpPost request = RequestBuilder.buildPost(resources.getText(R.string.url).toString() + "process/queryInfo.action", pairs);
		TaskExecutor.execute(new HttpRequestTask(request, new InfoResultCallback(this)));
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}	
	@Override
	public void onPageSelected(int pos) {
		// Keeps the indicator dots in step when the user swipes between pages.
		setCurrentPage(pos);
	}
}
