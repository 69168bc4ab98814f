/*
 * Stands in for the engine's Lua side in tests. It starts AppActivity, calls plugin actions
 * through LuaManager with callback id "cb", and reads what the Java side sent back through
 * Engine.drain. Answers can arrive from background work, so await and until poll every 20 ms and
 * run the main looper each time, letting posted work run on the test thread.
 */
package com.elmerex.engine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elmerex.activity.AppActivity;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.luatojava.LuaManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the engine's Lua side, as LuaRunner does it. */
public final class Lua {
	public static AppActivity start() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Start-up messages are drained, so later drains hold only what the test caused.
		Engine.drain();
		return activity;
	}

	/** Calls plugin.action with callback id "cb", runs the main looper and returns what the engine was told. */
	public static List<String> call(String plugin, String action, String args) {
		// exec's return value is dropped here. Only messages that reach the engine are returned,
		// including those posted to the main looper, which idleMainLooper runs first.
		LuaManager.getInstance().exec(plugin, action, args, "cb");
		ShadowLooper.idleMainLooper();
		return Engine.drain();
	}

	/** The engine's record of an OK answer to callback "cb". */
	public static String ok(String message) {
		return "ret cb " + new LuaResult(LuaResult.Status.OK, message).getJSONString();
	}

	/** Runs the main looper until the engine has been told n things or the time is up; returns them. */
	public static List<String> await(int n, long millis) throws InterruptedException {
		List<String> told = new ArrayList<String>();
		// Stops once at least n messages have arrived, so it can return more than n if one drain
		// brings several. On timeout it returns what it has, possibly empty, which tests use to
		// assert silence.
		for (long end = System.currentTimeMillis() + millis; told.size() < n && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			told.addAll(Engine.drain());
		}
		return told;
	}

	/** The next service the app started of this class, passing over others it started; null if none. */
	public static Intent startedService(Class<?> service) {
		// Each getNextStartedService call consumes one entry, so services of other classes passed
		// over here are gone for later calls too.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (next.getComponent().getClassName().equals(service.getName())) {
				return next;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// The condition is checked once more after the loop, so it still passes if it became true
		// on the last tick.
		assertTrue("timed out", done.getAsBoolean());
	}
}
