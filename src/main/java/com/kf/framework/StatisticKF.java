/*
 * Forwards game statistics events to MatrixAgent. Each record method posts a Runnable through
 * SDKPluginWrapper.runOnMainThread, so the agent is called on the main thread whatever thread the
 * caller is on. The params map is handed on by reference, so changes the caller makes before the
 * task runs are seen by the agent.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

public class StatisticKF implements IStatistic {
	private static final String TAG = "StatisticKF";
	
	private Context mContext = null;
	private IStatistic mAdapter = null;

	public StatisticKF(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mContext = (Activity) context;
		mAdapter = this;
	}

	@Override
	public boolean isSupportFunction(String name) {
		boolean ret = false;
		
		// getMethods returns every public method, including those inherited from Object, and only
		// names are compared, so a name such as toString also answers true.
		Method[] methods = StatisticKF.class.getMethods();
		
		for(int i = 0; i < methods.length; i++){
			Method m = methods[i];
			if(m.getName().equals(name)){
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void recordLogin(final HashMap<String,Object> params) {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixAgent.getInstance().recordLogin(params);
			}
		});
	}

	@Override
	public void recordRoleUp(final HashMap<String,Object> params) {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixAgent.getInstance().recordRoleUp(params);
			}
		});
	}

	@Override
	public void recordRoleCreate(final HashMap<String,Object> params) {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixAgent.getInstance().recordRoleCreate(params);
			}
		});
	}

	@Override
	public void recordBtnClicked(final HashMap<String,Object> params) {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixAgent.getInstance().recordBtnClicked(params);
			}
		});
	}

	@Override
	public void recordPay(final HashMap<String,Object> params) {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixAgent.getInstance().recordPay(params);
			}
		});
	}

	@Override
	public void recordServerRoleInfo(final HashMap<String, Object> params) {
		SDKPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MatrixAgent.getInstance().recordServerRoleInfo(params);
			}
		});
	}

}
