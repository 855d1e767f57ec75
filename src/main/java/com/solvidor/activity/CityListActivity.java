/*
 * Lists the cities for the region whose xzqhID arrives in the launching intent. onCreate takes its
 * list view from a PullDownListView, shows a non-cancelable progress dialog and posts the region
 * id to the queryRoad endpoint on a background task. CityListSendCallback handles the reply.
 * addCities turns a returned JSON array into maps and appends them to cityList. Taps on rows go to
 * CityListItemClickListener.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.adapter.ProvinceListAdapter;
import com.solvidor.util.task.TaskExecutor;
import com.solvidor.component.ListRefreshCallback;
import com.solvidor.component.PullDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class CityListActivity extends BackActivity implements ListRefreshCallback {
	// 城市选择
	
	/* 组件声明和定义： views | buttons(outline) | TextViews | data(list) | progressDialog */
	/*  -- begin -- */
	Handler handler;
	ListView cityListView;
	PullDownListView pullDownListView;
	ProvinceListAdapter cityAdapter;
	ProgressDialog progressDialog;
	private TextView titleView;
	/*  -- end -- */
	
	/* 其他变量声明和定义： File | parameter */
	/* -- begin -- */
	List cityList;
	Resources resources;
	private String queryRoadUrl;
	private String requestUrl = null;
	SharedPreferences preferences;
	/**
	 * Overwritten in onCreate by the intent's xzqhID extra, which makes it null if that extra is
	 * absent.
	 */
	private String xzqhId = "320000";
	
	/**
	 * Created during field initialization, so it captures this activity before onCreate has run.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new CityListItemClickListener(this);

	/* -- end -- */

	// 将返回的城市数据加入列表
	static void addCities(CityListActivity activity, JSONArray array) {
		// Each element becomes a map with the keys xzqhID and xzqhName. An element missing either
		// key is logged and skipped, because the add comes after both puts inside the try.
		for (int i = 0; i < array.length(); i++) {
			Map map = new HashMap();
			try {
				map.put("xzqhID", array.getJSONObject(i).getString("xzqhID"));
				map.put("xzqhName", array.getJSONObject(i).getString("xzqhName"));
				activity.cityList.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_main);
		
		resources = getResources();
		preferences = getSharedPreferences("solvidor", MODE_PRIVATE);
		xzqhId = (String)this.getIntent().getExtras().get("xzqhID");
		handler = new CityListHandler(this, (byte) 0);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The region id is sent under the form key count.
		pairs.add(new BasicNameValuePair("count", xzqhId));
		queryRoadUrl = resources.getText(R.string.url).toString() + "process/queryRoad.action";
		cityList = new ArrayList();
		pullDownListView = (PullDownListView) this.findViewById(R.id.sreach_list);
		pullDownListView.setRefreshCallback(this);
		// The rows live in the ListView inside the pull-down component, so the click listener goes
		// on that inner view.
		cityListView = pullDownListView.listView;
		cityListView.setOnItemClickListener(onItemClickListener);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(R.string.city_title);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resources.getText(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		HttpPost request = RequestBuilder.buildPost(queryRoadUrl, pairs);
		TaskExecutor.execute(new HttpRequestTask(request, new CityListSendCallback(this)));
	}

	/**
	 * Does nothing, so a pull on the list sends no further request.
	 */
	@Override
	public final void loadNextPage() {}
}
