/*
 * Receives the init outcome and forwards it to the owning UserKF's actionResult; only success
 * marks MatrixAgent as initialized.
 */
package com.kf.framework;

import com.kf.framework.callback.InitCallback;

class InitResultCallback extends InitCallback {
	final UserKF owner;

	InitResultCallback(UserKF outer) {
		owner = outer;
	}

	public void onSuccess(int type, String msg) {
		// Set before forwarding, so any later MatrixAgent.initSDK call returns at once.
		MatrixAgent.getInstance().setmInited(true);
		owner.actionResult(type, msg);
	}

	public void onFail(int type, String msg) {
		owner.actionResult(type, msg);
	}
}
