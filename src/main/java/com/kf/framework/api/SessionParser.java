/*
 * Handles the session response of initialization: on an info.result of "0" the session string from
 * data is stored in the static SDKRequest.SESSION and success is reported; otherwise failure is
 * reported. The callback may be null, in which case only the session is stored.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.volley.SDKRequest;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化的回调接口
 * 
 */
public class SessionParser implements Response.Listener<JSONObject> {
	/**
	 * 初始化回调
	 */
	private InitCallback callback;

	public SessionParser(InitCallback callback) {
		this.callback = callback;
	}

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
	 * 解析获取session的返回值
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_SessionResponse", response.toString());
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
				data = response.getJSONObject("data");
				// SESSION is written before the callback runs, so a success handler can already
				// rely on it.
				SDKRequest.SESSION = data.getString("session");
				if (callback != null) {
					callback.onSuccess(UserWrapper.ACTION_RET_INIT_SUCCESS, "初始化成功");
				}
			} catch (JSONException e) {
				// A missing data or session leaves SESSION unchanged and is reported as type 1.
				e.printStackTrace();
				if (callback != null) {
					callback.onFail(UserWrapper.ACTION_RET_INIT_FAIL, "初始化失败");
				}
			}
		} else {
			// A non-"0" result, including one from a missing info object, leaves SESSION untouched
			// and reports the init failure code.
			if (callback != null) {
				callback.onFail(UserWrapper.ACTION_RET_INIT_FAIL, "初始化失败");
			}
		}
	}
}
