/*
 * Request outcome: a success flag, the HTTP status or -1, and Volley's error.
 */
package com.kf.framework.util;

import com.android.volley.VolleyError;

/**
 * 请求结果回调，由ErrorListenerUtil在请求出错时调用
 */
public interface RequestCallback {
	void onResult(boolean isSuccess, int status, VolleyError error);
}
