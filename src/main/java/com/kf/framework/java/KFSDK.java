/*
 * Entry point for Java games. init first runs the shared SDKPluginWrapper setup, then creates each
 * configured plugin by class name. User plugins go to KFSDKUser and payment plugins to KFSDKPay;
 * plugins of any other type are created but kept by neither.
 */
package com.kf.framework.java;

import android.app.Activity;

import com.kf.framework.IPay;
import com.kf.framework.IUser;
import com.kf.framework.SDKPluginWrapper;

/**
 * Java 游戏的入口：按 developer.properties 创建插件
 */
public class KFSDK extends SDKPluginWrapper {
	public static final String SOURCE = "java";

	public static void init(Activity activity) {
		SDKPluginWrapper.init(activity);
		for (String value : getPluginConfigure().values()) {
			// 短名称如 "UserKF" 属于 com.kf.framework
			String name = value.contains(".") ? value : "com.kf.framework." + value;
			Object obj = initPlugin(name);
			switch (getPluginType(obj)) {
			case IUser.PluginType:
				KFSDKUser.getInstance().setUser((IUser) obj);
				break;
			case IPay.PluginType:
				KFSDKPay.getInstance().setPay((IPay) obj);
				break;
			default:
				// 统计插件由游戏自己创建
				break;
			}
		}
	}
}
