/*
 * Public payment entry point: defines the numeric result codes, sends order submit, order query
 * and simulated payment requests through KFNetwork, and dispatches a final result to the Java
 * listener and to native code. Each request method posts a map to one Params.URLPay endpoint with
 * a parser that calls the given callback, plus an error listener that reports a fixed network
 * failure message. onPayResult is where a result leaves the Java side.
 */
package com.kf.framework;

import android.util.Base64;

import com.android.volley.VolleyError;
import com.kf.framework.api.OrderIdParser;
import com.kf.framework.api.OrderInfoParser;
import com.kf.framework.api.PayResponseListener;
import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.java.KFSDKPay;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.util.ErrorListenerUtil;
import com.kf.framework.util.RequestCallback;
import com.kf.framework.volley.SDKRequestInstance;

import java.util.HashMap;

/** 支付对外接口  */
public class PayWrapper {
    private static final String TAG = "PayWrapper";

    /**
     * Codes 0 to 12 are the values callbacks and onPayResult pass around; 30000 starts a separate
     * extension range.
     */
    public static final int PAYRESULT_SUCCESS = 0;  //支付成功
    public static final int PAYRESULT_FAIL = 1;      //支付失败
    public static final int PAYRESULT_CANCEL = 2;    //支付取消
    public static final int PAYRESULT_NETWORK_ERROR = 3;  //网络错误
    public static final int PAYRESULT_PRODUCTIONINFOR_INCOMPLETE = 4; //支付信息不完全
    public static final int PAYRESULT_INIT_SUCCESS = 5;	          //初始化成功
    public static final int PAYRESULT_INIT_FAIL = 6;	              //初始化失败
    public static final int PAYRESULT_NOW_PAYING = 7;              //支付中
    public static final int PAYRESULT_RECHARGE_SUCCESS = 8;        //充值成功
    public static final int PAYRESULT_ORDERNO_SUCCESS = 9;       // 下单成功
    public static final int PAYRESULT_ORDERNO_FAIL = 10;          // 下单失败
    public static final int PAYRESULT_ORDER_INFO_FAIL = 11;	     // 订单查询失败
    public static final int PAYRESULT_ORDER_INFO_SUCCESS = 12;	          // 订单查询成功


    public static final int PAYRESULT_PAYEXTENSION = 30000; //支付扩展点



    /** 普通下单
     * @param tradeParams 下单参数
     * @param callback 下单结果事件回调
     * */
    public static void getOrderId(HashMap<String,Object> tradeParams, final OrderCallback callback) {
        // The request map is a shallow copy, so the encoding and removals below leave the caller's
        // map intact; the untouched original goes to OrderIdParser.
        HashMap<String,Object> pMap = new HashMap<String, Object>();
        pMap.putAll(tradeParams);
        // 统一参数
        pMap.put(Params.Pay.KEY_ORDER_NO, new String(Base64.encode(String.valueOf(pMap.get(Params.Pay.KEY_ORDER_NO)).getBytes(), Base64.DEFAULT)));
        pMap.put(Params.Pay.KEY_GAMEEXTEND, new String(Base64.encode(String.valueOf(pMap.get(Params.Pay.KEY_GAMEEXTEND)).getBytes(), Base64.DEFAULT)));
        pMap.remove(Params.Pay.KEY_CONIN_NAME);
        pMap.remove(Params.Pay.KEY_RATE);
        pMap.remove(Params.Pay.KEY_ROLE_ID);
        pMap.remove(Params.Pay.KEY_ROLE_NAME);
        pMap.remove(Params.Pay.KEY_ROLE_LEVEL);
        pMap.remove(Params.Pay.KEY_PRODUCT_NAME);
        pMap.remove(Params.Pay.KEY_SERVER_NAME);

        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", Params.URLPay.ORDER_SUBMIT, pMap, new OrderIdParser(tradeParams, callback),
                ErrorListenerUtil.createErrorListener(new RequestCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int status, VolleyError error) {
                        // The error listener ignores the status and error it receives, so every
                        // transport failure gives the same code 10 and message.
                        callback.getOrderFail(PAYRESULT_ORDERNO_FAIL, "获取订单失败:网络异常");
                    }
                })));
    }

    /** 普通查询订单结果
     * @param pMap 查询参数
     * @param callback 查询结果事件回调
     * */
    public static void getOrderInfo(HashMap<String,Object> pMap, final OrderInfoCallback callback) {
        // The query map is posted unchanged; PayCheckLooper passes one holding only the order
        // number under "orderid".
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", Params.URLPay.ORDER_RESULT, pMap, new OrderInfoParser(callback),
                ErrorListenerUtil.createErrorListener(new RequestCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int status, VolleyError error) {
                        callback.fail(PAYRESULT_ORDER_INFO_FAIL, "获取订单信息失败:网络异常");
                    }
                })));
    }

    // 充值
    public static void simulatePay(HashMap<String,Object> orderParams, final PayCallback callback){
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", Params.URLPay.ORDER_SIMULATE, orderParams,
                new PayResponseListener(orderParams,callback), ErrorListenerUtil.createErrorListener(new RequestCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int status, VolleyError error) {
                        // No parameter map is passed on a network failure, so PayCallback
                        // implementations must accept null here.
                        callback.onFail(PAYRESULT_FAIL, "支付失败:网络异常", null);
                    }
                })));
    }



    // 计费回调
    public static void onPayResult(IPay iPay, int code, String msg) {
        if (KFSDKPay.getInstance().getListener() != null) {
            // The Java listener is optional; the native call below runs whether or not one is set.
            KFSDKPay.getInstance().getListener().onCallBack(code, msg);
        }
        // The class name is turned into slash form, e.g. com.kf.framework.PayKF becomes
        // com/kf/framework/PayKF, the reverse of what SDKPluginWrapper.initPlugin does before
        // loading a class.
        InvokeNative.nativePayCallBack(iPay.getClass().getName().replace(".", "/"), code, msg);
    }

}
