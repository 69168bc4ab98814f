/*
 * Keeps one tracker per process for app sessions. onResume runs OpenStateThread at most once every
 * 5 seconds and waits for it to finish. When the app is in the foreground, it then runs
 * refreshConfig, which may start an upload. onAppClose writes the close record directly.
 * foreground, resumeTime and accountInfo are package-private so OpenStateThread can update them
 * while holding this object's lock.
 */
package com.zendarel.uem.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.storage.DataCache;
import com.zendarel.uem.upload.UploadManager;
import com.zendarel.uem.util.PrefsUtil;
import com.zendarel.uem.util.SettingsStore;
import com.zendarel.uem.statistics.other.ULoginType;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SessionTracker {
	private static SessionTracker instance = null;
	static final String TAG = SessionTracker.class.getSimpleName();
	private long lastCheckTime = 0;
	AtomicBoolean foreground;
	long resumeTime = 0;
	AccountInfo accountInfo;

	private SessionTracker() {
		foreground = new AtomicBoolean(false);
	}

	public synchronized static SessionTracker getInstance() {
		if (instance == null) {
			instance = new SessionTracker();
		}
		return instance;
	}

	public static void refreshConfig(Context context) {
		try {
			PrefsUtil.getInstance(context);
			String appKey = PrefsUtil.getKeyValue();
			if (appKey != null) {
				// With the sandbox key, a single type-10000 record holding 1 returns before the
				// upload check, and a non-numeric record is deleted.
				if ("YOUR_SANDBOX_APP_KEY".equals(appKey)) {
					List<String> list = DataCache.getInstance(context).loadData(10000);
					if (list.size() == 1) {
						try {
							int channel = Integer.parseInt(list.get(0));
							if (channel == 1) {
								return;
							}
						} catch (Exception e) {
							DataCache.getInstance(context.getApplicationContext()).deleteByType(10000);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			PrefsUtil.getInstance(context);
			long timesamp = PrefsUtil.getLastQuestTime();
			int times = SettingsStore.getInstance(context).getInt("openTimes", 0);
			// Uploads once at least 6 hours (21 600 000 ms) have passed since the last request, or
			// once the open count reaches 5.
			if ((System.currentTimeMillis() - timesamp) >= 21600000L || times >= 5) {
				UploadManager.getInstance().checkAndUpload(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the account from a single type-808 record with keys UAC, UACTP and TSDKV. Any other
	 * record count keeps the previous accountInfo, and a parse error clears it.
	 */
	final void loadAccountInfo(Context context) {
		try {
			List<String> list = DataCache.getInstance(context.getApplicationContext()).loadData(808);
			if (list.size() == 1) {
				JSONObject jsonObject = new JSONObject(list.get(0));
				accountInfo= new AccountInfo(jsonObject.getString("UAC"), ULoginType.getType(jsonObject.getInt("UACTP")), jsonObject.getString("TSDKV"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			accountInfo = null;
		}
	}

	public final void onResume(Context ctx) {

		if (foreground == null) {
			foreground = new AtomicBoolean(false);
		}
		// lastCheckTime starts at 0, so the first call always checks; it is set only after a
		// foreground result, so background results do not hold off the next check.
		boolean is5S = System.currentTimeMillis() - lastCheckTime >= 5000L;
		if (is5S) {
			// The state thread sets foreground, so it is read once that thread is done.
			OpenStateThread state = new OpenStateThread(this, ctx);
			state.start();
			try {
				// Joining blocks the calling thread until the check completes.
				state.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (foreground.get()) {
				this.lastCheckTime = System.currentTimeMillis();
				refreshConfig(ctx);
			}
		}
	}

	public final void onAppClose(Context context, long time) {
		// Defaults to 0, so a close is recorded only while a session is marked open.
		int opened = SettingsStore.getInstance(context).getInt("opened", 0);
		if (opened == 1) {
			try {
				long openTime = SettingsStore.getInstance(context).getLongOrZero("AppOpenTime");

				OCInfo data = DeviceReporter.buildOpenCloseInfo(context, openTime, time);
				Intent intent = new Intent("com.zendarel.uem.noti_to_main");
				Bundle bundle = new Bundle();
				bundle.putInt("data_int", 101);
				intent.putExtras(bundle);
				loadAccountInfo(context);
				context.sendBroadcast(intent);
				DeviceReporter.sendOpenCloseRecord(context, data, accountInfo);
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * 更新上次检查时间
	 */
	public final void updateLastCheck() {
		// Holds off the checks in onResume for the next 5 seconds.
		lastCheckTime = System.currentTimeMillis();
	}

}
