/*
 * Forwards a pay result to PayKF.payResult, first saving the order id as orderNO when the info map
 * carries one; success and failure are handled the same way.
 */
package com.kf.framework;

import com.kf.framework.callback.PayCallback;

import java.util.HashMap;

class PayResultCallback extends PayCallback {
	final PayKF owner;

	PayResultCallback(PayKF outer) {
		owner = outer;
	}

	public void onSuccess(int type, String msg, HashMap<String, Object> outKFOrderInfo) {
		if (outKFOrderInfo != null && outKFOrderInfo.containsKey("orderid")) {
			// With a null map or no orderid key, orderNO keeps whatever value it had before.
			owner.orderNO = outKFOrderInfo.get("orderid").toString();
		}
		owner.payResult(type, msg);
	}

	public void onFail(int type, String msg, HashMap<String, Object> outKFOrderInfo) {
		if (outKFOrderInfo != null && outKFOrderInfo.containsKey("orderid")) {
			owner.orderNO = outKFOrderInfo.get("orderid").toString();
		}
		owner.payResult(type, msg);
	}
}
