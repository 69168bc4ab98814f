/*
 * Turns screen on and off into app lifecycle signals. Screen-on resumes activity tracking and
 * starts the periodic alarm. Screen-off cancels the alarm, pauses tracking, ends the session at
 * the current time and refreshes the configuration at most once per UTC day. Any exception thrown
 * inside this handling is caught so the receiver does not crash.
 */
package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.device.SessionTracker;
import com.zendarel.uem.util.ActivityTracker;
import com.zendarel.uem.util.AlarmScheduler;
import com.zendarel.uem.util.SettingsStore;

public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Milliseconds per day, 86,400,000, used to turn epoch time into a day number.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            try {
                if (action.equals("android.intent.action.SCREEN_ON")) {
                    ActivityTracker.getInstance().onResume(context);
                    // The scheduler singleton is created with this context before the static
                    // startAlarm call that relies on it. The same holds for cancelAlarm below.
                    AlarmScheduler.getInstance(context);
                    AlarmScheduler.startAlarm();
                } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                    AlarmScheduler.getInstance(context);
                    AlarmScheduler.cancelAlarm();
                    ActivityTracker.getInstance().onPause(context);
                    SessionTracker.getInstance().onAppClose(context, System.currentTimeMillis());
                    // at most once per day
                    long accurateDate = System.currentTimeMillis() / ONE_DAY;
                    // Integer division counts whole UTC days since the epoch. For example,
                    // 1,000,000,000,000 ms / 86,400,000 = 11574.
                    long lastDate = SettingsStore.getInstance(context).getLong("last_execute_upload");
                    if (lastDate != accurateDate) {
                        // The day is stored before refreshConfig runs, so if the refresh throws,
                        // it is not retried until the next day number.
                        SettingsStore.getInstance(context).putLong("last_execute_upload", accurateDate);
                        SessionTracker.getInstance();
                        SessionTracker.refreshConfig(context);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
