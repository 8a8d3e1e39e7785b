/*
 * Hook run with the uncaught throwable when the app crashes; as a single-method interface it can
 * be given as a lambda.
 */
package com.kf.utils.uncexc;

/**
 * 程序崩溃时的自定义任务
 */
public interface UnCExcCustomJob {

	void customJob(Throwable ex);
}
