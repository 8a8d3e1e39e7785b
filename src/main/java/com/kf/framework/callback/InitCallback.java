/*
 * Init outcome callback; both methods take a result type code and a message.
 */
package com.kf.framework.callback;

/**
 * 初始化回调
 */
public abstract class InitCallback {

	public abstract void onSuccess(int type, String msg);

	public abstract void onFail(int type, String msg);
}
