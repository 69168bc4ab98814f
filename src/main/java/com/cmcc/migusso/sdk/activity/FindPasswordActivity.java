/*
 * Lets the user reset a forgotten password. One button asks the server for an SMS code of the
 * reset kind for the typed phone. The other sends phone, new password and code to resetPassword.
 * The answer, moved onto the UI thread, goes to the app's find-password callback before the screen
 * closes or shows the server's message.
 */
package com.cmcc.migusso.sdk.activity;

import android.os.Bundle;
import android.view.View;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.ssoutil.SsoSdkConstants;
import com.welriro.client.R;

import org.json.JSONObject;

import pay.LogUtil;

/** The SDK's find-password screen: a code sent to the phone sets a new password. */
public class FindPasswordActivity extends SsoBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sso_activity_findpassword);
		setUpTitleBar(R.id.sso_findpwd_title_bar);
		sendSmsCodeOnClick(R.id.sso_findpwd_getsms_btn, R.id.sso_findpwd_username_edt, SsoSdkConstants.BUSI_TYPE_RESETPWD);
		findViewById(R.id.sso_findpwd_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				api.resetPassword(config.appId, config.appKey, text(R.id.sso_findpwd_username_edt), text(R.id.sso_findpwd_pwd_edt),
						text(R.id.sso_findpwd_smscode_edt), onUiThread(new TokenListener() {
							@Override
							public void onGetTokenComplete(JSONObject result) {
								// Only resultCode 102000 counts as a reset; a missing resultCode
								// reads as 0 and so as a failure, which leaves the screen open for
								// another try.
								boolean reset = result.optInt("resultCode") == 102000;
								if (config.findPwdCallBack != null) {
									config.findPwdCallBack.onCallBack(reset);
								}
								if (reset) {
									LogUtil.toast("密码已重置");
									finish();
								} else {
									showFailure(result);
								}
							}
						}));
			}
		});
	}
}
