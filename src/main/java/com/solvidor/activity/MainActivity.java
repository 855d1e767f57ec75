/*
 * Acts as the start screen: it posts a version check to ad/getAppVer.action, and the handler and
 * callback objects it creates drive an optional update and an optional automatic login. onCreate
 * creates three handlers that are shared with those objects: updateHandler, installHandler and
 * loginHandler. showUpdateDialog, startDownload, downloadApk and installApk make up the update
 * path. showUpdateDialog reads updateContent, which this class never sets. autoLogin either starts
 * a login request with the stored credentials or tells loginHandler at once that no login is
 * needed.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.solvidor.R;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.util.task.TaskExecutor;
import com.solvidor.component.CustomDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页
 */
public class MainActivity extends BackActivity {
    Handler updateHandler;

    Handler loginHandler;

    Handler installHandler;

    int progress;

    String downloadUrl;

    String updateContent;

    /** 共通资源 */
    Resources resources = null;

    /**
     * 下载apk文件到SD卡，SD卡不可用时返回null
     */
    static File downloadApk(MainActivity activity, String url, ProgressDialog progressDialog) throws IOException {
        // When external storage is not mounted, this shows a toast and returns null. Otherwise it
        // writes the download to ershouhuo.apk in the ershouhuo folder on external storage,
        // replacing any earlier file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirPath;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dirPath = Environment.getExternalStorageDirectory().getPath() + "/ershouhuo/";
            } else {
                dirPath = "/ershouhuo/";
            }
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take up to 5 seconds, and each read may wait up to 15 seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            // 进度以KB为单位
            progressDialog.setMax(connection.getContentLength() / 1024);
            InputStream inputStream = connection.getInputStream();
            File apkFile = new File(dirPath, "ershouhuo.apk");
            FileOutputStream outputStream = new FileOutputStream(apkFile);
            BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
            try {
                byte[] buffer = new byte[1024];
                int total = 0;
                int read;
                while ((read = bufferedStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                    total += read;
                    progressDialog.setProgress(total / 1024);
                }
            } finally {
                outputStream.close();
                bufferedStream.close();
                inputStream.close();
            }
            return apkFile;
        }
        Toast.makeText(activity, "SD卡不可用", Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * 设置了自动登录时用保存的用户名和密码登录
     */
    static void autoLogin(MainActivity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("solvidor", Context.MODE_PRIVATE);
        // The message is obtained first. In the auto-login branch it is handed to an
        // AutoLoginCallback; otherwise it is sent at once with what set to 1.
        Message message = activity.loginHandler.obtainMessage();
        if (preferences.getBoolean("autoLogin", false)) {
            String userName = preferences.getString("userName", "");
            // Whatever password is stored is sent. When remember was off, LoginActivity removed
            // the key, so an empty string is sent.
            String password = preferences.getString("password", "");
            String loginUrl = activity.resources.getText(R.string.url).toString() + "member/doLogin.action";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("basMemberBean.loginName", userName));
            params.add(new BasicNameValuePair("basMemberBean.password", password));
            HttpPost request = RequestBuilder.buildPost(loginUrl, params);
            TaskExecutor.execute(new HttpRequestTask(request, new AutoLoginCallback(activity, message)));
        } else {
            message.what = 1;
            activity.loginHandler.sendMessage(message);
        }
    }

    /**
     * 提示用户升级消息
     */
    protected final void showUpdateDialog() {
        // show is called before the title, message and buttons are set. The positive button goes
        // to a MainClickListener, and the negative button to an UpdateConfirmListener that also
        // receives the dialog.
        CustomDialog dialog = new CustomDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setTitle(resources.getText(R.string.update_title));
        dialog.setMessage(updateContent);
        dialog.setPositiveButton(resources.getText(R.string.update_ok), new MainClickListener(this));
        dialog.setNegativeButton(resources.getText(R.string.update_cancel), new UpdateConfirmListener(this,dialog));
    }

    /**
     * 安装apk文件
     * 
     * @param aFile
     *            File APK文件
     */
    protected final void installApk(File aFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type on the file URI hands the APK to the system installer, and
        // this activity finishes right after starting it.
        intent.setDataAndType(Uri.fromFile(aFile), "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    /**
     * start Download
     */
    protected final void startDownload() {
        ProgressDialog progressDialog;
        // A horizontal, non-cancelable progress dialog is created, shown and passed to a
        // DownloadThread that starts immediately.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new DownloadThread(this,progressDialog).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        resources = this.getResources();
        updateHandler = new MainHandler(this);
        installHandler = new VersionCheckHandler(this);
        loginHandler = new SplashHandler(this);
        // 设置请求参数 版本检查地址
        HttpPost request = null;
        // The version check carries authorizeKey in its query string and passes a null parameter
        // list. Its response goes to a MainCallback holding this activity.
        request = RequestBuilder.buildPost(resources.getText(R.string.url).toString() + "ad/getAppVer.action?authorizeKey=A1001",null);
        // 发起版本检查请求
        TaskExecutor.execute(new HttpRequestTask(request, new MainCallback(this)));
    }
}
