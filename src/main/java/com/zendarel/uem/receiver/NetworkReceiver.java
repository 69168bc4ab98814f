/*
 * Logs a line when the device's network connectivity changes, at most about once per second. Only
 * broadcasts whose action is the connectivity-change action get through. A process-wide timestamp
 * drops repeats that arrive within 1000 ms, and the network type is read from DeviceReporter.
 */
package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.device.DeviceReporter;
import com.zendarel.uem.util.NetType;

public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkReceiver.class.getSimpleName();
    public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private static long executeTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        // Zero means nothing has been handled yet. Otherwise, if the last handled broadcast was at
        // t=5000, one at t=5800 gives 800 <= 1000 and is dropped, while one at t=6100 passes.
        if (executeTime != 0 && System.currentTimeMillis() - executeTime <= 1000) {
            return;
        }
        NetType nt = DeviceReporter.getNetworkType(context);
        new StringBuilder("network changed type = ").append(nt.getLabel());
        // The timestamp is static, so it is shared by every instance in the process and is set
        // only after a broadcast passes the checks.
        executeTime = System.currentTimeMillis();
    }
}
