/*
 * Binder calls arrive on binder threads. callback returns as soon as the command is queued, and
 * the result goes back later through the IPC callback.
 */
package pay;

import android.os.Bundle;

import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.service.SsoService;

/** The sign-in service's binder: each command bundle goes to the service's worker. */
public final class SsoBinder extends ISsoService.Stub {
	private final SsoService service;

	public SsoBinder(SsoService service) {
		this.service = service;
	}

	@Override
	public void callback(Bundle parameter, IPCCallback callback) {
		SsoService.getWorker(service).execute(parameter, callback);
	}
}
