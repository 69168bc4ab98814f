/*
 * Saves one Action's JSON under DataCache type 404 on its own thread, so the caller does not block
 * on storage. EventManager.getEvents reads these records back.
 */
package com.zendarel.uem.statistics.event;

import android.content.Context;

import com.zendarel.uem.statistics.event.bean.Action;
import com.zendarel.uem.storage.DataCache;

final class EventSaveThread extends Thread {
    private Context context;
    private Action action;


    EventSaveThread(Context context, Action action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public final void run() {
        DataCache.getInstance(this.context).saveData(404, this.action.toString());
    }
}
