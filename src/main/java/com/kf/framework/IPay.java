/*
 * Contract a payment plugin implements; its PluginType value 2 is what KFSDK.init matches to hand
 * the plugin to KFSDKPay.
 */
package com.kf.framework;

import java.util.HashMap;

/**
 * 支付插件接口
 *
 */
public interface IPay {

    boolean isSupportFunction(String functionName);

    void pay(HashMap<String, Object> payParams);

    void getOrderInfo(HashMap<String, Object> orderParams);

    String getOrderNo();

    int getOrderStatus();

    String getOrderStatusMessage();

    int PluginType = 2;

}
