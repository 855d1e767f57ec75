/*
 * Fetches a list of entries in one POST to queryRoad.action and keeps each entry as a map of its
 * xzqhID and xzqhName values. onCreate creates the handler, builds the request with count "0" and
 * wires the pull-down list and its click listener. It then shows a non-cancelable progress dialog
 * before the request goes to ProvinceListCallback. addProvinceItems turns a JSONArray from a
 * response into those maps.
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
import com.solvidor.adapter.ProvinceListAdapter;
import com.solvidor.component.ListRefreshCallback;
import com.solvidor.component.PullDownListView;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Province picker loaded in one request; loadNextPage is empty, so pulling to refresh or load more
 * fetches nothing.
 */
public class ProvinceListActivity extends BackActivity implements ListRefreshCallback
{
    private String xzqhId = null;
    /**
     * Sent as the "count" form field; this class never changes it from "0".
     */
    private String count ="0";
    ListView listView;
    PullDownListView pullDownListView;
    ProvinceListAdapter adapter;
    ProgressDialog progressDialog;
    private String url;
    Resources resources;
    /**
     * Each element is a map with the keys "xzqhID" and "xzqhName", holding the values exactly as
     * they came in the response.
     */
    List items;
    Handler handler;
    private TextView titleView;
    
    private AdapterView.OnItemClickListener itemClickListener = new ProvinceItemClickListener(this);

    @SuppressWarnings("unchecked")
    static void addProvinceItems(ProvinceListActivity activity, JSONArray array)
    {
        for (int i = 0; i < array.length(); i++)
        {
            Map map = new HashMap();
            // The map is added only after both keys have been read, so an entry missing either one
            // is printed and skipped, and items can end up shorter than the array.
            try
            {
                map.put("xzqhID", array.getJSONObject(i).getString("xzqhID"));
                map.put("xzqhName", array.getJSONObject(i).getString("xzqhName"));
                activity.items.add(map);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_main);
        resources = getResources();
        handler = new ProvinceListHandler(this, (byte) 0);
        
        List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("count", count));
  
		// The request goes to the configured base URL plus this path; nvps was already filled
		// above with the count field.
		url = resources.getText(R.string.url).toString()
		+ "process/queryRoad.action";
        items = new ArrayList();

        pullDownListView = (PullDownListView)findViewById(R.id.sreach_list);
        pullDownListView.setRefreshCallback(this);

        listView = pullDownListView.listView;
        // Row clicks go to ProvinceItemClickListener, which is set on the ListView inside the
        // pull-down component.
        listView.setOnItemClickListener(itemClickListener);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.province_title);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(resources.getText(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
        HttpPost httpRequest = RequestBuilder.buildPost(url, nvps);
		TaskExecutor.execute(new HttpRequestTask(httpRequest,
				new ProvinceListCallback(this)));
        
    }
	@Override
	public final void loadNextPage() {
	}
}
