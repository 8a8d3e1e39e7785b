/*
 * Thin wrapper over android.util.Log in which every method checks the public isOpen flag first, so
 * one switch silences them all. The one-argument forms tag with "KF".
 */
package com.kf.utils;

import android.util.Log;

/**
 * 框架的log，可整体开关
 */
public class KFLog {
	private static final String TAG = "KF";
	// log开关
	public static boolean isOpen = true;

	public static void d(String msg) {
		if (isOpen) {
			Log.d(TAG, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isOpen) {
			Log.d(tag, msg);
		}
	}

	public static void i(String msg) {
		if (isOpen) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (isOpen) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String msg, Throwable tr) {
		if (isOpen) {
			Log.e(TAG, msg, tr);
		}
	}

	public static void cancelAllKFLogs() {
		isOpen = false;
	}

	public static void openAllFKLogs() {
		isOpen = true;
	}
}
