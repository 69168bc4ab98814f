/*
 * Stand-in for Umeng analytics (the analytics service is not reachable here): it keeps, in order,
 * what it is told, one line a call.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
	public static final List<String> told = new ArrayList<String>();

	public static void onPageStart(String page) {
		told.add("pageStart " + page);
	}

	public static void onPageEnd(String page) {
		told.add("pageEnd " + page);
	}

	public static void onEvent(Context context, String event) {
		told.add("event " + event);
	}

	public static void onEvent(Context context, String event, Map<String, String> properties) {
		told.add("event " + event + " " + new TreeMap<String, String>(properties));
	}

	/** A social event needs its platform; one without is not kept. */
	public static void onSocialEvent(Context context, UMPlatformData platform) {
		if (platform != null) {
			told.add("social " + platform);
		}
	}

	public static void onProfileSignIn(String userId) {
		told.add("signIn " + userId);
	}

	public static void onProfileSignOff() {
		told.add("signOff");
	}
}
