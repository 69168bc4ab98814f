/*
 * Holds the impl only to call its two static start-up helpers: the signature mark first, then the
 * command.
 */
package pay;

/** Starts the SDK off the caller's thread: the app is marked checked and the sign-in service is woken (command 35). */
final class SdkInitTask implements Runnable {
	private final MiguAuthImpl impl;

	SdkInitTask(MiguAuthImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {
		MiguAuthImpl.markAppSignChecked(impl);
		MiguAuthImpl.dispatchCommand35(impl);
	}
}
