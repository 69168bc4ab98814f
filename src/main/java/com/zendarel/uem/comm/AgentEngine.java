/*
 * Static entry points for the host app. The start overloads reduce an Activity or Application
 * context to its Application and pass the app key and optional channel on to UemManager.
 * netWorkEnalbe records a network flag in the data cache. Start goes ahead only in the main
 * process, and exceptions are printed rather than thrown to the caller.
 */
package com.zendarel.uem.comm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.device.DeviceReporter;

public final class AgentEngine {

	/**
	 * 记录网络是否可用
	 * @param enable 网络是否可用
	 */
	public static void netWorkEnalbe(Context context,boolean enable){
		// The result is unused; setNetworkEnabled is static, so this call only forces the
		// singleton to be created.
		UemManager.getInstance();
		UemManager.setNetworkEnabled(context,enable);
	}

	/**
	 * 启动统计，context 需为 Activity 或 Application
	 * @param appKey 应用标识
	 */
	public static void start(Context context, String appKey) {
		try{
			// Any other Context type, such as a Service, matches neither branch and nothing
			// happens.
			if (context instanceof Activity)
				start(((Activity) context).getApplication(), appKey);
			else if(context instanceof Application)
				start((Application)context, appKey);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 启动统计，context 需为 Activity 或 Application
	 * @param appKey 应用标识
	 * @param channel 渠道标识
	 */
	public static void start(Context context, String appKey, String channel) {
		try{
			if (context instanceof Activity)
				start(((Activity) context).getApplication(), appKey, channel);
			else if(context instanceof Application)
				start((Application)context, appKey, channel);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 启动统计
	 * @param appKey 应用标识
	 */
	public static void start(Application application, String appKey) {
		start(application, appKey, null);
	}

	/**
	 * 启动统计，仅在主进程中生效
	 * @param appKey 应用标识
	 * @param channel 渠道标识
	 */
	public static void start(Application application, String appKey, String channel) {
		try {
			if (application == null) {
				return;
			}
			// A null or empty key stops startup silently.
			if (TextUtils.isEmpty(appKey)) {
				return;
			}
			String mProcessName = DeviceReporter
					.getCurrentProcessName(application);
			String mPackageName = application.getPackageName();
			// A secondary process has a name like "com.example:remote" or one that differs from
			// the package name, and it returns here. If the process name can't be determined
			// (null), startup goes ahead.
			if (mProcessName != null
					&& (mProcessName.contains(":") || !mPackageName
							.equals(mProcessName))) {
				return;
			}
			UemManager.getInstance().startAgent(application, appKey, channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
