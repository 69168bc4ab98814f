/*
 * The Android host's part for the sign-in SDK, not the app's: a phone binds the app's own
 * SsoService when MiguAuthImpl asks; Robolectric binds nothing by itself, so this hands it the
 * service's binder. It also points the SDK's worker at the stand-in sign-in server (PayUrls) and
 * has the phone trust that server's certificate.
 */
package com.elmerex.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.cmcc.migusso.service.SsoService;
import com.elmerex.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import javax.net.ssl.HttpsURLConnection;

import pay.PayUrls;

public class SignInHost {
	public static void connect() throws Exception {
		HttpsURLConnection.setDefaultSSLSocketFactory(StandInServer.get().tlsContext.getSocketFactory());
		PayUrls.setServer("127.0.0.1:" + StandInServer.TLS_PORT, PayUrls.getAppId());
		SsoService service = Robolectric.buildService(SsoService.class).create().get();
		// onBind is called once, with an empty Intent, where a phone passes it the intent the app
		// binds with.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), SsoService.class), service.onBind(new Intent()));
	}
}
