/*
 * Handles uncaught exceptions by starting a thread that saves the exception text, runs an optional
 * custom job, logs it and kills the app process. Meanwhile the crashing thread passes the
 * exception to the previously installed default handler, if one was captured. Only the
 * one-argument constructor captures that handler.
 */
package com.kf.utils.uncexc;

import android.os.Looper;

import com.kf.framework.KFApplication;
import com.kf.framework.KFHelper;
import com.kf.utils.KFLog;
import com.kf.utils.LogText;

public class UnCExcHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private KFApplication application;
	private UnCExcCustomJob unCExcCustomJob;

	public UnCExcHandler(KFApplication application) {
		// 获取默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.application = application;
	}

	public UnCExcHandler(KFApplication application, UnCExcCustomJob unCExcCustomJob) {
		this.unCExcCustomJob = unCExcCustomJob;
		this.application = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null exception; either way the captured
		// handler, if any, receives it.
		if (!handleException(ex) && null != defaultHandler) {
			// 不处理异常交给系统提供的处理器进行处理
			defaultHandler.uncaughtException(thread, ex);
		} else if (null != defaultHandler) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 自定义处理类 1.写log日志 2.执行自定义Job 3.结束应用程序 true已经处理
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		// Runs on a new thread, so the crashing thread does not wait for the log, job or kill.
		new Thread() {
			@Override
			public void run() {
				// Prepares a Looper so code on this thread that needs one can run; Looper.loop
				// keeps the thread alive if the process survives the kill call.
				Looper.prepare();

				// 保存log日志
				LogText.saveLog(application, KFHelper.exception2String(ex));

				// application处理自定义Job
				if (null != unCExcCustomJob) {
					unCExcCustomJob.customJob(ex);
				}

				KFLog.e("UnCExcHandlerException", ex);

				// 结束应用
				KFHelper.killAppProcess();
				Looper.loop();
			}

		}.start();
		return true;
	}


}
