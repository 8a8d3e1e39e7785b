/*
 * Implements the channel agent with local dialogs: for login, account switching and payment, the
 * user's button choice decides between reporting failure at once and handing off to UserWrapper or
 * PayWrapper with the same callback. One lazily created instance is shared, and
 * InitResultCallback, LoginCallback and SwitchAccountCallback change its mInited and mLogined
 * flags through setters. initSDK has to run first, since it stores the Activity that the login and
 * switch dialogs are built on. The statistics methods pass straight through to StatisticWrapper.
 */
package com.kf.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.widget.dialog.DialogUtil;
import com.kf.widget.dialog.KFAlertDialog;

import java.util.HashMap;
import java.util.Hashtable;

public class MatrixAgent extends ChannelBaseAggent {

	/**
	 * 假sdk代理类对象
	 */
	private static MatrixAgent instance = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards; the callback
	 * classes reach the agent's flags through it.
	 */
	public static MatrixAgent getInstance() {
		if (instance == null) {
			instance = new MatrixAgent();
		}
		return instance;
	}

	@Override
	public void initSDK(Context context, Hashtable<String, String> kFChannelInfo, final InitCallback callback) {
		// Once mInited is set, repeat calls return here without touching the callback, so that
		// callback gets no result.
		if (mInited) {
			return;
		}
		// The cast throws ClassCastException for a non-Activity context; in this class only
		// initSDK assigns mActivity, which userLogin and changeAccount build their dialogs on.
		this.mActivity = (Activity) context;
		SDKPluginWrapper.addDeveloperInfo("channelSdkVersion", "3.0.1");

		// 注意请将channel改为相应的渠道名
		SDKPluginWrapper.getDeveloperInfo().put("channel", "matrix");
		// initSDK itself never calls the init callback; any init result has to come through this
		// version check.
		UserWrapper.checkSdkVersionAndNeedUpdate((Activity) context, callback);
	}

	@Override
	public void userLogin(final Activity activity, final UserCallback callback) {
		// Three buttons: positive reports login failure directly, negative and neutral call
		// UserWrapper.simulateLogin with account index 0 or 1 and the same callback; each button
		// dismisses the dialog after acting.
		Dialog dialog = new AlertDialog.Builder(mActivity).setTitle("登录").setPositiveButton("登录失败", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, "登录失败");
				dialog.dismiss();
			}

		}).setNegativeButton("账号一", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserWrapper.simulateLogin(0, callback);
				dialog.dismiss();
			}
		}).setNeutralButton("账号二", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserWrapper.simulateLogin(1, callback);
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}

	@Override
	public void pay(Activity activity, HashMap<String, Object> kFChannelPayInfo, final PayCallback callback) {

		// The content line shows the amount entry of the pay info, or the text null if it is
		// absent; confirm hands off to PayConfirmListener to fetch an order id, and cancel reports
		// PAYRESULT_FAIL.
		new KFAlertDialog(activity, 1).setTitleText("模拟支付").setContentText("支付金额:" + kFChannelPayInfo.get("amount"))
				.showCancelButton(true).setCancelText("支付失败").setConfirmText("支付成功")
				.setConfirmClickListener(new PayConfirmListener(this, kFChannelPayInfo, callback))
				.setCancelClickListener(new KFAlertDialog.OnKFDialogClickListener() {

					@Override
					public void onClick(KFAlertDialog kDialog) {
						callback.onFail(PayWrapper.PAYRESULT_FAIL, "支付失败");
						kDialog.dismiss();
					}
				}).show();
	}

	@Override
	public void logout(Activity activity, UserCallback callback) {
		// Logout shows no dialog: the flag is cleared and success is reported synchronously with
		// null data.
		mLogined = false;
		callback.onSuccess(UserWrapper.ACTION_RET_LOGOUT_SUCCESS, "注销成功!", null);
	}

	@Override
	public void changeAccount(Activity activity, UserCallback callback) {
		// Cleared before the dialog opens, so the agent counts as logged out even if the user then
		// picks the failure button.
		mLogined = false;
		// Same three-button layout as userLogin, but the failure button reports the change-account
		// failure code.
		Dialog dialog = new AlertDialog.Builder(mActivity).setTitle("切换账号").setPositiveButton("切换失败", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onFail(UserWrapper.ACTION_RET_CHANGE_ACCOUNT_FAIL, "切换账号失败");
				dialog.dismiss();
			}

		}).setNegativeButton("账号一", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserWrapper.simulateLogin(0, callback);
				dialog.dismiss();
			}
		}).setNeutralButton("账号二", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserWrapper.simulateLogin(1, callback);
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}

	@Override
	public void exitDialog(Activity activity, UserCallback callback) {
		// The exit confirmation and the callback result are left entirely to DialogUtil.
		DialogUtil.showExitDialog(activity, callback);
	}

	@Override
	public void exit() {
		// Exit only clears the login flag; mInited is left as it is, so a later initSDK still
		// returns early once it has been set.
		mLogined = false;
	}

	@Override
	public void userCenter(Activity context) {
		KFFloatViewDetailActivity.launch(context);
	}

	@Override
	public void recordLogin(HashMap<String, Object> kFChannelLoginInfo) {
		// Each record method forwards its map to the matching StatisticWrapper call and does
		// nothing else.
		StatisticWrapper.recordLogin(kFChannelLoginInfo);
	}

	@Override
	public void recordRoleUp(HashMap<String, Object> kFChannelRoleUpgradeInfo) {
		StatisticWrapper.recordRoleUp(kFChannelRoleUpgradeInfo);
	}

	@Override
	public void recordRoleCreate(HashMap<String, Object> kFChannelRoleCreateInfo) {
		StatisticWrapper.recordRoleCreate(kFChannelRoleCreateInfo);
	}

	@Override
	public void recordBtnClicked(HashMap<String, Object> btnClickInfo) {
		StatisticWrapper.recordBtnClicked(btnClickInfo);
	}

	@Override
	public void recordPay(HashMap<String, Object> payInfo) {
		StatisticWrapper.recordPay(payInfo);
	}

	@Override
	public void recordServerRoleInfo(HashMap<String, Object> kFChannelServerRoleInfo) {
		StatisticWrapper.recordServerRoleInfo(kFChannelServerRoleInfo);
	}
}
