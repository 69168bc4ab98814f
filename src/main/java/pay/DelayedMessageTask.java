/*
 * Waits two seconds, then sends the message with what set to 1, which PaymentHandler turns into a
 * confirm dialog.
 */
package pay;

import android.os.Message;

final class DelayedMessageTask implements Runnable {
	private Message message;
	
	DelayedMessageTask(Message message) {
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			Logger.debug("ChargeMiguWechatConfirm", e.getLocalizedMessage(), e);
		}
		message.what = 1;
		message.sendToTarget();
	}
}
