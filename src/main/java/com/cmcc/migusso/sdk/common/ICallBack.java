/*
 * Called on back press at login, and after log-out's answer arrives.
 */
package com.cmcc.migusso.sdk.common;

/** Told that the user left an SDK screen (login cancelled, logged out). */
public interface ICallBack {
	void onCallBack();
}
