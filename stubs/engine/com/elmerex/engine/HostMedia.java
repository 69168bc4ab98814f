/*
 * The Android host's part, not the app's: a phone's media framework. MediaMetadataRetriever's
 * frame is the video's first frame, taken with Debian's ffmpeg (Robolectric's retriever decodes
 * nothing). linkFfmpeg puts Debian's ffmpeg where the app runs its own from, as installing the app
 * does on a phone.
 */
package com.elmerex.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.elmerex.video.luatojava.Compressor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(MediaMetadataRetriever.class)
public class HostMedia {
	private String path;

	/** Links Debian's ffmpeg into the app's files folder, where Compressor runs it from. */
	public static void linkFfmpeg(Context context) throws IOException {
		Files.createSymbolicLink(new File(context.getFilesDir(), Compressor.BINARY).toPath(), Paths.get("/usr/bin/ffmpeg"));
	}

	@Implementation
	protected void setDataSource(String path) {
		this.path = path;
	}

	/** The first frame, or null where ffmpeg can take none. */
	@Implementation
	protected Bitmap getFrameAtTime() {
		File frame = new File(System.getProperty("java.io.tmpdir"), "frame-" + System.nanoTime() + ".png");
		try {
			Process ffmpeg = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-i", path, "-frames:v", "1", frame.getPath())
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			return ffmpeg.waitFor() == 0 ? BitmapFactory.decodeFile(frame.getPath()) : null;
		} catch (IOException | InterruptedException e) {
			return null;
		} finally {
			frame.delete();
		}
	}
}
