/*
 * Offers three static shortcuts, for POST, GET and PUT. Each wraps the caller's map in the
 * info/param envelope from makePostJSONData, sets a method code (2, 1 or 3), and chains
 * Builder.build() into the factory's build(). The same encoded envelope serves as the body for all
 * three methods.
 */
package com.kf.framework.volley;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 供外部获取请求对象的快捷方法。
 */
public class SDKRequestInstance
{

	/**
	 * post请求快捷方法
	 */
	public static SDKRequest postReq(Object tag, String url, HashMap<String, Object> postData,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		// The first build() yields the factory and the second yields the request, which is not
		// queued here.
		return new SDKRequestFactory.Builder()
				.setMethod(2)
				.setTag(tag)
				.setUrl(url)
				.setJsonBody(SDKRequest.makePostJSONData(postData))
				.setListener(listener)
				.setErrorListener(errorListener).build().build();
	}

	/**
	 * get请求快捷方法
	 */
	public static SDKRequest getReq(Object tag, String url, HashMap<String, Object> getData,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		// The data travels in the encoded body envelope, not as URL query parameters.
		return new SDKRequestFactory.Builder()
				.setMethod(1)
				.setTag(tag)
				.setUrl(url)
				.setJsonBody(SDKRequest.makePostJSONData(getData))
				.setListener(listener)
				.setErrorListener(errorListener).build().build();
	}

	/**
	 * put请求快捷方法
	 */
	public static SDKRequest putReq(Object tag, String url, HashMap<String, Object> putData,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		return new SDKRequestFactory.Builder()
				.setMethod(3)
				.setTag(tag)
				.setUrl(url)
				.setJsonBody(SDKRequest.makePostJSONData(putData))
				.setListener(listener)
				.setErrorListener(errorListener).build().build();
	}

	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private SDKRequestInstance()
	{
	}
}
