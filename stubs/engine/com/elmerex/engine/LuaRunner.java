/*
 * The engine's Lua side, standing in for the native engine: it starts the app under Robolectric,
 * sends each call of the call file (-Dcalls=FILE; one a line: plug-in, action, JSON args, callback
 * id) through LuaManager's entry, lets the main looper run and prints every answer. The stand-in
 * server answers the app's outside calls; it knows one account, 13800138000 with password "secret".
 */
package com.elmerex.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elmerex.activity.AppActivity;
import com.elmerex.server.StandInServer;
import com.elmerex.video.luatojava.LuaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LuaRunner {
	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		SignInHost.connect();
		StandInServer.get().signIn.addAccount("13800138000", "secret");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/engine/calls.txt")))) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] call = line.trim().split("\\s+", 3);
			int last = call[2].lastIndexOf(' ');
			String ret = LuaManager.getInstance().exec(call[0], call[1], call[2].substring(0, last).trim(), call[2].substring(last + 1));
			System.out.println("> " + line);
			System.out.println("  returned: " + ret);
			// answers also come from the sign-in service's and the SDKs' threads: wait until they stop
			for (int quiet = 0; quiet < 5; quiet++) {
				shadowOf(Looper.getMainLooper()).idle();
				for (String told : Engine.drain()) {
					System.out.println("  " + told);
					quiet = 0;
				}
				Thread.sleep(100);
			}
		}
	}
}
