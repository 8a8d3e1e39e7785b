/*
 * Logs the client-address response and, when info.result is "0", looks up data.ip; no callback is
 * invoked and JSON errors are only printed, so no result leaves this listener.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前客户端的ip的回调接口
 * 
 */
public class NetConfigParser implements Response.Listener<JSONObject> {
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	/**
	 * 解析获取ip的返回值
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_GetIPResponse", response.toString());
		String result = null;
		String error = null;
		JSONObject data = null;
		// Missing info leaves result null, which skips the data lookup.
		try {
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("0".equals(result)) {
			try {
				data = response.getJSONObject("data");
				data.getString("ip");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
