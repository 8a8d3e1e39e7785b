/*
 * Lifecycle and result callbacks that mirror Activity's own methods; the caller implements them so
 * its code runs on each activity event.
 */
package com.kf.framework;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * activity 生命周期回调，由调用方实现
 *
 */
public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

}
