/*
 * Builds and shows a dialog with the given context, so it has to run on that context's looper
 * thread, usually by being posted there.
 */
package pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user whether one-key login may send its free SMS; yes starts the login by data SMS for
 * the listener that waits.
 */
final class SmsRemindRunnable implements Runnable {
	private final MiguAuthImpl impl;
	private final Context context;

	SmsRemindRunnable(MiguAuthImpl impl, Context context) {
		this.impl = impl;
		this.context = context;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(context)
				.setMessage("一键登录需要发送一条免费短信，是否继续？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// impl.listener is read at click time, not when the dialog was built, so
						// the listener used is whichever one is current then.
						impl.getAccessToken(SdkConfig.getInstance().appId, SdkConfig.getInstance().appKey, null, "datasms",
								impl.listener);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
