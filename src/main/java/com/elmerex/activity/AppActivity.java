/*
 * Launcher activity that takes the engine screen from VenusActivity and adds a static helper for
 * video thumbnails.
 */
package com.elmerex.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The launcher activity. */
public class AppActivity extends VenusActivity {

	/** Writes a JPEG of the video's first frame beside the app's cache and returns its path, or "" where there is none. */
	public static String getVideoThumbImage(String videoPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			Bitmap frame = retriever.getFrameAtTime();
			if (frame == null) {
				return "";
			}
			// The file is named after the video, so /sdcard/a/clip.mp4 becomes clip.mp4.jpg in the
			// cache dir; a later video of the same name overwrites it.
			File thumb = new File(appActivity.getCacheDir(), new File(videoPath).getName() + ".jpg");
			FileOutputStream out = new FileOutputStream(thumb);
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return thumb.getAbsolutePath();
		} catch (Exception e) {
			Util.Trace("getVideoThumbImage: " + e);
			return "";
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				Util.Trace("getVideoThumbImage release: " + e);
			}
		}
	}
}
