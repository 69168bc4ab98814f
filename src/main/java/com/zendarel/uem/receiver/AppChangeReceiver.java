/*
 * Every intent it receives, whatever its action, triggers a full sync of the installed-app list
 * through AppListManager, with true passed as the second argument.
 */
package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.statistics.aplist.AppListManager;

/** An app was added, removed or replaced: the installed-app list is synced again. */
public class AppChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppListManager.getInstance().syncAppList(context, true);
    }
}
