/*
 * A lazily created singleton that starts the update download in UpdateService when storage
 * permission is held. Without the permission it saves a marker code in VenusActivity's shared
 * preferences and requests the permission. In that case this method does not start the download
 * itself.
 */
package com.elmerex.video.appupdate;

import android.content.Intent;
import android.content.SharedPreferences;

import com.elmerex.video.PermissionManager;
import com.elmerex.video.VenusActivity;

/** Starts the download of the app's update once the storage permission is there. */
public class AppUpdateObserver {
	private static AppUpdateObserver instance = null;

	public static AppUpdateObserver getInstance() {
		if (instance == null) {
			instance = new AppUpdateObserver();
		}
		return instance;
	}

	public void startAppUpdate(String url) {
		if (PermissionManager.isGranted(PermissionManager.STORAGE)) {
			// Uses VenusActivity.appActivity as the context, so that activity must already be set.
			Intent intent = new Intent(VenusActivity.appActivity, UpdateService.class);
			intent.putExtra("app_url", url);
			VenusActivity.appActivity.startService(intent);
		} else {
			SharedPreferences.Editor editor = VenusActivity.getInstance().mSharePrefs.edit();
			editor.putInt("paperExternStoragePermission", PermissionManager.RSPCODE_PERMISSION_APPUPDATE_STORAGE);
			// commit writes synchronously, so the marker is stored before the permission request
			// goes out.
			editor.commit();
			PermissionManager.requestPermission(PermissionManager.STORAGE, PermissionManager.RSPCODE_PERMISSION_STORAGE);
		}
	}
}
