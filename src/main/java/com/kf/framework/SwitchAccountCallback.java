/*
 * Handles an account-switch result: whatever type arrives is replaced by the change-account
 * success or failure code before UserKF.actionResult. Success stores the new user data and sets
 * both login flags; failure clears them and stops the floating-view service.
 */
package com.kf.framework;

import android.content.Intent;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class SwitchAccountCallback extends UserCallback {
	final UserKF owner;

	SwitchAccountCallback(UserKF outer) {
		owner = outer;
	}

	@Override
	public void onSuccess(int type, String msg, JSONObject data) {
		owner.userInfo = data;
		MatrixAgent.getInstance().setmLogined(true);
		owner.actionResult(UserWrapper.ACTION_RET_CHANGE_ACCOUNT_SUCCESS, msg);
		// Set after actionResult, so code run inside actionResult still sees the previous value.
		UserKF.ifLogin = true;
	}

	@Override
	public void onFail(int type, String msg) {
		UserKF.ifLogin = false;
		Intent intent = new Intent(owner.mContext,
				KFFloatViewService.class);
		owner.mContext.stopService(intent);
		owner.actionResult(UserWrapper.ACTION_RET_CHANGE_ACCOUNT_FAIL, msg);
		MatrixAgent.getInstance().setmLogined(false);
	}
}
