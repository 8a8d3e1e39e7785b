/*
 * Holds one app-wide Volley request queue. init must run before addRequest, which otherwise throws
 * NullPointerException, and calling init again replaces the queue.
 */
package com.kf.framework.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局的volley请求队列
 */
public class KFNetwork {
	private static RequestQueue requestQueue;

	public static void init(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}

	public static void addRequest(Request<?> request) {
		requestQueue.add(request);
	}
}
