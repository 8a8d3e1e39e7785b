/*
 * Polls the server for one order's payment status on a countdown timer and reports each check to a
 * PayCallback. The constructor builds a query map holding only the order number, onTick queries
 * and reports on every interval, and onFinish reports the final failure when time runs out.
 */
package com.kf.framework;

import android.os.CountDownTimer;

import com.kf.framework.callback.PayCallback;
import com.kf.framework.java.KFSDKPay;

import java.util.HashMap;

/**
 * 定时查询订单支付状态的倒计时器
 */
public class PayCheckLooper extends CountDownTimer {

    /**
     * 倒计时总时间
     */
    private static final long TOTAL_FUTURE = 1000L * 60 * 5; // 5分钟
    /**
     * 间隔
     */
    private static final long COUNTDOWN_INTERVAL = 1000L * 20;

    private final PayCallback payCallback;
    private final HashMap<String, Object> params;

    private final HashMap<String, Object> payParams;

    /**
     * The defaults of 5 minutes with a 20 second interval give roughly fifteen checks, the first
     * as soon as start() is called.
     */
    public PayCheckLooper(PayCallback payCallback, String orderNo, HashMap<String, Object> payParams) {
        this(TOTAL_FUTURE, COUNTDOWN_INTERVAL, payCallback, orderNo, payParams);
    }

    /**
     * @param millisInFuture    总计时长
     * @param countDownInterval 时间间隔(多少时间触发接口onTick())
     */
    public PayCheckLooper(long millisInFuture, long countDownInterval, PayCallback payCallback,
            String orderNo, HashMap<String, Object> payParams) {
        super(millisInFuture, countDownInterval);
        this.payCallback = payCallback;
        this.payParams = payParams;
        params = new HashMap<String, Object>();
        params.put("orderid", orderNo);
    }

    /**
     * 每个间隔查询一次订单状态
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 这里去检测订单是否支付完成
        KFSDKPay.getInstance().getOrderInfo(params);
        // Any status other than success is reported as code 7, still paying, so the callback can
        // get many onFail calls before a result.
        if (PayWrapper.PAYRESULT_SUCCESS == KFSDKPay.getInstance().getOrderStatus()) {
            payCallback.onSuccess(PayWrapper.PAYRESULT_SUCCESS, "支付成功", payParams);
            // cancel() stops further ticks and also prevents onFinish, so a success is not
            // followed by the timeout failure.
            cancel();
        } else {
            payCallback.onFail(PayWrapper.PAYRESULT_NOW_PAYING, "支付中", payParams);
        }
    }

    @Override
    public void onFinish() {
        payCallback.onFail(PayWrapper.PAYRESULT_FAIL, "支付失败或者取消，请服务器检查支付结果", payParams);
    }
}
