/*
 * Builds a settings menu and runs the app-update and cache-clearing flows behind it. onCreate
 * fills a list of maps holding a title and an activityName, shows only the titles through a
 * SimpleAdapter, and passes item clicks to MoreItemClickListener. The static helpers take the
 * activity as a parameter and set its package-private handler fields: checkVersion creates the
 * version handlers and then queues a request answered by CheckVersionCallback, and
 * showClearCacheDialog creates the cache handler and then asks for confirmation. showUpdateDialog
 * shows updateMessage, downloadUpdate starts MoreDownloadThread with a progress dialog, and
 * installApk opens a saved package. The helpers read resources, which onCreate sets.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.component.MessageDialog;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.util.task.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

public class MoreActivity extends BackActivity {
	private TextView titleView;
	private ListView menuList;
	
	List menuItems;
	
	Handler checkVersionHandler;
	Handler appVersionHandler;
	Handler clearCacheHandler;
	
	int versionCode;
	String apkUrl;
	String updateMessage;
	
	Resources resources;
	
	private AdapterView.OnItemClickListener itemClickListener = new MoreItemClickListener(this);

	// Saves the package at the given address to external storage, reporting progress in KB on the dialog
	static File downloadApk(MoreActivity activity, String url, ProgressDialog dialog) throws IOException {
		// When external storage is not mounted, this shows a toast and returns null, so callers
		// must check for null before installing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dirPath;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				dirPath = Environment.getExternalStorageDirectory().getPath() + "/ershouhuo/";
			} else {
				dirPath = "/ershouhuo/";
			}
			File dir = new File(dirPath);
			// Creates the folder and any missing parent folders on the first download.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are in milliseconds: 5 seconds to connect and 15 seconds between reads. A
			// timeout ends the method with an IOException.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(15000);
			// The bar counts whole kilobytes, so a 2,560,000-byte body gives a maximum of 2500.
			// When the length is unknown, getContentLength returns -1, and -1 / 1024 is 0 in
			// integer division.
			dialog.setMax(connection.getContentLength() / 1024);
			InputStream inputStream = connection.getInputStream();
			// Every download writes the same file name, replacing any earlier copy.
			File apk = new File(dirPath, "ershouhuo.apk");
			FileOutputStream out = new FileOutputStream(apk);
			BufferedInputStream in = new BufferedInputStream(inputStream);
			try {
				byte[] buffer = new byte[1024];
				int total = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					total += read;
					// Progress is the truncated kilobyte total: after reads of 1024, 1024, 1024
					// and 500 bytes, total is 3572 and the bar shows 3.
					dialog.setProgress(total / 1024);
				}
			} finally {
				// Closed in finally so the file and connection streams are released even when a
				// read or write throws. The exception still propagates to the caller.
				out.close();
				in.close();
				inputStream.close();
			}
			return apk;
		}
		Toast.makeText(activity, "SD卡不可用", Toast.LENGTH_SHORT).show();
		return null;
	}

	// Asks the server for the latest app version
	static void checkVersion(MoreActivity activity) {
		// Both handlers are assigned before the request is queued, so they are already set when it
		// is sent.
		activity.checkVersionHandler = new CheckVersionHandler(activity, (byte) 0);
		activity.appVersionHandler = new AppVersionHandler(activity, (byte) 0);
		Toast.makeText(activity.getApplicationContext(), "检查中...", Toast.LENGTH_SHORT).show();
		// The address is the base URL resource followed by the version path.
		HttpPost post = RequestBuilder.buildPost(activity.resources.getText(R.string.url).toString()
				+ "ad/getAppVer.action?authorizeKey=YOUR_AUTHORIZE_KEY", null);
		// The request is handed to TaskExecutor instead of being sent here, and its reply goes to
		// CheckVersionCallback.
		TaskExecutor.execute(new HttpRequestTask(post, new CheckVersionCallback(activity)));
	}

	// Asks the user to confirm clearing the cache
	static void showClearCacheDialog(MoreActivity activity) {
		// Assigned before the dialog appears, so it is already set while the confirm and cancel
		// listeners are live.
		activity.clearCacheHandler = new ClearCacheHandler(activity, (byte) 0);
		MessageDialog dialog = new MessageDialog(activity);
		dialog.show();
		dialog.setTitle(activity.resources.getText(R.string.information));
		dialog.setMessage(activity.resources.getText(R.string.clear_info));
		dialog.setPositiveButton(activity.resources.getText(R.string.ok), new ClearConfirmClickListener(activity, dialog));
		dialog.setNegativeButton(activity.resources.getText(R.string.cancel), new ClearCancelClickListener(activity, dialog));
	}

	protected final void showUpdateDialog() {
		MessageDialog dialog = new MessageDialog(this);
		// Not cancelable, so back or an outside touch cannot dismiss it and the user must pick one
		// of the two buttons. updateMessage must already hold the text to show.
		dialog.setCancelable(false);
		dialog.show();
		dialog.setTitle(this.resources.getText(R.string.update_title));
		dialog.setMessage(this.updateMessage);
		
		dialog.setPositiveButton(this.resources.getText(R.string.update_ok), new MoreClickListener(this));
		dialog.setNegativeButton(this.resources.getText(R.string.update_cancel), new CancelClickListener(this, dialog));
		
	}
	
	protected final void installApk(File apk) {  
		Intent intent = new Intent();  
		intent.setAction(Intent.ACTION_VIEW);  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");  
		startActivity(intent);  
	}
	
	protected final void downloadUpdate() {
		// The horizontal style shows a numeric bar. The dialog cannot be cancelled and is handed
		// to the download thread together with the activity.
		ProgressDialog loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		loadingDialog.setMessage("正在下载更新");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		
		new MoreDownloadThread(this, loadingDialog).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.more);
        
        this.resources = this.getResources();
        
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.titleView.setText(this.resources.getText(R.string.menu_settings));
        // Each map is one row. SimpleAdapter binds only the title key to item_title, so
        // activityName stays in the map but is not displayed.
        this.menuItems = new ArrayList();
        Map menuItem1 = new HashMap(); 
        menuItem1.put("title", this.resources.getText(R.string.feedback));   
        menuItem1.put("activityName", "FeedbackActivity"); 
        Map menuItem2 = new HashMap(); 
        menuItem2.put("title", this.resources.getText(R.string.check_ver));   
        menuItem2.put("activityName", "UpdateActivity");
        Map menuItem3 = new HashMap(); 
        menuItem3.put("title", this.resources.getText(R.string.about));   
        menuItem3.put("activityName", "AboutActivity");
        Map menuItem4 = new HashMap(); 
        menuItem4.put("title", this.resources.getText(R.string.contact_us));   
        menuItem4.put("activityName", "ContactActivity");
        Map menuItem5 = new HashMap(); 
        menuItem5.put("title", this.resources.getText(R.string.clear_cache));   
        menuItem5.put("activityName", "ClearActivity");
                
        // Rows appear in insertion order, not creation order: feedback, check version, clear
        // cache, about, contact.
        this.menuItems.add(menuItem1);   
        this.menuItems.add(menuItem2);   
        this.menuItems.add(menuItem5);   
        this.menuItems.add(menuItem3);   
        this.menuItems.add(menuItem4);   
                    
        this.menuList = (ListView) this.findViewById(R.id.more_menu);
        SimpleAdapter adapter = new SimpleAdapter(this, this.menuItems,   
                R.layout.more_item,   
                new String[] {"title"},   
                new int[] {R.id.item_title});
        this.menuList.setOnItemClickListener(this.itemClickListener);
        this.menuList.setAdapter(adapter);
	}
}
