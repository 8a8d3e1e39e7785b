/*
 * Static hub that holds the current Context and thread handlers, loads developer settings from the
 * developer.properties asset, builds plugin instances by reflection, and forwards Activity
 * lifecycle events to one registered IActivityCallback. init or changeContext must run before
 * runOnMainThread can post through a handler, and getDeveloperInfo must run before
 * addDeveloperInfo has any effect. getPluginConfigure reads the settings to choose plugin class
 * names, and initPlugin constructs each with the stored Context.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.kf.utils.KFLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class SDKPluginWrapper
{
	protected static Context			sContext				= null;
	protected static GLSurfaceView		sGLSurfaceView			= null;
	protected static Handler			sMainThreadHandler		= null;
	protected static Handler			sGLThreadHandler  		= null;

	private static String[] arrPlugins = { "PluginUser", "PluginStatistic", "PluginIAP" };
	private static Hashtable<String, String> developerInfo;

	private static IActivityCallback		activityCallback		= null;

	// 初始化
	public static void init(Context context)
	{
		sContext = context;
		// new Handler() binds to the calling thread's Looper, so the first call decides which
		// thread runOnMainThread posts to; later calls keep that handler.
		if (null == sMainThreadHandler)
			sMainThreadHandler = new Handler();
	}

	public static void changeContext(Context context)
	{
		sContext = context;
		if (null == sMainThreadHandler)
			sMainThreadHandler = new Handler();
	}

	public static void setGLSurfaceView(GLSurfaceView surfaceView)
	{
		sGLSurfaceView = surfaceView;
	}

	// 初始化activity
	protected static void initFromNativeActivity(Activity obj)
	{
		// Sets only the context; no handler is created here.
		sContext = obj;
	}

	/**
	 * 初始化
	 */
	protected static  Object initPlugin(String classFullName)
	{
		KFLog.i("class name : ----"+classFullName+"----");
		Class<?> plugin = null;
		try
		{
			// Accepts slash-separated names, e.g. com/kf/framework/PayKF becomes
			// com.kf.framework.PayKF.
			plugin = Class.forName(classFullName.replace('/', '.'));
		}
		catch (ClassNotFoundException e)
		{
			KFLog.e("Class " + classFullName + " not found.");
			e.printStackTrace();
			return null;
		}

		try
		{
			Context context = getContext();
			if (context != null)
			{
				// The plugin needs a declared constructor taking exactly one Context. Any failure,
				// such as a missing constructor or PayKF's cast rejecting a non-Activity context,
				// is caught and yields null.
				Constructor<?> ctor = plugin.getDeclaredConstructor(new Class[] { Context.class });
				return ctor.newInstance(new Object[] { context });
			}
			else
				KFLog.e("Plugin " + classFullName + " wasn't initialized.");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 根据插件实例返回种类
	 */
	protected static int getPluginType(Object plugin)
	{
		int type = -1;
		try
		{
			Class<?> cls = plugin.getClass();
			// Reads a public field named PluginType, inherited ones included; a missing field, a
			// non-Integer value or a null plugin leaves -1.
			Field field = cls.getField("PluginType");
			type = (Integer) field.get(plugin);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return type;
	}

	public static Context getContext()
	{
		return sContext;
	}

	/**
	 * native 脚本线程切换
	 */
	public static void runOnGLThread(final Runnable action)
	{
		// Order of preference: the GL view's queue, then the GL handler, and only if neither is
		// set the action runs at once on the calling thread.
		if (null != sGLSurfaceView)
		{
			sGLSurfaceView.queueEvent(action);
		}
		else if (null != sGLThreadHandler)
		{
			sGLThreadHandler.post(action);
		}
		else
		{
			KFLog.i("call back invoked on main thread");
			action.run();
		}
	}

	/**
	 * 主线程
	 */
	public static void runOnMainThread(Runnable action)
	{
		// With neither a handler nor an Activity context, the action is not run at all.
		if (null != sMainThreadHandler)
		{
			sMainThreadHandler.post(action);
		}
		else if (null != sContext && sContext instanceof Activity)
		{
			((Activity) sContext).runOnUiThread(action);
		}

	}

	/**
	 * 获取插件配置
	 */
	public static Hashtable<String, String> getPluginConfigure()
	{
		Hashtable<String, String> plugins = new Hashtable<String, String>();

		Hashtable<String, String> devInfo = getDeveloperInfo();
        for (String key : devInfo.keySet()) {
            if (key.startsWith("Plugin")) {
                plugins.put(key, devInfo.get(key));
            }
        }

        // The channel key must be present in developer info, since a null from get makes toString
        // throw. A channel containing either marker replaces all configured plugins with the three
        // default KF classes.
        if (getDeveloperInfo().get(Params.DeveloperInfo.KEY_CHANNEL).toString().contains("reverse")
                || getDeveloperInfo().get(Params.DeveloperInfo.KEY_CHANNEL).toString().contains("baidufromcp")) {
            plugins.clear();
            plugins.put("PluginUser","UserKF");
            plugins.put("PluginStatistic","StatisticKF");
            plugins.put("PluginIAP","PayKF");
        }

        // Ensures a statistics entry exists even when the properties file lists no plugins.
        if(!plugins.containsKey("PluginStatistic")){
            plugins.put("PluginStatistic","StatisticKF");
        }

        return plugins;

	}

	public static Hashtable<String, String> getDeveloperInfo()
	{
		// Loaded once and cached; an IOException leaves an empty map that is cached too, so the
		// file is not read again.
		if(developerInfo == null){
			developerInfo  = new Hashtable<String, String>();
			Properties props = null;
			try
			{
				props = new Properties();
				InputStream in = KFApplication.getApplication().getAssets().open("developer.properties");
				props.load(in);
				in.close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			Iterator<Map.Entry<Object, Object>> iter =  props.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry<Object, Object> entry = iter.next();
				developerInfo.put(entry.getKey().toString(), entry.getValue().toString());
			}
		}
		return developerInfo;
	}

	public static void addDeveloperInfo(String key, String value){
		// Entries added before the first getDeveloperInfo call are dropped.
		if(developerInfo == null) return;
		developerInfo.put(key, value);
	}

	public static void setActivityCallback(IActivityCallback callback)
	{
		// Only one callback is kept; a new one replaces the previous.
		activityCallback = callback;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != activityCallback) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 生命周期回调
	public static void onBackPressed() {
		if (null != activityCallback) {
			activityCallback.onBackPressed();
		}
	}

	public static void onPause() {
		// The floating view is hidden on pause and shown on resume before the callback runs,
		// whether or not a callback is set.
		KFFloatViewService.setVisible(KFApplication.getInstance(), false);
		if (null != activityCallback) {
			activityCallback.onPause();
		}

	}

	public static void onResume() {
		KFFloatViewService.setVisible(KFApplication.getInstance(), true);
		if (null != activityCallback) {
			activityCallback.onResume();
		}
	}

	public static void onNewIntent(Intent intent) {
		if (null != activityCallback) {
			activityCallback.onNewIntent(intent);
		}
	}

	public static void onStop() {
		if (null != activityCallback) {
			activityCallback.onStop();
		}
	}

	public static void onDestroy() {
		if (null != activityCallback) {
			activityCallback.onDestroy();
		}
	}

	public static void onRestart() {
		if (null != activityCallback) {
			activityCallback.onRestart();
		}
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		if (null != activityCallback) {
			activityCallback.onConfigurationChanged(newConfig);
		}
	}
}
