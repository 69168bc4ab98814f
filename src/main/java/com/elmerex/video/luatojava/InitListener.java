/*
 * Compressor.loadBinary calls exactly one of these, synchronously on the caller's thread.
 */
package com.elmerex.video.luatojava;

/** Told whether Compressor found its ffmpeg binary. */
public interface InitListener {
	void onLoadSuccess();

	void onLoadFail(String reason);
}
