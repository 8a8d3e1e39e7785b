/*
 * Confirm-button listener for MatrixAgent's payment dialog: it carries the pay params and pay
 * callback into the order-id request, and OrderIdCallback reads both back through its owner field.
 */
package com.kf.framework;

import com.kf.framework.callback.PayCallback;
import com.kf.widget.dialog.KFAlertDialog;

import java.util.HashMap;

class PayConfirmListener implements KFAlertDialog.OnKFDialogClickListener {
	final HashMap params;
	final PayCallback payCallback;
	final MatrixAgent owner; // 第三方代理

	PayConfirmListener(MatrixAgent owner, HashMap params, PayCallback payCallback) {
		this.owner = owner;
		this.params = params;
		this.payCallback = payCallback;
	}

	@Override
	public void onClick(KFAlertDialog kDialog) {
		PayWrapper.getOrderId(params, new OrderIdCallback(this));
		// The dialog is dismissed right after getOrderId returns, not after the order result
		// arrives.
		kDialog.dismiss();
	}
}
