package com.kf.framework;

import android.app.Activity;

/**
 * 必须实现接口
 *
 */
public interface IUser {

    void login();

    void changeAccount();

    void logout();

    void exit();


    void userCenter();

    String getOpenId();

    String getToken();

    String getChannel();

    // 渠道提供的userId 用于渠道和游戏服务器校验使用
    String getUserId();

    String getUserName();

    /**
     * 切换上下文
     * <p/>
     * 渠道通过这个获得调用 context，不推荐使用 applicationContext
     *
     * @param ctx
     */
    void changeContext(Activity ctx);

    /**
     * 是否支持拓展功能，例如用户中心，退出接口, 渠道没有的功能将返回false
     *
     * @param functionName 功能名称
     * @return true-支持，false-不支持
     */
    boolean isSupportFunction(String functionName);

    int PluginType = 0;

}
