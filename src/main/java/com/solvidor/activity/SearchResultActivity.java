/*
 * Shows the results for a keyword passed in by the launching intent: onCreate builds the
 * search.action URL from the item id and the keyword shown in the header, then posts the first
 * request at once. Replies are turned into list rows by addResults and shown through GoodsAdapter
 * in a pull-to-load list, and loadNextPage repeats the same URL with a page number. The results
 * list, totalCount and pageIndex are the state shared with the handlers and callbacks created in
 * onCreate.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
 * 
 * 搜索结果页
 * 
 */
public class SearchResultActivity extends BackActivity implements
		ListRefreshCallback {
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 发布按钮
	 */
	private Button releaseButton;
	/**
	 * 搜索输入框
	 */
	private TextView searchText;

	Resources resources;
	/**
	 * 物品类型id
	 */
	private String itemId;
	/**
	 * 搜索结果列表
	 */
	PullDownListView pullList;
	/**
	 * 数据列表
	 */
	ListView listView;
	/**
	 * 数据
	 */
	List results;
	/**
	 * 数据
	 */
	GoodsAdapter resultAdapter;
	/**
	 * 处理推荐数据
	 */
	Handler resultHandler;
	/**
	 * 处理翻页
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
	 * 请求url
	 */
	private String requestUrl;
	/**
	 * 请求推荐的url
	 */
	private String lonListUrl;

	/**
	 * 将返回的数据加入结果列表
	 */
	static void addResults(SearchResultActivity activity, JSONArray array) {
		// Same mapping as the search page, minus the supply-type title prefix; a bad element is
		// logged and skipped, and a half-filled map is never added.
		for (int index = 0; index < array.length(); index++) {
			Map map = new HashMap();
			try {
				map.put("title", array.getJSONObject(index).getString("title"));
				// Appends the price_unit text to the raw price string.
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
	static void showResults(SearchResultActivity activity) {
		// First page: binds the adapter, then turns load-more on only while results.size() is
		// below totalCount, for example 10 of 25.
		activity.listView.setAdapter(activity.resultAdapter);
		activity.pullList.stopLoading();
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
	static void refreshResults(SearchResultActivity activity) {
		// Later pages: same load-more check without rebinding the adapter.
		activity.pullList.stopLoading();
		if (activity.results.size() < activity.totalCount) {
			activity.pullList.setHasMore(true);
		} else {
			activity.pullList.setHasMore(false);
		}
		activity.resultAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_main);

		resources = getResources();

		// 获取bundle传递过来的内容
		Bundle bundle = this.getIntent().getExtras();
		// 搜索模块ID
		itemId = bundle.getString("itemId");
		// 搜索内容
		CharSequence keyword = bundle.getCharSequence("keyword");
		searchText = (TextView) this.findViewById(R.id.searchText);
		// The keyword is put into the header first because the URL below reads it back from this
		// view.
		searchText.setText(keyword);
		// Null or empty ids become "", so the URL never carries the text "null".
		if (itemId == null || "".equals(itemId)) {
			itemId = "";
		}

		// 初始化请求连接
		this.requestUrl = this.resources.getText(R.string.url).toString()
				+ "list/search.action?itemId=" + itemId + "&searchKey="
				+ Uri.encode(searchText.getText().toString());
		this.lonListUrl = this.resources.getText(R.string.url).toString()
				+ "list/lonList.action";
		// Made before the adapter, which is given this same list, so rows added later appear on
		// the next notifyDataSetChanged.
		results = new ArrayList();

		// 初始化listView推荐处理
		this.resultHandler = new SearchResultRecommendHandler(this, (byte) 0);

		// 初始化ListView翻页处理
		this.loadHandler = new SearchResultLoadMoreHandler(this, (byte) 0);
		// 初始化搜索结果列表
		this.pullList = (PullDownListView) this.findViewById(R.id.sreach_list);
		this.pullList.setRefreshCallback(this);
		this.listView = pullList.listView;
		// itemClickListener is a field initializer and is already set when onCreate runs.
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.resultAdapter = new GoodsAdapter(SearchResultActivity.this,
				this.results);

		noDataView = (TextView) this.findViewById(R.id.noData);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.search_result);
		releaseButton = (Button) findViewById(R.id.operat);
		releaseButton.setText(resources.getText(R.string.release));

		releaseButton
				.setOnClickListener(new SearchResultReleaseClickListener(this));
		// The button is given its text and listener but set to GONE, so it takes no space and
		// cannot be tapped.
		releaseButton.setVisibility(View.GONE); // 隐藏发布按钮

		this.progressDialog = new ProgressDialog(SearchResultActivity.this);
		this.progressDialog.setMessage(this.resources
				.getText(R.string.loading));
		this.progressDialog.setCancelable(false);

		// The dialog is shown before the request; setCancelable(false) means back cannot close it.
		this.progressDialog.show();
		HttpPost httpPost = null;
		/** 向服务器发送请求 */
		List nameValuePairs = new ArrayList();
		// The first request sends only "type1", with no area id.
		nameValuePairs.add(new BasicNameValuePair("type1", itemId));
		httpPost = RequestBuilder.buildPost(requestUrl, nameValuePairs);
		TaskExecutor.execute(new HttpRequestTask(httpPost,
				new SearchResultSendCallback(this)));
	}

	/** 列表项点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new SearchResultItemClickListener(
			this);

	/** 执行翻页查询 */
	@Override
	public final void loadNextPage() {
		/** 翻页 */
		HttpPost httpPost = null;
		List nameValuePairs = new ArrayList();
		// Paging posts only the current pageIndex to the same URL, and the reply goes to
		// SearchResultRecommendCallback.
		nameValuePairs.add(new BasicNameValuePair("page", String
				.valueOf(pageIndex)));
		httpPost = RequestBuilder.buildPost(requestUrl, nameValuePairs);
		TaskExecutor.execute(new HttpRequestTask(httpPost,
				new SearchResultRecommendCallback(this)));
	}

}
