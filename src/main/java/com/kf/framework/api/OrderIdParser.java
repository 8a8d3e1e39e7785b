/*
 * Handles the order-number response: on an info.result of "0" it writes data.order_number into the
 * caller's params map under order_no and reports success with that same map; every other outcome
 * reports PAYRESULT_ORDERNO_FAIL with a fixed message.
 */
package com.kf.framework.api;

import com.android.volley.Response;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.OrderCallback;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器请求订单号回调接口
 * 
 */
public class OrderIdParser implements Response.Listener<JSONObject> {

	/**
	 * 支付参数，请求成功后写入订单号
	 */
	private HashMap<String, Object> params;
	/**
	 * 请求订单号的回调函数
	 */
	private OrderCallback callback;


	public OrderIdParser(HashMap<String, Object> params, OrderCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		KFLog.d("framework_GetOrderIdResponse", response.toString());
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
				// params is the map given to the constructor, so the caller's own map gains
				// order_no, and the success callback receives that very map.
				params.put("order_no", data.getString("order_number"));
				callback.getOrderSuccess(PayWrapper.PAYRESULT_ORDERNO_SUCCESS, params);
			} catch (JSONException e) {
				e.printStackTrace();
				// Reached when data or order_number is missing; no order_no is written in that
				// case.
				callback.getOrderFail(PayWrapper.PAYRESULT_ORDERNO_FAIL, "获取订单失败!");
			}
		} else {
			// A non-"0" or missing result gets the same code and message as a missing order
			// number.
			callback.getOrderFail(PayWrapper.PAYRESULT_ORDERNO_FAIL, "获取订单失败!");
		}
	}

}
