/*
 * Adapts a RequestCallback to Volley's error listener, always reporting failure with the HTTP
 * status, or -1 when the error carries no network response.
 */
package com.kf.framework.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 把volley的错误交给回调
 */
public class ErrorListenerUtil {

	public static Response.ErrorListener createErrorListener(final RequestCallback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onResult(false, error.networkResponse != null ? error.networkResponse.statusCode : -1, error);
			}
		};
	}
}
