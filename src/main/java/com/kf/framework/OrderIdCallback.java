/*
 * Continues a payment once an order number is known: success puts it as the only entry of a new
 * map and starts the pay step with the stored pay callback; failure reports PAYRESULT_ORDERNO_FAIL
 * with the original params.
 */
package com.kf.framework;

import com.kf.framework.callback.OrderCallback;

import java.util.HashMap;

class OrderIdCallback extends OrderCallback {
	final PayConfirmListener owner;

	OrderIdCallback(PayConfirmListener outer) {
		owner = outer;
	}

	@Override
	public void getOrderSuccess(int type, HashMap<String, Object> extendParam) {
		HashMap payParams = new HashMap();
		// order_no is the key OrderIdParser writes the server's order_number under.
		payParams.put("orderid", extendParam.get("order_no").toString());
		PayWrapper.simulatePay(payParams, owner.payCallback);
	}

	@Override
	public void getOrderFail(int type, String errMsg) {
		owner.payCallback.onFail(PayWrapper.PAYRESULT_ORDERNO_FAIL, errMsg, owner.params);
	}
}
