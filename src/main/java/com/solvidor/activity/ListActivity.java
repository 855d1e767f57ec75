/*
 * Shows a pull-down list of goods loaded from the server, either by city or by nearby position.
 * onCreate reads the city code from the shared preferences file "solvidor" and the item type and
 * title from the intent, builds the two request URLs, wires the list, adapter and buttons, then
 * posts the first-page request through TaskExecutor. Responses come back through separate callback
 * objects, and the static helpers let that code work on this activity's package-visible state. The
 * items list backs the adapter, and comparing items.size() with totalCount decides whether more
 * pages can be loaded. nearbyMode decides which URL and parameters requestRefresh and loadNextPage
 * send.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solvidor.R;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.adapter.GoodsAdapter;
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

/**
 * 进入二手货王后，显示二手货王列表页面的Activity。
 */
public class ListActivity extends BackActivity implements ListRefreshCallback{

    
    private TextView titleView;
    
    private Button releaseButton;
    
    /** 共通资源 */
    Resources resources;
    
    /** 按城市浏览布局 */
    LinearLayout cityLayout;
    
    /** 按位置浏览布局 */
    LinearLayout nearbyLayout;
    
    /**
     * Each of these is created in onCreate and bound to this activity: dataHandler and
     * refreshHandler are both ListFirstPageHandler instances, and loadHandler is a
     * ListLoadHandler.
     */
    Handler dataHandler;
    
    Handler refreshHandler;
    
    Handler loadHandler;
    
    /** 列表控件 */
    ListView listView;
    
    /** 下拉列表控件 */
    PullDownListView pullDownList;
    
    /** 列表数据适配器 */
    GoodsAdapter adapter;
    
    /** 请求服务器共通对话框 */
    ProgressDialog progressDialog;
    
    /** 按城市浏览Url */
    String recommendUrl;
    
    /** 按位置浏览Url */
    String nearbyUrl;
    
    /** 标题 */
    private String simpleName;
    
    /** 经度 */
    String longitude;
    
    /** 纬度 */
    String latitude;
    
    /** 列表条目集合 */
    List<Map<String, Object>> items;
    
    /** 从sharedpreferences中取出xzqhID */
    private SharedPreferences preferences;

    /** 暂无数据 */
    TextView noDataView = null;
    
    /** 记录一共从后台能获取的数据量 */
    int totalCount = 0;
    
    /** 请求后台下一页数据的页码 */
    int pageIndex = 0;
    
    /** 信息种类 */
    String itemType = "0";
    
    /** true：按位置浏览模式false：按城市浏览模式 */
    boolean nearbyMode = false;
    
    /** 百度定位对象 */
    LocationClient locationClient = null;
    
    /** 附近距离 默认1000 */
    String distance ="1000";
    
    /** 城市 xzqhID */
    String cityCode="320100";
    
