/*
 * Checks Utils.requsetAndroidPermission. Lua passes a permission kind and a method name, the
 * plugin asks the system where the permission is missing, and the answer reaches the engine as
 * "permission", kind, 1 or 0, then the method. ask starts AppActivity and makes the call. answer
 * feeds one result into onRequestPermissionsResult and returns what the engine heard.
 */
package com.elmerex.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.elmerex.activity.AppActivity;
import com.elmerex.engine.Engine;
import com.elmerex.engine.Lua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
	private AppActivity activity;
	private List<String> told;

	/** Lua asks for the permission; the system is asked for it where it is not granted yet. */
	private ShadowActivity.PermissionsRequest ask(int kind, String method) {
		activity = Lua.start();
		// The call's own messages are kept in told, so a test can see an answer given without
		// asking the system.
		told = Lua.call("Utils", "requsetAndroidPermission", "[" + kind + ", \"" + method + "\"]");
		// Null when no system request was made.
		return shadowOf(activity).getLastRequestedPermission();
	}

	private List<String> answer(ShadowActivity.PermissionsRequest request, int result) {
		// Clears earlier messages, so the returned list holds only the reply to this result.
		Engine.drain();
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
		return Engine.drain();
	}

	@Test
	public void storageIsReportedGrantedOrDeniedToTheFileCopyMethod() {
		ShadowActivity.PermissionsRequest request = ask(6, "onStorage");
		assertEquals(6, request.requestCode);
		assertEquals(PermissionManager.STORAGE, request.requestedPermissions[0]);
		// The request also stores a value in shared preferences: kind 6 stores 4 under the storage
		// key.
		assertEquals(4, activity.mSharePrefs.getInt("paperExternStoragePermission", 0));
		assertEquals(Arrays.asList("permission 6 1 onStorage"), answer(request, PackageManager.PERMISSION_GRANTED));
		// The same request can be answered again, and each answer is reported on its own, first
		// granted, then denied.
		assertEquals(Arrays.asList("permission 6 0 onStorage"), answer(request, PackageManager.PERMISSION_DENIED));
		// an interrupted request gives no results: denied
		activity.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
		assertEquals(Arrays.asList("permission 6 0 onStorage"), Engine.drain());
		assertEquals(activity.getString(com.welriro.client.R.string.permission_granted_tips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraIsReportedGrantedOrDeniedToTheBarcodeMethod() {
		ShadowActivity.PermissionsRequest request = ask(3, "onCamera");
		assertEquals(3, request.requestCode);
		// Kind 3 stores 2 under the camera key.
		assertEquals(2, activity.mSharePrefs.getInt("paperCameraPermission", 0));
		assertEquals(Arrays.asList("permission 3 1 onCamera"), answer(request, PackageManager.PERMISSION_GRANTED));
		assertEquals(Arrays.asList("permission 3 0 onCamera"), answer(request, PackageManager.PERMISSION_DENIED));
	}

	@Test
	public void aPermissionAlreadyGrantedIsReportedWithoutAsking() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.STORAGE);
		// With storage granted up front, no system request is made. The call reports granted and
		// then an empty OK answer to callback "cb".
		assertEquals(null, ask(6, "onStorage"));
		assertEquals(Arrays.asList("permission 6 1 onStorage", Lua.ok("")), told);
	}
}
