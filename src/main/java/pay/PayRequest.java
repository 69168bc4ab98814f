/*
 * Holds a request Bundle and an IPCCallback in package-visible fields.
 */
package pay;

import android.os.Bundle;

import com.cmcc.migusso.service.IPCCallback;

public final class PayRequest {
	
	Bundle bundle;
	IPCCallback callback;
	
	public PayRequest(Bundle data, IPCCallback cb) {
		bundle = data;
		callback = cb;
	}
	
}
