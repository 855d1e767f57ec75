/*
 * Runs a three-page intro: pages are inflated up front, one 9-pixel dot is made per page with the
 * first one focused, and WelcomePagerAdapter and WelcomePageChangeListener work from the pages and
 * dots fields. The start button on the last page and the back key both call goHome, which opens
 * HomeActivity and finishes this one. onDestroy writes "first" = false into the "solvidor"
 * preferences, the same file SearchActivity reads its area id from.
 */
package com.solvidor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvidor.R;

import java.util.ArrayList;

/**
 * 欢迎页 引导
 */
public class WelcomeActivity extends Activity {
	/**
	 * 页面
	 */
	ArrayList<View> pages;
	/**
	 * 引导容器
	 */
	private ViewGroup rootView;

	private ViewGroup dotsContainer;
	/**
	 * 按钮View
	 */
	private Button startButton;

	private ImageView dotView;
	private ViewPager viewPager;

	/**
	 * 当前指示
	 */
	ImageView[] dots;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 初始化layout装载器
		LayoutInflater inflater = getLayoutInflater();
		View page1 = inflater.inflate(R.layout.item01, null);
		View page2 = inflater.inflate(R.layout.item02, null);
		View page3 = inflater.inflate(R.layout.item03, null);
		pages = new ArrayList<View>();
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		// One dot per page, so three here.
		dots = new ImageView[pages.size()];

		rootView = (ViewGroup) inflater.inflate(R.layout.welcome, null);
		// 引导加载
		dotsContainer = (ViewGroup) rootView.findViewById(R.id.viewGroup);
		// 引导图片加载
		viewPager = (ViewPager) rootView.findViewById(R.id.guidePages);
		for (int index = 0; index < pages.size(); index++) {
			dotView = new ImageView(WelcomeActivity.this);
			// LayoutParams sizes are in pixels: each dot is 9 by 9 with 9 pixels on either side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					9, 9);
			params.setMargins(9, 0, 9, 0);
			dotView.setLayoutParams(params);
			dots[index] = dotView;

			// Page 0 is shown first, so its dot starts focused.
			if (index == 0) {
				dots[index]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				dots[index]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			dotsContainer.addView(dots[index]);
		}
		// 设置并显示
		setContentView(rootView);

		// 引导结束按钮
		startButton = (Button) page3.findViewById(R.id.startBtn);
		// 注册点击回调
		startButton.setOnClickListener(new WelcomeClickListener(
				WelcomeActivity.this, (byte) 0));

		viewPager.setAdapter(new WelcomePagerAdapter(WelcomeActivity.this,
				(byte) 0)); // 滑动
		viewPager.setOnPageChangeListener(new WelcomePageChangeListener(
				WelcomeActivity.this, (byte) 0));
	}

	/**
	 * 去首页
	 */
	final void goHome() {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, HomeActivity.class);
		startActivity(intent);

		// finish takes the intro off the back stack, so pressing back on the home screen does not
		// come back here.
		finish();
	}

	/**
	 * 标记已非首次启动
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is written however the activity ends, whether through goHome or through the
		// system destroying it.
		SharedPreferences.Editor editor = getSharedPreferences("solvidor", MODE_PRIVATE)
				.edit();
		editor.putBoolean("first", false);
		// commit writes synchronously, so the flag is saved before onDestroy returns.
		editor.commit();
	}

	// 处理回退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes on to the home screen instead of closing the app, and returning true
			// consumes the key.
			this.goHome();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
