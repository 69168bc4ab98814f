/*
 * Checks the Quabevik banner bridge end to end. After setListen, showBannerAd adds a
 * QuabevikBannerAd sized from its arguments as the last child of VenusActivity.al and answers with
 * an empty ok and then onReceiveAd. A click is reported later through Engine.drain with the ad's
 * link, and closeBannerAd takes the view off its parent. A showBannerAd call without its size
 * arguments answers with the JSON_EXCEPTION result.
 */
package com.elmerex.video.quabevik;

import static com.elmerex.engine.Lua.call;
import static com.elmerex.engine.Lua.ok;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elmerex.engine.Lua;
import com.elmerex.video.VenusActivity;
import com.quabevik.main.QuabevikBannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QuabevikObserverTest {
	@Test
	public void aBannerIsShownReportedClickedAndClosed() {
		Lua.start();
		assertEquals(Collections.emptyList(), call("QuabevikObserver", "setListen", "[]"));
		assertEquals(Arrays.asList(ok(""), ok("onReceiveAd")), call("QuabevikObserver", "showBannerAd", "[\"c7\", 320, 50]"));
		// The banner is found as the newest child of the shared layout, so it must be the last
		// view added.
		View banner = VenusActivity.al.getChildAt(VenusActivity.al.getChildCount() - 1);
		assertEquals(QuabevikBannerAd.class, banner.getClass());
		assertEquals(320, banner.getLayoutParams().width);
		assertEquals(50, banner.getLayoutParams().height);

		banner.performClick();
		ShadowLooper.idleMainLooper();
		// The link carries the cid given to showBannerAd and the class's PUBLISH_ID.
		assertEquals(Arrays.asList(ok("onClickAd;quabevik://ad?cid=c7&publish=" + QuabevikObserver.PUBLISH_ID)), com.elmerex.engine.Engine.drain());

		assertEquals(Arrays.asList(ok("")), call("QuabevikObserver", "closeBannerAd", "[]"));
		assertEquals(null, banner.getParent());
		assertEquals(Arrays.asList(ok("")), call("QuabevikObserver", "showFullAd", "[\"c8\"]"));
		assertEquals(Arrays.asList(ok("")), call("QuabevikObserver", "release", "[]"));
		assertEquals(Arrays.asList("ret cb " + new com.elmerex.lib.luatojava.base.LuaResult(
				com.elmerex.lib.luatojava.base.LuaResult.Status.JSON_EXCEPTION).getJSONString()), call("QuabevikObserver", "showBannerAd", "[\"c9\"]"));
	}
}
