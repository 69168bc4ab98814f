/*
 * Starts AgentService off the caller's thread, passing the channel and app key as intent extras.
 * It sets the owning UemManager's started flag only when startService returns without throwing, so
 * after a failure a later startAgent call tries again.
 */
package com.zendarel.uem.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class StartServiceThread extends Thread {

    private UemManager manager = null;

    private String channel, appKey;

    private Context context;

    StartServiceThread(UemManager manager, String channel, String appKey, Context context) {

        super();

        this.manager = manager;
        this.channel = channel;
        this.appKey = appKey;
        this.context = context;

    }

    @Override
    public final void run() {
        try {

            Bundle bun = new Bundle();
            bun.putString("channel",channel);
            bun.putString("appKey",appKey);
            Intent intent = new Intent(context, AgentService.class);
            intent.putExtras(bun);
            context.startService(intent);
            manager.started.set(true);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

}
