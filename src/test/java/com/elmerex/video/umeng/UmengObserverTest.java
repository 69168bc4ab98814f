package com.elmerex.video.umeng;

import static com.elmerex.engine.Lua.call;
import static com.elmerex.engine.Lua.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elmerex.engine.Lua;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UmengObserverTest {
	@Before
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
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
		assertEquals(Arrays.asList(ok("")), call("UmengObserver", "onEventProperty", "[\"share\", \"to;weibo;from;news;odd\"]"));
		call("UmengObserver", "onSignin", "[\"u1\"]");
		call("UmengObserver", "onSignoff", "[]");
		assertEquals(Arrays.asList("pageStart home", "pageEnd home", "event play", "event share {from=news, to=weibo}",
				"signIn u1", "signOff"), MobclickAgent.told);
	}

	@Test
	public void socialEventsNameTheirPlatformAndAnUnknownOneIsNotKept() {
		assertEquals(Collections.emptyList(), call("UmengObserver", "onSocial", "[\"weixin_circle\", \"u2\"]"));
		assertEquals(Collections.emptyList(), call("UmengObserver", "onSocial", "[\"MYSPACE\", \"u3\"]"));
		assertEquals(Arrays.asList("social WEIXIN_CIRCLE u2"), MobclickAgent.told);
	}
}
