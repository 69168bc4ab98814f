/*
 * Implements the binder callback. Each call copies every bundle entry into a JSONObject through
 * JSONObject.wrap. It stores any passid in the static MiguAuthImpl.passId, then passes the JSON to
 * MiguAuthImpl.deliverResult together with the owning instance.
 */
package pay;

import android.os.Bundle;

import com.cmcc.migusso.service.IPCCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** Takes the sign-in service's result bundle and hands it to MiguAuthImpl as JSON; keeps the passid it names. */
final class IpcCallbackImpl extends IPCCallback.Stub {
	private final MiguAuthImpl impl;

	IpcCallbackImpl(MiguAuthImpl impl) {
		this.impl = impl;
	}

	@Override
	public void callback(Bundle result) {
		JSONObject json = new JSONObject();
		try {
			for (String key : result.keySet()) {
				json.put(key, JSONObject.wrap(result.get(key)));
			}
		} catch (JSONException e) {
			// A JSON error is only logged; the entries copied before it are still delivered.
			LogUtil.i(e.getLocalizedMessage(), e);
		}
		// A bundle without passid leaves the value stored earlier in place.
		if (result.getString("passid") != null) {
			MiguAuthImpl.passId = result.getString("passid");
		}
		MiguAuthImpl.deliverResult(impl, json);
	}
}
