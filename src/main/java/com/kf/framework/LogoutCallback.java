/*
 * Handles a logout result: success stops the floating-view service, forwards the result and then
 * clears UserKF.ifLogin; failure only forwards.
 */
package com.kf.framework;

import android.content.Intent;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class LogoutCallback extends UserCallback {
	final UserKF owner;

	LogoutCallback(UserKF outer) {
		owner = outer;
	}

	@Override
	public void onSuccess(int type, String msg, JSONObject data) {
		Intent intent = new Intent(owner.mContext, KFFloatViewService.class);
		owner.mContext.stopService(intent);
		owner.actionResult(type, msg);
		// Cleared after actionResult, so code run inside actionResult still sees ifLogin as true.
		UserKF.ifLogin = false;
	}

	@Override
	public void onFail(int type, String msg) {
		owner.actionResult(type, msg);
	}
}
