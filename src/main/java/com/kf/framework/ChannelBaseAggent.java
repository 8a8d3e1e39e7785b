package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 渠道必须继承来实现的抽象类
 *
 */
public abstract class ChannelBaseAggent {
    protected boolean mLogined = false; // true-logined, false-not logined
    protected boolean mInited = false;
    protected static final String TAG = "ChannelBaseAggent";
    public Activity mActivity;

    /**
     * 设置初始化状态
     *
     * @param isInit
     */
    public void setmInited(boolean isInit) {
        this.mInited = isInit;
    }

    /**
     * 获取初始化状态
     *
     * @return
     */
    public boolean isInited() {
        return this.mInited;
    }

    /**
     * 设置登录状态
     *
     * @param isLogined
     */
    public void setmLogined(boolean isLogined) {
        this.mLogined = isLogined;
    }

    /**
     * 获取登录状态
     *
     * @return
     */
    public boolean ismLogined() {
        return this.mLogined;
    }


    /**
     * 子类重写，初始化SDK方法
     *
     * @param context  application context
     * @param infoMap  初始化所需参数
     * @param callback 初始化回调
     */
    public abstract void initSDK(Context context, Hashtable<String, String> infoMap,
                                 InitCallback callback);

    /**
     * 子类重写，用户登录方法
     *
     * @param activity 当前activity上下文
     * @param callback 登录回调
     */
    public abstract void userLogin(Activity activity, UserCallback callback);

    /**
     * 子类重写，支付方法
     *
     * @param activity 当前activity上下文
     * @param payInfo  支付所需参数
     * @param callback 支付回调
     */
    public abstract void pay(Activity activity, HashMap<String, Object> payInfo,
                             PayCallback callback);

    /**
     * 子类重写，登出方法
     */
    public abstract void logout(Activity activity, UserCallback callback);

    /**
     * 子类重写，切换账号方法
     *
     * @param activity 当前activity上下文
     * @param callback 切换账号回调
     */
    public abstract void changeAccount(Activity activity, UserCallback callback);

    /**
     * 子类重写，退出方法
     *
     * @param activity
     */
    public abstract void exitDialog(Activity activity, UserCallback callback);


    /**
     * 子类重写，退出方法
     */
    public abstract void exit();


    /**
     * 子类重写，用户中心方法
     *
     * @param activity 当前activity上下文
     */
    public abstract void userCenter(Activity activity);

    /**
     * 子类重写，统计登录日志
     *
     * @param info 统计登录所需信息
     */
    public abstract void recordLogin(HashMap<String, Object> info);

    /**
     * 子类重写，统计等级提升
     *
     * @param info 统计等级提升所需信息
     */
    public abstract void recordRoleUp(HashMap<String, Object> info);

    /**
     * 子类重写，统计角色创建
     *
     * @param info 统计角色创建所需信息
     */
    public abstract void recordRoleCreate(HashMap<String, Object> info);

    /**
     * 子类重写，统计按钮点击
     *
     * @param info 统计所需信息
     */
    public abstract void recordBtnClicked(HashMap<String, Object> info);

    /**
     * 子类重写，统计支付
     *
     * @param info 统计支付所需信息
     */
    public abstract void recordPay(HashMap<String, Object> info);

    /**
     * 子类重写，服务器，角色信息
     *
     * @param info role info
     */
    public abstract void recordServerRoleInfo(HashMap<String, Object> info);

    /**
     * 切换引用第三方的上下文
     *
     * @param ctx
     */
    public void changeContext(Activity ctx) {
        this.mActivity = ctx;
    }

}
