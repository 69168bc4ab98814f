/*
 * SMS-code login: one button requests a code of the SMS-login kind for the typed phone, and the
 * other signs in with phone and code through the shared loginListener.
 */
package com.cmcc.migusso.sdk.activity;

import android.os.Bundle;
import android.view.View;

import com.cmcc.migusso.ssoutil.SsoSdkConstants;
import com.welriro.client.R;

/** The SDK's SMS login: a code sent to the phone signs its account in. */
public class SmsLoginActivity extends SsoBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sso_activity_smslogin);
		setUpTitleBar(R.id.sso_smslogin_title_bar);
		sendSmsCodeOnClick(R.id.sso_smsmlogin_getsms_btn, R.id.sso_smslogin_username_edt, SsoSdkConstants.BUSI_TYPE_SMSLOGIN);
		findViewById(R.id.sso_smsmlogin_login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Account type 3 carries the SMS code in the password argument.
				api.getAccessTokenByCondition(config.appId, config.appKey, 3, text(R.id.sso_smslogin_username_edt),
						text(R.id.sso_smslogin_smscode_edt), loginListener);
			}
		});
	}
}
