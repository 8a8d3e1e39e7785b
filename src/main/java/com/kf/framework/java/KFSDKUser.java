/*
 * Lazily created singleton that holds the user plugin set by KFSDK.init plus the game's listener.
 * Each account method forwards directly to that plugin, so any call made before init installs a
 * user plugin throws NullPointerException.
 */
package com.kf.framework.java;

import com.kf.framework.IUser;
import com.kf.framework.KFSDKListener;

/**
 * 用户插件的单例入口
 */
public class KFSDKUser {
	private static KFSDKUser instance;

	private IUser user;
	private KFSDKListener listener;
	public String userId;

	public static KFSDKUser getInstance() {
		if (instance == null) {
			instance = new KFSDKUser();
		}
		return instance;
	}

	/**
	 * Package-private and reached from KFSDK.init; a second call replaces the plugin.
	 */
	void setUser(IUser user) {
		this.user = user;
	}

	public void setListener(KFSDKListener listener) {
		this.listener = listener;
	}

	public KFSDKListener getListener() {
		return listener;
	}

	public void login() {
		user.login();
	}

	public void logout() {
		user.logout();
	}

	public void changeAccout() {
		user.changeAccount();
	}

	public void exit() {
		user.exit();
	}

	public void userCenter() {
		user.userCenter();
	}

	public String getOpenId() {
		return user.getOpenId();
	}

	public String getToken() {
		return user.getToken();
	}

	public String getChannel() {
		return user.getChannel();
	}

	public String getUserId() {
		return user.getUserId();
	}

	public String getUserName() {
		return user.getUserName();
	}
}
