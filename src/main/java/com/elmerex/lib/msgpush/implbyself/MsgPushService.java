/*
 * Started service whose only job is holding the receiver. The receiver is registered in onCreate
 * and unregistered in onDestroy, so it listens for ACTION_SHOW_NOTIFICATION only while the service
 * runs.
 */
package com.elmerex.lib.msgpush.implbyself;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

/** Keeps a MsgPushReceiver registered for the push messages to show while push is enabled. */
public class MsgPushService extends Service {
	public static final String PREFERENCES = "MsgPushDefinition";
	public static final String ACTION_SHOW_NOTIFICATION = "com.welriro.client.msgpush.implbyself.SHOW_NOTIFICATION";
	private MsgPushReceiver mReceiver = null;

	/** The push settings: Enable, Icon, NotificationSound, NotificationVibrate, … */
	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mReceiver = new MsgPushReceiver(this);
		IntentFilter filter = new IntentFilter(ACTION_SHOW_NOTIFICATION);
		// The overload with flags exists from Android O on; older versions take the two-argument
		// form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// Must pair with the registration in onCreate, because unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only ever started.
		return null;
	}
}
