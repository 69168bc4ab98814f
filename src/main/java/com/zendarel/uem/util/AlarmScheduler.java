package com.zendarel.uem.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Management of the time-based upstream broadcast.
 * 
 */
public class AlarmScheduler {
    private static final String TAG = AlarmScheduler.class.getSimpleName();
    private static AlarmManager alarmManager;
    private static PendingIntent pendingIntent;

    private static AlarmScheduler instance = null;
    private AlarmScheduler(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        if (pendingIntent == null) {
    		Intent intent = new Intent("com.android.migu.uem");
            intent.setPackage(context.getPackageName());
    		pendingIntent = PendingIntent.getBroadcast(
    		        context, 
    		        0, 
    		        intent, 
    		        0);
        }
    }
    public static synchronized AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler(context);
        }
        return instance;
    }
    
    /**
     * Schedule the broadcast five seconds from now, replacing any pending one.
     */
    public static void startAlarm() {
		try {
		    alarmManager.cancel(pendingIntent);
			alarmManager.set(
			        AlarmManager.RTC_WAKEUP, 
			        System.currentTimeMillis() + 1000 * 5, 
			        pendingIntent);
		} catch (Exception e) {
		    e.printStackTrace();
		}
    }
    
    /**
     * Cancel the pending broadcast.
     */
    public static void cancelAlarm() {
        if (alarmManager != null && pendingIntent != null) {
            try {
                alarmManager.cancel(pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
