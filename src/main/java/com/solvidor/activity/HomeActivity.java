/*
 * Home screen that loads top banner ads, auto-scrolls the banner, and sends taps on the category
 * tiles, release button, city label, personal area and settings area to their listeners. onCreate
 * sets up a single-thread scheduler and two scroll tasks, starts the ad request, and binds five
 * category tiles to id and name pairs. onStop shuts the scheduler down and scheduleAutoScroll,
 * called from onStart, recreates it, so scrolling runs only between onStart and onStop.
 */
package com.solvidor.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.util.task.TaskExecutor;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpGet;

public class HomeActivity extends ExitActivity {
	// 主页
    
	/* 组件声明和定义： views | buttons(outline) | TextViews | data(list) | progressDialog */
	/*  -- begin -- */
	Handler handler;
	/**
	 * Static, so the banner handler, pager and ad URLs are shared by every HomeActivity instance
	 * and outlive any one of them.
	 */
	static Handler bannerHandler = new HomePageHandler();
	static ViewPager bannerPager;
	static String[] adImageUrls = null;
	private Button releaseButton;
	private LinearLayout typeLayout1;
	private LinearLayout typeLayout2;
	private LinearLayout typeLayout3;
	private LinearLayout typeLayout4;
	private LinearLayout typeLayout5;
	private LinearLayout typeLayout6;
	private LinearLayout personalLayout;
	private LinearLayout settingLayout;
	private TextView cityView;
	private TextView titleView;
	private SharedPreferences preferences;
	
// -- end --
	
	/* 其他变量声明和定义： File | parameter */
/*  -- begin -- */
	private String topAdUrl;
	private String[] typeIds;
	private String[] typeNamesCn;
	Resources resources;
	
	static int bannerIndex = 0;
	List topAds;
	List adDots;
	String adTargetIds[];
	String adTargetNames[];
	String adCodes[];
	private ScheduledExecutorService scheduler;
	private AutoScrollTask bannerTask;
	private HomeAutoScrollTask bannerTaskLong;
	ScheduledFuture scheduledFuture;
	boolean autoScrollSlow = false;
	
	final void loadTopAds() {
		// Sends a GET with no parameters; HomeCallback handles the reply.
		topAdUrl = resources.getText(R.string.url).toString()+"ad/getTopAd.action";
		HttpGet request = RequestBuilder.createGet(topAdUrl);
		TaskExecutor.execute(new HttpRequestTask(request, new HomeCallback(this)));
	}
	

	final void scheduleAutoScroll() {
		// onStop shuts the executor down, and a shut-down executor rejects new tasks, so a fresh
		// one is created on each restart.
		if (scheduler.isShutdown()) scheduler = Executors.newSingleThreadScheduledExecutor();
		// With autoScrollSlow set, bannerTaskLong runs every 10 seconds after a 10-second delay;
		// otherwise bannerTask runs every 5 seconds after 5 seconds, and only that case stores its
		// future in scheduledFuture.
		if (autoScrollSlow) scheduler.scheduleAtFixedRate(bannerTaskLong, 10, 10, TimeUnit.SECONDS);
		else scheduledFuture = scheduler.scheduleAtFixedRate(bannerTask, 5, 5, TimeUnit.SECONDS);
		
	}

	static void enableSlowScroll(HomeActivity activity) {
		// Takes effect at the next scheduleAutoScroll call, which is the next onStart; a schedule
		// already running keeps its period.
		activity.autoScrollSlow = true;
	}
	/*  -- end -- */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);
		resources = getResources();
		preferences = getSharedPreferences("solvidor", MODE_PRIVATE);

		// Must exist before onStart, which calls scheduleAutoScroll and checks isShutdown on it.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		bannerTask = new AutoScrollTask(this, (byte) 0);
		bannerTaskLong = new HomeAutoScrollTask(this, (byte) 0);
		handler = new AdLoadHandler(this, (byte) 0);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(resources.getText(R.string.home));
		releaseButton = (Button) this.findViewById(R.id.operat);
		releaseButton.setText(resources.getText(R.string.release));
		releaseButton.setOnClickListener(new HomeReleaseClickListener(this));
		cityView = (TextView) this.findViewById(R.id.city);
		cityView.setOnClickListener(new ProvinceClickListener(this));
		
		loadTopAds();
		
		typeLayout1 = (LinearLayout) this.findViewById(R.id.typeLayout1);
		typeLayout2 = (LinearLayout) this.findViewById(R.id.typeLayout2);
		typeLayout3 = (LinearLayout) this.findViewById(R.id.typeLayout3);
		typeLayout4 = (LinearLayout) this.findViewById(R.id.typeLayout4);
		typeLayout5 = (LinearLayout) this.findViewById(R.id.typeLayout5);
		typeLayout6 = (LinearLayout) this.findViewById(R.id.typeLayout6);
		
		// Ids and labels are paired by index: tiles 1 to 5 take entries 0 to 4, and tile 6 uses a
		// separate list listener instead.
		typeIds = new String[]{"1427", "1789", "1162", "1963", "1729"};
		typeNamesCn = new String[]{"家居生活", "手机通讯", "数码世界", "家用电器", "电脑/配件"};
		typeLayout1.setOnClickListener(new HomeCategoryClickListener(this, typeIds[0], typeNamesCn[0]));
		typeLayout2.setOnClickListener(new HomeCategoryClickListener(this, typeIds[1], typeNamesCn[1]));
		typeLayout3.setOnClickListener(new HomeCategoryClickListener(this, typeIds[2], typeNamesCn[2]));
		typeLayout4.setOnClickListener(new HomeCategoryClickListener(this, typeIds[3], typeNamesCn[3]));
		typeLayout5.setOnClickListener(new HomeCategoryClickListener(this, typeIds[4], typeNamesCn[4]));
		typeLayout6.setOnClickListener(new ListClickListener(this));
		
		personalLayout = (LinearLayout) this.findViewById(R.id.home_personal);
		personalLayout.setOnClickListener(new PersonalClickListener(this));
		settingLayout = (LinearLayout) this.findViewById(R.id.home_setting);
		settingLayout.setOnClickListener(new HomeMoreClickListener(this));
	}
	
	@Override
	protected void onResume() {
		// Read on every resume so that a city stored while another screen was open shows on
		// return; falls back to a fixed city name when none is stored.
		cityView.setText(preferences.getString("xzqhName", "南京市"));
		super.onResume();
	}

	@Override
	protected void onStart() {
		scheduleAutoScroll();
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Stops further scroll runs; scheduleAutoScroll replaces the executor at the next onStart.
		scheduler.shutdown();
		super.onStop();
	}

}
