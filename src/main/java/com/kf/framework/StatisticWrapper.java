/*
 * Sends statistics events to the backend as fire-and-forget POST requests. Each method shapes the
 * game's params into the fields its endpoint expects. It builds the request with
 * SDKRequestInstance.postReq, using the shared Volley tag string, and queues it through
 * KFNetwork.addRequest. An endpoint-specific parser handles the reply. The error callbacks ignore
 * the outcome, so failures never reach the caller.
 */
package com.kf.framework;

import android.util.Base64;

import com.android.volley.VolleyError;
import com.kf.framework.api.BtnClickParser;
import com.kf.framework.api.LoginParser;
import com.kf.framework.api.PayParser;
import com.kf.framework.api.RoleCreateParser;
import com.kf.framework.api.RoleUpgradeParser;
import com.kf.framework.util.ErrorListenerUtil;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.util.RequestCallback;
import com.kf.framework.volley.SDKRequestInstance;

import java.util.HashMap;

public class StatisticWrapper {
	private static final String TAG = "StatisticWrapper";

	public static void recordLogin(final HashMap<String, Object> params){
		// Login sends the caller's map unchanged.
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://d.gamesdk.example/user/login/", params,
				new LoginParser(), ErrorListenerUtil.createErrorListener(new RequestCallback() {
					@Override
					public void onResult(boolean success, int code, VolleyError error) {
					}
				})));
	}

	public static void recordRoleUp(final HashMap<String, Object> params){
		//处理参数
		HashMap<String, Object> myParams = new HashMap<>();
		// Only these three keys are sent; an absent key is copied as a null value.
		myParams.put("usermark", params.get("usermark"));
		myParams.put("serverno", params.get("serverno"));
		myParams.put("grade", params.get("grade"));
		
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://d.gamesdk.example/user/upgrade/", myParams,
				new RoleUpgradeParser(), ErrorListenerUtil.createErrorListener(new RequestCallback() {
					@Override
					public void onResult(boolean success, int code, VolleyError error) {
					}
				})));
	}

	public static void recordRoleCreate(final HashMap<String, Object> params){
		//处理参数
		HashMap<String, Object> myParams = new HashMap<>();
		myParams.put("usermark", params.get("usermark"));
		// The caller's role_id is sent under the name rolemark.
		myParams.put("rolemark", params.get("role_id"));
		myParams.put("serverno", params.get("serverno"));
		
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://d.gamesdk.example/user/createrole/", myParams,
				new RoleCreateParser(), ErrorListenerUtil.createErrorListener(new RequestCallback() {
					@Override
					public void onResult(boolean success, int code, VolleyError error) {
					}
				})));
	}

	public static void recordBtnClicked(final HashMap<String, Object> params){
		//处理参数
		HashMap<String, Object> myParams = new HashMap<>();
		myParams.put("usermark", params.get("usermark"));
		//base64编码按钮名称
		String name = new String(Base64.encode(params.get("name").toString().getBytes(), Base64.DEFAULT));
		myParams.put("name", name);
		
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://d.gamesdk.example/sys/gamebtnclick/", myParams,
				new BtnClickParser(), ErrorListenerUtil.createErrorListener(new RequestCallback() {
					@Override
					public void onResult(boolean success, int code, VolleyError error) {
					}
				})));
	}

	public static void recordPay(HashMap<String, Object> params){
		//对payname和productdesc进行base64编码
		String productname = new String(Base64.encode(params.get("payname").toString().getBytes(), Base64.DEFAULT));
		params.put("payname", productname);
		String productdesc = new String(Base64.encode(params.get("productdesc").toString().getBytes(), Base64.DEFAULT));
		params.put("productdesc", productdesc);
		
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://d.gamesdk.example/order/submit", params,
				new PayParser(), ErrorListenerUtil.createErrorListener(new RequestCallback() {
					@Override
					public void onResult(boolean success, int code, VolleyError error) {
					}
				})));
	}

	public static void recordServerRoleInfo(HashMap<String, Object> params) {
		//处理参数
		HashMap<String, Object> myParams = new HashMap<>();
		// Ten fields are copied one to one. The reply goes through RoleCreateParser, the same
		// parser used for role creation.
		myParams.put("serverno", params.get("serverno"));
		myParams.put("servername", params.get("servername"));
		myParams.put("role_id", params.get("role_id"));
		myParams.put("rolemark", params.get("rolemark"));
		myParams.put("level", params.get("level"));
		myParams.put("role_party_name", params.get("role_party_name"));
		myParams.put("role_vip_level", params.get("role_vip_level"));
		myParams.put("usernick", params.get("usernick"));
		myParams.put("usermark", params.get("usermark"));
		myParams.put("usertype", params.get("usertype"));
		
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://d.gamesdk.example/user/serverroleinfo/", myParams,
				new RoleCreateParser(), ErrorListenerUtil.createErrorListener(new RequestCallback() {
					@Override
					public void onResult(boolean success, int code, VolleyError error) {
					}
				})));
	}

}
