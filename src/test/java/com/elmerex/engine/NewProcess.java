/*
 * Lets singletons behave as in a fresh process between Robolectric tests. It first waits up to 10
 * s for other threads still running code of the given package, then nulls the static fields of the
 * named classes.
 */
package com.elmerex.engine;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** Test helper: each test is a new app process, so these classes' singletons start empty. */
public final class NewProcess {
	/**
	 * Waits for the busy threads that the last test's code in this package started (an idle worker,
	 * parked for good, does not count), then empties the singletons.
	 */
	public static void reset(String pkg, String... classNames) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && running(pkg); ) {
			Thread.sleep(20);
		}
		for (String name : classNames) {
			for (Field f : Class.forName(pkg + "." + name).getDeclaredFields()) {
				// Only static, non-final reference fields are nulled. Primitives and finals keep
				// their values across tests.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	private static boolean running(String pkg) {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				// A thread counts as busy if any frame of its stack is in the package and it is
				// not the caller. WAITING threads are skipped, but TIMED_WAITING, BLOCKED and
				// RUNNABLE ones still count.
				if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() != Thread.State.WAITING
						&& frame.getClassName().startsWith(pkg + ".")) {
					return true;
				}
			}
		}
		return false;
	}
}