    /**
     * 列表item点击事件侦听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
    
    /**
     * 将后台返回的条目加入列表条目集合，标题前加上供应类型。
     */
    static void addItems(ListActivity activity, JSONArray array) {
        // Each element becomes one map that is added to items only after every field has been
        // read. An element missing any field throws JSONException inside the try, is logged and
        // skipped, so a partial map never reaches the list and the remaining elements are still
        // processed.
        for (int i = 0; i < array.length(); i++) {
            Map map = new HashMap();
            try {
                String supplyType = array.getJSONObject(i).getString("supplyType");
                String prefix = "";
                // The supply type picks the title prefix: "0" gives the transfer prefix, "2" or
                // "5" the charity-sale prefix, and "3" or "6" the donation prefix. Any other
                // value, such as "1", leaves the title without a prefix.
                if ("0".equals(supplyType)) {
                    prefix = "【转让】";
                } else if ("2".equals(supplyType) || "5".equals(supplyType)) {
                    prefix = "【义卖】";
                } else if ("3".equals(supplyType) || "6".equals(supplyType)) {
                    prefix = "【捐赠】";
                }
                map.put("title", prefix + array.getJSONObject(i).getString("title"));
                // The localized price unit is appended to the raw price string, so a price of "50"
                // is stored as "50" followed by the unit text. The resource is looked up again on
                // every iteration.
                String priceUnit = activity.getResources().getString(R.string.price_unit);
                map.put("price", array.getJSONObject(i).getString("price") + priceUnit);
                map.put("dateDiff", array.getJSONObject(i).getString("dateDiff"));
                map.put("releaseId", array.getJSONObject(i).getString("releaseId"));
                map.put("countyName", array.getJSONObject(i).getString("countyName"));
                map.put("roadName", array.getJSONObject(i).getString("roadName"));
                map.put("isPicture", array.getJSONObject(i).getString("isPicture"));
                activity.items.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 设置适配器并刷新列表
     */
    static void showFirstPage(ListActivity activity) {
        // Setting the adapter attaches the list to the items collection that addItems fills.
        // stopLoading ends the pull-down indicator before the hasMore flag is recomputed and the
        // adapter is notified.
        activity.listView.setAdapter(activity.adapter);
        activity.pullDownList.stopLoading();
        // 还有未加载的数据时显示加载更多
        if (activity.items.size() < activity.totalCount) {
            activity.pullDownList.setHasMore(true);
        } else {
            activity.pullDownList.setHasMore(false);
        }
        activity.adapter.notifyDataSetChanged();
    }
    
    /**
     * 刷新列表
     */
    static void updateList(ListActivity activity) {
        activity.pullDownList.stopLoading();
        // This is the same rule as for the first page. With totalCount 45 and 20 items held, 20 <
        // 45 keeps hasMore true; once all 45 are held, hasMore becomes false.
        if (activity.items.size() < activity.totalCount) {
            activity.pullDownList.setHasMore(true);
        } else {
            activity.pullDownList.setHasMore(false);
        }
        activity.adapter.notifyDataSetChanged();
    }
    
    /**
     * 重新请求后台数据
     */
    static void requestRefresh(ListActivity activity) {
        // Builds the same parameters as loadNextPage, minus the page parameter, and hands the
        // response to ListSearchCallback instead of ListLoadMoreCallback.
        HttpPost request = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 按位置浏览模式
        if (activity.nearbyMode) {
            params.add(new BasicNameValuePair("itemId", activity.itemType));
            params.add(new BasicNameValuePair("lon", activity.longitude));
            params.add(new BasicNameValuePair("lat", activity.latitude));
            params.add(new BasicNameValuePair("juli", activity.distance));
            request = RequestBuilder.buildPost(activity.nearbyUrl, params);
        } else {
            // City mode sends the city code under the parameter name count. The item type travels
            // in recommendUrl's query string instead, which onCreate builds.
            params.add(new BasicNameValuePair("count", activity.cityCode));
            request = RequestBuilder.buildPost(activity.recommendUrl, params);
        }
        TaskExecutor.execute(new HttpRequestTask(request, new ListSearchCallback(activity)));
    }
    
    /**
     * 加载更多，请求后台的下一页数据。
     */
    @Override
    public final void loadNextPage() {
        HttpPost request = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // pageIndex is sent as it stands, and this method does not change it.
        params.add(new BasicNameValuePair("page", String.valueOf(pageIndex)));
        // 按位置浏览模式
        if(nearbyMode){
            params.add(new BasicNameValuePair("itemId",itemType));
            params.add(new BasicNameValuePair("lon",longitude));
            params.add(new BasicNameValuePair("lat",latitude));
            params.add(new BasicNameValuePair("juli",distance));
            request = RequestBuilder.buildPost(nearbyUrl, params);
        }else{
            params.add(new BasicNameValuePair("count",cityCode));
            request = RequestBuilder.buildPost(recommendUrl, params);
        }
        // Load-more responses go to ListLoadMoreCallback, a callback separate from those used for
        // the first page and for refresh.
        TaskExecutor.execute(new HttpRequestTask(request, new ListLoadMoreCallback(this)));
    }
    
    /**
     * 初始化画面，并加载后台的第一页数据。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_main);
        resources = this.getResources();
        preferences = this.getSharedPreferences("solvidor", Context.MODE_PRIVATE);
        // The saved xzqhID replaces the field's initial value; when the key is absent, the same
        // code "320100" is used.
        cityCode = preferences.getString("xzqhID", "320100");
        // getExtras is used without a null check, so this activity must be started with extras
        // that carry type1 and simpeName.
        Bundle extras = getIntent().getExtras();
        // 传递过来的type1
        itemType =  extras.getString("type1");
        // 传递过来的simpeName 做标题用
        simpleName = extras.getString("simpeName");
        // 百度定位
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 设置使用gps
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        option.setPriority(LocationClientOption.GpsFirst);// gps优先
        option.setProdName("solvidor");
        // The client is configured and given a listener here, but it is not started in this class.
        // onPause and onDestroy stop it only when isStarted reports true.
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        // Location results are delivered to a ListLocationListener that holds this activity.
        locationClient.registerLocationListener(new ListLocationListener(this));
        // 按城市浏览请求后台数据地址
        recommendUrl = resources.getText(R.string.url).toString() + "list/recommendList.action?itemId=" + itemType;
        // 按位置浏览请求后台数据地址
        nearbyUrl = resources.getText(R.string.url).toString() + "list/lonList.action";
        // 列表条目集合
        items = new ArrayList();
        dataHandler = new ListFirstPageHandler(this, (byte) 0);
        refreshHandler = new ListFirstPageHandler(this, (byte) 0);
        loadHandler = new ListLoadHandler(this, (byte) 0);
        // pudDownListView的刷新监听
        pullDownList = (PullDownListView) findViewById(R.id.sreach_list);
        pullDownList.setRefreshCallback(this);
        // listView is taken from inside the pull-down component, so the adapter and item click
        // listener attach to the list that the component manages.
        listView = pullDownList.listView;
        // 设置列表条目监听
        listView.setOnItemClickListener(itemClickListener);
        // 构造适配器
        adapter = new GoodsAdapter(this, items);
        // 暂无数据隐藏显示view
        noDataView = (TextView)findViewById(R.id.noData);
        // 标题view
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(simpleName);
        // 发表
        releaseButton = (Button)findViewById(R.id.operat);
        releaseButton.setText(resources.getText(R.string.release));
        releaseButton.setOnClickListener(new TransferClickListener(this));
        // 加载对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(resources.getText(R.string.loading));
        // The user cannot cancel the dialog. This class shows it in onCreate and never dismisses
        // it itself.
        progressDialog.setCancelable(false);
        // 按城市按钮
        cityLayout = (LinearLayout)findViewById(R.id.list_city);
        cityLayout.setOnClickListener(new CityClickListener(this));
        // 按位置按钮
        nearbyLayout = (LinearLayout)findViewById(R.id.list_nearby);
        nearbyLayout.setOnClickListener(new NearbyClickListener(this));
        progressDialog.show();
        // 构造请求参数
        HttpPost request = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The first request sends count and type1 with no page parameter. The item type is sent
        // twice: as type1 here and as itemId in recommendUrl. Its response goes to
        // ListPageCallback rather than to the refresh or load-more callbacks.
        params.add(new BasicNameValuePair("count",cityCode));
        params.add(new BasicNameValuePair("type1",itemType));
        request = RequestBuilder.buildPost(recommendUrl, params);
        // 发起加载请求 回调为ListPageCallback
        TaskExecutor.execute(new HttpRequestTask(request, new ListPageCallback(this)));
    }
    
    /**
     * Stops a running location client and drops the reference. A client that was never started is
     * left as it is.
     */
    @Override
    protected void onDestroy() {
        // 页面释放 关闭定位
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }
    
    /**
     * Stops location updates but, unlike onDestroy, keeps the client reference.
     */
    @Override
    protected void onPause() {
        // 页面暂时消失 停止定位
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 点击搜索
     */
    public void search(View view) {
        // Opens SearchActivity, passing the current item type as itemId and the title as
        // simpeName.
        Intent intent = new Intent();
        intent.setClass(ListActivity.this, SearchActivity.class);
        intent.putExtra("itemId", itemType);
        intent.putExtra("simpeName", simpleName);
        startActivity(intent);
    }
}
