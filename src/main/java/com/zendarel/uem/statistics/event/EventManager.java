/*
 * Reads back stored event records of type 404, the type written by EventSaveThread. The singleton
 * holds no state, and getEvents is static.
 */
package com.zendarel.uem.statistics.event;

import android.content.Context;

import com.zendarel.uem.storage.DataCache;

import java.util.List;

public class EventManager {

    private static EventManager instance;

    private EventManager() {
    }

    public static EventManager getInstance() {
        try {
            if (EventManager.instance == null) {
                synchronized (EventManager.class) {
                    if (EventManager.instance == null) {
                        EventManager.instance = new EventManager();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EventManager.instance;
    }

    public static List getEvents(Context context) {
        if (context == null) {
            // With a null context, the caller gets null rather than an empty list.
            return null;
        }
        return DataCache.getInstance(context).loadData(404);
    }
}
