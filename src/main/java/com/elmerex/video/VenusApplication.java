/*
 * Keeps the one Application object in a static field so static helpers can reach it, records the
 * files folder path and starts AgentEngine with the uemAppKey value from HostConfig when the
 * process is created. Any thread can ask for AppActivity to be started by sending message 5 to the
 * main-looper handler. getInstance and startAppActivity depend on onCreate having run, since
 * instance stays null until then.
 */
package com.elmerex.video;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elmerex.activity.AppActivity;
import com.elmerex.video.authpay.HostConfig;
import com.zendarel.uem.comm.AgentEngine;

public class VenusApplication extends Application {
	/** what of the message that starts the app */
	public static final int MSG_START_APP = 5;

	/**
	 * Set in onCreate; before that startAppActivity fails with a NullPointerException.
	 */
	private static VenusApplication instance = null;
	public static boolean bAppActivityIsRunning = false;
	public static String appAbsPath = null;

	/**
	 * Bound to the main looper, so a message sent from any thread runs startAppActivity on the UI
	 * thread; other what values are ignored.
	 */
	public static Handler applicationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_START_APP) {
				startAppActivity(0);
			}
		}
	};

	public static VenusApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appAbsPath = getFilesDir().getAbsolutePath();
		AgentEngine.start(this, HostConfig.getPropertiesURL(this, "uemAppKey"));
	}

	/** The string resource of that name. */
	public String getResString(String name) {
		// getIdentifier gives 0 for a name that is not a string resource, and getString(0) then
		// throws Resources.NotFoundException.
		return getString(getResources().getIdentifier(name, "string", getPackageName()));
	}

	/** Starts AppActivity, or brings it to the front, with these extra intent flags. */
	public static void startAppActivity(int flags) {
		Intent intent = new Intent(instance, AppActivity.class);
		// NEW_TASK is needed because the context is the Application, not an Activity;
		// REORDER_TO_FRONT brings a running AppActivity forward instead of stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | flags);
		instance.startActivity(intent);
	}
}
