/*
 * Lazily created singleton that holds the payment plugin KFSDK.init installs and the game's
 * listener. Each payment method forwards straight to that plugin, so calling one before init has
 * set a pay plugin throws NullPointerException.
 */
package com.kf.framework.java;

import com.kf.framework.IPay;
import com.kf.framework.KFSDKListener;

import java.util.HashMap;

/**
 * 支付插件的单例入口
 */
public class KFSDKPay {
	private static KFSDKPay instance;

	private IPay pay;
	private KFSDKListener listener;

	public static KFSDKPay getInstance() {
		if (instance == null) {
			instance = new KFSDKPay();
		}
		return instance;
	}

	/**
	 * Package-private so that only this package, such as KFSDK.init, installs the plugin; a later
	 * call replaces it.
	 */
	void setPay(IPay pay) {
		this.pay = pay;
	}

	public void setListener(KFSDKListener listener) {
		this.listener = listener;
	}

	public KFSDKListener getListener() {
		return listener;
	}

	public void pay(HashMap<String, Object> payParams) {
		pay.pay(payParams);
	}

	public void getOrderInfo(HashMap<String, Object> orderParams) {
		pay.getOrderInfo(orderParams);
	}

	public String getOrderNo() {
		return pay.getOrderNo();
	}

	public int getOrderStatus() {
		return pay.getOrderStatus();
	}

	public String getOrderStatusMessage() {
		return pay.getOrderStatusMessage();
	}
}
