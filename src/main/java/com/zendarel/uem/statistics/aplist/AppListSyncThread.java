/*
 * Runs AppListManager's update and then upload on a separate thread, in the same order as the
 * synchronous path.
 */
package com.zendarel.uem.statistics.aplist;

import android.content.Context;

final class AppListSyncThread extends Thread {

    private AppListManager manager;
    private Context context;

    AppListSyncThread(AppListManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        this.manager.updateAppList(context);
        this.manager.uploadAppList(context);
    }
}
