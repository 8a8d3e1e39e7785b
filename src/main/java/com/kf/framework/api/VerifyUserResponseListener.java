/*
 * Volley success listener for channel login verification. On info.result "0" it gives the reply's
 * data object to the VerifyUserCallback, then asks UserWrapper.getAccessToken for a token using
 * data.guid, the stored user info and the UserCallback. Any other result sends failure to both
 * callbacks.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.callback.VerifyUserCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道登录验证的回调接口
 * 
 */
public class VerifyUserResponseListener implements Response.Listener<JSONObject> {
	private JSONObject userInfo;
	private UserCallback callback;
	private VerifyUserCallback verifyUserCallback;

	public VerifyUserResponseListener(JSONObject userInfo, UserCallback callback, VerifyUserCallback verifyUserCallback) {
		this.userInfo = userInfo;
		this.callback = callback;
		this.verifyUserCallback = verifyUserCallback;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	/**
	 * 解析渠道登录验证的返回值，成功后获取access token
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_VerifyUserResponse", response.toString());
		String result = null;
		String error = null;
		JSONObject data = null;
		try {
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("0".equals(result)) {
			try {
				// If data is absent, neither callback sees success and only the UserCallback
				// fails. verifyUserCallback.onSuccess runs before guid is read, so a data object
				// without guid leaves the verify callback told of success while the UserCallback
				// still gets ACTION_RET_LOGIN_FAIL.
				data = response.getJSONObject("data");
				verifyUserCallback.onSuccess(data);
				UserWrapper.getAccessToken(data.getString("guid"), userInfo, callback);
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, error);
			}
		} else {
			// error is null when errorinfo was absent; both callbacks receive it as is.
			verifyUserCallback.onFail(error);
			callback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, error);
		}
	}
}
