package com.zendarel.uem.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manage access to settings.
 * 
 */
public final class SettingsStore {
    private SharedPreferences prefs;
    private static SettingsStore instance = null;
    private SettingsStore(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        }
    }
    
    public static SettingsStore getInstance(Context context) {
        if (instance == null || instance.prefs == null) {
            instance = new SettingsStore(context);
        }
        
        return instance;
    }
    
    public final void putString(String name, String value) {
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(name, value);
            prefsEditor.commit();
        }
    }

    public final void putInt(String name, int value) {
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt(name, value);
            prefsEditor.commit();
        }
    }

    public final void putLong(String name, long value) {
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putLong(name, value);
            prefsEditor.commit();
        }
    }

    public final long getLong(String name) {
        return prefs != null ? prefs.getLong(name, 0) : 0;
    }

    public final int getInt(String name, int default_) {
        return prefs != null ? prefs.getInt(name, default_) : default_;
    }
    
    public final String getString(String name, String default_) {
        return prefs != null ? prefs.getString(name, default_) : default_;
    }

    public final long getLongOrZero(String key) {
    	return prefs != null ? prefs.getLong(key, 0) : 0;
	}

}
