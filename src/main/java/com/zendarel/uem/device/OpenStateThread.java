/*
 * Runs one foreground/background check for SessionTracker while holding the tracker's lock, so
 * checks never overlap. It updates the tracker's foreground and resumeTime fields and the session
 * keys in SettingsStore. In the background, if an open time is stored, it closes the session: it
 * builds OCInfo, loads the account, broadcasts data_int 101 and saves the record, which also
 * resets the keys. In the foreground, opened == 0 starts and counts a new session; otherwise
 * lastRecordTime is written at most once every 20 seconds.
 */
package com.zendarel.uem.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.util.SettingsStore;

final class OpenStateThread extends Thread {
	
	private SessionTracker tracker;
	private Context context;

	OpenStateThread(SessionTracker sessionTracker, Context context) {
		tracker = sessionTracker;
		this.context = context;

	}

	@Override
	public final void run() {
		synchronized (tracker) {
			boolean isBackground = DeviceReporter.isAppInBackground(this.context);
			if (isBackground) {
				tracker.foreground.set(false);

				long openedTime = SettingsStore.getInstance(context).getLongOrZero("AppOpenTime");
				// Zero means no session is open, because sendOpenCloseRecord resets this key.
				if (0 == openedTime) {
					return;
				}
				try {
					OCInfo data = DeviceReporter.buildOpenCloseInfo(context, openedTime, System.currentTimeMillis());
					tracker.loadAccountInfo(context);
					Intent intent = new Intent("com.zendarel.uem.noti_to_main");
					Bundle bundle = new Bundle();
					bundle.putInt("data_int", 101);
					intent.putExtras(bundle);
					context.sendBroadcast(intent);
					DeviceReporter.sendOpenCloseRecord(context, data, tracker.accountInfo);
				} catch (Exception e) {
					e.printStackTrace();
					String tag = SessionTracker.TAG;
					e.getMessage();
				}

			} else {
				// A missing key defaults to 1, so only an explicit 0 written after a close starts
				// a new session.
				int opened = SettingsStore.getInstance(context).getInt("opened", 1);

				tracker.foreground.set(true);

				if (opened == 0) {
					SettingsStore.getInstance(context).putInt("opened", 1);
					SettingsStore.getInstance(context).putLong("lastRecordTime", 0L);
					SettingsStore.getInstance(context).putLong("AppOpenTime", System.currentTimeMillis());
					int opentTimes = SettingsStore.getInstance(context).getInt("openTimes", 0);
					SettingsStore.getInstance(context).putInt("openTimes", opentTimes + 1);
					new StringBuilder("打开次数:").append(opentTimes + 1);
				} else {
					if (tracker.resumeTime == 0) {
						tracker.resumeTime = System.currentTimeMillis();
					} else {
						// e.g. resumeTime 10 000 and now 35 000: 25 s exceeds 20 s, so both values
						// are updated; at 25 000 nothing changes.
						if ((System.currentTimeMillis() - tracker.resumeTime) > 20 * 1000) {
							tracker.resumeTime = System.currentTimeMillis();
							SettingsStore.getInstance(context).putLong("lastRecordTime", tracker.resumeTime);
						}
					}
				}
			}

		}

	}
}
