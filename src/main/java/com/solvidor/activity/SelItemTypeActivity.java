/*
 * Lists the selectable item types fetched from selItemType.action: onCreate stores the type,
 * release type and activity id passed in by the launching intent, shows a progress dialog and
 * posts the request. The reply is handled through SelItemTypeSendCallback, addResults turns each
 * element into a map of itemId and simpeName, and taps go to SelItemTypeItemClickListener. The
 * list has a single page, since loadNextPage does nothing.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.adapter.TypeAdapter;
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
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 选择物品类型Activity
 * 
 */
public class SelItemTypeActivity extends BackActivity implements
		ListRefreshCallback {
	/**
	 * 标题
	 */
	private TextView titleView;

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
	TypeAdapter itemAdapter;
	/**
	 * 处理推荐数据
	 */
	Handler resultHandler;
	/**
	 * 进度条
	 */
	ProgressDialog progressDialog;
	/**
	 * 请求url
	 */
	private String requestUrl;
	/**
	 * 资源
	 */
	Resources resources;

	/**
	 * 类型
	 */
	String type;

	/**
	 * 发布类型
	 */
	String releaseType;
	/**
	 * 活动Id
	 */
	String activityId = null;

	/**
	 * 将返回的物品类型加入列表
	 */
	static void addResults(SelItemTypeActivity activity, JSONArray array) {
		// Keeps only the id and the short name for each type; an element that lacks either one is
		// logged and skipped.
		for (int index = 0; index < array.length(); index++) {
			Map map = new HashMap();
			try {
				// The keys keep the server's spelling "simpeName", which SearchActivity reads back
				// from its own intent extras.
				map.put("itemId", array.getJSONObject(index).getString("itemId"));
				map.put("simpeName", array.getJSONObject(index).getString("simpeName"));
				activity.results.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_item_type);

		// 获取bundle传递过来的内容
		Bundle bundle = this.getIntent().getExtras();
		// 类型
		type = (String) bundle.get("type");
		// 发布类型
		releaseType = (String) bundle.get("releaseType");
		// 活动ID
		activityId = (String) bundle.get("activityId");

		resources = getResources();

		// 初始化listView处理
		this.resultHandler = new SelItemTypeRecommendHandler(this, (byte) 0);
		// 初始化请求连接
		this.requestUrl = this.resources.getText(R.string.url).toString()
				+ "process/selItemType.action";
		// results is created after the handler, but well before any reply can arrive.
		results = new ArrayList();

		// 初始化物品类型列表
		this.pullList = (PullDownListView) this.findViewById(R.id.sreach_list);
		this.pullList.setRefreshCallback(this);
		this.listView = pullList.listView;
		// itemClickListener is a field initializer, so it is already built when onCreate runs.
		this.listView.setOnItemClickListener(this.itemClickListener);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.selItemType_title);

		this.progressDialog = new ProgressDialog(SelItemTypeActivity.this);
		this.progressDialog.setMessage(this.resources
				.getText(R.string.loading));
		this.progressDialog.setCancelable(false);

		this.progressDialog.show();

		HttpPost httpPost = null;
		// The parameter list stays null, so buildPost gets no form fields for this request.
		List nameValuePairs = null;
		// 参数处理
		httpPost = RequestBuilder.buildPost(requestUrl, nameValuePairs);
		// The request runs on TaskExecutor, and SelItemTypeSendCallback receives the reply.
		TaskExecutor.execute(new HttpRequestTask(httpPost,
				new SelItemTypeSendCallback(this)));
	}

	/** 列表项点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new SelItemTypeItemClickListener(
			this);

	/**
	 * Pull-to-load does nothing here, so the first reply is the whole list.
	 */
	@Override
	public final void loadNextPage() {
	}

}
