/*
 * Checks AppActivity start-up and the error answers of LuaManager.exec. Starting the activity
 * makes it the VenusActivity instance, sets the running flag, places its view in VenusActivity.al
 * and registers six plugins. exec answers at once for an unknown plugin or args that are not JSON.
 * An unknown action instead returns an empty string, and the INVALID_ACTION result arrives through
 * the callback once the main looper runs.
 */
package com.elmerex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerex.activity.AppActivity;
import com.elmerex.engine.Engine;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.luatojava.LuaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void appActivityStartsAndRegistersThePlugins() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertSame(activity, VenusActivity.getInstance());
		assertTrue(VenusApplication.bAppActivityIsRunning);
		assertSame(activity.venusView.getParent(), VenusActivity.al);
		for (String plugin : new String[] {"Utils", "QuabevikObserver", "UmengObserver", "UmpushObserver", "ShareObserver", "AuthPayObserver"}) {
			assertTrue(plugin, LuaManager.getInstance().hasPlugin(plugin));
		}
	}

	@Test
	public void callsThatCannotRunAnswerWithAnErrorResult() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Start-up messages are cleared, so the later drain holds only the cb3 answer.
		Engine.drain();
		assertEquals(new LuaResult(LuaResult.Status.CLASS_NOT_FOUND_EXCEPTION).getJSONString(),
				LuaManager.getInstance().exec("NoSuchPlugin", "any", "[]", "cb1"));
		assertEquals(new LuaResult(LuaResult.Status.JSON_EXCEPTION).getJSONString(),
				LuaManager.getInstance().exec("Utils", "getPhoneModel", "not json", "cb2"));
		assertEquals("", LuaManager.getInstance().exec("Utils", "noSuchAction", "[]", "cb3"));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("ret cb3 " + new LuaResult(LuaResult.Status.INVALID_ACTION).getJSONString()), Engine.drain());
	}
}
