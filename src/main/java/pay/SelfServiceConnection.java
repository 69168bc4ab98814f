/*
 * Android calls this on the main thread after bindService. It records the binder on the shared
 * impl and then sends the saved bundle once.
 */
package pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.service.ISsoService;

/** Once the app's own sign-in service is bound, hands it the waiting command bundle. */
final class SelfServiceConnection implements ServiceConnection {
	private final MiguAuthImpl impl;
	private final android.os.Bundle parameter;

	SelfServiceConnection(MiguAuthImpl impl, android.os.Bundle parameter) {
		this.impl = impl;
		this.parameter = parameter;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		impl.serviceBound = true;
		impl.ssoService = ISsoService.Stub.asInterface(service);
		// A binder that yields no interface is reported as connection failure 102001, and the
		// bundle is never sent.
		if (impl.ssoService == null) {
			MiguAuthImpl.deliverResult(impl, SdkUtils.buildErrorResult(102001));
			return;
		}
		try {
			// The service's reply comes back later through impl.ipcCallback, not as a return
			// value.
			impl.ssoService.callback(parameter, impl.ipcCallback);
		} catch (RemoteException e) {
			LogUtil.i(e.getLocalizedMessage(), e);
			MiguAuthImpl.deliverResult(impl, SdkUtils.buildErrorResult(102001));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Runs when the service's process goes away, so the impl no longer holds a proxy to it.
		impl.serviceBound = false;
		impl.ssoService = null;
	}
}
