/* Stand-in for the Quabevik ad SDK's settings holder: "a" is the publish id QuabevikManager.setPublishID writes. */
package com.quabevik.d;

public class h {
	public static String a = null;
}
