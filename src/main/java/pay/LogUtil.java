/*
 * Writes the SDK's log lines under one tag and drops those below a settable minimum priority. It
 * also posts toasts to the main thread.
 */
package pay;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/** The sign-in SDK's log, at the level setLogLevel gives (0 logs everything, 6 only errors), and its toasts. */
public final class LogUtil {
	private static final String TAG = "MiguSSO";
	/**
	 * Zero is below every android.util.Log priority, because VERBOSE is 2. With a level of 5, for
	 * example, INFO (4) is dropped, while WARN (5) and ERROR (6) are kept.
	 */
	private static int level = 0;

	public static void setLevel(int logLevel) {
		level = logLevel;
	}

	public static void i(String msg) {
		log(Log.INFO, msg, null);
	}

	public static void i(String msg, Throwable t) {
		log(Log.INFO, msg, t);
	}

	public static void w(String msg) {
		log(Log.WARN, msg, null);
	}

	public static void w(String msg, String detail) {
		log(Log.WARN, msg + detail, null);
	}

	public static void e(String msg) {
		log(Log.ERROR, msg, null);
	}

	private static void log(int priority, String msg, Throwable t) {
		if (priority >= level) {
			// String.valueOf turns a null msg into "null". When there is a throwable, its stack
			// trace follows on a new line.
			Log.println(priority, TAG, t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t));
		}
	}

	/** Shows the message to the user, from any thread. */
	public static void toast(final String msg) {
		// A toast has to be made on a looper thread, so posting to the main looper lets worker
		// threads call this. The context is read only when the runnable runs, so SdkConfig's
		// context must be set by then.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SdkConfig.getInstance().context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
