/* Stand-in for Umeng push (the push service is not reachable here): told the registration id once registered. */
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
