/*
 * Shows an exit confirmation dialog with KFAlertDialog, using localized title, content and cancel
 * text. It reports the user's choice through the UserCallback: confirm sends the exit-success
 * code, cancel the exit-cancel code. Each listener calls back before dismissing the dialog.
 */
package com.kf.widget.dialog;

import android.app.Activity;

import com.kf.framework.R;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.UserCallback;

/**
 * 用来管理dialog  
 * 
 */
public class DialogUtil {
	
	public static void showExitDialog(Activity activity, final UserCallback callback){
        new KFAlertDialog(activity, 1)
                .setTitleText(activity.getString(R.string.dialog_title_exit))
                .setContentText(activity.getString(R.string.dialog_content_exit))
                .showCancelButton(true)
                .setCancelText(activity.getString(R.string.dialog_cancel))
                .setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {
                    @Override
                    public void onClick(KFAlertDialog kfAlertDialog) {
                        // callback is dereferenced only on a click, so a null callback fails when
                        // a button is pressed, not when the dialog opens.
                        callback.onSuccess(UserWrapper.ACTION_RET_EXIT_SUCCESS, "退出成功", null);
                        kfAlertDialog.dismiss();
                    }
                })
                .setCancelClickListener(new KFAlertDialog.OnKFDialogClickListener() {
                    @Override
                    public void onClick(KFAlertDialog kfAlertDialog) {
                        // Cancelling is reported as onFail with the cancel code, so callers tell
                        // it apart from other failures by that code.
                        callback.onFail(UserWrapper.ACTION_RET_EXIT_CANCEL, "取消退出");
                        kfAlertDialog.dismiss();
                    }
                })
                .show();
	}
	
}
