/*
 * Example (not shipped): the game's own part. Its main activity is named by developer.properties
 * mainActivity; it sets the SDK's listeners, calls KFSDK.init and logs in once init succeeds,
 * printing each listener result.
 */
package com.kf.example;

import android.app.Activity;
import android.os.Bundle;

import com.kf.framework.KFSDKListener;
import com.kf.framework.UserWrapper;
import com.kf.framework.java.KFSDK;
import com.kf.framework.java.KFSDKPay;
import com.kf.framework.java.KFSDKUser;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KFSDKUser.getInstance().setListener(new KFSDKListener() {
            @Override
            public void onCallBack(int statusCode, String returnMsg) {
                System.out.println("game: user listener " + statusCode + " " + returnMsg);
                if (statusCode == UserWrapper.ACTION_RET_INIT_SUCCESS) {
                    KFSDKUser.getInstance().login();
                }
            }
        });
        KFSDKPay.getInstance().setListener(new KFSDKListener() {
            @Override
            public void onCallBack(int statusCode, String returnMsg) {
                System.out.println("game: pay listener " + statusCode + " " + returnMsg);
            }
        });
        KFSDK.init(this);
    }
}
