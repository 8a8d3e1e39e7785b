/*
 * Verification outcome: success gets the reply's data object, failure the error message.
 */
package com.kf.framework.callback;

import org.json.JSONObject;

/**
 * 渠道登录验证回调
 */
public abstract class VerifyUserCallback {

	public abstract void onSuccess(JSONObject data);

	public abstract void onFail(String msg);
}
