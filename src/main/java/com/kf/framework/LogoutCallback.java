package com.kf.framework;

import android.content.Intent;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class LogoutCallback extends UserCallback {
	final UserKF$4 owner;

	LogoutCallback(UserKF$4 outer) {
		owner = outer;
	}

	@Override
	public void onSuccess(int type, String msg, JSONObject data) {
		Intent intent = new Intent(owner.userKF.mContext, KFFloatViewService.class);
		owner.userKF.mContext.stopService(intent);
		owner.userKF.actionResult(type, msg);
		UserKF.ifLogin = false;	}

	@Override
	public void onFail(int type, String msg) {
		owner.userKF.actionResult(type, msg);
	}
}
