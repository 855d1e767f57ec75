/*
 * Shows the member's favorite listings in a pull-to-refresh list with paging and an edit mode for
 * selecting and deleting entries. onCreate builds a request URL carrying the member id, shows a
 * blocking loading dialog, and queues the first request for LoadMoreCallback. loadNextPage queues
 * later pages for RecommendCallback. addFavItems turns each JSON favorite into a row map and
 * appends it to favItems, the same list GoodsAdapter reads, so showFirstPage and refreshList only
 * update the footer state and notify the adapter. Both decide whether more pages exist by
 * comparing favItems with totalCount.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.adapter.GoodsAdapter;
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

public class MyFavActivity extends BackActivity implements ListRefreshCallback {
	private TextView titleView; 
	TextView emptyView = null;
	
	ListView listView;
	GoodsAdapter favAdapter;
	
	Handler loadHandler;
	Handler refreshHandler;
	Handler deleteHandler;
	
	/*
	 * 构造view
	 */
	ProgressDialog loadingDialog;
	Button editButton;
	RelativeLayout bottomBar;
	private TextView deleteView;
	CheckBox selectAllBox;
	
	List favItems;
	PullDownListView pullList;
	
	private String requestUrl;
	private String memberId = "";
	
	int totalCount = 0;
	int pageIndex = 0;

	Resources resources;
	
	List selectedIds = new ArrayList();
	
	private AdapterView.OnItemClickListener itemClickListener = new FavItemClickListener(this);

	// Appends the favorites of a server response to the list data
	static void addFavItems(MyFavActivity activity, JSONArray array) {
		// Each element must hold a basItemRelease object. Any missing key throws JSONException,
		// which skips only that element because the map is added last.
		for (int i = 0; i < array.length(); i++) {
			Map map = new HashMap();
			try {
				JSONObject release = array.getJSONObject(i).getJSONObject("basItemRelease");
				String supplyType = release.getString("supplyType");
				// The title prefix comes from supplyType: "0" gets one bracketed label, "2" or "5"
				// a second, "3" or "6" a third, and any other value none. For example, supplyType
				// "5" with title "Bike" gives the second label followed by "Bike".
				String prefix = "";
				if ("0".equals(supplyType)) {
					prefix = "【转让】";
				} else if ("2".equals(supplyType) || "5".equals(supplyType)) {
					prefix = "【义卖】";
				} else if ("3".equals(supplyType) || "6".equals(supplyType)) {
					prefix = "【捐赠】";
				}
				map.put("title", prefix + release.getString("title"));
				// The price string gets a currency unit appended, so "30" is shown as "30" plus
				// that unit.
				map.put("price", release.getString("price") + "元");
				map.put("dateDiff", release.getString("dateDiff"));
				map.put("releaseId", release.getString("releaseId"));
				map.put("countyName", release.getString("countyName"));
				map.put("roadName", release.getString("roadName"));
				map.put("isPicture", release.getString("isPicture"));
				// favoriteId is read from the outer element, not from basItemRelease, and is kept
				// next to the listing's releaseId.
				map.put("favoriteId", array.getJSONObject(i).getString("favoriteId"));
				activity.favItems.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	static void showFirstPage(MyFavActivity activity) {
		// Attaches the adapter only here, for the first page; refreshList relies on it already
		// being set.
		activity.listView.setAdapter(activity.favAdapter);
		activity.pullList.stopLoading();
		// More pages are offered while fewer rows are loaded than totalCount: 10 of 25 sets
		// hasMore true, and 25 of 25 sets it false.
		if (activity.favItems.size() < activity.totalCount) {
			activity.pullList.setHasMore(true);
		} else {
			activity.pullList.setHasMore(false);
		}
		activity.favAdapter.notifyDataSetChanged();
	}

	static void refreshList(MyFavActivity activity) {
		activity.pullList.stopLoading();
		if (activity.favItems.size() < activity.totalCount) {
			activity.pullList.setHasMore(true);
		} else {
			activity.pullList.setHasMore(false);
		}
		activity.favAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_fav_main);
        
        this.resources = this.getResources();
        
        FormParam member = LaunchApplication.currentUser;
        // Without a current user, memberId stays empty, so the URL and form carry an empty id.
        if (member != null) {
        	this.memberId = member.getKey();
        }
        // The member id goes into the query string of the shared URL, so loadNextPage only has to
        // add the page number.
        StringBuffer sb = new StringBuffer(this.resources.getText(R.string.url).toString());
        sb.append("member/showFavoriteInfo.action");
        sb.append("?");
        sb.append("membreBean.memberId");
        sb.append("=");
        sb.append(this.memberId);
    	this.requestUrl = sb.toString();
    	
    	// favItems is created before GoodsAdapter so that the adapter and addFavItems share this
    	// one list.
    	this.favItems = new ArrayList();
        this.loadHandler = new MyFavRecommendHandler(this);
        this.refreshHandler = new LoadMoreHandler(this);
        this.deleteHandler = new DeleteFavHandler(this);
        
        this.pullList = (PullDownListView) this.findViewById(R.id.sreach_list);
        this.pullList.setRefreshCallback(this);
        
        // The ListView belongs to PullDownListView, which calls back into this activity as its
        // refresh callback.
        this.listView = this.pullList.listView;
        this.listView.setOnItemClickListener(this.itemClickListener);
        
        this.favAdapter = new GoodsAdapter(this, this.favItems);
        
        this.emptyView = (TextView)this.findViewById(R.id.noData);
        
        //构造和添加title
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.titleView.setText(R.string.my_fav);
        this.editButton = (Button)this.findViewById(R.id.operat);
        this.editButton.setText(this.resources.getText(R.string.edit));
        this.editButton.setOnClickListener(new FavEditClickListener(this));
        
        this.bottomBar = (RelativeLayout)this.findViewById(R.id.list_bottom);
        this.deleteView = (TextView)this.findViewById(R.id.tx_delete);
        this.deleteView.setOnClickListener(new FavDeleteClickListener(this));
        
        this.selectAllBox = (CheckBox)this.findViewById(R.id.selectAll);
        this.selectAllBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
        
        this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.setMessage(this.resources.getText(R.string.loading));
		this.loadingDialog.setCancelable(false);
		// Shown before the request is queued, and the user cannot cancel it.
		this.loadingDialog.show();
    	
        List params = new ArrayList();
    	// Only the first request sends type1; later pages send page instead.
    	params.add(new BasicNameValuePair("type1", this.memberId));
        HttpPost post = RequestBuilder.buildPost(this.requestUrl, params);
        TaskExecutor.execute(new HttpRequestTask(post, new LoadMoreCallback(this)));
	}

	@Override
	public final void loadNextPage() {
    	List params = new ArrayList();
    	// pageIndex is sent as it stands; this method does not change it.
    	params.add(new BasicNameValuePair("page", String.valueOf(this.pageIndex)));
    	
        HttpPost post = RequestBuilder.buildPost(this.requestUrl, params);
        TaskExecutor.execute(new HttpRequestTask(post, new RecommendCallback(this)));
    }

}
