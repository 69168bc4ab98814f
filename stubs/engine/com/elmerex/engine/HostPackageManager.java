/*
 * The Android host's part, not the app's: on a phone, PackageManager.checkPermission and
 * Context.checkSelfPermission agree on the app's runtime permissions. Robolectric grants every
 * permission the app's manifest names to checkPermission, so this shadow answers it from the
 * permissions granted to the application (ShadowApplication.grantPermissions / denyPermissions).
 */
package com.elmerex.engine;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {
	@Implementation
	@Override
	protected int checkPermission(String permName, String pkgName) {
		if (pkgName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
			return RuntimeEnvironment.getApplication().checkSelfPermission(permName);
		}
		return super.checkPermission(permName, pkgName);
	}
}
