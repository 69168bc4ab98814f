/*
 * Base of the plug-ins that LuaManager dispatches to; each plug-in handles its actions by name.
 */
package com.elmerex.lib.luatojava.base;

import org.json.JSONArray;

/**
 * A plug-in that Lua calls through LuaManager. A null result from execute means the plug-in
 * answers later itself, through LuaManager.nativeAsyncRet.
 */
public abstract class LuaContent {

	public abstract LuaResult execute(String action, JSONArray args, String callbackId);

	/** True when the action runs on the caller's thread and its result is returned there. */
	public boolean isSynch(String action) {
		// By default every action is asynchronous; plug-ins override this for the actions that
		// answer at once.
		return false;
	}
}
