/*
 * Static device and system queries: unit conversion, screen size, network state, Wi-Fi and
 * telephony details, locale, Android ID and a root check. Methods that take a Context use it; the
 * rest read KFHelper.getAppContext, so that context must be set before they are called. Several
 * string getters return "" rather than null when the system gives nothing.
 */
package com.kf.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.kf.framework.KFHelper;

import java.io.File;
import java.util.Locale;

/**
 * 设备和系统信息
 */
public class SystemInfoUtil {

	public static int dipToPx(Context context, int dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dip at
		// density 1.5 gives 15.5, cut to 15, and at density 2.25 gives 23.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the system status bar dimension by name; when the resource is absent the id is
		// 0 and the method returns 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int getScreenWidth() {
		return KFHelper.getAppContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getMacAddress() {
		WifiManager wm = (WifiManager) KFHelper.getAppContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		// Returns "" when there is no connection info or no address.
		return info != null && info.getMacAddress() != null ? info.getMacAddress() : "";
	}

	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) KFHelper.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getTypeName gives the active network's type label; with no active network the result is
		// "".
		return info != null ? info.getTypeName() : "";
	}

	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	public static String getAndroidId() {
		// Settings.Secure.getString returns null when the value is absent, and no fallback is
		// applied here.
		return Settings.Secure.getString(KFHelper.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getScreenSize() {
		DisplayMetrics dm = KFHelper.getAppContext().getResources().getDisplayMetrics();
		// A 1080 by 1920 display gives "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static boolean isRooted() {
		// Only these two su paths are checked; a su binary anywhere else gives false.
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	public static String getNetworkOperatorName() {
		TelephonyManager tm = (TelephonyManager) KFHelper.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service and a null operator name both give "".
		return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
	}

	public static String getSimCountryIso() {
		TelephonyManager tm = (TelephonyManager) KFHelper.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null || tm.getSimCountryIso() == null ? "" : tm.getSimCountryIso();
	}
}
