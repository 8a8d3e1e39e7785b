/*
 * Volley success listener for a payment request. It reads info.result and info.errorinfo from the
 * JSON reply and reports success or failure to the PayCallback, passing back the order parameters
 * it was built with.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.PayCallback;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟支付的回调接口
 * 
 */
public class PayResponseListener implements Response.Listener<JSONObject> {
	private HashMap<String, Object> orderParams;
	private PayCallback callback;

	public PayResponseListener(HashMap<String, Object> orderParams, PayCallback callback) {
		this.orderParams = orderParams;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	/**
	 * 解析模拟支付的返回值
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_SimulatePayResponse", response.toString());
		String result = null;
		String error = null;
		try {
			// If info or result is missing, the JSONException leaves result null and the reply
			// counts as failure. If only errorinfo is missing, result is kept and the message
			// passed on is null.
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the string "0" is success, for example {"info":{"result":"0","errorinfo":""}}; any
		// other value, or null after a parse error, goes to onFail with PAYRESULT_FAIL.
		if ("0".equals(result)) {
			callback.onSuccess(PayWrapper.PAYRESULT_SUCCESS, "支付成功", orderParams);
		} else {
			callback.onFail(PayWrapper.PAYRESULT_FAIL, error, orderParams);
		}
	}
}
