/*
 * Handles the order-info response, reporting PAYRESULT_ORDER_INFO_SUCCESS with the whole response,
 * or PAYRESULT_ORDER_INFO_FAIL with the server's error appended to a fixed prefix.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoParser implements Response.Listener<JSONObject> {

	private OrderInfoCallback callback;

	public OrderInfoParser(OrderInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		KFLog.d("framework_GetOrderInfoResponse", response.toString());
		String result = null;
		String error = null;
		try {
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("0".equals(result)) {
			// The full response goes to success, so the receiver has to step into its data object
			// itself.
			callback.success(PayWrapper.PAYRESULT_ORDER_INFO_SUCCESS,
					"获取订单信息成功", response);
		} else {
			// If info or errorinfo was missing, error is null and string concatenation appends the
			// text null.
			callback.fail(PayWrapper.PAYRESULT_ORDER_INFO_FAIL, "获取订单信息失败:" + error);
		}
	}
}
