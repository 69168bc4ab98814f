/*
 * Forwards a slot click, with its type and context, to the app's listener. The package-private
 * constructor means only this package creates wrappers.
 */
package pay;

import android.content.Context;

import com.cmcc.migusso.sdk.common.ThirdEventListener;

/** The app's listener for one third-party slot of the login screen. */
public final class ThirdAuthListenerWrapper {
	private final ThirdEventListener listener;

	ThirdAuthListenerWrapper(ThirdEventListener listener) {
		this.listener = listener;
	}

	/** The user chose this slot's third-party login. */
	public void onClick(int authType, Context context) {
		listener.onCallBack(authType, context);
	}
}
