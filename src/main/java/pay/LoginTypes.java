/*
 * These are plain int constants, and 3 is skipped, which leaves 1, 2 and 4 as single-bit values.
 */
package pay;

/** The third-party account kinds, as the login screen's third-party slots number them. */
public final class LoginTypes {
	public static final int QQ = 1;
	public static final int WECHAT = 2;
	public static final int WEIBO = 4;
}
