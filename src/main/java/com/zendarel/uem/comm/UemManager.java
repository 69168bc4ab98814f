/*
 * Process-wide singleton behind AgentEngine.start. startAgent registers activity lifecycle
 * callbacks and a receiver for the "noti_to_main" broadcast that OpenTimeThread sends. It then
 * launches the service on a StartServiceThread unless started is already set. Each registration is
 * preceded by an unregister, so repeated calls don't add duplicates.
 */
package com.zendarel.uem.comm;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.zendarel.uem.receiver.NotiToMainReceiver;
import com.zendarel.uem.storage.DataCache;

import java.util.concurrent.atomic.AtomicBoolean;

public class UemManager {

	static final String TAG = UemManager.class.getSimpleName();
	// 单例
	private static UemManager instance = null;
	//标志数据发送服务，是否正常启动
	AtomicBoolean started = new AtomicBoolean(false);

	private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

	private NotiToMainReceiver notiReceiver;

	private UemManager() {
		// Lifecycle callbacks exist from API 14; below that the field stays null and startAgent
		// skips registering them.
		if (Build.VERSION.SDK_INT >= 14)
			lifecycleCallbacks = new LifecycleCallbacks();
	}

	/** 单例，获取统计实例对象
	 * @return 统计实例对象
	 */
	public static synchronized UemManager getInstance() {
		try {
			if (instance == null) {
				synchronized (UemManager.class) {
					if (instance == null) {
						instance = new UemManager();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return instance;
	}

	public static void setNetworkEnabled(Context context,boolean enable) {
		try{
			// Deleting first keeps a single type-10000 row: "0" means enabled and "1" disabled.
			DataCache.getInstance(context.getApplicationContext()).deleteByType(10000);
			DataCache.getInstance(context.getApplicationContext()).saveData(10000,enable?"0":"1");
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * 启动统计服务
	 * @param app android 应用环境
	 * @param appKey 应用标识
	 * @param channel 渠道标识
	 */
	protected final void startAgent(Application app, String appKey, String channel) {
		if (app == null) {
			return;
		}
		Context context = app.getApplicationContext();
		//空渠道指定为"";
		channel = TextUtils.isEmpty(channel)?"":channel;
		appKey =  TextUtils.isEmpty(appKey) ? "" : appKey;
		try {
			if (Build.VERSION.SDK_INT >= 14 && lifecycleCallbacks != null) {
				try {
					app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
					app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(notiReceiver == null){
				notiReceiver = new NotiToMainReceiver();
			}
			try{
				// On the first call nothing is registered, so unregisterReceiver throws
				// IllegalArgumentException, which is ignored here.
				app.getBaseContext().unregisterReceiver(notiReceiver);
			}catch(Exception e){
				e.getMessage();
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendarel.uem.noti_to_main");
			app.getBaseContext().registerReceiver(notiReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//未启动则启动数据统计服务
		if (!started.get()) {
			new StartServiceThread(this, channel, appKey, context).start();
		}
	}

	/**
	 * 统计服务是否以启动
	 * @return 启动状态，true为启动，false为未启动
	 */
	public final boolean isStarted() {
		return started.get();
	}

}
