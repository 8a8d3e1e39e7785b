/*
 * Stand-in for the game engine's native layer: the JNI side of
 * com.kf.framework.SDKNativeWrapper.getKey() and of the two callbacks of
 * com.kf.framework.InvokeNative. getKey gives the request key (the server stand-in uses the same
 * key); each callback prints one line "<name> <className> <code> <msg>" and flushes.
 * Built by the Maven build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL
Java_com_kf_framework_SDKNativeWrapper_getKey(JNIEnv *env, jclass cls)
{
    (void) cls;
    return (*env)->NewStringUTF(env, "kfsdkRequestKey1");
}

static void print_callback(JNIEnv *env, const char *name, jstring className, jint code, jstring msg)
{
    const char *c = className ? (*env)->GetStringUTFChars(env, className, NULL) : NULL;
    const char *m = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
    printf("%s %s %d %s\n", name, c ? c : "null", (int) code, m ? m : "null");
    fflush(stdout);
    if (c) (*env)->ReleaseStringUTFChars(env, className, c);
    if (m) (*env)->ReleaseStringUTFChars(env, msg, m);
}

JNIEXPORT void JNICALL
Java_com_kf_framework_InvokeNative_nativeUserCallBack(JNIEnv *env, jclass cls, jstring className, jint code, jstring msg)
{
    (void) cls;
    print_callback(env, "nativeUserCallBack", className, code, msg);
}

JNIEXPORT void JNICALL
Java_com_kf_framework_InvokeNative_nativePayCallBack(JNIEnv *env, jclass cls, jstring className, jint code, jstring msg)
{
    (void) cls;
    print_callback(env, "nativePayCallBack", className, code, msg);
}
