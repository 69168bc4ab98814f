/* Stand-in for Umeng push (the push service is not reachable here): the device's registration id, "" when not registered. */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		String id = PushAgent.getInstance(context).registrationId;
		return id == null ? "" : id;
	}
}
