/*
 * Holds static framework settings and helpers. isSupportUnCatchExc and unCExcCustomJob are read
 * once, in KFApplication.onCreate, so they must be set before it runs. The context, name and
 * package getters need a KFApplication instance and throw KFRuntimeException if there is none.
 */
package com.kf.framework;

import android.content.Context;
import android.os.Build;

import com.android.volley.VolleyLog;
import com.kf.framework.exception.KFRuntimeException;
import com.kf.utils.KFLog;
import com.kf.utils.uncexc.UnCExcCustomJob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 *
 * detail: 一些工具方法，例如设置是否打印log, 是否捕捉程序未知异常
 *
 */
public class KFHelper {
    // 是否支持捕捉程序未知异常
    public static boolean isSupportUnCatchExc = true;
    // 捕捉程序未知异常 自定义任务
    public static UnCExcCustomJob unCExcCustomJob;

    private KFHelper() {
    }

    /**
     * 禁止框架的log
     */
    public static void cancelAllFrameworkLog() {
        // Turns off Volley's debug logging too; openAllFrameworkLog turns only KFLog back on and
        // leaves VolleyLog.DEBUG as it is.
        VolleyLog.DEBUG = false;
        KFLog.cancelAllKFLogs();
    }

    /**
     * 打开框架的log
     */
    public static void openAllFrameworkLog() {
        KFLog.openAllFKLogs();
    }

    /**
     * 游戏是否支持捕捉程序未知异常
     *
     * @param ifSupport 默认为true 即是支持捕捉程序未知异常 false为不支持
     */
    public static void isSupportUnCatchExc(boolean ifSupport) {
        isSupportUnCatchExc = ifSupport;
    }

    public static void setUnCExcCustomJob(UnCExcCustomJob unCExcCustomJob) {
        KFHelper.unCExcCustomJob = unCExcCustomJob;
    }

    /**
     * get Application context
     *
     * @return
     */
    public static Context getAppContext() {
        KFApplication instance = KFApplication.getInstance();
        if (null == instance) {
            // The instance is set in KFApplication's constructor, so this fails only if the
            // manifest's application class is not KFApplication or a subclass of it.
            throw new KFRuntimeException("can not get application context, you are not setting KFApplication");
        }
        return instance.getApplicationContext();
    }

    /**
     * 转换异常信息
     *
     * @param e 异常
     * @return String
     */
    public static String exception2String(Throwable e) {

        // Null input gives null, not an empty string.
        if (e == null) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            e.printStackTrace(new PrintStream(bos));
        } finally {

            try {
                bos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }

        return bos.toString();
    }

    /**
     * @return 得到当前应用程序名称
     */
    public static String getAPPName() {
        KFApplication instance = KFApplication.getInstance();
        if (null == instance) {
            throw new KFRuntimeException("you are not setting KFApplication");
        }
        return instance.getAppName();
    }

    /**
     *
     * @return 得到当前游戏的包名
     */
    public static String getPackageName() {
        KFApplication instance = KFApplication.getInstance();
        if (null == instance) {
            throw new KFRuntimeException("you are not setting KFApplication");
        }
        // Returns the static package name, which stays null until KFApplication.onCreate has run
        // getAppOwnInfo, even though the instance check above already passes.
        return KFApplication.TAG;
    }

    /**
     * 杀死当前进程
     */
    public static void killAppProcess() {
        // From API 18 the process is killed by pid; on older versions System.exit(0) is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            System.exit(0);
        }
    }
}
