/*
 * Reads this app's package name, version code, version name and visible label from PackageManager
 * into a string map.
 */
package com.kf.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取应用的包信息
 */
public class AndroidMetaData {

	public static Map<String, String> getAppInfo(Context context) {
		Map<String, String> map = new HashMap<>();
		PackageManager pm = context.getPackageManager();
		try {
			// Flag 0 requests no extra sections, since only basic fields and applicationInfo are
			// read. If the lookup fails, the exception is printed and an empty map is returned, so
			// callers must allow for missing keys.
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			map.put("packageName", info.packageName);
			map.put("versionCode", String.valueOf(info.versionCode));
			map.put("versionName", info.versionName);
			map.put("appName", info.applicationInfo.loadLabel(pm).toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return map;
	}
}
