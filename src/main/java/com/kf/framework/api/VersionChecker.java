/*
 * Handles the SDK version check. It compares the server's latest_version with a fixed current
 * version and, unless the server's is newer, moves on to UserWrapper.produceSession with the init
 * callback. When the server's is newer, it shows a non-cancelable dialog whose only button
 * finishes the Activity, and the init callback is not called on that path.
 */
package com.kf.framework.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.InitCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查SDK版本的回调接口
 * 
 */
public class VersionChecker implements Response.Listener<JSONObject> {
	private Activity activity;
	private InitCallback callback;

	public VersionChecker(Activity activity, InitCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * 解析检查SDK版本的返回值
	 * 
	 * @param response
	 */
	public void handleResponse(JSONObject response) {
		KFLog.d("framework_CheckSdkVersionResponse", response.toString());
		String result = null;
		String error = null;
		JSONObject data = null;
		try {
			result = response.getJSONObject("info").getString("result");
			error = response.getJSONObject("info").getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("0".equals(result)) {
			try {
				data = response.getJSONObject("data");
				final String latest_version = data
						.getString("latest_version");
				// Versions compare as integers with the dots removed: "3.0.0" becomes 300, so a
				// latest_version of "3.0.1" (301) opens the update dialog, while "3.0.0" (300)
				// goes straight to the session request.
				int latest_versioncode = Integer.valueOf(latest_version
						.replace(".", ""));
				int cur_versioncode = Integer
						.valueOf("3.0.0"
								.replace(".", ""));
				if (cur_versioncode >= latest_versioncode) {
					UserWrapper.produceSession(callback);
				} else {
					// setCancelable(false) leaves the button as the only way out, and that button
					// finishes the Activity passed to the constructor.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("SDK新版本提示")
							.setCancelable(false)
							.setMessage(
									"\n" + "发现新版本：" + latest_version + "\n"
											+ "请前往http://www.download.example下载"
											+ "\n")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											activity.finish();
										}
									}).show();

				}
			} catch (JSONException | NumberFormatException e) {
				// A missing data or an unreadable latest_version goes on to the session request.
				e.printStackTrace();
				UserWrapper.produceSession(callback);
			}
		} else {
			// A non-"0" or missing result is treated like an up-to-date version, so the session
			// request still follows.
			UserWrapper.produceSession(callback);
		}

	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
}
