package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

/**
 * Forwards both outcomes to actionResult unchanged. The JSON data passed on success is dropped.
 */
class SimpleUserCallback extends UserCallback {
	final UserKF$5 owner;

	SimpleUserCallback(UserKF$5 outer) {
		owner = outer;
	}

	@Override
	public void onSuccess(int type, String msg, JSONObject data) {
		owner.userKF.actionResult(type, msg);
	}

	@Override
	public void onFail(int type, String msg) {
		owner.userKF.actionResult(type, msg);
	}

}
