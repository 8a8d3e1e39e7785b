package com.kf.framework;

public interface KFSDKListener {
	/**
	 * 回调
	 * @param statusCode 状态码
	 * @param returnMsg 返回消息
	 */
	void onCallBack(int statusCode, String returnMsg);
}
