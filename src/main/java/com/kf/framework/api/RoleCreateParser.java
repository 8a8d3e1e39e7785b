/*
 * Handles the server's reply to a recorded role creation: the response is logged, and a result
 * other than "0" shows errorinfo in a toast; no state is changed and no callback is called.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.framework.KFApplication;
import com.kf.utils.KFLog;
import com.kf.utils.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录玩家创建角色事件的回调接口
 * 
 */
public class RoleCreateParser implements Response.Listener<JSONObject> {
	/**
	 * 收到服务端返回值后解析
	 * 
	 * @param response
	 */
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	/**
	 * 解析记录创建角色事件的返回值
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_RecordRoleCreateResponse", response.toString());
		String result = null;
		String error = null;
		try {
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing info object also gives a non-"0" result here, with error still null.
		if (!"0".equals(result)) {
			ToastBuilder.make(KFApplication.getInstance(), error, ToastBuilder.DEFAULT_TOAST);
		}
	}
}
