/*
 * Runs an ffmpeg executable that is expected at files/ffmpeg. loadBinary only checks that the file
 * can be executed. execCommand runs it in a new thread and streams its output, line by line, to a
 * CompressListener.
 */
package com.elmerex.video.luatojava;

import android.content.Context;

import com.elmerex.video.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the ffmpeg binary that the app keeps in its files folder. */
public class Compressor {
	public static final String BINARY = "ffmpeg";
	/**
	 * Holds only the path; the file is never copied or made executable here.
	 */
	private final File binary;

	public Compressor(Context context) {
		binary = new File(context.getFilesDir(), BINARY);
	}

	public void loadBinary(InitListener listener) {
		if (binary.canExecute()) {
			listener.onLoadSuccess();
		} else {
			listener.onLoadFail("no executable " + binary);
		}
	}

	/** Runs ffmpeg with the space-separated arguments off the calling thread. */
	public void execCommand(final String cmd, final CompressListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> command = new ArrayList<String>();
				command.add(binary.getAbsolutePath());
				// Arguments are split on runs of spaces with no quoting, so "-y  -i a.mp4 b.mp4"
				// gives four arguments.
				command.addAll(Arrays.asList(cmd.trim().split(" +")));
				StringBuilder output = new StringBuilder();
				try {
					// Stderr, where ffmpeg writes its progress, is merged into stdout, so one
					// reader sees every line and the process cannot stall on an unread error pipe.
					Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					for (String line; (line = reader.readLine()) != null; ) {
						output.append(line).append('\n');
						listener.onExecProgress(line);
					}
					// waitFor runs only after the output reaches its end; exit code 0 counts as
					// success, and either callback gets the whole collected output.
					if (process.waitFor() == 0) {
						listener.onExecSuccess(output.toString());
					} else {
						listener.onExecFail(output.toString());
					}
				} catch (Exception e) {
					Util.Trace("Compressor: " + e);
					listener.onExecFail(e.toString());
				}
			}
		}).start();
	}
}
