/*
 * Reports only whether the SIM state is READY, as the string "true" or "false". A missing
 * telephony service counts as false.
 */
package pay;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SimInfoReader {
	/** "true" when the phone has a ready SIM that can send the login SMS itself, else "false". */
	public static String readSimInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return String.valueOf(tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY);
	}
}
