/*
 * Shows the registration form: phone, user name, two password fields and an agreement checkbox.
 * onCreate reads the saved region id, creates the result handler, loads the shake animation and
 * attaches the terms and submit listeners. The progress dialog is configured but not shown there.
 * hideSoftInput closes the keyboard using the window token of the second password field.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.Context;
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

public class RegistActivity extends BackActivity
{

    private TextView titleView;
    
    private TextView termsView;
    
    private Button registButton;
    
    EditText phoneEdit;
    
    EditText userNameEdit;
    
    EditText passwordEdit;
    
    EditText password2Edit;
    
    CheckBox agreeCheckBox;
    
    ProgressDialog progressDialog;
    
    Animation shakeAnim;
    
    Handler handler;
    
    private SharedPreferences prefs;
    
    Resources resources = null;
    
    /**
     * Default region id; onCreate overwrites it with the "xzqhID" preference, falling back to the
     * same "320100" when none is stored.
     */
    String xzqhId = "320100";

    /**
     * Every view in the activity's window gives the same window token; flag 0 means no extra hide
     * options.
     */
    static void hideSoftInput(RegistActivity activity)
    {
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.password2Edit.getWindowToken(), 0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_regist);
        resources = getResources();
        // ReleaseActivity reads this same private preferences file "solvidor" with the same key,
        // so both screens see one stored region.
        prefs = getSharedPreferences("solvidor", Context.MODE_PRIVATE);
        xzqhId = prefs.getString("xzqhID", "320100");
        handler = new RegistResultHandler(this, (byte) 0);
        
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(resources.getText(R.string.regist));
        
        phoneEdit = (EditText)findViewById(R.id.phone);
        userNameEdit = (EditText)findViewById(R.id.user_name);
        passwordEdit = (EditText)findViewById(R.id.password);
        password2Edit = (EditText)findViewById(R.id.password2);
        agreeCheckBox = (CheckBox)findViewById(R.id.agree);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        
        termsView = (TextView)findViewById(R.id.terms);   
        termsView.setOnClickListener(new RegistAgreementClickListener(this));
        
        registButton = (Button)findViewById(R.id.regist);
        registButton.setOnClickListener(new RegistSubmitClickListener(this, (byte) 0));
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(resources.getText(R.string.regist_loading));
        // Not cancelable, and nothing in onCreate shows it.
        progressDialog.setCancelable(false);
    }
    
}
