/*
 * Defines the contract between the service and its command runner: attach starts it, execute
 * queues commands and release stops replies.
 */
package pay;

import android.os.Bundle;

import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.SsoService;

/** Runs the sign-in service's commands one after another. */
public interface SsoWorker {
	/** Starts working for the service. */
	void attach(SsoService service);

	/**
	 * SsoWorkerThread gets this from Thread.isAlive, which is true from start until run returns.
	 */
	boolean isAlive();

	/** No further result is handed back. */
	void release();

	/** Queues one command; command id -1 stops the worker. */
	void execute(Bundle parameter, IPCCallback callback);
}
