/*
 * Payment plugin that runs payment and order queries on the main thread once the user is logged
 * in, and passes results to PayWrapper.onPayResult. PayResultCallback and OrderInfoResultCallback
 * receive this instance; the order number, status and message sit in package-private fields that
 * the getters return.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.kf.utils.ToastBuilder;

import java.lang.reflect.Method;
import java.util.HashMap;

public class PayKF implements IPay {
    private static final String TAG = "PayKF";
    Context mContext = null;
    private IPay mAdapter = null;

    public PayKF(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here, and
        // payResult relies on the same cast.
        mContext = (Activity) context;
        mAdapter = this;
    }

    @Override
    public boolean isSupportFunction(String key) {
        boolean result = false;
        Method[] methods = PayKF.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(key)) {
                result = true;
                break;
            }
        }
        return result;
    }

    // 支付
    @Override
    public void pay(final HashMap<String, Object> payParams) {
        SDKPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!MatrixAgent.getInstance().ismLogined()) {
                    // Without login the request stops here with code 1, shown as a toast and sent
                    // to listeners; no network call is made.
                    payResult(PayWrapper.PAYRESULT_FAIL, "未登陆!");
                    return;
                }
                MatrixAgent.getInstance().pay((Activity) mContext, payParams, new PayResultCallback(PayKF.this));
            }
        });
    }

    @Override
    public void getOrderInfo(final HashMap<String, Object> orderParams) {
        SDKPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!MatrixAgent.getInstance().ismLogined()) {
                    payResult(PayWrapper.PAYRESULT_ORDER_INFO_FAIL, "未登陆!");
                    return;
                }
                PayWrapper.getOrderInfo(orderParams, new OrderInfoResultCallback(PayKF.this));
            }
        });
    }

    public void payResult(final int code, final String msg) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastBuilder.make(mContext, msg, ToastBuilder.DEFAULT_TOAST);
                PayWrapper.onPayResult(mAdapter, code, msg);
            }
        });
    }

    @Override
    public String getOrderNo() {
        return orderNO;
    }

    @Override
    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderStatusMessage() {
        return orderStatusMessage;
    }

    String orderNO;
    /**
     * -1 marks that no status has been stored yet; it matches no PayWrapper result code, which
     * start at 0.
     */
    int orderStatus = -1;
    String orderStatusMessage;
}
