/*
 * Puts the tag in front of each message and logs both kinds at INFO, so LogUtil's level filters
 * them together.
 */
package pay;

/** The sign-in service's and views' log, written through LogUtil. */
public final class Logger {
	public static void logMessage(String tag, String msg) {
		LogUtil.i(tag + ": " + msg);
	}

	public static void logException(String msg, Throwable t) {
		LogUtil.i(msg, t);
	}
}
