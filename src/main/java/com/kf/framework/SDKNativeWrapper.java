package com.kf.framework;

import android.app.Activity;

import java.util.HashMap;

/**
 * Methods declared native are bound by JNI through package, class, method name and parameter
 * types. Renaming, moving or retyping any of them breaks that binding with UnsatisfiedLinkError.
 * Statistic methods take String-to-String maps, while the payment methods take String-to-Object
 * maps, so values must match those types.
 */
public class SDKNativeWrapper {


    // =========================== 初始化 ===========================

    /**
     * 跨平台渠道初始化
     */
    public static native void nativeInitPlugins();

    // =========================== 渠道用户 ===========================

    /**
     * 跨平台登录接口
     */
    public static native void nativeLogin();

    /**
     * 跨平台退出登录接口
     */
    public static native void nativeLogout();

    /**
     * 跨平台切换账号接口
     */
    public static native void nativeChangeAccount();

    /**
     * 跨平台退出游戏接口
     */
    public static native void nativeExit();

    /**
     * 跨平台渠道中心接口
     */
    public static native void nativeUserCenter();

    /**
     * Returns a String from the native side, like the other user getters below.
     */
    public static native String nativeGetOpenId();

    /**
     * 跨平台获取Token接口
     */
    public static native String nativeGetToken();

    /**
     * 跨平台获取渠道号接口
     */
    public static native String nativeGetChannel();

    /**
     * 跨平台获取用户Id接口
     */
    public static native String nativeGetUserId();

    /**
     * 跨平台获取用户name接口
     */
    public static native String nativeGetUserName();

    // =========================== 统计 ===========================

    /**
     * @param params { usermark, 厂商生成的用户Id;
     *               usertype, 用户类型;
     *               serverno, 服务器号;
     *               username, 用户名或用户Id
     *               }
     *               <p/>
     *               统计接口:游戏登录
     */
    public static native void nativeRecordLogin(HashMap<String, String> params);

    /**
     * @param params { role_id, 角色Id;
     *               rolemark, 游戏内的角色唯一标记，并不是rid,可以和rid一致;
     *               serverno,  服务器Id;
     *               usermark, 厂商生成的用户Id;
     *               role_name, 角色名;
     *               role_server_name, 服务器；
     *               role_level, 角色等级;
     *               usernick, 用户昵称;
     *               gamename, 游戏名；
     *               other, 备用字段,需要自定义的字段;}
     *               <p/>
     *               统计接口:创建角色
     */
    public static native void nativeRecordRoleCreate(HashMap<String, String> params);

    /**
     * @param params { name, 游戏内按钮名称;
     *               usermark, 厂商生成的用户Id;
     *               usertype, 用户类型}
     *               <p/>
     *               统计接口:点击按钮
     */
    public static native void nativeRecordBtnClicked(HashMap<String, String> params);

    /**
     * @param params {  ordernumber, 订单号;
     *               rolemark, 游戏内的角色唯一标记;
     *               role_server_id, 服务器号;
     *               usermark, 厂商生成的用户Id;
     *               usertype, 用户类型;
     *               role_server_name, 服务器名称;
     *               amount, 金额;
     *               payname, 充值方式;
     *               productdesc, 产品描述;
     *               other, 备用字段,需要自定义的字段; }
     *               <p/>
     *               统计接口:充值
     */
    public static native void nativeRecordPay(HashMap<String, String> params);

    /**
     * @param params { grade, 等级;
     *               rolgename, 角色名;
     *               rolemark, 角色Id;
     *               usermark, 用户Id;
     *               usertype, 用户类型}
     *               <p/>
     *               统计接口:角色等级信息
     */
    public static native void nativeRecordRoleUp(HashMap<String, String> params);

    /**
     * @param params { serverno, 区服id;
     *               servername,区服名称;
     *               role_id, 角色id;
     *               rolemark, 角色唯一编号;
     *               level, 等级;
     *               role_party_name,帮派名;
     *               role_vip_level, vip等级;
     *               usernick, 用户昵称;
     *               usermark, 用户唯一编号;
     *               usertype, 用户类型}
     *               <p/>服务器、角色信息
     */
    public static native void nativeRecordServerRoleInfo(HashMap<String, String> params);

    // =========================== 支付 ===========================


    /** 普通下单
     * @param params 下单参数
     * */
    public static native void nativePay(HashMap<String, Object> params);

    /** 主动查询订单结果
     * @param params 查询参数
     * */
    public static native void nativeGetOrderInfo(HashMap<String, Object> params);

    /** 下单获取的订单号
     * @return 只有下单结果返回有效
     * */
    public static native String nativeGetOrderNo();
    /**
     * Status and message are read natively, next to nativeGetOrderNo, after a native order query.
     */
    public static native int nativeGetOrderStatus();
    public static native String nativeGetOrderStatusMessage();
    /**
     * Replace the Activity Context
     * @param activity The new Activity
     */
    public static native void nativeChangeContext(Activity activity);

    /**
     * Declared native like the rest, even without the native prefix, so its name is part of the
     * JNI binding too.
     */
    public static native String getKey();
}
