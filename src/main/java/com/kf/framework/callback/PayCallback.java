/*
 * Payment outcome callback. The two-argument onFail forwards to the three-argument one with null
 * data, so subclasses implement only the abstract pair.
 */
package com.kf.framework.callback;

import java.util.HashMap;

/**
 * 支付回调
 */
public abstract class PayCallback {

	public abstract void onSuccess(int type, String msg, HashMap<String, Object> data);

	public abstract void onFail(int type, String msg, HashMap<String, Object> data);

	public void onFail(int type, String msg) {
		onFail(type, msg, null);
	}
}
