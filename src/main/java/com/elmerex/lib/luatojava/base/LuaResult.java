/*
 * The outcome of a plug-in call, written for Lua as a JSON object holding the status ordinal and a
 * message.
 */
package com.elmerex.lib.luatojava.base;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaResult {
	public enum Status {
		/**
		 * Lua receives the ordinal, so OK is 0 and JSON_EXCEPTION is 3; reordering the constants
		 * changes what Lua sees.
		 */
		OK, CLASS_NOT_FOUND_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION
	}

	private final Status status;
	private final String message;

	public LuaResult(Status status) {
		this(status, "");
	}

	public LuaResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public String getJSONString() {
		try {
			return new JSONObject().put("status", status.ordinal()).put("message", message).toString();
		} catch (JSONException e) {
			return "{\"status\":" + Status.JSON_EXCEPTION.ordinal() + "}";
		}
	}
}
