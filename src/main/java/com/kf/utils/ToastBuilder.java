/*
 * Shows Android toasts from a resource id or a string, in six categories that pair a position
 * (system default, centered, top) with a choice between making a new Toast and reusing one shared
 * Toast. Each make overload stores the context and message in static fields, then dispatches on
 * the category to a worker that either builds a fresh Toast or goes through showToastSingle. All
 * workers share the static toast, duration and timing fields, so a toast built by a non-single
 * worker becomes the one the single path later updates. An unknown category prints a stack trace
 * and shows nothing.
 */
package com.kf.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastBuilder {

	// 默认toast
	public static final int		DEFAULT_TOAST		= 0x00;
	// 默认单一toast
	public static final int		DEFAULT_TOAST_SINGLE= 0x01;
	// 默认位于中心的toast
	public static final int		MIDDLE_TOAST		= 0x02;
	// 默认单一、位于中心的toast
	public static final int		MIDDLE_TOAST_SINGLE	= 0x03;
	// 默认位于顶部的toast
	public static final int		TOP_TOAST			= 0x04;
	// 默认单一、位于顶部的toast
	public static final int		TOP_TOAST_SINGLE	= 0x05;

	/**
	 * Internal codes read only by filterToastGravity; GRAVITY_DEFAULT leaves the position that
	 * Toast.makeText gave.
	 */
	private static final int	GRAVITY_DEFAULT		= 0x0A;
	private static final int	GRAVITY_MIDDLE		= 0x0B;
	private static final int	GRAVITY_TOP			= 0x0C;

	private static final String ERROR_CATEGORY		= "toast builder category error";

	/**
	 * Read on each call by makeText and by the repeat window in showToastSingle, so setDuration
	 * affects the next toast, not one already showing.
	 */
	private static int			duration			= Toast.LENGTH_SHORT;  //默认短显
	/**
	 * Replaced by every non-single worker, reused by the single path, and returned by getToast.
	 */
	private static Toast		toast;

	private static ToastBuilder	mToastBuilder;

	/**
	 * Staged by make and read by the worker it dispatches to, since workers take no arguments.
	 */
	private static Context 		context;
	private static int 			msgID;
	private static String 		msgStr;

	// 辨别改变toast
	private static long			lastTime, currentTime;	
	/**
	 * Text last shown in the single path, used to tell a repeat from new text.
	 */
	private static String 		oldMsg;

	/**
	 * Non-single workers make a new Toast on every call, so repeated calls each produce their own
	 * toast.
	 */
	private static void defaultIDWorker() {
		toast = Toast.makeText(context, msgID, duration);
		toast.show();
	}

	private static void middleIDWorker() {
		toast = Toast.makeText(context, msgID, duration);
		filterToastGravity(toast, GRAVITY_MIDDLE);
		toast.show();
	}

	private static void topIDWorker() {
		toast = Toast.makeText(context, msgID, duration);
		filterToastGravity(toast, GRAVITY_TOP);
		toast.show();
	}

	/**
	 * Single workers pass the id to the int overload of showToastSingle, which resolves it to
	 * text, so ids and strings share the same repeat check.
	 */
	private static void middleIDWorkerSingle() {
		showToastSingle(context, msgID, GRAVITY_MIDDLE);
	}

	private static void topIDWorkerSingle() {
		showToastSingle(context, msgID, GRAVITY_TOP);
	}

	private static void defaultIDWorkerSingle() {
		showToastSingle(context, msgID, GRAVITY_DEFAULT);
	}

	private static void defaultStrWorker() {
		toast = Toast.makeText(context, msgStr, duration);
		toast.show();
	}

	private static void middleStrWorker() {
		toast = Toast.makeText(context, msgStr, duration);
		filterToastGravity(toast, GRAVITY_MIDDLE);
		toast.show();
	}

	private static void topStrWorker() {
		toast = Toast.makeText(context, msgStr, duration);
		filterToastGravity(toast, GRAVITY_TOP);
		toast.show();
	}

	private static void defaultStrWorkerSingle() {
		showToastSingle(context, msgStr, GRAVITY_DEFAULT);
	}

	private static void middleStrWorkerSingle() {
		showToastSingle(context, msgStr, GRAVITY_MIDDLE);
	}

	private static void topStrWorkerSingle() {
		showToastSingle(context, msgStr, GRAVITY_TOP);
	}

	public static Toast getToast() {
		return toast;
	}

	public static int getDuration() {
		return duration;
	}

	/**
	 * @description ：设置短显或长显 Toast。    
	 */
	public static void setDuration(int duration) {
		ToastBuilder.duration = duration;
	}

	/**
	 * Overwrites context and msgID before dispatch; the returned instance holds no state of its
	 * own, as every field is static.
	 */
	public static ToastBuilder make(Context context, int msgID, int category) {

		if (null == mToastBuilder) {
			mToastBuilder = new ToastBuilder();
		}
		ToastBuilder.context = context;
		ToastBuilder.msgID = msgID;

		switch (category) {
			case DEFAULT_TOAST:
				defaultIDWorker();
				break;
			case DEFAULT_TOAST_SINGLE:
				defaultIDWorkerSingle();
				break;
			case MIDDLE_TOAST:
				middleIDWorker();
				break;
			case MIDDLE_TOAST_SINGLE:
				middleIDWorkerSingle();
				break;
			case TOP_TOAST:
				topIDWorker();
				break;
			case TOP_TOAST_SINGLE:
				topIDWorkerSingle();
				break;
			default:
				// The category matches no constant, so nothing is shown and the builder is still
				// returned.
				new Throwable(ERROR_CATEGORY).printStackTrace();
				break;
		}

		return mToastBuilder;

	}

	/**
	 * Same dispatch as the id overload, but stores msgStr; the id and string fields never overlap
	 * in use.
	 */
	public static ToastBuilder make(Context context, String msgStr, int category) {

		if (null == mToastBuilder) {
			mToastBuilder = new ToastBuilder();
		}

		ToastBuilder.context = context;
		ToastBuilder.msgStr = msgStr;

		switch (category) {
			case DEFAULT_TOAST:
				defaultStrWorker();
				break;
				
			case DEFAULT_TOAST_SINGLE:
				defaultStrWorkerSingle();
				break;
				
			case MIDDLE_TOAST:
				middleStrWorker();
				break;
				
			case MIDDLE_TOAST_SINGLE:
				middleStrWorkerSingle();
				break;
				
			case TOP_TOAST:
				topStrWorker();
				break;
			
			case TOP_TOAST_SINGLE:
				topStrWorkerSingle();
				break;
				
			default:
				new Throwable(ERROR_CATEGORY).printStackTrace();
				break;
		}

		return mToastBuilder;

	}

	// Single Toast 
	private static void showToastSingle(Context context, String msg, int gravity) {

		// No toast exists yet, so the first single call always shows and records its text.
		if (toast == null) {
			
			toast = Toast.makeText(context, msg, duration);
			filterToastGravity(toast, gravity);
			toast.show();
			ToastBuilder.oldMsg = msg;
			currentTime = System.currentTimeMillis();
			
		} else {
			
			currentTime = System.currentTimeMillis();
			
			// 两次Toast文字相同
			if (msg.equals(ToastBuilder.oldMsg)) { 
				// duration is a length flag: a short toast shows for 2 s, a long one for 3.5 s.
				if (currentTime - lastTime > (duration == Toast.LENGTH_LONG ? 3500 : 2000)) {
					
					// Same text as last time: shown again only once the gap since the previous
					// single call exceeds the window, e.g. short duration, gap 2500 ms gives 2500
					// > 2000, so it shows; gap 1500 ms does not.
					filterToastGravity(toast, gravity);
					toast.show();
					
				}
				
			} else { // 两次Toast文字不同
				
				// New text is swapped into the existing toast and shown at once with no time
				// check.
				ToastBuilder.oldMsg = msg;
				toast.setText(msg);
				filterToastGravity(toast, gravity);
				toast.show();
				
			}
		}
		
		// Set on every single call, suppressed or not, so the window runs from the latest call:
		// the same text sent every 1500 ms with short duration is shown only the first time.
		lastTime = currentTime;

	}

	/**
	 * context.getString throws Resources.NotFoundException for an unknown id.
	 */
	private static void showToastSingle(Context context, int resId, int gravity) {
		showToastSingle(context, context.getString(resId), gravity);
	}
	
	/**
	 * Offsets are zero; a null toast or any other code leaves the toast unchanged.
	 */
	private static void filterToastGravity(Toast toast, int gravity) {
		
		if (null != toast) {
			switch (gravity) {
				case GRAVITY_MIDDLE:
					toast.setGravity(Gravity.CENTER, 0, 0);
					break;
				case GRAVITY_TOP:
					toast.setGravity(Gravity.TOP, 0, 0);
					break;
				case GRAVITY_DEFAULT:
	
					break;
			}
		}
	}

	/**
	 * Instances come only from make, which creates one lazily and returns it.
	 */
	private ToastBuilder() {}
}
