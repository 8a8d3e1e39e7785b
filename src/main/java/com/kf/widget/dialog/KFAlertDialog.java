/*
 * Builds a dialog with no window title from the kf_alert_dialog layout, with chainable setters for
 * texts, cancel-button visibility, cancelability and click listeners. Both buttons route to
 * onClick, which calls the matching listener or, if none is set, dismisses. Type 2 hides the title
 * view; any other type keeps it.
 */
package com.kf.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.kf.framework.R;

/**
 * 提示框：type 1 标题、内容、按钮；type 2 公告（只有内容和确定按钮）
 */
public class KFAlertDialog extends Dialog implements View.OnClickListener {
	private TextView titleText;
	private TextView contentText;
	private Button cancelButton;
	private Button confirmButton;
	private OnKFDialogClickListener confirmClickListener;
	private OnKFDialogClickListener cancelClickListener;

	public KFAlertDialog(Context context, int type) {
		super(context);
		// requestWindowFeature must come before setContentView, since Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kf_alert_dialog);
		titleText = (TextView) findViewById(R.id.kf_dialog_title);
		contentText = (TextView) findViewById(R.id.kf_dialog_content);
		cancelButton = (Button) findViewById(R.id.kf_dialog_cancel);
		confirmButton = (Button) findViewById(R.id.kf_dialog_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// The cancel button starts hidden for every type; showCancelButton(true) brings it back.
		cancelButton.setVisibility(View.GONE);
		if (type == 2) {
			titleText.setVisibility(View.GONE);
		}
	}

	public KFAlertDialog setTitleText(String text) {
		titleText.setText(text);
		return this;
	}

	public KFAlertDialog setContentText(String text) {
		contentText.setText(text);
		return this;
	}

	public KFAlertDialog setCancelText(String text) {
		cancelButton.setText(text);
		return this;
	}

	public KFAlertDialog setConfirmText(String text) {
		confirmButton.setText(text);
		return this;
	}

	public KFAlertDialog showCancelButton(boolean isShow) {
		cancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public KFAlertDialog setCanCloseDialog(boolean canClose) {
		setCancelable(canClose);
		return this;
	}

	public KFAlertDialog setConfirmClickListener(OnKFDialogClickListener listener) {
		confirmClickListener = listener;
		return this;
	}

	public KFAlertDialog setCancelClickListener(OnKFDialogClickListener listener) {
		cancelClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the confirm button is treated as cancel, because only these two
		// views carry this listener.
		OnKFDialogClickListener listener = v == confirmButton ? confirmClickListener : cancelClickListener;
		if (listener != null) {
			// A set listener replaces the default dismiss, so it must close the dialog itself if
			// the dialog should close.
			listener.onClick(this);
		} else {
			dismiss();
		}
	}

	public interface OnKFDialogClickListener {
		void onClick(KFAlertDialog kfAlertDialog);
	}
}
