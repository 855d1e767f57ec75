/*
 * Shows the member's points history in a pull-to-refresh list with paging. onCreate builds a
 * request URL with the member id in its query, shows a loading dialog, and queues the first
 * request for IntegralLoadCallback. loadNextPage queues later pages for IntegralRecommendCallback.
 * addIntegralItems appends one row map per JSON record to integralItems, the list IntegralAdapter
 * reads. showFirstPage attaches the adapter, refreshList only notifies it, and both set hasMore by
 * comparing the loaded rows with totalCount.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.adapter.IntegralAdapter;
import com.solvidor.model.FormParam;
import com.solvidor.http.RequestBuilder;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.util.task.TaskExecutor;
import com.solvidor.component.ListRefreshCallback;
import com.solvidor.component.PullDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends BackActivity implements ListRefreshCallback{
	private TextView titleView;
	TextView emptyView = null;
	
	ListView listView;
	IntegralAdapter integralAdapter;
	
	Handler loadHandler;
	Handler refreshHandler;
	
	ProgressDialog loadingDialog;
	
	List integralItems;
	PullDownListView pullList;
	
	private String requestUrl;
	private String memberId = "";
	
	int totalCount = 0;
	int pageIndex = 0;

	Resources resources;
	TextView integralCountView;
	
	private List pendingItems = new ArrayList();

	// Appends the point records of a server response to the list data
	static void addIntegralItems(MyIntegralActivity activity, JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			Map map = new HashMap();
			try {
				// A record missing any key throws JSONException, which skips that record only; the
				// others are still added.
				JSONObject record = array.getJSONObject(i);
				map.put("integralType", record.getString("integralType"));
				// Type "0" gets a plus sign and any other type a minus, so type "1" with
				// getIntegral "20" shows "-20".
				if ("0".equals(record.getString("type"))) {
					map.put("integralNum", "+" + record.getString("getIntegral"));
				} else {
					map.put("integralNum", "-" + record.getString("getIntegral"));
				}
				map.put("time", record.getString("createdTime"));
				activity.integralItems.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	static void showFirstPage(MyIntegralActivity activity) {
		// Attaches the adapter only for the first page; refreshList relies on it already being
		// set.
		activity.listView.setAdapter(activity.integralAdapter);
		activity.pullList.stopLoading();
		// hasMore stays true while fewer rows are loaded than totalCount, for example 20 of 45; at
		// 45 of 45 it turns off.
		if (activity.integralItems.size() < activity.totalCount) {
			activity.pullList.setHasMore(true);
		} else {
			activity.pullList.setHasMore(false);
		}
		activity.integralAdapter.notifyDataSetChanged();
	}

	static void refreshList(MyIntegralActivity activity) {
		activity.pullList.stopLoading();
		if (activity.integralItems.size() < activity.totalCount) {
			activity.pullList.setHasMore(true);
		} else {
			activity.pullList.setHasMore(false);
		}
		activity.integralAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.my_integral_main);
        
        this.integralCountView = (TextView)this.findViewById(R.id.integral_count);
        
        this.resources = this.getResources();
        
        FormParam member = LaunchApplication.currentUser;
        // Without a current user, the id in the URL and form stays empty.
        if (member != null) {
        	this.memberId = member.getKey();
        }
        StringBuffer sb = new StringBuffer(this.resources.getText(R.string.url).toString());
        sb.append("member/selfSservice/toMyCredits.action");
        sb.append("?");
        sb.append("membreBean.memberId");
        sb.append("=");
        sb.append(this.memberId);
    	this.requestUrl = sb.toString();
    	
    	// Created before IntegralAdapter so that the adapter and addIntegralItems share the same
    	// list.
    	this.integralItems = new ArrayList();
        this.loadHandler = new IntegralRecommendHandler(this);
        this.refreshHandler = new IntegralLoadMoreHandler(this);
        
        this.pullList = (PullDownListView) this.findViewById(R.id.sreach_list);
        this.pullList.setRefreshCallback(this);
        
        this.listView = this.pullList.listView;
        
        this.integralAdapter = new IntegralAdapter(this, this.integralItems);
        
        this.emptyView = (TextView)this.findViewById(R.id.noData);
        
        //构造和添加title
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.titleView.setText(R.string.my_integral);
        
        this.loadingDialog = new ProgressDialog(MyIntegralActivity.this);
		this.loadingDialog.setMessage(this.resources.getText(R.string.loading));
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.show();
    	
        List params = new ArrayList();
    	// Only the first request sends type1; later pages send page instead.
    	params.add(new BasicNameValuePair("type1", this.memberId));
        HttpPost post = RequestBuilder.buildPost(this.requestUrl, params);
        TaskExecutor.execute(new HttpRequestTask(post, new IntegralLoadCallback(this)));
	}

	@Override
	public final void loadNextPage() {
    	List params = new ArrayList();
    	// pageIndex is sent unchanged; this method does not advance it.
    	params.add(new BasicNameValuePair("page", String.valueOf(this.pageIndex)));
    	
        HttpPost post = RequestBuilder.buildPost(this.requestUrl, params);
        TaskExecutor.execute(new HttpRequestTask(post, new IntegralRecommendCallback(this)));
    }

}
