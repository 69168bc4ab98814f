/*
 * Base of the SDK's screens: onCreate registers the screen on ActivityStack and fetches the shared
 * config and API, and the helpers wire buttons to API calls. A login flows from loginListener
 * through the app's TokenProcess.parseToken into onLoginResult. onLoginResult is public and posts
 * its work to the UI thread, so it can be called from any thread. A good result ends in
 * ActivityStack.finishAll.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.view.TitleBar;

import org.json.JSONObject;

import pay.ActivityStack;
import pay.LogUtil;
import pay.SdkConfig;

/**
 * A sign-in SDK screen: it stands on ActivityStack while open, and its login ends with the token
 * handed to the app (TokenProcess) and the checked result taken back in onLoginResult().
 */
public abstract class SsoBaseActivity extends Activity {
	/**
	 * Both are set in onCreate, so subclasses may use them only after calling super.onCreate, as
	 * every screen here does first.
	 */
	protected MiguAuthApi api;
	protected SdkConfig config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		config = SdkConfig.getInstance();
		api = MiguAuthFactory.createMiguApi(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the push in onCreate, so the stack holds only screens that are still alive.
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	/** The title bar's back closes this screen. */
	protected void setUpTitleBar(int id) {
		((TitleBar) findViewById(id)).setLeftBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * The id must name a TextView or a subclass such as EditText; the text comes back trimmed, so
	 * an all-blank field gives an empty string.
	 */
	protected String text(int id) {
		return ((android.widget.TextView) findViewById(id)).getText().toString().trim();
	}

	/** The button sends an SMS code for this kind of request to the phone typed in the field. */
	protected void sendSmsCodeOnClick(int button, final int phoneField, final String busiType) {
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the reset and logout listeners, this one is passed without onUiThread.
				api.getSmsCode(config.appId, config.appKey, text(phoneField), busiType, new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject result) {
						if (result.optInt("resultCode") == 102000) {
							LogUtil.toast("验证码已发送");
						} else {
							showFailure(result);
						}
					}
				});
			}
		});
	}

	/** The listener, told on this screen's UI thread. */
	protected TokenListener onUiThread(final TokenListener listener) {
		return new TokenListener() {
			@Override
			public void onGetTokenComplete(final JSONObject result) {
				// Posting lets an answer from a worker thread touch views; when already on the UI
				// thread, runOnUiThread runs the call at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onGetTokenComplete(result);
					}
				});
			}
		};
	}

	/** Tells the user the server's answer to a request that failed. */
	protected void showFailure(JSONObject result) {
		LogUtil.toast(result.optString("resultString"));
	}

	/** Hands a new login's token to the app to check; a failed login shows the server's message. */
	protected final TokenListener loginListener = new TokenListener() {
		@Override
		public void onGetTokenComplete(final JSONObject result) {
			// On success with no TokenProcess set, nothing happens; a null from parseToken leaves
			// the screen open for an answer that comes later.
			if (result.optInt("resultCode") != 102000) {
				showFailure(result);
			} else if (config.tokenProcess != null) {
				JSONObject checked = config.tokenProcess.parseToken(result.optString("token"));
				if (checked != null) {
					onLoginResult(checked);
				}
			}
		}
	};

	/** The checked login result: the app takes it; a good one closes the SDK's screens, a bad one is shown. */
	public void onLoginResult(final JSONObject result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (config.tokenProcess != null) {
					// afterLogin runs before finishAll, so the app sees the result while the SDK
					// screens still stand.
					config.tokenProcess.afterLogin(result);
				}
				if (result.optBoolean("result")) {
					ActivityStack.getInstance().finishAll();
				} else {
					LogUtil.toast(result.optString("errorString"));
				}
			}
		});
	}
}
