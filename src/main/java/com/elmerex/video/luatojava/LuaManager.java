/*
 * Carries Lua calls from the native engine to Java plug-ins. loadPlugins fills a table that maps
 * names to class names from XML. getPlugin builds a class by reflection on its first use and
 * caches it, and exec dispatches each call by service name. A synchronous action's JSON goes
 * straight back to the caller. An asynchronous action is posted to the main looper and its result
 * is pushed through nativeAsyncRet under the caller's callback id. loadPlugins must run before
 * exec, or every service reports CLASS_NOT_FOUND_EXCEPTION.
 */
package com.elmerex.video.luatojava;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;
import com.welriro.client.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the plug-ins listed in res/xml/plugins.xml and carries the engine's Lua calls to them.
 */
public class LuaManager {
	private static LuaManager instance = null;
	/**
	 * Maps a service name to its fully qualified class name. Entries are only added or
	 * overwritten, never removed, so they outlast a later loadPlugins call.
	 */
	private final Map<String, String> pluginClasses = new HashMap<String, String>();
	/**
	 * Caches the built instances, filled lazily from pluginClasses and emptied by loadPlugins.
	 */
	private final Map<String, LuaContent> plugins = new HashMap<String, LuaContent>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static LuaManager getInstance() {
		if (instance == null) {
			instance = new LuaManager();
		}
		return instance;
	}

	/**
	 * Reads the plug-in registry: each <plugin name="..." value="class"/> of res/xml/plugins.xml.
	 * The plug-ins of an earlier activity are dropped; each is made anew on its first call.
	 */
	public void loadPlugins(Context context) {
		plugins.clear();
		XmlResourceParser xml = context.getResources().getXml(R.xml.plugins);
		try {
			// Walks every parse event; an entry whose attribute is missing gets null as its name
			// or class.
			for (int type = xml.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
				if (type == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
					pluginClasses.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception e) {
			Util.Trace("[LuaManager] plugins.xml: " + e);
		} finally {
			xml.close();
		}
	}

	public boolean hasPlugin(String name) {
		return pluginClasses.containsKey(name);
	}

	private LuaContent getPlugin(String name) throws ReflectiveOperationException {
		LuaContent plugin = plugins.get(name);
		if (plugin == null) {
			// The class needs an accessible no-argument constructor; a missing class or a failed
			// construction raises ReflectiveOperationException, which exec turns into
			// CLASS_NOT_FOUND_EXCEPTION.
			plugin = (LuaContent) Class.forName(pluginClasses.get(name)).newInstance();
			plugins.put(name, plugin);
		}
		return plugin;
	}

	/**
	 * The engine's entry for a Lua call. A synchronous action's result is returned; an
	 * asynchronous one runs on the main thread and its result goes to nativeAsyncRet, and "" is
	 * returned. A null result means the plug-in answers later itself.
	 */
	public String exec(String service, String action, String args, final String callbackId) {
		Util.Trace("[LuaManager] exec " + service + "." + action + " " + args + " " + callbackId);
		final LuaContent plugin;
		final JSONArray jsonArgs;
		try {
			// The arguments are parsed before the service is looked up, so malformed JSON gives
			// JSON_EXCEPTION even for an unknown service.
			jsonArgs = new JSONArray(args);
			if (!hasPlugin(service)) {
				return new LuaResult(LuaResult.Status.CLASS_NOT_FOUND_EXCEPTION).getJSONString();
			}
			plugin = getPlugin(service);
		} catch (JSONException e) {
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION).getJSONString();
		} catch (ReflectiveOperationException e) {
			return new LuaResult(LuaResult.Status.CLASS_NOT_FOUND_EXCEPTION).getJSONString();
		}
		// Example: a synchronous action that returns a LuaResult makes exec return its JSON
		// string; one that returns null makes exec return null to the engine.
		if (plugin.isSynch(action)) {
			return json(plugin.execute(action, jsonArgs, callbackId));
		}
		// The posted task runs later on the main thread, after exec has returned; a null result
		// sends nothing back, leaving the plug-in to answer itself.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				String ret = json(plugin.execute(action, jsonArgs, callbackId));
				if (ret != null) {
					nativeAsyncRet(callbackId, ret);
				}
			}
		});
		// Returned for every asynchronous call, whatever its result turns out to be.
		return "";
	}

	private static String json(LuaResult result) {
		return result == null ? null : result.getJSONString();
	}

	/** The engine's native entry point for a result that comes later. */
	public native void nativeAsyncRet(String callbackId, String result);
}
