/*
 * Checks the share bridge against the ShareSDK platforms. Each call answers with an empty ok;
 * sign-ins and shares then add a line of platform name, an action number, the callback name and,
 * on a successful sign-in, the user's fields. The setup starts the engine, registers the listener
 * and builds the PlatformDb that tests hand to signInWith to make a platform look signed in.
 */
package com.elmerex.video.share;

import static com.elmerex.engine.Lua.call;
import static com.elmerex.engine.Lua.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.elmerex.engine.Lua;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class ShareObserverTest {
	/**
	 * The user data every sign-in in these tests returns: token, secret, user id, name, icon and a
	 * 7200 s lifetime.
	 */
	private PlatformDb user;

	@Before
	public void start() {
		Lua.start();
		call("ShareObserver", "setListen", "[]");
		user = new PlatformDb();
		user.putToken("tk");
		user.putTokenSecret("sec");
		user.putUserId("u9");
		user.putUserName("Lin");
		user.putUserIcon("http://icon");
		user.putExpiresIn(7200);
	}

	/**
	 * Adds a package to the shadow package manager, which is how a platform's client is made to
	 * look installed.
	 */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void wechatSignsInAndSharesThroughItsClient() {
		Platform wechat = ShareSDK.getPlatform("Wechat");
		// Without the client package installed, the share ends in onError.
		assertEquals(Arrays.asList(ok(""), ok("wechat;9;onError")), call("ShareObserver", "shareByWeixin", "[1, \"t\", \"c\", \"\", \"\"]"));

		install("com.tencent.mm");
		HashMap<String, Object> profile = new HashMap<String, Object>();
		profile.put("unionid", "un1");
		profile.put("nickname", "Lin's \\ cat");
		wechat.signInWith(user, profile);
		List<String> auth = call("ShareObserver", "authByWechat", "[]");
		// The fields come in this order: token, icon, user id, name, lifetime, expiry time, secret
		// and the profile's unionid; the nickname is not part of the answer.
		assertEquals(Arrays.asList(ok(""), ok("wechat;1;onComplete;tk;http://icon;u9;Lin;7200;" + wechat.getDb().getExpiresTime() + ";sec;un1")), auth);

		assertEquals(Arrays.asList(ok(""), ok("wechat;9;onComplete")), call("ShareObserver", "shareByWeixin", "[2, \"t\", \"c\", \"http://img\", \"http://page\"]"));
		// Share type 2 with both an image and a page becomes a web page share.
		assertEquals(Platform.SHARE_WEBPAGE, wechat.shared.shareType);
		assertEquals("http://img", wechat.shared.imageUrl);

		// an image file that is not there: no share and no answer, until the app comes back active
		assertEquals(Arrays.asList(ok("")), call("ShareObserver", "shareByWeixinFriends", "[2, \"t\", \"c\", \"/no/pic.png\", \"\"]"));
		assertEquals(Arrays.asList(ok(""), ok("wechat;1;onCancel")), call("ShareObserver", "sendActiveMessage", "[]"));
		// The held cancel is sent only once, so a second active message answers just the empty ok.
		assertEquals(Arrays.asList(ok("")), call("ShareObserver", "sendActiveMessage", "[]"));
	}

	@Test
	public void weiboSignsInKeepsGivenAuthAndShares() {
		Platform weibo = ShareSDK.getPlatform("SinaWeibo");
		// Before any sign-in, the Weibo auth ends in onCancel.
		assertEquals(Arrays.asList(ok(""), ok("SinaWeibo;1;onCancel")), call("ShareObserver", "authBySinaWeibo", "[]"));

		long expires = System.currentTimeMillis() + 3600000;
		// The expiry is an absolute time in milliseconds: one hour ahead, 3600000 ms, reads back
		// as a lifetime of about 3600 s.
		call("ShareObserver", "setAuthInfoBySinaWeibo", "[\"tk2\", \"sec2\", \"u2\", \"" + expires + "\"]");
		assertEquals("tk2", weibo.getDb().getToken());
		assertEquals(3600, weibo.getDb().getExpiresIn(), 1);

		weibo.signInWith(user, new HashMap<String, Object>());
		assertEquals(Arrays.asList(ok(""), ok("SinaWeibo;9;onComplete")), call("ShareObserver", "shareBySinaWeibo", "[1, \"news\", \"\", \"t\", \"http://page\"]"));
		assertEquals("http://page", weibo.shared.url);
		List<String> auth = call("ShareObserver", "authBySinaWeibo", "[]");
		// The Weibo answer has the same fields as the Wechat one but no unionid.
		assertEquals(Arrays.asList(ok(""), ok("SinaWeibo;1;onComplete;tk;http://icon;u9;Lin;7200;" + weibo.getDb().getExpiresTime() + ";sec")), auth);
	}
}
