/*
 * Receives page-statistics commands sent as broadcasts and runs them on the PageTracker singleton,
 * only inside the app's main process. The sender puts an int command under INT_DATA_KKEY. One
 * command closes the current page and then reports and resets, and the other reports a saved link;
 * any other value does nothing.
 */
package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.device.DeviceReporter;
import com.zendarel.uem.statistics.page.PageTracker;

public class NotiToMainReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.zendarel.uem.noti_to_main";
    public static final String INT_DATA_KKEY = "data_int";
    public static final int TYPE_SAVE_PAGE_INFO = 101;
    public static final int TYPE_CHECK_PAGE_INFO_CACHE = 202;


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bu = intent.getExtras();
        // only handled in the main process
        if (!context.getPackageName().equals(DeviceReporter.getCurrentProcessName(context))) {
            return;
        }
        if (!ACTION.equals(action)) {
            return;
        }
        // Missing extras, or a missing key, give 0. Zero matches neither command and falls to the
        // default branch.
        int type = bu != null ? bu.getInt(INT_DATA_KKEY) : 0;
        switch (type) {
            case TYPE_SAVE_PAGE_INFO:
                // The current page is closed before reportAndReset runs, and both calls use the
                // same singleton obtained with this context.
                PageTracker.getInstance(context).finishCurrentPage();
                PageTracker.getInstance(context).reportAndReset();
                break;
            case TYPE_CHECK_PAGE_INFO_CACHE:
                PageTracker.getInstance(context).reportSavedLink();
                break;
            default:
                break;
        }

    }

}
