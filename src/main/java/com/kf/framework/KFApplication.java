/*
 * Sets up the whole app process and hands lifecycle events to an optional proxy application.
 * attachBaseContext runs first: it loads the proxy class named in manifest meta-data and forwards
 * the base context to it. The first onCreate then, in order: installs MultiDex, picks the log
 * level, and reads package and version info into statics and SharedPreferences. It then
 * initialises networking, posts a server config request and installs the default
 * uncaught-exception handler. The config response is handled by ServerConfigListener, which writes
 * forced-update flags through the shared editor. The proxy also receives onCreate and
 * configuration changes.
 */
package com.kf.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.WindowManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kf.framework.exception.KFAPIException;
import com.kf.framework.util.ErrorListenerUtil;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.util.RequestCallback;
import com.kf.framework.volley.SDKRequest;
import com.kf.framework.volley.SDKRequestFactory;
import com.kf.utils.AndroidMetaData;
import com.kf.utils.KFLog;
import com.kf.utils.uncexc.UnCExcCustomJob;
import com.kf.utils.uncexc.UnCExcHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用程序的全局管理类
 */
public class KFApplication extends MultiDexApplication {
    /**
     * Counts completed setups, so the body of onCreate runs at most once per instance.
     */
    private int onCreateCount = 0;
    /**
     * One LayoutParams for the whole process; KFFloatViewService fetches it and changes its fields
     * in place, so its position survives when the service rebuilds its view.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();//全局维护的一个唯一的LayoutParams

    public static KFApplication getInstance() {
        return instance;
    }

    /**
     * =================================保存应用程序的版本内容号 start=============================================
     */
    public static final String KEY_VERSION_CODE = "KFApplication:key:version_code";
    public static final String KEY_VERSION_NAME = "KFApplication:key:version_name";
    public static final String KEY_APP_NAME = "KFApplication:key:app_name";
    public static final String KEY_APP_FORCED_UPDATING_CODE = "KFApplication:key:app_forced_updating_code";
    public static final String KEY_APP_FORCED_UPDATING = "KFApplication:key:app_forced_updating";
    public static final String KEY_APP_FORCED_UPDATING_URL = "KFApplication:key:app_forced_updating_url";
    public static final String KEY_APP_FORCED_UPDATING_TARGET = "KFApplication:key:app_forced_updating_target";
    public static final String KEY_APP_FORCED_UPDATING_COUNT = "KFApplication:key:app_forced_updating_count";
    /**
     * =================================保存应用程序的版本内容号 end===============================================
     */

    public static final String SD_PATH_EXTERNAL = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Set in the constructor, so it is non-null before onCreate runs, unlike the static
     * application field, which is assigned in onCreate.
     */
    private static KFApplication instance;//保存KFApplication实例

    public KFApplication() {
        super();
        instance = this;
    }

    private static Context application;
    private SharedPreferences preferences;
    // use this to get sharePreferences editor
    private SharedPreferences.Editor editorShared;
    // sdk custom application logic
    private IApplicationListener listener;

    //当前程序的版本内容号
    private Integer versionCode;
    //软件名称
    private String appName;
    /**
     * Holds the package name, not a log tag; it is also the name of the SharedPreferences file and
     * part of sdCachePath.
     */
    public static String TAG;//当前包名

