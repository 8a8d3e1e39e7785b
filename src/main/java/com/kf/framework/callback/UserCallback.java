/*
 * User action outcome; success delivers a type code, message and JSON data, failure a code and
 * message.
 */
package com.kf.framework.callback;

import org.json.JSONObject;

/**
 * 用户操作回调
 */
public abstract class UserCallback {

	public abstract void onSuccess(int type, String msg, JSONObject data);

	public abstract void onFail(int type, String msg);
}
