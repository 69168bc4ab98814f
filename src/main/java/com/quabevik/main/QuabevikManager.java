/*
 * Holds static, process-wide ad settings: a debug switch, a fixed version string, and the
 * publisher id written to com.quabevik.d.h.a.
 */
package com.quabevik.main;

/**
 * 设置、获取debugmode，用于调试
 * 
 */
public class QuabevikManager {
	private static final String version = "1.1.2";
	private static boolean debug = false;

	public static boolean getDebug() {
		return debug;
	}

	public static String getVersion() {
		return version;
	}

	public static void setDebug(boolean d) {
		debug = d;
	}
	
	public static void setPublishID(String publishID) {
		com.quabevik.d.h.a = publishID;
	}
}
