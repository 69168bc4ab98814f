package com.zendarel.uem.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App basic info utility
 * 
 */
public class AppInfoUtil {
    private static final String TAG = AppInfoUtil.class.getSimpleName();
	public static String getMetaData(Context context, String name) {
		String value = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				value = (String) applicationInfo.metaData.get(name);
			}
		} catch (Exception e) {
		    e.getMessage();
		}
		return value;
	}
	
	public static String encode(String content) {
		if (null == content) {
			return null;
		}
		return KeyEncoder.encode(content);
	}
}
