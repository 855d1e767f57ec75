/*
 * Checks the feedback form in a fixed order: the opinion must not be empty, the opinion must pass
 * Validator.isSafeInput, and then the contact must pass it. At the first failure it toasts,
 * focuses that field and plays the shake animation, so only one message shows per tap. Only when
 * all checks pass does it hide the keyboard and submit.
 */
package com.solvidor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solvidor.util.Validator;

final class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity f) {
        this.activity = f;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(activity.opinionView.getText())) {
            Toast.makeText(v.getContext(), "请留下您的宝贵意见", Toast.LENGTH_SHORT).show();
            activity.opinionView.requestFocus();
            activity.opinionView.startAnimation(activity.shakeAnimation);
        } else if (!Validator.isSafeInput(activity.opinionView.getText().toString())) {
            Toast.makeText(v.getContext(), "意见不能输入特殊字符", Toast.LENGTH_SHORT).show();
            activity.opinionView.requestFocus();
            activity.opinionView.startAnimation(activity.shakeAnimation);
        } else if (!Validator.isSafeInput(activity.linkView.getText().toString())) {
            Toast.makeText(v.getContext(), "联系方式不能输入特殊字符", Toast.LENGTH_SHORT).show();
            activity.linkView.requestFocus();
            activity.linkView.startAnimation(activity.shakeAnimation);
        } else {
            // Both run only after every check passes, in this order.
            FeedbackActivity.hideKeyboard(activity);
            FeedbackActivity.submitFeedback(activity);
        }
    }
}
