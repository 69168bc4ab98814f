/*
 * Runs on each accepted service start. It does the service's one-time init, then, if the app is in
 * the foreground, closes out an earlier session that never ended and starts a new one. A nonzero
 * AppOpenTime marks an open session, and lastRecordTime its last activity. A usable end sends a
 * record and broadcasts code 202. The new open time is then stored and openTimes is incremented.
 */
package com.zendarel.uem.comm;

import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.device.DeviceReporter;
import com.zendarel.uem.util.SettingsStore;

/**开启统计
 */
final class OpenTimeThread extends Thread {

	private AgentService service;

	OpenTimeThread(AgentService service) {
		super();
		this.service = service;

	}

	@Override
	public void run() {
		if (!service.mInited.get()) {
			// 防止重复初始化
			service.mInited.set(true);
			service.initInfo();
		}
		// In the background, nothing is recorded and the open count stays the same.
		if (DeviceReporter.isAppInBackground(service)) {
			return;
		}
		long start = SettingsStore.getInstance(service).getLong("AppOpenTime");
		if (start != 0) {
			// 上次界面没有关闭成功，补偿数据
			long end = SettingsStore.getInstance(service).getLong(
					"lastRecordTime");
			// With start=1000 and end=5000, a record spanning both times is sent. An end of 0, or
			// one not after start, sends nothing, but the stale start is still overwritten below.
			if (end != 0 && end > start) {
				try {
					OCInfo openClose = DeviceReporter.buildOpenCloseInfo(
							service, start, end);
					DeviceReporter.sendOpenCloseRecord(service, openClose,
							service.initAccountInfo());
					Intent mIntent = new Intent("com.zendarel.uem.noti_to_main");
					Bundle b = new Bundle();
					b.putInt("data_int", 202);
					mIntent.putExtras(b);
					service.sendBroadcast(mIntent);
				} catch (Exception e) {
					// Failures while sending are ignored.
					e.getMessage();
				}
			}
		}
		SettingsStore.getInstance(service).putInt("opened", 1);// 启动APP
		SettingsStore.getInstance(service).putLong("AppOpenTime",
				System.currentTimeMillis());// 启动APP
		SettingsStore.getInstance(service).putLong("lastRecordTime", 0);// 启动APP

		int OpenTime = SettingsStore.getInstance(service).getInt("openTimes", 0);
		// 累加打开次数
		SettingsStore.getInstance(service).putInt("openTimes",OpenTime + 1);
	}
}
