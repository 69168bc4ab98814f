/*
 * Prepares the sign-in SDK for a test. newProcess empties its singletons and connects SignInHost,
 * and startApp then starts the app and registers Lua's listener on AuthPayObserver.
 */
package com.elmerex.engine;

import com.elmerex.server.SignInServer;
import com.elmerex.server.StandInServer;

/** Test helper: the sign-in SDK in a new app process, bound and pointed at the stand-in server. */
public final class SignInTesting {
	public static SignInServer newProcess() throws Exception {
		NewProcess.reset("com.cmcc.migusso.sdk.auth", "MiguAuthFactory");
		NewProcess.reset("pay", "SdkConfig");
		SignInHost.connect();
		return StandInServer.get().signIn;
	}

	/** The app started, with Lua listening to AuthPayObserver (callback "cb"). */
	public static SignInServer startApp() throws Exception {
		SignInServer server = newProcess();
		Lua.start();
		Lua.call("AuthPayObserver", "setListen", "[]");
		// Waiting up to 300 ms consumes that message, so the tests' own waits never receive it.
		Lua.await(1, 300); // the SDK's start-up command
		return server;
	}
}
