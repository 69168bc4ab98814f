/*
 * Static helpers for logging, the SDK level and packing engine results.
 */
package com.elmerex.video;

import android.os.Build;
import android.util.Log;

public class Util {
	private static final String TAG = "Venus";

	public static void Trace(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static int GetSDK() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Packs a type and a value into one int for the engine: the type in the high bits, the value
	 * in the low 8 bits.
	 */
	public static int buildInt8(short type, short value) {
		// Type 3 and value 1 give 3 × 256 + 1 = 769; a value above 255 loses its high bits.
		return (type << 8) | (value & 0xFF);
	}
}
