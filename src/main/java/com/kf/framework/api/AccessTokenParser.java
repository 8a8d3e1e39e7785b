/*
 * Parses the access-token response of a login: an info.result of "0" plus a data object holding
 * token and guid leads to onSuccess, and guid is saved as the KFSDKUser userId on the way. Every
 * other case reports login failure to the UserCallback.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.java.KFSDKUser;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取access token的回调接口
 * 
 */
public class AccessTokenParser implements Response.Listener<JSONObject> {
	private UserCallback callback;

	public AccessTokenParser(UserCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	/**
	 * 解析Get用户的AccessToken返回值
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_GetAccessTokenResponse", response.toString());
		String result = null;
		String error = null;
		JSONObject data = null;
		try {
			// If info is missing, both strings stay null; if only errorinfo is missing, result is
			// still set. The exception is only printed.
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A success without data, token or guid is reported as a failure (type 3).
		if ("0".equals(result)) {
			try {
				data = response.getJSONObject("data");
				// This lookup throws when token is absent, so userId is then left unchanged.
				data.getString("token");
				KFSDKUser.getInstance().userId = data.getString("guid");
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, "登陆失败!");
				return;
			}
			// The whole response, info included, is passed as data, not just the data object.
			callback.onSuccess(UserWrapper.ACTION_RET_LOGIN_SUCCESS,
					"登陆成功!", response);
		} else {
			// error is the server's errorinfo, or null when info or errorinfo was missing.
			callback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, error);
		}
	}
}
