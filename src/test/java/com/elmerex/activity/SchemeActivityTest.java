/*
 * Checks how a link opened through SchemeActivity reaches the engine. While AppActivity is alive,
 * the link goes straight through as event 19. Once it has been destroyed, the link is saved to a
 * file and AppActivity is started. The link is handed over only after Lua runs Utils.initByLua,
 * and the file is then gone.
 */
package com.elmerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.elmerex.engine.Engine;
import com.elmerex.video.VenusApplication;
import com.elmerex.video.luatojava.LuaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
	private static final String URI = "welriro://open?id=42";

	private static void openLink() {
		// Only create is run, so whatever SchemeActivity does with the link must happen in
		// onCreate.
		Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(URI))).create();
	}

	@Test
	public void aLinkReachesTheRunningApp() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Clears the start-up messages, so the later drain holds only the link event.
		Engine.drain();
		openLink();
		assertEquals(Arrays.asList("event 19 " + URI), Engine.drain());
	}

	@Test
	public void aLinkStartsTheAppAndReachesItAfterStart() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup().destroy();
		Engine.drain();
		openLink();
		File saved = new File(VenusApplication.appAbsPath, "webAppScheme.txt");
		assertEquals(URI, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		// The running flag is false after destroy, and that is the case in which the link is saved
		// instead of sent.
		assertFalse(VenusApplication.bAppActivityIsRunning);

		ShadowLooper.idleMainLooper();
		Application app = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), start.getComponent().getClassName());
		Robolectric.buildActivity(AppActivity.class, start).setup();
		// The restarted activity must not deliver the link by itself; nothing reaches the engine
		// until initByLua below.
		assertTrue(Engine.drain().isEmpty());

		LuaManager.getInstance().exec("Utils", "initByLua", "[]", "cb");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("event 19 " + URI), Engine.drain());
		assertFalse(saved.exists());
	}
}
