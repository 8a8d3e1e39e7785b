/*
 * Adapts MatrixAgent's user functions to the IUser interface. The constructor starts SDK
 * initialisation when the agent is not yet inited. Login, account switch, logout, exit and user
 * centre each post to the main thread and check the agent's state there. Outcomes go to callback
 * objects that receive this instance, and actionResult forwards a code and message to
 * UserWrapper.onActionResult on the UI thread.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kf.utils.ToastBuilder;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserKF implements IUser{
	private static final String TAG = "UserKF";
	
	Context mContext = null;
	private IUser mAdapter = null;
	public static Activity mActivity;
	public static boolean ifLogin = false;
	JSONObject userInfo = new JSONObject();
	public UserKF(Context context) {
		mContext = (Activity) context;
		mAdapter = this;
		// mActivity is static, so the newest instance or the last changeContext call decides which
		// Activity actionResult runs on.
		mActivity = (Activity)context;
		Hashtable<String, String> infoMap = SDKPluginWrapper.getDeveloperInfo();
		initDeveloperInfo(infoMap);
	}
	
	private void initDeveloperInfo(Hashtable<String,String> infoMap){
		if(!MatrixAgent.getInstance().isInited()){
			SDKPluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					MatrixAgent.getInstance().initSDK(mContext, infoMap, new InitResultCallback(UserKF.this) );
				}
			});
		}
	}
	
	
	@Override
	public void login() {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// This check runs inside the posted task, so it sees the agent's state at run
				// time. Before init, the failure is reported as ACTION_RET_LOGIN_FAIL and no login
				// starts.
				if(!MatrixAgent.getInstance().isInited()){
					actionResult(UserWrapper.ACTION_RET_LOGIN_FAIL, "还未初始化");
					return;
				}
				if( MatrixAgent.getInstance().ismLogined()){
					// An existing session only shows a toast; no result code is reported.
					ToastBuilder.make(mContext, "已登录!", ToastBuilder.DEFAULT_TOAST);
				}else{
					MatrixAgent.getInstance().userLogin((Activity)mContext, new LoginCallback(UserKF.this) );
				}
			}
		});
	}

	@Override
	public void changeAccount() {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// With no user logged in, the call returns without reporting any result; logout,
				// exit and userCenter behave the same way.
				if(!MatrixAgent.getInstance().ismLogined()){
					return;
				}
				MatrixAgent.getInstance().changeAccount((Activity)mContext, new SwitchAccountCallback(UserKF.this) );
			}
		});
	}

	@Override
	public void logout() {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(!MatrixAgent.getInstance().ismLogined()){
					return;
				}
				MatrixAgent.getInstance().logout((Activity)mContext, new LogoutCallback(UserKF.this) );
			}
		});
	}

	@Override
	public void exit() {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(!MatrixAgent.getInstance().ismLogined()){
					return;
				}
				MatrixAgent.getInstance().exitDialog((Activity)mContext, new SimpleUserCallback(UserKF.this) );
			}
		});
	}

	@Override
	public void userCenter() {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(!MatrixAgent.getInstance().ismLogined()){
					return;
				}
				MatrixAgent.getInstance().userCenter((Activity)mContext);
			}
		});
	}

	@Override
	public boolean isSupportFunction(String name) {
		boolean ret = false;
		Method[] methods = UserKF.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name)) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public void actionResult(final int ret, final String mesg) {
	    mActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	UserWrapper.onActionResult(mAdapter, ret, mesg);
	        }
	    });
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			ToastBuilder.make(mContext, "失去连接", ToastBuilder.DEFAULT_TOAST);
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};

	@Override
	public String getOpenId() {
		String openId = "";
		try {
			// The user getters read from the data object inside userInfo. When data or the key is
			// missing, the JSONException is printed and an empty string is returned.
			openId = userInfo.getJSONObject("data").getString("openid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return openId;
	}

	@Override
	public String getToken() {
		String token = "";
		try {
			token = userInfo.getJSONObject("data").getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}

	@Override
	public String getChannel() {
		Hashtable<String, String> infoMap = SDKPluginWrapper.getDeveloperInfo();
		// Returns null when the developer info has no channel key.
		return infoMap.get("channel");
	}

	@Override
	public String getUserId() {
		String guid = "";
		try {
			guid = userInfo.getJSONObject("data").getString("guid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return guid;
	}

	@Override
	public String getUserName() {
		String username = "";
		try {
			username = userInfo.getJSONObject("data").getString("guid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return username;
	}

	@Override
	public void changeContext(Activity newContext) {
		mActivity = newContext;
		// Only mActivity and the agent's context change; mContext keeps the constructor's
		// Activity, and the login and other calls still pass that one.
		MatrixAgent.getInstance().changeContext(newContext);
	}
}
