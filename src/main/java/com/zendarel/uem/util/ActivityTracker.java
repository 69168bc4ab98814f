/*
 * A process-wide singleton that ties usage tracking to system broadcasts. register installs a
 * screen receiver and an app-private alarm receiver. Each alarm marks the app as in use and starts
 * the next alarm through AlarmScheduler. onResume forwards to SessionTracker, and onPause stores
 * the current time under lastRecordTime in SettingsStore. init should run first, because both
 * methods fall back to its context when given null.
 */
package com.zendarel.uem.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zendarel.uem.device.SessionTracker;
import com.zendarel.uem.receiver.ScreenReceiver;

/**
 * Follows the app's use: screen on and off through ScreenReceiver, and while the screen is on the
 * alarm that AlarmScheduler sends every few seconds, each of which checks the session.
 */
public final class ActivityTracker {
    /**
     * The alarm receiver filters on exactly this action string.
     */
    public static final String ACTION_ALARM = "com.android.migu.uem";
    private static ActivityTracker instance = null;
    /**
     * Set by init; read only when a caller passes a null context.
     */
    private static Context appContext = null;
    private ScreenReceiver screenReceiver = null;
    private BroadcastReceiver alarmReceiver = null;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Registers the screen and alarm receivers, once: an earlier registration is replaced. */
    public void register(Context context) {
        Context app = context.getApplicationContext();
        // A non-null screenReceiver means both receivers are already registered, so both are
        // removed first; without this every register call would add another pair and each
        // broadcast would be handled twice.
        if (screenReceiver != null) {
            try {
                app.unregisterReceiver(screenReceiver);
                app.unregisterReceiver(alarmReceiver);
            } catch (Exception e) {
                // An unregister failure, such as IllegalArgumentException for a receiver no longer
                // registered, is ignored and the new receivers are still registered.
                e.getMessage();
            }
        }
        screenReceiver = new ScreenReceiver();
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        app.registerReceiver(screenReceiver, screen);
        alarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onResume(context);
                AlarmScheduler.getInstance(context);
                // Each alarm starts the next one, so the chain only continues while alarms keep
                // arriving.
                AlarmScheduler.startAlarm();
            }
        };
        IntentFilter alarm = new IntentFilter(ACTION_ALARM);
        // registerReceiver with a flags argument exists from API 26; RECEIVER_NOT_EXPORTED limits
        // the alarm receiver to broadcasts from this app, and newer Android versions require such
        // a flag for a non-system action.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            app.registerReceiver(alarmReceiver, alarm, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(alarmReceiver, alarm);
        }
    }

    /** The app is in use: the session is checked. */
    public void onResume(Context context) {
        // A null context falls back to the one saved by init, which is itself null until init has
        // run.
        SessionTracker.getInstance().onResume(context != null ? context : appContext);
    }

    /** The app was last seen in use now. */
    public void onPause(Context context) {
        // The time is stored as milliseconds since the epoch, as currentTimeMillis gives it.
        SettingsStore.getInstance(context != null ? context : appContext).putLong("lastRecordTime", System.currentTimeMillis());
    }
}
