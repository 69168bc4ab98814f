/*
 * Account screen: it shows the LoginId extra and puts a log-out action on the right of the title
 * bar, which clears the SSO session, tells the app and then closes.
 */
package com.cmcc.migusso.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.welriro.client.R;

import org.json.JSONObject;

/** The SDK's account screen: it shows the signed-in account (extra LoginId) and logs it out. */
public class UserManageActivity extends SsoBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sso_activity_user_manage);
		setUpTitleBar(R.id.sso_user_manage_title);
		((TextView) findViewById(R.id.sso_user_manage_phone_state_Tv)).setText(getIntent().getStringExtra("LoginId"));
		// The same title bar that setUpTitleBar already wired for back.
		TitleBar title = (TitleBar) findViewById(R.id.sso_user_manage_title);
		title.setRightText("退出登录");
		title.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The app is told and the screen closed whatever the result holds, on the UI
				// thread through onUiThread.
				api.cleanSSO(onUiThread(new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject result) {
						if (config.logoutCallBack != null) {
							config.logoutCallBack.onCallBack();
						}
						finish();
					}
				}));
			}
		});
	}
}
