/*
 * Handles the server's reply to a recorded button click: it logs the response and shows errorinfo
 * as a toast when info.result is not "0"; a "0" result has no further effect, and no callback is
 * involved.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.framework.KFApplication;
import com.kf.utils.KFLog;
import com.kf.utils.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录玩家点击信息的回调接口
 * 
 */
public class BtnClickParser implements Response.Listener<JSONObject> {
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	/**
	 * 解析记录点击事件的返回值
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_RecordBtnClickedResponse", response.toString());
		String result = null;
		String error = null;
		try {
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A reply without info also lands here, with error still null.
		if (!"0".equals(result)) {
			ToastBuilder.make(KFApplication.getInstance(), error, ToastBuilder.DEFAULT_TOAST);
		}
	}
}
