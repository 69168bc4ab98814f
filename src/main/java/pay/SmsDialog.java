/*
 * Builds the confirmation dialog when constructed, and show() displays it. The positive button
 * sends upgradeUser with the app id and key taken from SdkConfig at click time.
 */
package pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONObject;

/**
 * Offers to upgrade the signed-in account to the phone number; the outcome goes to the app's
 * upgrade callback and is shown to the user.
 */
final class SmsDialog {
	private final AlertDialog dialog;

	SmsDialog(Activity activity, final String phone, final String token, String oldUserType) {
		dialog = new AlertDialog.Builder(activity)
				.setTitle("账号升级")
				.setMessage("将账号升级为手机号 " + phone + " 登录？")
				.setPositiveButton("升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						SdkConfig config = SdkConfig.getInstance();
						// The listener runs on whatever thread the API calls back on, so the toast
						// goes through LogUtil, which posts to the main looper.
						MiguAuthFactory.createMiguApi(config.context).upgradeUser(config.appId, config.appKey, phone, token,
								new TokenListener() {
									@Override
									public void onGetTokenComplete(JSONObject result) {
										// Only 102000 counts as success. Any other code, for
										// example 102203, toasts the returned resultString and
										// reports false.
										boolean upgraded = result.optInt("resultCode") == 102000;
										LogUtil.toast(upgraded ? "升级成功" : result.optString("resultString"));
										// The app callback is optional; without one, the toast is
										// the only feedback.
										if (SdkConfig.getInstance().upgradeCallBack != null) {
											SdkConfig.getInstance().upgradeCallBack.onCallBack(upgraded);
										}
									}
								});
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}

	void show() {
		dialog.show();
	}
}
