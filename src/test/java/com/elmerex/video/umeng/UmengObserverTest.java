/*
 * Checks that the analytics bridge calls reach MobclickAgent, whose told list records each call it
 * receives as one line. The setup grants the phone-state permission and sets a subscriber id
 * before the engine starts, then empties told so each test sees only its own calls.
 */
package com.elmerex.video.umeng;

import static com.elmerex.engine.Lua.call;
import static com.elmerex.engine.Lua.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elmerex.engine.Lua;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UmengObserverTest {
	private static final String IMSI = "460001234567890";

	@Before
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId(IMSI);
		Lua.start();
		MobclickAgent.told.clear();
	}

	@Test
	public void pagesEventsAndProfileReachTheAnalytics() {
		assertEquals(Collections.emptyList(), call("UmengObserver", "onPageStart", "[\"home\"]"));
		call("UmengObserver", "onPageEnd", "[\"home\"]");
		call("UmengObserver", "onEvent", "[\"play\"]");
		call("UmengObserver", "onEventBegin", "[\"load\"]");
		call("UmengObserver", "onEventEnd", "[\"load\"]");
		// Properties come as name;value pairs separated by semicolons; the trailing odd item has
		// no value and is dropped, leaving from=news and to=weibo.
		assertEquals(Arrays.asList(ok("")), call("UmengObserver", "onEventProperty", "[\"share\", \"to;weibo;from;news;odd\"]"));
		call("UmengObserver", "onSignin", "[\"u1\"]");
		call("UmengObserver", "onSignoff", "[]");
		// onEventBegin and onEventEnd add no line to told.
		assertEquals(Arrays.asList("pageStart home", "pageEnd home", "event play", "event share {from=news, to=weibo}",
				"signIn u1", "signOff"), MobclickAgent.told);
		// The subscriber id can be read here, yet it must never appear in the log.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(IMSI)));
	}

	@Test
	public void socialEventsNameTheirPlatformAndAnUnknownOneIsNotKept() {
		// The platform name is matched regardless of case; an unknown name is dropped without any
		// answer.
		assertEquals(Collections.emptyList(), call("UmengObserver", "onSocial", "[\"weixin_circle\", \"u2\"]"));
		assertEquals(Collections.emptyList(), call("UmengObserver", "onSocial", "[\"MYSPACE\", \"u3\"]"));
		assertEquals(Arrays.asList("social WEIXIN_CIRCLE u2"), MobclickAgent.told);
	}
}
