/*
 * Shows the current member's profile and switches it between a read-only view and an edit form.
 * onCreate shows a loading dialog, queues a member-info request answered by MyInfoCallback, and
 * wires the edit, gender and save controls. startEditing copies the shown phone and email into the
 * inputs and swaps visibility. finishEditing copies them back only when markChanged has set
 * hasChanges, resets the flag, restores the read-only views and syncs the gender radio buttons
 * with the shown text. sexCode holds the chosen gender code and is "1" by default.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.http.RequestBuilder;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.model.FormParam;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class MyInfoActivity extends BackActivity {
	private TextView titleView;
	
	Button modifyButton;
	Button editButton;
	
	Handler saveHandler;
	Handler loadHandler;
	
	ProgressDialog loadingDialog;
	Animation shakeAnimation;
	
	RadioGroup sexGroup;
	String sexCode = "1";
	
	RadioButton maleButton;
	RadioButton femaleButton;
	
	TextView userNameView;
	TextView sexView;
	TextView phoneView;
	TextView emailView;
	
	EditText phoneInput;
	EditText emailInput;
	
	/**
	 * 标记是否被修改
	 */
	boolean hasChanges = false;

	Resources resources = null;
	
	String memberId = "";
	String nickname = "";
	String headPath = "";
	

	
	final void hideKeyboard() {
		// Uses emailInput's window token, which any view in this window would give. emailInput
		// must already be set, so this is only usable after onCreate.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(this.emailInput.getWindowToken(), 0);
	}

	static void markChanged(MyInfoActivity activity) {
		activity.hasChanges = true;
	}

	// Leaves edit mode, copying changed values into the read-only views
	static void finishEditing(MyInfoActivity activity) {
		// Without a prior markChanged call, the edited text is dropped and the views keep their
		// old values.
		if (activity.hasChanges) {
			activity.phoneView.setText(activity.phoneInput.getText());
			activity.emailView.setText(activity.emailInput.getText());
			// sexCode "1" shows the male label; any other code shows the female label.
			activity.sexView.setText("1".equals(activity.sexCode) ? "男" : "女");
			// Reset so the next edit session starts with no changes.
			activity.hasChanges = false;
		}
		// Radio state follows the shown text: the female label checks femaleButton, and anything
		// else, including empty text, checks maleButton.
		if ("女".equals(activity.sexView.getText())) {
			activity.femaleButton.setChecked(true);
		} else {
			activity.maleButton.setChecked(true);
		}
		activity.phoneView.setVisibility(View.VISIBLE);
		activity.emailView.setVisibility(View.VISIBLE);
		activity.sexView.setVisibility(View.VISIBLE);
		activity.phoneInput.setVisibility(View.GONE);
		activity.emailInput.setVisibility(View.GONE);
		activity.sexGroup.setVisibility(View.GONE);
		activity.modifyButton.setVisibility(View.GONE);
		activity.editButton.setText(activity.resources.getText(R.string.edit));
		activity.hideKeyboard();
	}

	// Switches the views to edit mode and shows the keyboard
	static void startEditing(MyInfoActivity activity) {
		// Inputs are seeded from the shown text so that untouched fields keep their current
		// values.
		activity.phoneInput.setText(activity.phoneView.getText());
		activity.emailInput.setText(activity.emailView.getText());
		activity.phoneView.setVisibility(View.GONE);
		activity.emailView.setVisibility(View.GONE);
		activity.sexView.setVisibility(View.GONE);
		activity.phoneInput.setVisibility(View.VISIBLE);
		activity.emailInput.setVisibility(View.VISIBLE);
		activity.sexGroup.setVisibility(View.VISIBLE);
		activity.modifyButton.setVisibility(View.VISIBLE);
		activity.editButton.setText(activity.resources.getText(R.string.done));
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		activity.phoneInput.requestFocus();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.account_info);
        
        this.resources = this.getResources();
        
        this.saveHandler = new SaveInfoHandler(this);
        this.loadHandler = new LoadInfoHandler(this);
        
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.titleView.setText(this.resources.getText(R.string.my_info));
        
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        
        this.phoneInput = (EditText) this.findViewById(R.id.phone);
        this.userNameView = (TextView) this.findViewById(R.id.user_name);
        this.phoneView = (TextView) this.findViewById(R.id.tx_phone);
        this.sexView = (TextView) this.findViewById(R.id.tx_sex);
        this.emailView = (TextView) this.findViewById(R.id.tx_email);
        
        // Not cancelable, so the screen stays blocked until the dialog is dismissed.
        this.loadingDialog = new ProgressDialog(MyInfoActivity.this);
		this.loadingDialog.setMessage(this.resources.getText(R.string.loading));
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.show();
		
		FormParam member = LaunchApplication.currentUser;
        if (member != null) {
        	// With no current user, the request sends an empty member id.
        	this.memberId = member.getKey();
        }
        List params = new ArrayList();
        params.add(new BasicNameValuePair("membreBean.memberId", this.memberId));
        StringBuffer sb = new StringBuffer(this.resources.getText(R.string.url).toString());
        sb.append("member/getMemberInfo.action");
        HttpPost post = RequestBuilder.buildPost(sb.toString(), params);
        // Queued before the radio buttons, gender group, email input and buttons below are looked
        // up.
        TaskExecutor.execute(new HttpRequestTask(post, new MyInfoCallback(this)));
        
        this.maleButton = (RadioButton) this.findViewById(R.id.male);
        this.femaleButton = (RadioButton) this.findViewById(R.id.female);
        
        this.sexGroup = (RadioGroup) this.findViewById(R.id.sexGroup);
		this.sexGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        this.emailInput = (EditText) this.findViewById(R.id.email);
        
        this.editButton = (Button)this.findViewById(R.id.operat);
        this.editButton.setText(this.resources.getText(R.string.edit));
        this.editButton.setOnClickListener(new EditInfoClickListener(this));
        
        this.modifyButton = (Button) this.findViewById(R.id.modify);
		this.modifyButton.setOnClickListener(new SaveInfoClickListener(this));
	}

}
