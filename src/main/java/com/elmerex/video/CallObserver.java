/*
 * Places a phone call for the engine. Without CALL_PHONE it asks for the permission and keeps the
 * number, type and call tag, so the call can be made once the grant arrives.
 */
package com.elmerex.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Places Lua's phone calls; it keeps the last call so that it can be placed again once CALL_PHONE is granted. */
public class CallObserver {
	private final Activity activity;
	private String phoneNumber;
	private int type;
	private String call;

	public CallObserver(Activity activity) {
		this.activity = activity;
	}

	public void initCall(String phoneNumber, int type, String call) {
		// Stored first, so a newer request replaces one that is still waiting for the grant.
		this.phoneNumber = phoneNumber;
		this.type = type;
		this.call = call;
		if (PermissionManager.isGranted(PermissionManager.CALL_PHONE)) {
			activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
			// The engine gets the call tag along with the call type and value 1, packed by
			// buildInt8.
			PermissionManager.nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_CALL, (short) 1), call);
		} else {
			PermissionManager.requestPermission(PermissionManager.CALL_PHONE, PermissionManager.RSPCODE_PERMISSION_CALL);
		}
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getType() {
		return type;
	}

	public String getCall() {
		return call;
	}
}
