/*
 * Builds Volley requests that send a JSON payload passed through AESUtil.encode with the key from
 * SDKNativeWrapper.getKey(), and that run the response text through AESUtil.decode before parsing
 * it as a JSONObject. The static helpers build that payload: makePostJSONData puts the device and
 * game fields from getCommonParams under "info" and the caller's map, converted by mapToJson,
 * under "param". Because getCommonParams reads the static SESSION, a value assigned there appears
 * in every payload built afterwards. A parsed object goes to the listener passed at construction,
 * and both parse failures go to Volley's error listener as ParseError.
 */
package com.kf.framework.volley;

import android.os.Build;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.kf.framework.SDKNativeWrapper;
import com.kf.framework.SDKPluginWrapper;
import com.kf.framework.java.KFSDK;
import com.kf.framework.util.AESUtil;
import com.kf.framework.util.SystemInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKRequest extends Request<JSONObject>
{

	private Response.Listener<JSONObject> listener;
	private JSONObject postJsonObject;
	protected Map<String, String> params;
	/**
	 * Shared by every request; it is read when a payload is built, not when the request is sent.
	 */
	public static String SESSION = "";

	/**
	 * 自定义的Request，本次请求为post请求。Volley默认实现了比如GET,POST等请求方式，当然我们可以扩展这种请求方式，
	 * 方法就是采用自定义Request
	 */
	public SDKRequest(String url, JSONObject postJsonObject, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener)
	{
		// The method is fixed to POST here, and the body is only encoded later, when Volley calls
		// getBody.
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.postJsonObject = postJsonObject;
	}

	/**
	 * SDKRequestFactory uses this form for GET and PUT, passing Volley's Request.Method constant.
	 */
	public SDKRequest(int method, String url, JSONObject postJsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		super(method, url, errorListener);
		this.listener = listener;
		this.postJsonObject = postJsonObject;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		return params;
	}

	@Override
	public byte[] getBody() throws AuthFailureError
	{
		// postJsonObject must be non-null here. It is serialized twice, once as the text and once
		// for its char length, and getBytes() uses the platform default charset.
		return AESUtil.encode(postJsonObject.toString(), postJsonObject.toString().length(), SDKNativeWrapper.getKey()).getBytes();
	}

	/**
	 * 解密响应数据并解析为JSON
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
	{
		try
		{
			// The charset comes from the Content-Type header, and Volley's parser falls back to
			// ISO-8859-1 when none is given.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			// The decoded text must be a JSON object, not an array or a bare value, or the
			// JSONException branch runs.
			return Response.success(
					new JSONObject(AESUtil.decode(jsonString, jsonString.length(), SDKNativeWrapper.getKey())),
					HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (UnsupportedEncodingException e)
		{
			return Response.error(new ParseError(e));
		}
		catch (JSONException je)
		{
			return Response.error(new ParseError(je));
		}

	}

	@Override
	protected void deliverResponse(final JSONObject response)
	{
		// Runs on Volley's delivery thread, so listener must be non-null.
		listener.onResponse(response);
	}

	/**
	 * SDK固定参数 info
	 */
	public static JSONObject getCommonParams()
	{
		// A new object is built on each call, so device values and SESSION are read at call time.
		JSONObject dataJson = new JSONObject();
		try
		{
			dataJson.put("version", "3.0.0");
			dataJson.put("os", "android");
			dataJson.put("osver", android.os.Build.VERSION.RELEASE);
			dataJson.put("wlan", SystemInfoUtil.getMacAddress());
			dataJson.put("network", SystemInfoUtil.getNetworkType());
			dataJson.put("channel", "");
			// This is always 0 here, while the real rooted check goes only into the cookie string.
			dataJson.put("root", 0);
			// The check is case-sensitive. For example, manufacturer "samsung" and model
			// "SM-G991B" gives "samsungSM-G991B", while model "Pixel" with manufacturer "Pixel"
			// gives just "Pixel".
			if (Build.MODEL.contains(Build.MANUFACTURER))
			{
				dataJson.put("device", Build.MODEL);
			}
			else
			{
				dataJson.put("device", Build.MANUFACTURER + Build.MODEL);
			}
			dataJson.put("session", SESSION);
			dataJson.put("lang", SystemInfoUtil.getLanguageCode());
			// If a lookup yields null, org.json's put removes the key, so the field is left out
			// rather than sent as null.
			dataJson.put("gamekey", SDKPluginWrapper.getDeveloperInfo().get("HJR_GAMEKEY"));
			dataJson.put("devicetoken", SystemInfoUtil.getAndroidId());
			dataJson.put("accept", 0);
			// Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline, and these
			// newlines are part of the value.
			dataJson.put("cookie", new String(Base64.encode(SDKRequest.getCookie().getBytes(), Base64.DEFAULT)));
			dataJson.put("resolution", SystemInfoUtil.getScreenSize());
			dataJson.put("source", KFSDK.SOURCE);
			dataJson.put("cp", SDKPluginWrapper.getDeveloperInfo().get("channel"));
			dataJson.put("sdkversion", SDKPluginWrapper.getDeveloperInfo().get("channelSdkVersion"));

			return dataJson;
		}
		catch (JSONException e)
		{
			// A null here makes the put in makePostJSONData drop "info" entirely.
			return null;
		}
	}

	/**
	 * Map 转 JSON
	 */
	public static String mapToJson(Map<String, Object> map)
	{
		// An empty map gives "" rather than "{}", which is why makePostJSONData checks for
		// emptiness before parsing the result.
		if (null == map || map.isEmpty())
		{
			return "";
		}

		StringBuilder json = new StringBuilder();
		json.append("{");
		for (Map.Entry<String, Object> entry : map.entrySet())
		{
			json.append("\"").append(entry.getKey()).append("\":");
			// The cast assumes that nested maps also have String keys. A nested non-empty map
			// recurses, so {a={b=1}} gives {"a":{"b":1}}.
			if (entry.getValue() instanceof Map && !((Map<?, ?>) entry.getValue()).isEmpty())
			{
				json.append(mapToJson((Map<String, Object>) entry.getValue()));
			}
			else if (entry.getValue() instanceof String)
			{
				// For example, {a="x", n=1} gives {"a":"x","n":1}.
				json.append(JSONObject.quote((String) entry.getValue()));
			}
			else if (entry.getValue() instanceof Integer)
			{
				json.append(entry.getValue());
			}
			else
			{
				// Other numbers, booleans, null and an empty map as org.json writes them.
				json.append(JSONObject.wrap(entry.getValue()));
			}
			json.append(",");
		}
		// Each entry ends with a comma, so the last comma in the text is always the trailing one
		// and is removed here. The map is non-empty, so a comma is always present.
		json.deleteCharAt(json.lastIndexOf(","));
		json.append("}");

		return json.toString();
	}

	/**
	 * 封装请求参数的方法
	 */
	public static JSONObject makePostJSONData(HashMap<String, Object> params)
	{
		// The result has the shape {"info":{...},"param":{...}}, and "param" is left out when
		// params is null or empty.
		JSONObject postJSON = new JSONObject();

		try
		{
			postJSON.put("info", SDKRequest.getCommonParams());
			if (null != params && !params.isEmpty())
			{
				// This round trip through text parses mapToJson's output. If it throws, "info" is
				// already set, so the envelope is returned without "param".
				postJSON.put("param", new JSONObject(SDKRequest.mapToJson(params)));
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return postJSON;
	}

	private static String getCookie()
	{
		// Builds 17 fields joined by 16 pipes, with no trailing pipe. Fields are positional, so
		// adding or removing one shifts every later field, and a null value is written as the text
		// "null".
		StringBuilder cookie = new StringBuilder();
		cookie.append("channel").append("|");
		cookie.append(SystemInfoUtil.isRooted() ? "1" : "0").append("|");
		cookie.append(SystemInfoUtil.getScreenSize()).append("|");
		cookie.append("android" + android.os.Build.VERSION.RELEASE).append("|");
		cookie.append(android.os.Build.MANUFACTURER).append("|");
		cookie.append("3.0.0").append("|");
		cookie.append(SystemInfoUtil.getMacAddress()).append("|");
		cookie.append(SystemInfoUtil.getNetworkType()).append("|");
		cookie.append(SystemInfoUtil.getNetworkOperatorName()).append("|");
		if (Build.MODEL.contains(Build.MANUFACTURER))
		{
			cookie.append(android.os.Build.MODEL).append("|");
		}
		else
		{
			cookie.append(android.os.Build.MANUFACTURER + android.os.Build.MODEL).append("|");
		}
		cookie.append(SystemInfoUtil.getSimCountryIso()).append("|");
		cookie.append(Locale.getDefault().toString()).append("|");
		cookie.append("").append("|");
		cookie.append("1").append("|");
		cookie.append("").append("|");
		cookie.append(SDKPluginWrapper.getDeveloperInfo().get("gameType")).append("|");
		cookie.append(SDKPluginWrapper.getDeveloperInfo().get("gameVersion"));

		return cookie.toString();
	}
}
