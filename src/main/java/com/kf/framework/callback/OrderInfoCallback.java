/*
 * Order query outcome; success also delivers the reply's JSON data, failure only a code and
 * message.
 */
package com.kf.framework.callback;

import org.json.JSONObject;

/**
 * 订单查询回调
 */
public abstract class OrderInfoCallback {

	public abstract void success(int type, String msg, JSONObject data);

	public abstract void fail(int type, String msg);
}
