/*
 * Lets the user sign in with a user name and password, prefilled from the shared preferences file
 * "solvidor". onCreate reads the caller's type, releaseType and releaseId extras, restores the
 * saved name, password and check-box states, and attaches listeners to both check boxes and to the
 * register and login buttons. The static helpers give those listener and callback objects access
 * to this activity. doLogin shows the dialog and posts the credentials to member/doLogin.action,
 * with a LoginCallback receiving the response. saveLoginInfo and clearLoginSetting write or remove
 * the stored settings.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录界面
 */
public class LoginActivity extends BackActivity{

    private TextView titleView;
    
    /** 用户名输入框 */
    EditText userNameInput;
    
    /** 密码输入框 */
    EditText passwordInput;
    
    /** 记住密码 */
    CheckBox rememberCheck;
    
    /** 自动登入 */
    CheckBox autoLoginCheck;
    
    /** 注册按钮 */
    private Button registButton;
    
    /** 登录按钮 */
    private Button loginButton;
    
    /** 用户名 */
    String userName;
    
    /** 密码 */
    String password;
    
    /** 来自哪个页面的登录请求 */
    private String type;
    
    /** 发布id */
    private String releaseId;
    
    /** 发布type */
    private String releaseType;
    
    /** 登录Handler */
    Handler loginHandler;
    
    /** 发送请求加载画面 */
    ProgressDialog progressDialog;
    
    // 摇晃动画
    Animation shakeAnimation;
    
    /** 共通资源 */
    Resources resources = null;
    
    /**
     * 保存用户名以及记住密码、自动登录的设置；密码只在记住密码时保存
     */
    static boolean saveLoginInfo(LoginActivity activity) {
        // The two flags are only ever set to true here, and removing them is clearLoginSetting's
        // job. The user name is always stored. The password is written only when remember is
        // checked and is removed otherwise, so an unchecked save never leaves an old password
        // behind.
        SharedPreferences.Editor editor = activity.getSharedPreferences("solvidor", Context.MODE_PRIVATE).edit();
        if (activity.rememberCheck.isChecked()) {
            editor.putBoolean("rememberPasswd", true);
        }
        if (activity.autoLoginCheck.isChecked()) {
            editor.putBoolean("autoLogin", true);
        }
        editor.putString("userName", activity.userName);
        if (activity.rememberCheck.isChecked()) {
            editor.putString("password", activity.password);
        } else {
            editor.remove("password");
        }
        // commit writes synchronously, and the method returns true whatever commit reports.
        editor.commit();
        return true;
    }
    
    /**
     * 清除自动登录或记住密码的设置
     */
    static boolean clearLoginSetting(LoginActivity activity, boolean isAutoLogin) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("solvidor", Context.MODE_PRIVATE).edit();
        // true removes the autoLogin flag and false removes rememberPasswd. Only the flag goes; a
        // stored password key is left untouched.
        if (isAutoLogin) {
            editor.remove("autoLogin");
        } else {
            editor.remove("rememberPasswd");
        }
        editor.commit();
        return true;
    }
    
    /**
     * 隐藏软键盘
     */
    static void hideKeyboard(LoginActivity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The password field's window token identifies the window whose soft keyboard is hidden.
        manager.hideSoftInputFromWindow(activity.passwordInput.getWindowToken(), 0);
    }
    
    /**
     * 向后台发送登录请求
     */
    static void doLogin(LoginActivity activity) {
        // Sends the userName and password fields, not the current text of the inputs, so callers
        // must copy the input into those fields before calling this.
        activity.progressDialog.show();
        String loginUrl = activity.resources.getText(R.string.url).toString() + "member/doLogin.action";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("basMemberBean.loginName", activity.userName));
        params.add(new BasicNameValuePair("basMemberBean.password", activity.password));
        HttpPost request = RequestBuilder.buildPost(loginUrl, params);
        TaskExecutor.execute(new HttpRequestTask(request, new LoginCallback(activity)));
    }
    
    /**
     * 接收返回的用户名和密码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK fills both inputs from the returned userName and password
        // extras. Any other code or result code leaves the inputs as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    userNameInput.setText(bundle.getCharSequence("userName"));
                    passwordInput.setText(bundle.getCharSequence("password"));
                    break;

                default:
                    break;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login);
        Bundle extras = getIntent().getExtras();
        // The extras bundle is read without a null check, so whoever starts this activity must
        // pass extras.
        type =  (String) extras.get("type");
        releaseType = (String) extras.get("releaseType");
        releaseId = (String) extras.get("releaseId");
        resources = this.getResources();
        loginHandler = new LoginResultHandler(this);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(resources.getText(R.string.login));
        userNameInput = (EditText) findViewById(R.id.user_name);
        passwordInput = (EditText) findViewById(R.id.password);
        rememberCheck = (CheckBox) findViewById(R.id.remember_password);
        rememberCheck.setOnCheckedChangeListener(new RememberCheckListener(this));
        autoLoginCheck = (CheckBox) findViewById(R.id.auto_login);
        autoLoginCheck.setOnCheckedChangeListener( new AutoLoginCheckListener(this));
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(resources.getText(R.string.login_loading));
        progressDialog.setCancelable(false);
        // SharedPreferences 取出保存的用户名和密码
        SharedPreferences preferences = this.getSharedPreferences("solvidor", Context.MODE_PRIVATE);
        userName = preferences.getString("userName", "");
        userNameInput.setText(userName);
        // 如果有保存密码
        if (preferences.getBoolean("rememberPasswd", false)) {
            // With remember set, the password field and the check box mirror the stored password.
            // Otherwise the password field is reset to an empty string, so no earlier value is
            // shown.
            password = preferences.getString("password", "");
            passwordInput.setText(password);
            rememberCheck.setChecked(true);
        } else {
            password = "";
            passwordInput.setText(password);
            rememberCheck.setChecked(false);
        }
        // 如果有自动登录
        if (preferences.getBoolean("autoLogin", false)) {
            // Only a saved true flag changes the auto-login box here; nothing in this method
            // unchecks it.
            autoLoginCheck.setChecked(true);
        }

        // The button with id operat is relabelled as the register button and handed to a
        // RegistClickListener.
        registButton = (Button) findViewById(R.id.operat);
        registButton.setText(resources.getText(R.string.regist));
        registButton.setOnClickListener(new RegistClickListener(this));
        
        loginButton = (Button) findViewById(R.id.login);
        loginButton.setOnClickListener(new LoginClickListener(this));
    }
}
