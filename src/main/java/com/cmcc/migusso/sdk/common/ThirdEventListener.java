/*
 * A single callback with the chosen auth type and a Context to start it from.
 */
package com.cmcc.migusso.sdk.common;

import android.content.Context;

/** Told that the user chose a third-party login on the SDK's login screen. */
public interface ThirdEventListener {
	void onCallBack(int authType, Context context);
}
