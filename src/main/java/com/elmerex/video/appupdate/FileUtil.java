/*
 * Creates the app_update folder on external storage and an empty <name>.apk inside it, leaving
 * both paths in static fields.
 */
package com.elmerex.video.appupdate;

import android.os.Environment;

import com.elmerex.video.Util;

import java.io.File;
import java.io.IOException;

/** Where UpdateService writes the downloaded APK. */
public class FileUtil {
	public static File updateDir = null;
	public static File updateFile = null;

	public static void createFile(String name) {
		updateDir = new File(Environment.getExternalStorageDirectory(), "app_update");
		updateFile = new File(updateDir, name + ".apk");
		try {
			updateDir.mkdirs();
			// An existing file or folder is left as it is; an IOException is only traced, and
			// updateFile stays set.
			updateFile.createNewFile();
		} catch (IOException e) {
			Util.Trace("FileUtil.createFile: " + e);
		}
	}
}
