package com.zendarel.uem.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Network utilities
 * 
 */
public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getSimpleName();
    
    /**
     * Get the current time
     */
	public static String getCurrentTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
		String format = simpleDateFormat.format(new Date());
		return format;
	}
    
    /**
     * Check network availability
     * @return bool
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null) {
                return cm.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }
    
    /**
     * Return a random upstream interval of 0 to 9 whole minutes, in milliseconds
     * 
     * @return random upstream interval 
     */
    public static long getRandomUploadInterval() {
        long Interval = (int) (Math.random() * 10) * 60 * 1000;
        new StringBuilder("---Returned upload Interval time---").append(
                Interval / 60 / 1000);
        return Interval;
    }
}
