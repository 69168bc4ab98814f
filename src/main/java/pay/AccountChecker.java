/*
 * A thin front over AuthHelper's checks plus an emptiness test; all three accept null.
 */
package pay;

import android.text.TextUtils;

import com.zendarel.uem.statistics.other.AuthHelper;

/** What kind of account a user typed. */
public final class AccountChecker {
	public static boolean isEmptyAccount(String account) {
		// Whitespace-only input counts as empty, in line with AuthHelper, which also trims.
		return account == null || TextUtils.isEmpty(account.trim());
	}

	public static boolean isPhoneAccount(String account) {
		return AuthHelper.isPhoneNumber(account);
	}

	public static boolean isEmailAccount(String account) {
		return AuthHelper.isEmailAddress(account);
	}
}
