/*
 * Forwards every user result unchanged to UserKF.actionResult, ignoring the data object and
 * touching no login flag or service.
 */
package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class SimpleUserCallback extends UserCallback {
	final UserKF owner;

	SimpleUserCallback(UserKF outer) {
		owner = outer;
	}

	@Override
	public void onSuccess(int type, String msg, JSONObject data) {
		owner.actionResult(type, msg);
	}

	@Override
	public void onFail(int type, String msg) {
		owner.actionResult(type, msg);
	}

}
