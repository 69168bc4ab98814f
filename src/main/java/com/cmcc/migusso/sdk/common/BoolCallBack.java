/*
 * FindPasswordActivity passes true only for resultCode 102000, and false otherwise.
 */
package com.cmcc.migusso.sdk.common;

/** Told whether an SDK screen's task (find password, upgrade) succeeded. */
public interface BoolCallBack {
	void onCallBack(boolean success);
}
