/*
 * Lists the signed-in member's own posted items in a pull-down list, loaded from a URL that
 * carries the member id in its query string. onCreate builds that URL, shows a non-cancelable
 * progress dialog and posts the first request to MyReleaseDataCallback. loadNextPage posts the
 * current page to the same URL and hands the response to MyReleaseStatusCallback. The static
 * helpers take the activity and work on its package-private fields: addReleaseItems appends rows
 * to items, which GoodsAdapter shares, and showList or refreshList redraw the list and recompute
 * whether more pages exist.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.adapter.GoodsAdapter;
import com.solvidor.component.ListRefreshCallback;
import com.solvidor.component.PullDownListView;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.model.FormParam;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class MyReleaseActivity extends BackActivity implements ListRefreshCallback
{
    private String memberId ="";
    ListView listView;
    /**
     * Raw list of maps shared by reference with listAdapter, so rows appended here appear after
     * notifyDataSetChanged.
     */
    List items;
    TextView noDataView = null;
    PullDownListView pullDownListView;
    ProgressDialog progressDialog;
    private String url;
    Resources resources;
    GoodsAdapter listAdapter;
    Handler refreshHandler;
    Handler loadHandler;
    /**
     * While this stays 0, items.size() < totalCount is false, so hasMore is always false.
     */
    int totalCount= 0; 
    int page= 0;
    private TextView titleView;
    private Button releaseButton;
    private AdapterView.OnItemClickListener itemClickListener = new MyReleaseItemClickListener(this);

	// Turns each JSON entry into a list row, prefixing the title with its supply type
	@SuppressWarnings("unchecked")
	static void addReleaseItems(MyReleaseActivity activity, JSONArray array)
	{
		for (int i = 0; i < array.length(); i++)
		{
			Map map = new HashMap();
			// A row map is added only after every key has been read; a JSONException on any key,
			// such as a missing field, drops that entry and the loop moves on to the next.
			try
			{
				String supplyType = array.getJSONObject(i).getString("supplyType");
				String prefix = "";
				// supplyType "0" gets one prefix, "2" or "5" a second, and "3" or "6" a third; any
				// other value leaves the title unprefixed.
				if ("0".equals(supplyType))
				{
					prefix = "【转让】";
				}
				else if ("2".equals(supplyType) || "5".equals(supplyType))
				{
					prefix = "【义卖】";
				}
				else if ("3".equals(supplyType) || "6".equals(supplyType))
				{
					prefix = "【捐赠】";
				}
				map.put("title", prefix + array.getJSONObject(i).getString("title"));
				// The price is stored as text with a currency suffix, so "15" becomes "15元".
				map.put("price", array.getJSONObject(i).getString("price") + "元");
				map.put("dateDiff", array.getJSONObject(i).getString("dateDiff"));
				map.put("releaseId", array.getJSONObject(i).getString("releaseId"));
				map.put("countyName", array.getJSONObject(i).getString("countyName"));
				map.put("roadName", array.getJSONObject(i).getString("roadName"));
				map.put("isPicture", array.getJSONObject(i).getString("isPicture"));
				activity.items.add(map);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	static void showList(MyReleaseActivity activity)
	{
		// Unlike refreshList, this also attaches the adapter, which onCreate builds but does not
		// set on the list.
		activity.listView.setAdapter(activity.listAdapter);
		activity.pullDownListView.stopLoading();
		// More pages remain while fewer rows are held than the total: 10 rows of 25 sets hasMore
		// true, and 25 of 25 sets it false.
		activity.pullDownListView.setHasMore(activity.items.size() < activity.totalCount);
		activity.listAdapter.notifyDataSetChanged();
	}

	static void refreshList(MyReleaseActivity activity)
	{
		activity.pullDownListView.stopLoading();
		activity.pullDownListView.setHasMore(activity.items.size() < activity.totalCount);
		activity.listAdapter.notifyDataSetChanged();
	}
    
	@SuppressWarnings("unchecked")
	@Override
	public final void loadNextPage()
	{
		// Sends only the page field's current value; the member id is already in url's query
		// string.
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("page", String.valueOf(page)));
		HttpPost httpRequest = RequestBuilder.buildPost(
				url, nvps);
		TaskExecutor.execute(new HttpRequestTask(httpRequest,
				new MyReleaseStatusCallback(this)));
	}

	 @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.my_release_main);
	        resources = getResources();
	        noDataView = (TextView)findViewById(R.id.noData);
	        titleView = (TextView)findViewById(R.id.title);
	        titleView.setText(R.string.my_release);
	        releaseButton = (Button)findViewById(R.id.operat);
	        releaseButton.setText(resources.getText(R.string.release));
	        releaseButton.setOnClickListener(new NewReleaseClickListener(this));
	        releaseButton.setVisibility(View.GONE);
	        //在这里要去获取当前用户的id
	        FormParam user= LaunchApplication.currentUser;
	        
	        // Without a current user, memberId stays empty, so the URL ends in "memberId=" and the
	        // first post sends an empty type1.
	        if(null!=user){
	        	 memberId = user.getKey();
	        }
	        url = resources.getText(R.string.url).toString()
			+ "member/selfSservice/toList.action?memberId="+memberId;
	        
	        items = new ArrayList();

	        refreshHandler = new MyReleaseRecommendHandler(this, (byte) 0);
	        loadHandler = new MyReleaseLoadMoreHandler(this, (byte) 0);

	        pullDownListView = (PullDownListView)findViewById(R.id.sreach_list);
	        pullDownListView.setRefreshCallback(this);

	        listView = pullDownListView.listView;
	        listView.setOnItemClickListener(itemClickListener);
	        listAdapter = new GoodsAdapter(this,items);
	        
	        progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(resources.getText(R.string.loading));
			progressDialog.setCancelable(false);
			// The user cannot cancel the dialog, so it stays up until code dismisses it.
			progressDialog.show();
	        List nvps = new ArrayList();
	        // The first request posts the member id as type1, whereas loadNextPage posts page.
	        nvps.add(new BasicNameValuePair("type1", memberId));
	        HttpPost httpRequest = RequestBuilder.buildPost(
	    			url, nvps);
	    	TaskExecutor.execute(new HttpRequestTask(httpRequest,
	    			new MyReleaseDataCallback(this)));
	  }
}
