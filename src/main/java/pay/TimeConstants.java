/*
 * Every server post uses this value for both its connect and read timeouts.
 */
package pay;

public final class TimeConstants {
	/** how long, in ms, the sign-in service waits for the server on a token request */
	public static final long TIME = 30000L;
}
