/*
 * Password login screen: the login button sends account and password to getAccessTokenByCondition
 * with the shared loginListener. Two links open the SMS login and find-password screens on top of
 * this one, and each third-party icon hands its auth type to the listener the app registered for
 * it.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welriro.client.R;

import pay.ThirdAuthListenerWrapper;

/** The SDK's login screen: account and password, with ways to SMS login, find password and third-party login. */
public class LoginActivity extends SsoBaseActivity {
	/** the third-party slots, in their order on the screen: QQ, WeChat, Weibo */
	private static final int[][] THIRD = {{R.id.sso_login_thirdlogin_iv_1, 1}, {R.id.sso_login_thirdlogin_iv_2, 2},
			{R.id.sso_login_thirdlogin_iv_3, 4}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sso_activity_login);
		setUpTitleBar(R.id.sso_login_title_bar);
		findViewById(R.id.sso_login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Account type 2 goes with a password; SmsLoginActivity uses 3 with an SMS code.
				api.getAccessTokenByCondition(config.appId, config.appKey, 2, text(R.id.sso_login_username_edt),
						text(R.id.sso_login_password_edt), loginListener);
			}
		});
		open(R.id.sso_login_smslogin_tv, SmsLoginActivity.class);
		open(R.id.sso_login_forgetpwd_tv, FindPasswordActivity.class);
		for (final int[] slot : THIRD) {
			findViewById(slot[0]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no map, or no entry for this type, the tap does nothing.
					ThirdAuthListenerWrapper listener = config.thirdAuthnMap == null ? null : config.thirdAuthnMap.get(slot[1]);
					if (listener != null) {
						listener.onClick(slot[1], LoginActivity.this);
					}
				}
			});
		}
	}

	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, screen));
			}
		});
	}

	/** Leaving the login screen cancels the login. */
	@Override
	public void onBackPressed() {
		// Runs for the hardware back and, through setUpTitleBar, for the title bar's back; the
		// token process and the app are both told before super finishes the screen.
		if (config.tokenProcess != null) {
			config.tokenProcess.loginCancel(true);
		}
		if (config.loginPageCancelBack != null) {
			config.loginPageCancelBack.onCallBack();
		}
		super.onBackPressed();
	}
}
