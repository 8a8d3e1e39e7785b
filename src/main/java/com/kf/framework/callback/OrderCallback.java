/*
 * Order creation outcome: success carries a type code and extra parameters, failure a type code
 * and error message.
 */
package com.kf.framework.callback;

import java.util.HashMap;

/**
 * 下单回调
 */
public abstract class OrderCallback {

	public abstract void getOrderSuccess(int type, HashMap<String, Object> extendParam);

	public abstract void getOrderFail(int type, String errMsg);
}
