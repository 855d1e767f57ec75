/*
 * Builds a title-less dialog in code: a white vertical panel with a title, a message and a row of
 * two equal-width buttons. Both buttons stay hidden until setPositiveButton or setNegativeButton
 * gives them text and a listener; clicks do not dismiss the dialog, so listeners call dismiss
 * themselves.
 */
package com.solvidor.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容和确定/取消按钮，按钮的点击由调用者的监听处理
 */
public class CustomDialog extends Dialog {
	private final TextView titleView;
	private final TextView messageView;
	private final Button positiveButton;
	private final Button negativeButton;

	public CustomDialog(Context context) {
		super(context);
		// Must come before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Padding is in raw pixels, not dp, so it looks smaller on denser screens.
		root.setPadding(32, 32, 32, 32);
		root.setBackgroundColor(0xffffffff);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(0xff333333);
		messageView = new TextView(context);
		messageView.setTextColor(0xff333333);
		messageView.setPadding(0, 24, 0, 24);
		LinearLayout buttons = new LinearLayout(context);
		positiveButton = new Button(context);
		negativeButton = new Button(context);
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		// Width 0 with weight 1 splits the row evenly; a single visible button takes the full
		// width because GONE views take no space.
		LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(positiveButton, weight);
		// A copy is passed so the two buttons do not share one LayoutParams object.
		buttons.addView(negativeButton, new LinearLayout.LayoutParams(weight));
		root.addView(titleView);
		root.addView(messageView);
		root.addView(buttons);
		setContentView(root);
	}

	/**
	 * Overridden to write into the custom title view, since the window title bar was removed.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		positiveButton.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
		negativeButton.setVisibility(View.VISIBLE);
	}
}
