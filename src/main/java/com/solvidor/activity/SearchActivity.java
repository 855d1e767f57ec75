/*
 * Runs a keyword search within one item type: the typed key and item id form a POST to
 * search.action, run on TaskExecutor, and the JSON replies are turned into maps by addResults and
 * shown through GoodsAdapter in a pull-to-load list. The results list, totalCount and pageIndex
 * are shared with the handlers and callbacks built in onCreate. loadNextPage reuses the requestUrl
 * that only search() sets, so a search must run before paging.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.adapter.GoodsAdapter;
import com.solvidor.util.task.TaskExecutor;
import com.solvidor.component.ListRefreshCallback;
import com.solvidor.component.PullDownListView;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索页
 */
public class SearchActivity extends BackActivity implements ListRefreshCallback {
	/**
	 * 示例词条
	 */
	private static final String[] SAMPLE_WORDS = { "a", "abc", "abcd", "abcde", "ba" };
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 搜索输入框
	 */
	AutoCompleteTextView searchText;
	/**
	 * 查询按钮
	 */
	Button searchButton;
	/**
	 * 显示所有结果
	 */
	TextView resultText;

	/**
	 * 是否显示软键盘
	 */
	boolean keyboardShown = false;
	/** 搜索框中是否有文字 */
	boolean hasSearchText = false;
	/**
	 * 删除图标
	 */
	Drawable deleteIcon;
	/**
	 * 搜索图标
	 */
	Drawable searchIcon;
	/**
	 * 搜索建议部分
	 */
	LinearLayout searchLayout;
	/**
	 * 搜索结果
	 */
	LinearLayout resultLayout;
	/**
	 * 搜索结果列表
	 */
	PullDownListView pullList;
	/**
	 * 显示搜索结果
	 */
	ListView listView;
	/**
	 * 显示搜索结果数据
	 */
	GoodsAdapter resultAdapter;
	/**
	 * 推荐列表
	 */
	List results;
	/**
	 * 查询建议
	 */
	Handler resultHandler;
	/**
	 * 翻页查询
	 */
	Handler loadHandler;
	/**
	 * 进度条
	 */
	ProgressDialog progressDialog;
	/**
	 * 显示无数据
	 */
	TextView noDataView = null;
	/**
	 * 数据条数
	 */
	int totalCount = 0;
	/**
	 * 页面数
	 */
	int pageIndex = 0;
	/**
	 * 是否有更多数据
	 */
	boolean hasMore = true;
	/**
	 * 资源
	 */
	Resources resources;
	/**
	 * 搜索内容
	 */
	String searchKey;
	/**
	 * 请求url
	 */
	private String requestUrl;
	/**
	 * 物品类型Code
	 */
	private String itemId;
	/**
	 * 简称
	 */
	private String simpleName;
	/**
	 * Read in onCreate for the stored area code; the "solvidor" preference file is also
	 * written by WelcomeActivity.
	 */
	private SharedPreferences prefs;
	/**
	 * 所选取的地区id 默认为320100
	 */
	private String areaCode = "320100";

	/**
	 * 弹出软键盘
	 */
	final void showKeyboard() {
		// toggleSoftInput flips the keyboard's state rather than forcing it open, so a call while
		// the keyboard is already up hides it.
		final InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		// Focus moves to the search box so typed text lands there.
		this.searchText.requestFocus();
	}

