/*
 * Application hooks that a game supplies by class name; each method matches the Application
 * callback of the same name.
 */
package com.kf.framework;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏自定义的 application 逻辑，类名写在 meta-data proxyApplication 中
 *
 */
public interface IApplicationListener {

    void attachBaseContext(Context base);

    void onCreate();

    void onConfigurationChanged(Configuration config);

}
