/*
 * Takes a snapshot of Builder settings and turns it into one SDKRequest. build() first creates a
 * DefaultRetryPolicy from the timeout, retry count and backoff values, then picks a creator by
 * method code, and that creator stamps the tag and policy onto the request. A missing url, body or
 * listener is only reported as a printed stack trace, and the request is still built. With the
 * Builder's default method 0, the switch falls to its default branch, and build() returns the
 * request field unchanged, which is null on the first call.
 */
package com.kf.framework.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 采用Builder模式建立的build工厂
 */
public final class SDKRequestFactory
{
	/**
	 * Used as the Volley tag, so callers can cancel a group with RequestQueue.cancelAll(tag).
	 */
	private final Object tag;
	// 请求类别：1 = GET，2 = POST，3 = PUT
	private final int method;
	/**
	 * Builder has no setters for this or the two retry fields, so they stay at 5000, 1 and 1.0F.
	 * Under DefaultRetryPolicy the single retry waits 5000 + 5000 × 1.0 = 10000 ms.
	 */
	private final int timeoutMs;

	private final int maxRetries;
	private final float backoffMultiplier;
	private final String url;
	private final JSONObject jsonBody;
	private final Response.Listener<JSONObject> listener;
	private final Response.ErrorListener errorListener;

	/**
	 * Both fields are overwritten on each build() call.
	 */
	private SDKRequest request;
	private DefaultRetryPolicy retryPolicy;

	private SDKRequest createPostRequest(String url, JSONObject jsonObject,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		SDKRequest request = new SDKRequest(url, jsonObject, listener, errorListener);
		request.setTag(tag);
		request.setRetryPolicy(retryPolicy);

		return request;
	}

	private SDKRequest createGetRequest(String url, JSONObject jsonObject,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		SDKRequest request = new SDKRequest(Request.Method.GET, url, jsonObject, listener, errorListener);
		request.setTag(tag);
		request.setRetryPolicy(retryPolicy);

		return request;
	}

	private SDKRequest createPutRequest(String url, JSONObject jsonObject,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		SDKRequest request = new SDKRequest(Request.Method.PUT, url, jsonObject, listener, errorListener);
		request.setTag(tag);
		request.setRetryPolicy(retryPolicy);

		return request;
	}

	private SDKRequestFactory(Builder builder)
	{
		this.method = builder.method;
		this.tag = builder.tag;
		this.timeoutMs = builder.timeoutMs;

		this.maxRetries = builder.maxRetries;
		this.backoffMultiplier = builder.backoffMultiplier;
		this.url = builder.url;
		this.jsonBody = builder.jsonBody;
		this.listener = builder.listener;
		this.errorListener = builder.errorListener;
	}

	public SDKRequest build()
	{
		// Builder defaults url to "", so this fires only after an explicit setUrl(null).
		if (null == this.url)
		{
			new Throwable("You must set params at url").printStackTrace();
		}

		if (null == this.jsonBody)
		{
			new Throwable("You must set params at jsonObject").printStackTrace();
		}

		if (null == this.listener)
		{
			new Throwable("You must set params at responseListener").printStackTrace();
		}

		if (null == this.errorListener)
		{
			new Throwable("You must set params at errorListener").printStackTrace();
		}

		// This must be set before the switch, because each creator reads retryPolicy.
		retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);

		// These codes are not Volley's Request.Method values (GET=0, POST=1, PUT=2), and each case
		// converts its code to the matching Volley method.
		switch (method)
		{
		case 1:
			request = createGetRequest(this.url, this.jsonBody, this.listener, this.errorListener);
			break;

		case 2:
			request = createPostRequest(this.url, this.jsonBody, this.listener, this.errorListener);
			break;

		case 3:
			request = createPutRequest(this.url, this.jsonBody, this.listener, this.errorListener);
			break;

		default:
			new Throwable("category error").printStackTrace();
			break;
		}

		return request;
	}

	public static class Builder
	{
		/**
		 * Method 0 matches no case, so callers must call setMethod.
		 */
		private int method = 0;
		private Object tag = ":Volley:Tag:String";
		private int timeoutMs = 5000;

		private int maxRetries = 1;
		private float backoffMultiplier = 1.0F;
		private String url = "";
		private JSONObject jsonBody = null;
		private Response.Listener<JSONObject> listener = null;
		private Response.ErrorListener errorListener = null;

		public Builder setMethod(int method)
		{
			this.method = method;
			return this;
		}

		public Builder setTag(Object tag)
		{
			this.tag = tag;
			return this;
		}

		public Builder setUrl(String url)
		{
			this.url = url;
			return this;
		}

		public Builder setJsonBody(JSONObject jsonBody)
		{
			this.jsonBody = jsonBody;
			return this;
		}

		public Builder setListener(Response.Listener<JSONObject> listener)
		{
			this.listener = listener;
			return this;
		}

		public Builder setErrorListener(Response.ErrorListener errorListener)
		{
			this.errorListener = errorListener;
			return this;
		}

		/**
		 * This returns the factory, not a request, so a second build() is needed to get the
		 * SDKRequest.
		 */
		public SDKRequestFactory build()
		{
			return new SDKRequestFactory(this);
		}
	}
}
