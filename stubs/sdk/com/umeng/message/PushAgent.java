/*
 * Stand-in for Umeng push (the push service is not reachable here): enable registers the device
 * and gives it a registration id, disable unregisters it; tags and aliases are kept while
 * registered. Callbacks come from another thread, as the service's would.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
	private static PushAgent instance = null;
	private boolean enabled = false;
	String registrationId = null;
	private final TagManager tagManager = new TagManager(this);
	/** alias type -> alias */
	public final Map<String, String> aliases = new HashMap<String, String>();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRegistered() {
		return registrationId != null;
	}

	public void enable(final IUmengRegisterCallback callback) {
		enabled = true;
		if (registrationId == null) {
			// The id is made here from a random UUID with its dashes dropped, giving 32 hex
			// characters. Umeng's registration id comes from its push service instead. The id
			// lasts until disable, so enabling twice gives the same id.
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		final String id = registrationId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onRegistered(id);
			}
		}).start();
	}

	public void disable(final IUmengUnregisterCallback callback) {
		enabled = false;
		final String id = registrationId;
		registrationId = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onUnregistered(id);
			}
		}).start();
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** Keeps the alias of that type for this device. */
	public boolean addAlias(String alias, String type) {
		checkRegistered();
		aliases.put(type, alias);
		return true;
	}

	public void checkRegistered() {
		if (!isRegistered()) {
			throw new IllegalStateException("device not registered");
		}
	}
}
