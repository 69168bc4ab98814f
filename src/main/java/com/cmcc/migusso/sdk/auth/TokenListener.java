/*
 * A single callback; the screens treat resultCode 102000 in it as success.
 */
package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

/** Told the result of a sign-in SDK request: resultCode, resultString and the request's data. */
public interface TokenListener {
	void onGetTokenComplete(JSONObject result);
}
