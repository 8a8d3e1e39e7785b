/*
 * Handles the server's reply to a recorded login event: the response is logged, and unless
 * info.result is "0" its errorinfo is shown as a toast; no callback is told either way.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.framework.KFApplication;
import com.kf.utils.KFLog;
import com.kf.utils.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录玩家登陆事件的回调接口
 * 
 */
public class LoginParser implements Response.Listener<JSONObject> {
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	/**
	 * 解析记录登陆事件的返回值
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_RecordLoginResponse", response.toString());
		String result = null;
		String error = null;
		try {
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Missing info leaves result null, so that case also shows a toast, with a null error.
		if (!"0".equals(result)) {
			ToastBuilder.make(KFApplication.getInstance(), error, ToastBuilder.DEFAULT_TOAST);
		}
	}
}
