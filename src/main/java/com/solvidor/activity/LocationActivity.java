/*
 * Shows a Baidu map, geocodes an address passed in the intent, and prepares a pop-up view whose
 * title also comes from the intent. onCreate makes sure the application-wide BMapManager exists
 * before the MapView and MKSearch use it. It then shows a cancelable loading dialog and starts the
 * geocode, whose result goes to an AddrSearchListener holding this activity. The lifecycle
 * overrides forward pause, resume, save, restore and destroy to the MapView.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.solvidor.R;

/**
 * 地图画面
 *
 */
public class LocationActivity extends BackActivity{

 private TextView titleView;
    
    MapView mapView = null;
    /** 弹出覆盖物的view */
    View popView;
    private TextView popTitleView;
    
    /**
     * 对于地图地址的操作
     */
    private MKSearch mapSearch = null;
    
    /** 共通资源 */
    private Resources resources = null;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        resources = this.getResources();
        // 标题view
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(resources.getText(R.string.location));
        // 根据地址请求经纬度
        Bundle extras = getIntent().getExtras();
        String city =  extras.getString("city");
        String address =  extras.getString("address");
        String title =  extras.getString("title");
        // 设置弹出覆盖物title
        popView = getLayoutInflater().inflate(R.layout.popview, null);
        popTitleView = (TextView) popView.findViewById(R.id.titleView);
        popTitleView.setText(title);
        LaunchApplication app = (LaunchApplication)this.getApplication();
        // The map manager lives on the application object, so it is created and initialised only
        // when none exists yet, and later visits reuse it.
        if (app.mapManager == null) {
            app.mapManager = new BMapManager(getApplication());
            app.mapManager.init("YOUR_BAIDU_MAP_KEY",new BaiduGeneralListener());
        }
        // 显示地图view
         mapView = (MapView)findViewById(R.id.bmapView);
         mapView.setBuiltInZoomControls(true);
         MapController mMapController=mapView.getController();
         //  设置地图的缩放比例
         mMapController.setZoom(18);
        // 地址检索
        mapSearch = new MKSearch();
        mapSearch.init(app.mapManager, new AddrSearchListener(this));
        // 加载中对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(resources.getText(R.string.location_loading));
        progressDialog.setCancelable(true);
        progressDialog.show();
        // A null or empty address skips geocoding entirely: the dialog is dismissed at once and a
        // failure toast is shown instead.
        if(address == null || "".equals(address)){
            Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }else{
            mapSearch.geocode(address, city);
        }
        
    }
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the map view is destroyed, whether or not the geocode has
        // finished.
        progressDialog.dismiss();
        mapView.destroy();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mapView.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
