/*
 * Stand-in for the native Lua engine ("Venus"), which is not part of this repository: Robolectric
 * shadows of the engine's native entry points. They record, in order, what the Java side tells the
 * engine.
 */
package com.elmerex.engine;

import com.elmerex.video.PermissionManager;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.luatojava.LuaManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class Engine {
	private static final List<String> told = new ArrayList<String>();

	/** What the engine has been told since the last drain, one line a call. */
	public static synchronized List<String> drain() {
		List<String> all = new ArrayList<String>(told);
		told.clear();
		return all;
	}

	static synchronized void tell(String what) {
		told.add(what);
	}

	@Implements(VenusActivity.class)
	public static class Activity extends ShadowActivity {
		@Implementation
		protected void nativesendevent(int event, int arg1, int arg2) {
			tell("event " + event + " " + arg1 + " " + arg2);
		}

		@Implementation
		protected void nativesendeventstring(int event, String arg) {
			tell("event " + event + " " + arg);
		}
	}

	@Implements(LuaManager.class)
	public static class Manager {
		@Implementation
		protected void nativeAsyncRet(String callbackId, String result) {
			tell("ret " + callbackId + " " + result);
		}
	}

	@Implements(PermissionManager.class)
	public static class Permission {
		@Implementation
		protected static void nativeSendPermissionResult(int result, String info) {
			tell("permission " + (result >> 8) + " " + (result & 0xFF) + " " + info);
		}
	}
}
