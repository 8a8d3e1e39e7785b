/*
 * Static native bridges that pass a user or payment result's class name, code and message down;
 * calling either before its native library is loaded throws UnsatisfiedLinkError.
 */
package com.kf.framework;

/**
 * 回调游戏的 native 层，由游戏的 native 层实现
 *
 */
public class InvokeNative {

    public static native void nativeUserCallBack(String className, int ret, String msg);

    public static native void nativePayCallBack(String className, int ret, String msg);

}