	/**
	 * 将返回的数据加入结果列表，标题前加上供应类型
	 */
	static void addResults(SearchActivity activity, JSONArray array) {
		// Each array element becomes one map; the try sits inside the loop, so a JSONException
		// skips only that element, and since add is the last step, a half-filled map is never
		// added.
		for (int index = 0; index < array.length(); index++) {
			Map map = new HashMap();
			try {
				String supplyType = array.getJSONObject(index).getString("supplyType");
				String prefix = "";
				// Prefix by supplyType: "0" gives 【转让】, "2" or "5" gives 【义卖】, "3" or "6" gives
				// 【捐赠】, anything else none; for example supplyType "5" and title "Desk" give
				// "【义卖】Desk".
				if ("0".equals(supplyType)) {
					prefix = "【转让】";
				} else if ("2".equals(supplyType) || "5".equals(supplyType)) {
					prefix = "【义卖】";
				} else if ("3".equals(supplyType) || "6".equals(supplyType)) {
					prefix = "【捐赠】";
				}
				map.put("title", prefix
						+ array.getJSONObject(index).getString("title"));
				// The price_unit text is appended to the raw price, so "15" becomes "15" followed
				// by the unit.
				String priceUnit = activity.getResources().getString(R.string.price_unit);
				map.put("price", array.getJSONObject(index).getString("price")
						+ priceUnit);
				map.put("dateDiff", array.getJSONObject(index).getString("dateDiff"));
				map.put("releaseId", array.getJSONObject(index).getString("releaseId"));
				map.put("countyName", array.getJSONObject(index).getString("countyName"));
				map.put("roadName", array.getJSONObject(index).getString("roadName"));
				map.put("isPicture", array.getJSONObject(index).getString("isPicture"));
				activity.results.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 绑定适配器并刷新列表
	 */
	static void showResults(SearchActivity activity) {
		// Binds the adapter on the first page of results; refreshResults does the same work
		// without rebinding.
		activity.listView.setAdapter(activity.resultAdapter);
		activity.pullList.stopLoading();
		// More pages are offered while fewer items are loaded than the server's total: 20 of 45
		// keeps loading on, 45 of 45 turns it off.
		if (activity.results.size() < activity.totalCount) {
			activity.pullList.setHasMore(true);
		} else {
			activity.pullList.setHasMore(false);
		}
		activity.resultAdapter.notifyDataSetChanged();
	}

	/**
	 * 翻页后刷新列表
	 */
	static void refreshResults(SearchActivity activity) {
		// Leaves the adapter binding alone after paging and only updates the load-more flag and
		// the list contents.
		activity.pullList.stopLoading();
		if (activity.results.size() < activity.totalCount) {
			activity.pullList.setHasMore(true);
		} else {
			activity.pullList.setHasMore(false);
		}
		activity.resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears only this activity's own flag; the pull list's load-more state is set separately in
	 * showResults and refreshResults.
	 */
	static void clearHasMore(SearchActivity activity) {
		activity.hasMore = false;
	}

	/**
	 * 隐藏软键盘
	 */
	static void hideKeyboard(SearchActivity activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.searchText.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		resources = getResources();
		
		// Reads the stored area id under "xzqhID" and falls back to the same default as the field.
		prefs = getSharedPreferences("solvidor", MODE_PRIVATE);
		areaCode = prefs.getString("xzqhID", "320100");
		
		// 获取传递的模块id和英文简写
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras; the keys are read exactly as spelled, including
		// "simpeName".
		itemId = bundle.getString("itemId");
		simpleName = bundle.getString("simpeName");

		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		resultLayout = (LinearLayout) findViewById(R.id.resultLayout);

		// Created before the adapter, which is handed this same list, so rows added by addResults
		// show up on the next notifyDataSetChanged.
		results = new ArrayList();

		// 初始化listView推荐处理
		this.resultHandler = new SearchRecommendHandler(this, (byte) 0);

		// 初始化ListView翻页处理
		this.loadHandler = new SearchLoadMoreHandler(this, (byte) 0);
		
		// 初始化搜索结果列表
		this.pullList = (PullDownListView) this.findViewById(R.id.sreach_list);
		// Registers this activity as the list's ListRefreshCallback, whose loadNextPage is the
		// paging hook.
		this.pullList.setRefreshCallback(this);
		this.listView = pullList.listView;
		// itemClickListener is a field initializer, and those run when the instance is built,
		// before onCreate, so it is set here.
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.resultAdapter = new GoodsAdapter(SearchActivity.this, this.results);

		noDataView = (TextView) this.findViewById(R.id.noData);

		this.progressDialog = new ProgressDialog(SearchActivity.this);
		this.progressDialog.setMessage(this.resources.getText(R.string.loading));
		this.progressDialog.setCancelable(false);

		// 初始化图标等
		deleteIcon = resources.getDrawable(R.drawable.search_del);
		searchIcon = resources.getDrawable(R.drawable.search);
		
		titleView = (TextView) findViewById(R.id.title);
		// String.format puts the item type's short name into the search_title pattern.
		String modelTitle = String.format(getResources().getString(R.string.search_title), simpleName);
		titleView.setText(modelTitle);
		
		// 初始化搜索框
		searchText = (AutoCompleteTextView) this.findViewById(R.id.searchText);
		// textWatcher and touchListener are also field initializers, so they exist by the time
		// they are attached.
		searchText.addTextChangedListener(textWatcher);
		searchText.setOnTouchListener(touchListener);

		resultText = (TextView) this.findViewById(R.id.resultText);
		resultText.setOnClickListener(new SearchResetClickListener(this));
		// Has to come after searchText is found, because showKeyboard calls requestFocus on it.
		this.showKeyboard();
		
		searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new SearchButtonClickListener(SearchActivity.this));
	}

	private View.OnTouchListener touchListener = new SearchClearTouchListener(
			this);

	/**
	 * 执行查询
	 */
	final void search() {
		// A null or empty id becomes "", so the URL never contains the text "null" from string
		// concatenation.
		if (itemId == null || "".equals(itemId)) {
			itemId = "";
		}

		// searchKey is read as already set; Uri.encode percent-encodes it, so "a b" is sent as
		// "a%20b".
		requestUrl = this.resources.getText(R.string.url).toString()
				+ "list/search.action?itemId=" + itemId + "&searchKey="
				+ Uri.encode(searchKey);
		/** 显示进度条 */
		progressDialog.show();
		HttpPost httpPost = null;
		List nameValuePairs = new ArrayList();
		// Sends the area id as "count" and the item type as "type1" in the POST body.
		nameValuePairs.add(new BasicNameValuePair("count", areaCode));// 地区id
		nameValuePairs.add(new BasicNameValuePair("type1", itemId));
		httpPost = RequestBuilder.buildPost(requestUrl, nameValuePairs);

		// The request runs through TaskExecutor, and the reply goes to SearchSendCallback.
		TaskExecutor.execute(new HttpRequestTask(httpPost,
				new SearchSendCallback(this)));
	}

	/** 列表项点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(
			this);

	/**
	 * 文本框输入事件监听
	 */
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	/** 执行翻页查询 */
	@Override
	public final void loadNextPage() {
		/** 翻页 */
		HttpPost httpPost = null;
		// Pages reuse the URL from the last search but send the area id and current pageIndex,
		// without "type1", and the reply goes to SearchRecommendCallback instead of
		// SearchSendCallback.
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("count", areaCode));//地区id
		nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(pageIndex)));
		httpPost = RequestBuilder.buildPost(requestUrl, nameValuePairs);
		TaskExecutor.execute(new HttpRequestTask(httpPost,
				new SearchRecommendCallback(this)));
	}

}
