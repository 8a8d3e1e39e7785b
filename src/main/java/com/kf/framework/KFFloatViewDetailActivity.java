/*
 * Shows the panel opened by tapping the floating icon, with two panels swapped in place. Closing
 * it brings the floating icon back, while the logout and change-account actions hand off to
 * KFSDKUser and then finish.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.kf.framework.java.KFSDKUser;

public class KFFloatViewDetailActivity extends Activity {
	private View panelOne;
	private View panelTwo;

	public static void launch(Context context) {
		Intent intent = new Intent(context, KFFloatViewDetailActivity.class);
		// The float service starts this with the application context; starting an activity from a
		// non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kf_float_detail);

		panelOne = findViewById(R.id.panel1);
		panelTwo = findViewById(R.id.panel2);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void clickOnLayout(View v) {
		KFFloatViewService.setVisible(getApplicationContext(), true);
		finish();
	}

	public void logOut(View v) {
		KFSDKUser.getInstance().logout();
		finish();
	}

	/**
	 * Only visibility is toggled, so both panels keep their layout space; backToRoot reverses
	 * this.
	 */
	public void userCenter(View v) {
		panelOne.setVisibility(View.INVISIBLE);
		panelTwo.setVisibility(View.VISIBLE);
	}

	public void close(View v) {
		KFFloatViewService.setVisible(getApplicationContext(), true);
		finish();
	}

	public void changeAccount(View v) {
		KFSDKUser.getInstance().changeAccout();
		finish();
	}

	public void backToRoot(View v) {
		panelOne.setVisibility(View.VISIBLE);
		panelTwo.setVisibility(View.INVISIBLE);
	}

}
