/*
 * Wraps CustomDialog for two uses: a single-button notice through setButton, or a two-choice
 * dialog where setFirstOption fills the positive button and setSecondOption the negative one.
 */
package com.solvidor.component;

import android.content.Context;
import android.view.View;

/**
 * 只有一个按钮的提示，或两个选项（如图片来源）的对话框
 */
public class MessageDialog extends CustomDialog {

	public MessageDialog(Context context) {
		super(context);
	}

	public void setButton(CharSequence text, View.OnClickListener listener) {
		setPositiveButton(text, listener);
	}

	public void setFirstOption(CharSequence text, View.OnClickListener listener) {
		setPositiveButton(text, listener);
	}

	public void setSecondOption(CharSequence text, View.OnClickListener listener) {
		setNegativeButton(text, listener);
	}
}
