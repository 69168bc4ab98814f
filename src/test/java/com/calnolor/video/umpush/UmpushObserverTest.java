/*
 * Drives a push observer through Lua calls under Robolectric. Each call's immediate answer is
 * checked, followed by the messages it later sends to the listener. The test covers tags and alias
 * while push is off, then registration, tags and alias after enabling, a repeated enable, and
 * finally disabling.
 */
package com.calnolor.video.umpush;

import static com.elmerex.engine.Lua.call;
import static com.elmerex.engine.Lua.ok;
import static org.junit.Assert.assertEquals;

import com.elmerex.engine.Lua;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmpushObserverTest {
	/** The call's answer, then n messages that come later to the listen callback. */
	private static List<String> push(String action, String args, int n) throws InterruptedException {
		// Copied into a new list because later messages are appended to it. For example, one
		// immediate answer with n = 1 waits up to 5 s for one more.
		List<String> told = new ArrayList<String>(call("UmpushObserver", action, args));
		told.addAll(Lua.await(n + 1 - told.size(), 5000));
		return told;
	}

	@Test
	public void enablingRegistersThenTagsAndAliasAreKeptAndDisablingUnregisters() throws Exception {
		Lua.start();
		// The listener is set first so that later callbacks have somewhere to go.
		call("UmpushObserver", "setListen", "[]");
		push("setPushEnable", "[0]", 1);
		assertEquals(Arrays.asList(ok(""), ok("AddTagTaskCallback;null")), push("setTags", "[\"news,sport\"]", 1));
		assertEquals(Arrays.asList(ok(""), ok("AddAliasTaskCallback;0")), push("setAlias", "[\"me\"]", 1));

		List<String> enabled = push("setPushEnable", "[1]", 1);
		String token = UmengRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		assertEquals(Arrays.asList(ok(""), ok("RegisterCallback;1;1;" + token)), enabled);
		// tags:2 counts the two comma-separated tags in "news,sport".
		assertEquals(Arrays.asList(ok(""), ok("AddTagTaskCallback;status:ok,tags:2")), push("setTags", "[\"news,sport\"]", 1));
		assertEquals(Arrays.asList(ok(""), ok("AddAliasTaskCallback;1")), push("setAlias", "[\"me\"]", 1));

		// already registered: the state is told at once, and again when the service answers
		assertEquals(Arrays.asList(ok(""), ok("RegisterCallback;1;1;" + token), ok("RegisterCallback;1;1;" + token)),
				push("setPushEnable", "[1]", 2));
		assertEquals(Arrays.asList(ok(""), ok("UnregisterCallback;0;0;")), push("setPushEnable", "[0]", 1));
	}
}
