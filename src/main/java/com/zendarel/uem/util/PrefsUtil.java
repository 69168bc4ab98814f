package com.zendarel.uem.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Basic Preferences
 * 
 */
public final class PrefsUtil {
    
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    
    private static PrefsUtil instance = null;
    
    private PrefsUtil() {
        // nop
    }
    
    public static long getLastQuestTime() {
        return prefs.getLong("lastQuestTime", 0);
    }
    
    public static PrefsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsUtil();
            prefs = context.getSharedPreferences("sputil", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            editor = prefs.edit();
        }
        
        return instance;
    }

    public static void setRequestState(int state) {
        editor.putInt("request_state", state);
        editor.commit();
    }
    
    public static void setLastQuestTime(long lastQuestTime) {
        editor.putLong("lastQuestTime", lastQuestTime);
        editor.commit();
    }
    
    public static void setPostJson(String postJson) {
        editor.putString("postJson", postJson);
        editor.commit();
    }
    
    public static String getChannelValue() {
        return prefs.getString("channelValue", "");
    }
    
    public static void setUploadFailedNumber(int uploadFailedNumber) {
        editor.putInt("uploadFailedNumber", uploadFailedNumber);
        editor.commit();
    }
    
    public static void setUploadFailedTime(long uploadFailedTime) {
        editor.putLong("uploadFailedTime", uploadFailedTime);
        editor.commit();
    }
    
    public static void setDivInfoJson(String info) {
        editor.putString("divInfoJson", info);
        editor.commit();
    }
    
    public static String getKeyValue() {
        return prefs.getString("keyValue", "");
    }
    
    public static void setRetryIntervalTime(long retryIntervalTime) {
        editor.putLong("RetryIntervalTime", retryIntervalTime);
        editor.commit();
    }
    
    public static void setNetType(String netType) {
        editor.putString("netType", netType);
        editor.commit();
    }
    
    public static int getUploadFailedNumber() {
        return prefs.getInt("uploadFailedNumber", 0);
    }
    
    public static void setLocation(String location) {
        editor.putString("location", location);
        editor.commit();
    }
    
    public static long getUploadFailedTime() {
        return prefs.getLong("uploadFailedTime", 0L);
    }
    
    public static void setChannelValue(String channalValue) {
        editor.putString("channelValue", channalValue);
        editor.commit();
    }
    
    public static long getRetryIntervalTime() {
        return prefs.getLong("RetryIntervalTime", 0L);
    }
    
    public static void setKeyValue(String keyValue) {
        editor.putString("keyValue", keyValue);
        editor.commit();
    }
}
