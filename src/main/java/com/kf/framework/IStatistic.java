/*
 * Contract a statistics plugin implements: isSupportFunction asks whether a named function exists,
 * and each record method takes the parameter map for one tracked event; its type value is 1.
 */
package com.kf.framework;

import java.util.HashMap;

/**
 * 统计插件接口
 *
 */
public interface IStatistic {

    boolean isSupportFunction(String functionName);

    void recordLogin(HashMap<String, Object> params);

    void recordRoleUp(HashMap<String, Object> params);

    void recordRoleCreate(HashMap<String, Object> params);

    void recordBtnClicked(HashMap<String, Object> params);

    void recordPay(HashMap<String, Object> params);

    void recordServerRoleInfo(HashMap<String, Object> params);

    int PluginType = 1;

}
