/*
 * Lazily builds the single MiguAuthApi; the method is synchronized, so screens created at the same
 * time share one instance.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.Context;

import pay.MiguAuthImpl;
import pay.SdkConfig;

public final class MiguAuthFactory {
	private static MiguAuthApi api = null;

	/** The SDK for this app, one for the process; it keeps the application context for its screens and messages. */
	public static synchronized MiguAuthApi createMiguApi(Context context) {
		if (api == null) {
			// Keeps the application context, which outlives the activity passed in.
			SdkConfig.getInstance().context = context.getApplicationContext();
			api = new MiguAuthImpl(context);
		}
		return api;
	}
}
