/*
 * Compressor calls these from its own background thread, so an implementation must post to the
 * main thread before touching views.
 */
package com.elmerex.video.luatojava;

/** Told how a Compressor command runs: each output line, then success or failure. */
public interface CompressListener {
	void onExecSuccess(String message);

	void onExecFail(String message);

	void onExecProgress(String message);
}
