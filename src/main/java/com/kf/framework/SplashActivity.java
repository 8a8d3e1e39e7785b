/*
 * Shows a full-screen splash that fades in, then decides where to go: a forced-update prompt when
 * the stored update flag is set, a dialog with the saved error log when a log exists, or straight
 * into the game's main activity. onCreate sets up the window, locks the orientation, loads the log
 * into a prepared dialog and starts the fade. Every later step runs from the animation's end
 * callback. The forced-update path never reaches the game.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.kf.utils.JavaFileIO;
import com.kf.utils.KFLog;
import com.kf.utils.LogText;
import com.kf.widget.dialog.KFAlertDialog;

import java.util.Hashtable;

/**
 * 启动闪屏计时类
 * 
 */

public class SplashActivity extends Activity {

	/**
	 * Fade length in milliseconds; the checks run when the fade ends, so this is also how long the
	 * splash shows first.
	 */
	private static final int AUTO_SKIP_TIME = 1500;
	private KFAlertDialog dialog;
	private String errorLog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    //去标题
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    //去状态栏
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.onCreate(savedInstanceState);
		lockOrientation();//锁定屏幕
		// The layout here and the view id below are looked up by name at runtime, so the host
		// package must contain them; an unknown name gives id 0 and the lookup fails.
		setContentView(getResources().getIdentifier("kf_splash", "layout", getPackageName()));
		//获取报错日志
		initView();
		//增加动画
		appendAnimation();
	}

	//锁定屏幕
	private void lockOrientation() {
		Configuration configuration = getResources().getConfiguration();
		// Pins the current orientation so the splash cannot rotate; landscape stays landscape, and
		// any other value, undefined included, becomes portrait.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		// The dialog is built here but not shown; the user cannot close it, and its confirm button
		// is its only way into the game.
		errorLog = LogText.readLogClear(getApplicationContext());
		dialog = new KFAlertDialog(this, 2)
				.setContentText(errorLog)
				.setCanCloseDialog(false)
				.setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {
					@Override
					public void onClick(KFAlertDialog kfAlertDialog) {
						kfAlertDialog.dismiss();
						//跳转游戏页面
						startGameActivity();
					}
				});
	}

	/**
	 * 淡入动画，结束后检查是否需要强制更新
	 */
	private void appendAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setDuration(AUTO_SKIP_TIME);
		RelativeLayout rlSplash = (RelativeLayout) findViewById(
				getResources().getIdentifier("rl_kf_splash", "id", getPackageName()));
		// setAnimation only attaches the fade, which runs when the layout is drawn; its end starts
		// the update check.
		rlSplash.setAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				checkForcedUpdate();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			//需要强制更新时弹窗提示
			private void checkForcedUpdate() {
				boolean isUpdate = KFApplication.getInstance().getPreferences().getBoolean("KFApplication:key:app_forced_updating", false);
				KFLog.d("isUpdate: "+isUpdate);
				if(isUpdate){
					//强制更新页面中更新的url
					String updateURL = KFApplication.getInstance().getPreferences().getString("KFApplication:key:app_forced_updating_url", "");
					KFLog.d("updateURL: "+updateURL);
					// On this path the game is never started and the update dialog stays up.
					showUpdateDialog(updateURL);
				}else{
					//删除cache文件夹下的文件
					JavaFileIO.deleteDirectoryInnerFiles(KFApplication.sdCachePath);
					//有报错日志则弹窗显示，否则进入游戏
					checkBulletin();
				}
			}
		});
	}

	private void checkBulletin() {
		if (errorLog.equals("")) {
			startGameActivity();
		} else {
			dialog.show();
		}
	}

	private void startGameActivity() {
		try {
			Hashtable<String,String> infoMap = SDKPluginWrapper.getDeveloperInfo();
			// The entry class name comes from the developer info under mainActivity; a missing key
			// or unknown class throws, the exception is only printed, and the splash stays on
			// screen.
			String mainActivity = infoMap.get("mainActivity");
			Class<?> activityClass = Class.forName(mainActivity);
			Intent intent = new Intent(this, activityClass);
			startActivity(intent);
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showUpdateDialog(final String updateUrl){
		KFAlertDialog updateDialog = new KFAlertDialog(this, 1);
		updateDialog.setTitleText(getString(R.string.dialog_force_update))
        .setContentText(getString(R.string.dialog_update))
        .setConfirmText(getString(R.string.dialog_update_button))
        .setCanCloseDialog(false)
        .setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {
        	
			@Override
			public void onClick(final KFAlertDialog kfAlertDialog) {
				// The dialog is not dismissed here, so the prompt is still showing when the user
				// comes back from the browser.
				browserDownload(updateUrl);
			}
		})
		.show();
	}
	
	/**
	 * 引导用户去浏览器更新
	 */
	private void browserDownload(String updateUrl){
		Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(updateUrl);
        intent.setData(content_url);
        startActivity(intent);
	}
}
