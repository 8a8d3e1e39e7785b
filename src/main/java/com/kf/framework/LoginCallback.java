/*
 * Handles a login result: success stores the user data, sets both UserKF.ifLogin and the agent's
 * login flag, and starts the floating-view service before forwarding to UserKF.actionResult;
 * failure clears both flags and forwards.
 */
package com.kf.framework;

import android.content.Intent;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class LoginCallback extends UserCallback {
	final UserKF owner;

	LoginCallback(UserKF outer) {
		owner = outer;
	}

	@Override
	public void onSuccess(int type, String msg, JSONObject data) {
		owner.userInfo = data;
		UserKF.ifLogin = true;
		Intent intent = new Intent(owner.mContext,
				KFFloatViewService.class);
		// LogoutCallback and a failed account switch stop this service again.
		owner.mContext.startService(intent);
		MatrixAgent.getInstance().setmLogined(true);
		owner.actionResult(type, msg);
	}

	@Override
	public void onFail(int type, String msg) {
		UserKF.ifLogin = false;
		MatrixAgent.getInstance().setmLogined(false);
		owner.actionResult(type, msg);
	}
}
