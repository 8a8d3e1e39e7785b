/*
 * Volley success listener for the game-start record request. It reads info.result and
 * info.errorinfo, writes a debug line when result is not "0", and reports to no caller.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录游戏启动事件的回调接口
 * 
 */
public class StartGameResponseListener implements Response.Listener<JSONObject> {
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	/**
	 * 解析记录游戏启动事件的返回值
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_StartGameResponse", response.toString());
		String result = null;
		String error = null;
		try {
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A malformed reply leaves result null and also lands here, logging an error that may be
		// null.
		if (!"0".equals(result)) {
			KFLog.d("framework_StartGameResponse", "record game start failed: " + error);
		}
	}
}
