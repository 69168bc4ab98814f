/*
 * SsoBaseActivity calls parseToken after a successful login and then afterLogin on the UI thread;
 * LoginActivity calls loginCancel(true) when the login screen is left.
 */
package com.cmcc.migusso.sdk.common;

import org.json.JSONObject;

/** The app's part of a login made on the SDK's screens: it checks the token and takes the result. */
public interface TokenProcess {
	/** Checks the token; the answer comes later through notifyLoginResult, or here where not null. */
	JSONObject parseToken(String token);

	void loginCancel(boolean cancel);

	void afterLogin(JSONObject result);
}
