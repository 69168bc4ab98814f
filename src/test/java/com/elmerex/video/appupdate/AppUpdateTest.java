/*
 * Tests Utils.appUpdate. With storage granted, the call answers nothing at once and starts
 * UpdateService with the APK URL. The service shows notification 101 with a progress layout, and
 * when the download ends, the content intent becomes an install view of FileUtil.updateFile
 * holding exactly the bytes served. Without storage, the call asks for the permission instead, and
 * a denial is reported with an empty method name.
 */
package com.elmerex.video.appupdate;

import static com.elmerex.engine.Lua.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elmerex.activity.AppActivity;
import com.elmerex.engine.Lua;
import com.elmerex.server.StandInServer;
import com.elmerex.video.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	@Test
	public void theApkIsDownloadedWithProgressThenOfferedForInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PermissionManager.STORAGE);
		Lua.start();
		byte[] apk = new byte[200000];
		// A fixed seed gives a repeatable payload, which is compared byte for byte at the end.
		new java.util.Random(7).nextBytes(apk);
		String url = StandInServer.get().putFile("update.apk", apk);
		assertEquals(Collections.emptyList(), call("Utils", "appUpdate", "[\"" + url + "\"]"));

		Intent start = Lua.startedService(UpdateService.class);
		assertEquals(url, start.getStringExtra("app_url"));
		// startCommand with flags 0 and start id 1 is what begins the download.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(101);
		assertEquals(com.welriro.client.R.layout.appupdate_notification_process, shown.contentView.getLayoutId());
		Intent clicked = shadowOf(shown.contentIntent).getSavedIntent();
		// The download runs in the background, so each pass re-reads notification 101 to get its
		// current content intent, waiting up to 20 s for ACTION_VIEW.
		for (long end = System.currentTimeMillis() + 20000; !Intent.ACTION_VIEW.equals(clicked.getAction()) && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			clicked = shadowOf(shadowOf(nm).getNotification(101).contentIntent).getSavedIntent();
		}
		assertEquals("application/vnd.android.package-archive", clicked.getType());
		assertEquals(Uri.fromFile(FileUtil.updateFile), clicked.getData());
		assertArrayEquals(apk, Files.readAllBytes(FileUtil.updateFile.toPath()));
	}

	@Test
	public void withoutStorageTheUpdateAsksForIt() {
		AppActivity activity = Lua.start();
		call("Utils", "appUpdate", "[\"http://127.0.0.1/none.apk\"]");
		assertEquals(PermissionManager.STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(PermissionManager.RSPCODE_PERMISSION_APPUPDATE_STORAGE, activity.mSharePrefs.getInt("paperExternStoragePermission", 0));
		// Request code 6 with result -1 (PERMISSION_DENIED) stands for the user refusing.
		activity.onRequestPermissionsResult(6, new String[] {PermissionManager.STORAGE}, new int[] {-1});
		// appUpdate passes no method name, so the message ends with an empty one.
		assertEquals(java.util.Arrays.asList("permission 6 0 "), com.elmerex.engine.Engine.drain());
	}
}
