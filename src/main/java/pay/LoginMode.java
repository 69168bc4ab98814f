/*
 * Only the third-party value, 3, is defined, and callers pass it as a plain int.
 */
package pay;

/** How a user logged in, as the analytics record keeps it. */
public final class LoginMode {
	public static final int THIRDLOGIN = 3;
}
