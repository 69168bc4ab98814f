/*
 * Background service that takes the app key and channel from the start intent, stores them, asks
 * for a location fix and runs OpenTimeThread. That thread calls initInfo once, guarded by mInited,
 * to build device info, reset the request state, reschedule alarms and register activity tracking.
 * startTime rejects start commands that repeat within a second. onDestroy clears the open time and
 * starts the service again straight away.
 */
package com.zendarel.uem.comm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.device.DeviceReporter;
import com.zendarel.uem.location.LocationTracker;
import com.zendarel.uem.statistics.aplist.AppListManager;
import com.zendarel.uem.statistics.other.ULoginType;
import com.zendarel.uem.storage.DataCache;
import com.zendarel.uem.util.ActivityTracker;
import com.zendarel.uem.util.AlarmScheduler;
import com.zendarel.uem.util.AppInfoUtil;
import com.zendarel.uem.util.PrefsUtil;
import com.zendarel.uem.util.SettingsStore;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AgentService extends Service {

	static final String TAG = AgentService.class.getSimpleName();

	private PrefsUtil spUtil = null;

	private long startTime;

	AtomicBoolean mInited = new AtomicBoolean(false);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 防止多次start服务
		if(startTime == 0){
			startTime = System.currentTimeMillis();
		}else{
			// startTime is set only once, so each later start is compared with the very first one.
			// With a first start at t=0, a start at 500 ms is skipped and one at 1500 ms goes
			// ahead. After the first second, no start is skipped.
			if(System.currentTimeMillis() - startTime < 1000){
				return START_STICKY;
			}
		}

		// Android delivers a null intent when it restarts a sticky service after killing it.
		if(intent == null){
			return START_NOT_STICKY;
		}
		Bundle bun = intent.getExtras();
		if(bun != null){
			String appKey = bun.getString("appKey");
			String channel = bun.getString("channel");
			PrefsUtil.getInstance(this);
			// 保存APP key
			PrefsUtil.setKeyValue(appKey);
			// 从配置文件读取UEM_CHANNEL
			String metaChannel = AppInfoUtil.getMetaData(this, "UEM_CHANNEL");
			// A channel passed in must be longer than one character after trimming. A
			// one-character channel such as "A" falls back to the UEM_CHANNEL manifest metadata,
			// and if that is empty too, "" is stored.
			if(channel != null && channel.trim().length() > 1 ){
				PrefsUtil.setChannelValue(channel);
			}else if(!TextUtils.isEmpty(metaChannel)){
				PrefsUtil.setChannelValue(metaChannel);
			}else{
				PrefsUtil.setChannelValue("");
			}
		}
		// Location and open-time tracking run on every accepted start, even one without extras.
		new LocationTracker(this).requestLocation();// 获取地理位置信息
		new OpenTimeThread(this).start();
		return START_STICKY;
	}

	// 初始化各变量信息、注册广播接收器
	final void initInfo() {
		try{
			spUtil = PrefsUtil.getInstance(this);
			DeviceReporter.reportDriverInfo(this);// 生成设备信息
			PrefsUtil.setRequestState(0);// 设置为空闲
			AlarmScheduler.getInstance(this);
			// Any pending alarm is cancelled first; it is restarted below only when the screen is
			// on.
			AlarmScheduler.cancelAlarm();// 取消未发出的闹钟
			ActivityTracker.getInstance().register(this);

			ActivityTracker.getInstance();
			ActivityTracker.init(this);
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean isScreenOn = false;
			// isInteractive is available from API 20; older versions use isScreenOn.
			if(Build.VERSION.SDK_INT >= 20){
				isScreenOn = pm.isInteractive();// 屏幕亮屏
			}else{
				isScreenOn = pm.isScreenOn();
			}
			if(isScreenOn){
				ActivityTracker.getInstance().onResume(this);
				AlarmScheduler.getInstance(this);
				AlarmScheduler.startAlarm();
			}
			// The app list is synced only when isDebuggable returns true. Unregistering first
			// keeps the receiver from being registered twice.
			if(DeviceReporter.isDebuggable(this)){
				// APP列表同步
				AppListManager.getInstance().unregisterAppChangeReceiver(
						getApplicationContext());
				AppListManager.getInstance().registerAppChangeReceiver(
						getApplicationContext());
				AppListManager.getInstance().syncAppList(
						getApplicationContext(), false);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With AppOpenTime at 0, OpenTimeThread does not replay an unfinished session after the
		// restart below.
		SettingsStore.getInstance(this).putLong("AppOpenTime", 0);// 关闭APP
		ActivityTracker.getInstance().register(this);
		AlarmScheduler.getInstance(this);
		AlarmScheduler.cancelAlarm();// 取消未发出的闹钟

		// 自动启动
		Intent intent = new Intent(this, AgentService.class);
		startService(intent);
	}

	/**
	 * 从缓存读取账号信息
	 */
	final AccountInfo initAccountInfo() {

		try {
			// Type 808 holds the account record, and exactly one row within the last 7 days is
			// needed. No rows, several rows, a missing key or a parse error all return null.
			List data = DataCache.getInstance(getApplicationContext())
					.loadData(808);
			if (data.size() == 1) {
				JSONObject json = new JSONObject((String) data.get(0));
				return new AccountInfo(json.getString("UAC"),
						ULoginType.getType(json.getInt("UACTP")),
						json.getString("TSDKV"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
