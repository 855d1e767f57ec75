/*
 * Shows a set of pictures in a ViewPager with one tappable indicator dot per picture. onCreate
 * reads the picture URLs, shows a progress dialog and posts a message that tells ViewPicHandler
 * whether there are any pictures. selectIndicator keeps the focused dot and currentIndex in step,
 * whether the change comes from a swipe (onPageSelected) or from a tap on a dot (onClick).
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 查看大图
 * 
 */
public class ViewPicActivity extends BackActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * 标题
	 */
	private TextView titleView;
	// 进度条
	ProgressDialog progressDialog;
	// 显示图片的ViewPager
	ViewPager viewPager;
	// ViewPager的适配器
	ViewPagerAdapter pagerAdapter;
	// 图片View集合
	List views;
	// 图片集合
	static String[] pics = null;
	// 页面标记集合
	ImageView[] indicators;
	// 当前索引
	int currentIndex;

	/**
	 * 资源
	 */
	private Resources resources = null;

	/**
	 * Created in onCreate before its first message is posted.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pic);
		
		handler = new ViewPicHandler(this, (byte) 0);

		resources = getResources();
		// 设置Title
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(resources.getText(R.string.view_pic_title));

		// 初始化图片集
		Bundle bundle = this.getIntent().getExtras();
		// pics is static, so each new instance's onCreate replaces the array seen by every
		// instance.
		pics = bundle.getStringArray("pics");

		// 初始化进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.resources
				.getText(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
		 
		Message msg = handler.obtainMessage();
		// what is 1 when there are no pictures (null or zero length) and 0 otherwise; sending it
		// through the handler defers that work until after onCreate returns.
		if (pics == null || pics.length <= 0) {
			msg.what = 1;
		} else {
			msg.what = 0;
		}
		handler.sendMessage(msg);
	}

	// 切换页面
	@Override
	public void onPageSelected(int page) {
		// 设置图片的标记
		selectIndicator(page);
	}

	// 切换页面时调用回调
	@Override
	public void onPageScrollStateChanged(int pageState) {
	}

	// 切换页面时调用回调
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// 指示图片页面
	private void selectIndicator(int position) {
		// Ignores positions outside the array and the page that is already marked; with three
		// pictures, 3 or -1 change nothing.
		if (position < 0 || position > pics.length - 1
				|| currentIndex == position) {
			return;
		}
		// Focuses the new dot before unfocusing the old one; the guard above makes sure the two
		// are different.
		indicators[position].setImageResource(R.drawable.page_indicator_focused);
		indicators[currentIndex]
				.setImageResource(R.drawable.page_indicator_unfocused);

		currentIndex = position;
	}

	/**
	 * 初始化页面标记
	 */
	static void initIndicators(ViewPicActivity activity) {
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.ll);
		// One dot per picture; its tag holds its index, which onClick reads back.
		activity.indicators = new ImageView[pics.length];
		for (int index = 0; index < pics.length; index++) {
			activity.indicators[index] = new ImageView(layout.getContext());
			activity.indicators[index]
					.setImageResource(R.drawable.page_indicator_unfocused);
			activity.indicators[index].setOnClickListener(activity);
			activity.indicators[index].setTag(Integer.valueOf(index));
			// Padding enlarges the tap area around each small dot.
			activity.indicators[index].setPadding(15, 35, 15, 35);
			layout.addView(activity.indicators[index]);
		}
		// Starts on the first picture, so dot 0 is focused.
		activity.currentIndex = 0;
		activity.indicators[activity.currentIndex]
				.setImageResource(R.drawable.page_indicator_focused);
	}

	/**
	 * 单击指示
	 */
	@Override
	public void onClick(View view) {
		// The tag was stored as an Integer in initIndicators and is unboxed here.
		int position = (Integer) view.getTag();
		if (position >= 0 && position < pics.length) {
			viewPager.setCurrentItem(position);
		}
		// If the dot is already marked, or onPageSelected has already updated currentIndex, this
		// call returns early.
		selectIndicator(position);
	}

}
