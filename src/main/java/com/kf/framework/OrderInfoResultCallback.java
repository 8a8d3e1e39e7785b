/*
 * Copies the order status and description from an order-info response into PayKF, then reports
 * through payResult whether or not the copy worked.
 */
package com.kf.framework;

import com.kf.framework.callback.OrderInfoCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OrderInfoResultCallback extends OrderInfoCallback {
	final PayKF owner;

	OrderInfoResultCallback(PayKF outer) {
		owner = outer;
	}

	@Override
	public void success(int type, String msg, JSONObject data) {
		try {
			// Reads data.data.status, then data.data.desc; if either is missing the exception is
			// only printed and fields not yet written keep their earlier values.
			owner.orderStatus = data.getJSONObject("data").getInt("status");
			owner.orderStatusMessage = data.getJSONObject("data").getString("desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		owner.payResult(type, msg);
	}

	@Override
	public void fail(int type, String msg) {
		owner.payResult(type, msg);
	}

}