    public static String sdCachePath;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Everything in this block depends on order: getAppOwnInfo must come before
        // initAPPServerInfo because the config response reads versionCode and writes through
        // editorShared, both of which it creates.
        if (onCreateCount < 1) {
            MultiDex.install(this);

            settingLoggingByDevelopProperties();
            getAppOwnInfo();
            // 初始化网络请求类集成volley
            KFNetwork.init(this);
            // 初始化服务器配置信息
            initAPPServerInfo();

            // The listener is already resolved here, because the system calls attachBaseContext
            // before onCreate.
            if (null != listener)
                listener.onCreate();

            // KFHelper's flag and custom job are read only at this point, so the game must set
            // them before the application's onCreate for them to apply.
            setUnCatchExc(KFHelper.isSupportUnCatchExc);

            onCreateCount++;
        }
    }

    /**
     * 设置游戏是否为调试模式
     */
    private void settingLoggingByDevelopProperties() {
        // A missing debugMode counts as "0" and turns logs on; the exact value "1" turns framework
        // logs off; any other value turns them on.
        String debugMode = SDKPluginWrapper.getDeveloperInfo().get("debugMode");
        if (null == debugMode) {
            debugMode = "0";
            KFHelper.openAllFrameworkLog();
        }
        if (debugMode.equals("1")) {
            KFHelper.cancelAllFrameworkLog();
        } else {
            KFHelper.openAllFrameworkLog();
        }
    }

    /**
     * 捕捉程序未知异常
     *
     * @param isOpen 开启或者关闭，开启且未设置自定义任务时提供一个空的自定义任务，不做任何事情
     */
    private void setUnCatchExc(boolean isOpen) {
        UnCExcHandler mHandler;
        // When enabled with no job set, a do-nothing job is stored back into KFHelper, so the
        // handler always gets a non-null job and later readers see the same object.
        if (isOpen) {
            if (null == KFHelper.unCExcCustomJob) {
                KFHelper.unCExcCustomJob = new UnCExcCustomJob() {
                    @Override
                    public void customJob(Throwable ex) {
                        // do nothing
                    }
                };
            }
            mHandler = new UnCExcHandler(this, KFHelper.unCExcCustomJob);
        } else {
            mHandler = new UnCExcHandler(this);
        }

        // Replaces the default uncaught-exception handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Resolved here rather than in onCreate so the proxy can take part in attachBaseContext
        // too.
        this.listener = this.initProxyApplication();
        if (null != this.listener) {
            this.listener.attachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        if (null != this.listener) {
            this.listener.onConfigurationChanged(config);
        }
    }

    /**
     * @return 当前应用程序APP名称
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Get proxy application instance
     */
    private IApplicationListener initProxyApplication() {
        ApplicationInfo appInfo = null;

        try {
            appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Failing to read our own ApplicationInfo is treated as fatal. Having no meta-data, or no
        // proxyApplication key, only means there is no proxy.
        if (null == appInfo) {
            throw new KFAPIException("getApplicationInfo null exception");
        }

        Bundle metaData = appInfo.metaData;
        if (null == metaData) {
            return null;
        }

        String applicationName = metaData.getString("proxyApplication");

        if (null == applicationName) {
            return null;
        }

        try {
            // The class needs a public no-argument constructor. Reflection failures are printed
            // and give null, but a class that does not implement IApplicationListener throws
            // ClassCastException, which is not caught here.
            Class<?> obj = Class.forName(applicationName);
            return (IApplicationListener) obj.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Context getApplication() {
        return application;
    }

    /**
     * 获取当前程序版本
     */
    private void getAppOwnInfo() {
        Map<String, String> appInfoMap = AndroidMetaData.getAppInfo(getApplicationContext());

        TAG = appInfoMap.get("packageName");
        // Integer.valueOf throws NumberFormatException if versionCode is missing or not numeric,
        // and that would stop onCreate.
        versionCode = Integer.valueOf(appInfoMap.get("versionCode"));
        appName = appInfoMap.get("appName");

        String versionName = appInfoMap.get("versionName");

        saveSharedPreferencesEditor(versionCode, versionName, appInfoMap.get("appName"));
        initSDCatchPath(TAG);
    }

    /**
     * 设置sd卡缓存文件路径
     *
     * @param packageName 包名
     */
    private void initSDCatchPath(String packageName) {
        // For example, package a.b gives external storage root + "/Android/data/a.b/kfCatch"; only
        // the path is built, no directory is created.
        sdCachePath = SD_PATH_EXTERNAL + "/Android/data/" + packageName + "/kfCatch";
    }

    /**
     * 将保存数据到共享参数中
     *
     * @param versionCode
     * @param versionName
     * @param appName
     */
    private void saveSharedPreferencesEditor(int versionCode, String versionName, String appName) {
        // The preferences and editor kept here are the ones getPreferences, getEditorShared and
        // ServerConfigListener use later.
        preferences = getSharedPreferences(TAG, Context.MODE_PRIVATE);
        editorShared = preferences.edit();
        editorShared.putInt(KEY_VERSION_CODE, versionCode);
        editorShared.putString(KEY_VERSION_NAME, versionName);
        editorShared.putString(KEY_APP_NAME, appName);
        editorShared.apply();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getEditorShared() {
        return editorShared;
    }


    /**
     * 初始化服务端的配置信息
     */
    private void initAPPServerInfo() {
        HashMap<String, Object> map = new HashMap<>();
        // 捕获网络请求的回调错误
        Response.ErrorListener errorListener = ErrorListenerUtil.createErrorListener(new EmptyCallback());

        // Posts an empty JSON map as the body. Network failures only reach EmptyCallback, so after
        // a failed request the forced-update keys keep whatever values were stored before.
        KFNetwork.addRequest(new SDKRequestFactory.Builder().setMethod(2).setTag(":Volley:Tag:String")
                .setUrl("https://config.example/foreign/init/config.php").setJsonBody(SDKRequest.makePostJSONData(map))
                .setListener(new ServerConfigListener()).setErrorListener(errorListener).build().build());
    }


    private class ServerConfigListener implements Response.Listener {
        @Override
        public void onResponse(Object obj) {
            JSONObject jsonObject = (JSONObject) obj;
            try {

                // getJSONObject throws when a key is missing, so a reply without info or data
                // falls into the catch below. Forced-update settings are applied only when
                // info.result is 0.
                if (null != jsonObject && null != jsonObject.getJSONObject("info") && 0 == jsonObject.getJSONObject("info").getInt("result")) {
                    KFLog.d(jsonObject.toString());
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                    if (null == dataJsonObject) {
                        return;
                    }
                    // 应用强制更新配置
                    applyForcedUpdate(dataJsonObject.getJSONObject("forcedUpdating"));
                }

            } catch (Exception e) {
                // Any parsing error clears the forced-update flag. apply also commits anything
                // already put by applyForcedUpdate before it failed, such as the target version
                // code.
                editorShared.putBoolean(KEY_APP_FORCED_UPDATING, false);
                editorShared.apply();
                e.printStackTrace();
            }
        }

        private void applyForcedUpdate(JSONObject forcedUpdating) throws Exception {
            if (null == forcedUpdating) {
                return;
            }

            // status 0 only clears the flag; the stored target version code and URL are left
            // unchanged.
            if (0 == forcedUpdating.getInt("status")) {
                // 不强制更新
                editorShared.putBoolean(KEY_APP_FORCED_UPDATING, false);
            } else {
                final int versionInt = Integer.parseInt(forcedUpdating.getString("version"));

                editorShared.putInt(KEY_APP_FORCED_UPDATING_CODE, versionInt);

                // Compared with the installed versionCode: for example, installed 5 and server "7"
                // sets the flag and stores openUrl, while server "5" clears the flag and blanks
                // the URL.
                if (versionInt > versionCode) {
                    final String url = forcedUpdating.getString("openUrl");
                    // 强制更新
                    editorShared.putBoolean(KEY_APP_FORCED_UPDATING, true);
                    editorShared.putString(KEY_APP_FORCED_UPDATING_URL, url);
                } else {
                    // 不强制更新
                    editorShared.putBoolean(KEY_APP_FORCED_UPDATING, false);
                    editorShared.putString(KEY_APP_FORCED_UPDATING_URL, "");
                }

            }

            // A single apply commits every value put on this path.
            editorShared.apply();
        }

    }

    /**
     * 空回调，啥都不干
     */
    private class EmptyCallback implements RequestCallback {
        /**
         * Intentionally empty; request errors are ignored, and only successful replies change
         * stored state.
         */
        @Override
        public void onResult(boolean isSuccess, int errorCode, VolleyError errorMsg) {

        }
    }

    /**
     * 返回全局维护的 LayoutParams.
     *
     * @return
     */
    public WindowManager.LayoutParams getWindowManagerLayoutParams() {
        // Returns the shared instance, not a copy; callers that change it change it for everyone.
        return layoutParams;
    }

}
