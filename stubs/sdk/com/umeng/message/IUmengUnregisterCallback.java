/* Stand-in for Umeng push (the push service is not reachable here): told once the device is unregistered. */
package com.umeng.message;

public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
