/*
 * Holds the result codes for user actions and the network calls behind initialisation and login.
 * Each call posts a form request through SDKRequestInstance.postReq and KFNetwork.addRequest. A
 * parser object handles the reply, and an error listener reports failure to the given callback
 * where there is one. A failed version check falls back to produceSession. init always requests a
 * session and then one start-up report. onActionResult delivers a code and message to the Java
 * listener and then to native code.
 */
package com.kf.framework;

import android.app.Activity;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kf.framework.api.AccessTokenParser;
import com.kf.framework.api.NetConfigParser;
import com.kf.framework.api.SessionParser;
import com.kf.framework.api.StartGameResponseListener;
import com.kf.framework.api.VerifyUserResponseListener;
import com.kf.framework.api.VersionChecker;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.callback.VerifyUserCallback;
import com.kf.framework.java.KFSDKUser;
import com.kf.framework.util.ErrorListenerUtil;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.util.RequestCallback;
import com.kf.framework.util.SystemInfoUtil;
import com.kf.framework.volley.SDKRequestInstance;

import java.util.HashMap;

import org.json.JSONObject;

public class UserWrapper {
	private static final String TAG = "UserWrapper";
	
    /**
     * These are the codes passed as ret to onActionResult; the Java listener and the native side
     * receive these values.
     */
    public final static int ACTION_RET_INIT_SUCCESS = 0; //初始化成功回调
    public final static int ACTION_RET_INIT_FAIL = 1; //初始化失败回调
    public final static int ACTION_RET_LOGIN_SUCCESS = 2; //登录成功回调
    public final static int ACTION_RET_LOGIN_FAIL = 3; //登录失败回调
    public final static int ACTION_RET_LOGOUT_SUCCESS = 4; //登出成功回调
    public final static int ACTION_RET_LOGOUT_FAIL = 5; //登出失败回调
    public final static int ACTION_RET_LOGOUT_CANCEL = 6; //登出取消回调
    public final static int ACTION_RET_CHANGE_ACCOUNT_SUCCESS = 7; //切换账号成功回调
    public final static int ACTION_RET_CHANGE_ACCOUNT_FAIL = 8; //切换账号失败回调
    public final static int ACTION_RET_EXIT_CANCEL = 9; //退出取消回调
    public final static int ACTION_RET_EXIT_SUCCESS = 10; //退出成功回调
    public final static int ACTION_RET_EXIT_FAIL = 11; //退出失败回调
    
    //请求临时用户Session
	public static void produceSession(final InitCallback callback) {
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://z.gamesdk.example/user/tmpuser/", new HashMap<String, Object>(), 
				new SessionParser(callback), new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// callback may be null here, in which case a network error is ignored; the
						// other methods call their callback without this check.
						if (callback != null) {
							callback.onFail(ACTION_RET_INIT_FAIL, "初始化失败:网络异常");
						}
					}
				}));
	}

	//将登录返回的Json串发到服务器进行验证
	public static void verifyUser(final JSONObject userInfo, final UserCallback callback, VerifyUserCallback verifyUserCallback) {
		HashMap<String, Object> myParams = new HashMap<>();
		// The whole user JSON is Base64 encoded into one data field; String.valueOf turns a null
		// object into the text null instead of throwing.
		myParams.put("data", new String(Base64.encode(String.valueOf(userInfo).getBytes(), Base64.DEFAULT)));
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "https://z.gamesdk.example/user/verify", myParams,
				new VerifyUserResponseListener(userInfo, callback, verifyUserCallback), new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onFail(ACTION_RET_LOGIN_FAIL, "登录验证失败:网络异常");
					}
				}));
	}

	//获取access_token
	public static void getAccessToken(final String token, final JSONObject sdkUserInfo, final UserCallback callback) {
		HashMap<String, Object> myParams = new HashMap<>();
		// The token argument is sent under the name guid, with the SDK user JSON Base64 encoded as
		// original.
		myParams.put("guid", token);
		myParams.put("original", new String(Base64.encode(sdkUserInfo.toString().getBytes(), Base64.DEFAULT)));
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "https://z.gamesdk.example/oauth/request", myParams,
				new AccessTokenParser(callback), ErrorListenerUtil.createErrorListener(new RequestCallback() {
					@Override
					public void onResult(boolean success, int code, VolleyError error) {
						// The wrapper's flags and code are ignored; any network failure is
						// reported as ACTION_RET_LOGIN_FAIL.
						callback.onFail(ACTION_RET_LOGIN_FAIL, "获取access_token失败:网络异常");
					}
				})));
	}
	
	/**
	 * 初始化网络环境
	 */
	public static void init(Activity activity,InitCallback callback){
		// 产生Session
		produceSession(callback);
		// The session request is queued first either way. The branch only chooses which report
		// follows: the net endpoint when offline, or the game-start one with an empty cood value
		// when connected.
		if(!SystemInfoUtil.isNetworkConnected(activity)) {
			//网络未连接
			KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://d.gamesdk.example/sys/net/", new HashMap<String, Object>(),
					new NetConfigParser(), new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}));
		}else{
			//启动游戏
			HashMap<String, Object> myParams = new HashMap<>();
			myParams.put("cood", "");
			KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://d.gamesdk.example/sys/gamestart/", myParams, 
					new StartGameResponseListener(), new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}));
		}
	}
	
	public static void checkSdkVersionAndNeedUpdate(final Activity activity,final InitCallback callback){
		
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://z.gamesdk.example/sys/version/", new HashMap<String, Object>(),
				new VersionChecker(activity,callback), new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed version check still lets initialisation continue by requesting
						// the session directly.
						produceSession(callback);
					}
				}));
	}
	
	/**
	 * 模拟登录
	 */
	public static void simulateLogin(int type, final UserCallback callback){
		HashMap<String,Object> map = new HashMap<>();
		map.put("type", type);
		// The reply is parsed by AccessTokenParser, as in getAccessToken, so a simulated login
		// finishes through the same callback path.
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "https://z.gamesdk.example/user/simulate/",
				map, new AccessTokenParser(callback), new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, "模拟登陆失败");
					}
				}));
	}
	
	/**
	 * 统一处理返回结果
	 */
	public static void onActionResult(IUser adapter, int ret, String mesg){
		if(KFSDKUser.getInstance().getListener() != null){
			KFSDKUser.getInstance().getListener().onCallBack(ret, mesg);
		}
		// The adapter's class name is converted to slash form for the native side, so
		// com.kf.framework.UserKF becomes com/kf/framework/UserKF; the Java listener, when set, is
		// called before it.
		InvokeNative.nativeUserCallBack(adapter.getClass().getName().replace(".", "/"), ret, mesg);
	}
	
}
