package com.elmerex.video.authpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.cmcc.migusso.sdk.activity.LoginActivity;
import com.elmerex.engine.Lua;
import com.elmerex.engine.SignInTesting;
import com.elmerex.server.SignInServer;
import com.elmerex.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class AuthPayObserverTest {
	private SignInServer server;

	@Before
	public void start() throws Exception {
		server = SignInTesting.startApp();
	}

	/** The one message the action sends to the listen callback: operationType, resultCode, resultInfo. */
	static JSONObject answer(String action, String args) throws Exception {
		List<String> told = Lua.call("AuthPayObserver", action, args);
		// Some answers arrive during the call's own looper run and others later. Only the
		// shortfall is awaited, so a call that already produced one message waits for zero more;
		// await returns at once when n is zero or below.
		told.addAll(Lua.await(1 - told.size(), 10000));
		assertEquals(told.toString(), 1, told.size());
		String ret = told.get(0);
		// The record has a prefix before its JSON, so parsing starts at the first brace, and
		// message holds the inner JSON string.
		return new JSONObject(new JSONObject(ret.substring(ret.indexOf('{'))).getString("message"));
	}

	private static void assertResult(String type, String code, JSONObject answer) {
		// optString gives "" for a missing key, so a malformed answer fails the comparison with
		// the whole answer printed instead of throwing.
		assertEquals(answer.toString(), type, answer.optString("operationType"));
		assertEquals(answer.toString(), code, answer.optString("resultCode"));
	}

	@Test
	public void aLoginIsCheckedAtTheTokenCheckAndAWrongPasswordFails() throws Exception {
		server.addAccount("13800138001", "secret1");
		JSONObject ok = answer("login", "[\"1\", \"13800138001\", \"secret1\"]");
		assertResult("normalLogin", "1", ok);
		assertEquals("13800138001", new JSONObject(ok.getString("resultInfo")).getString("loginAccount"));

		JSONObject wrong = answer("login", "[\"1\", \"13800138001\", \"nope\"]");
		assertResult("normalLogin", "0", wrong);
		assertEquals("帐号或密码错误", wrong.getString("resultInfo"));
		// An account name containing a comma fails as well.
		assertResult("normalLogin", "0", answer("login", "[\"1\", \"a,b\", \"x\"]"));

		// a token check that answers with a page that is not JSON: the login fails, and Lua hears it
		HostConfig.TOKEN_CHECK_URL = StandInServer.get().putFile("busy.html", "<html>busy</html>".getBytes());
		// Credentials that passed above now fail, so the outcome depends on the token-check reply
		// being JSON.
		assertResult("normalLogin", "0", answer("login", "[\"1\", \"13800138001\", \"secret1\"]"));
	}

	@Test
	public void smsCodesRegisterResetAndChangePasswords() throws Exception {
		String phone = "13900139002";
		// The first getSmsCode argument differs between the register and reset flows, and the code
		// actually sent is read back with smsCode.
		assertResult("getSmsCode", "1", answer("getSmsCode", "[\"1\", \"" + phone + "\"]"));
		// A made-up code must fail before the real one succeeds.
		assertResult("register", "0", answer("register", "[\"" + phone + "\", \"000000x\", \"pw1\"]"));
		assertResult("register", "1", answer("register", "[\"" + phone + "\", \"" + server.smsCode(phone) + "\", \"pw1\"]"));

		answer("getSmsCode", "[\"2\", \"" + phone + "\"]");
		assertResult("resetPassword", "1", answer("resetPassword", "[\"" + phone + "\", \"" + server.smsCode(phone) + "\", \"pw2\"]"));
		assertResult("changePassword", "1", answer("changePassword", "[\"" + phone + "\", \"pw2\", \"pw3\"]"));
		// pw2 stopped being the current password with the change above, so this must fail.
		JSONObject wrongOld = answer("changePassword", "[\"" + phone + "\", \"pw2\", \"pw4\"]");
		assertResult("changePassword", "0", wrongOld);
		// Login with the newest password succeeds, showing the changes reached the server.
		assertResult("normalLogin", "1", answer("login", "[\"1\", \"" + phone + "\", \"pw3\"]"));
		assertResult("logout", "1", answer("logout", "[]"));
	}

	@Test
	public void oneKeyLoginUsesThePhonesNumberOrAsksForTheSms() throws Exception {
		server.addAccount("13700137003", "pw");
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The phone number and permissions are set through shadows, so the one-key login can read
		// the line number.
		shadowOf(tm).setLine1Number("13700137003");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_NUMBERS",
				"android.permission.READ_PHONE_STATE", "android.permission.READ_SMS");
		assertResult("oneKeylogin", "1", answer("oneKeylogin", "[]"));

		// no number: with a SIM the login goes on by data SMS, without one the user is asked
		shadowOf(tm).setLine1Number("");
		// With an empty number and a SIM still present, Lua hears a failure.
		assertResult("oneKeylogin", "0", answer("oneKeylogin", "[]"));
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		Lua.call("AuthPayObserver", "oneKeylogin", "[]");
		// Without a SIM, nothing reaches Lua within 1 s, and a dialog is shown to the user
		// instead.
		assertTrue(Lua.await(1, 1000).isEmpty());
		AlertDialog remind = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(remind.isShowing());
	}

	@Test
	public void thirdLoginNeedsTheWechatClientAndReportsTheSignedInUser() throws Exception {
		Lua.call("AuthPayObserver", "thirdLogin", "[\"WECHAT\"]");
		// Without the client package installed, the action shows this toast.
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

		PackageInfo wechatApp = new PackageInfo();
		wechatApp.packageName = "com.tencent.mm";
		// Installing a package with the client's name satisfies the installed check, and
		// signInWith gives the platform a signed-in user with these values.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechatApp);
		PlatformDb user = new PlatformDb();
		user.putToken("wtk");
		user.putUserId("wx1");
		user.putUserName("Lin");
		user.putExpiresIn(600);
		ShareSDK.getPlatform("Wechat").signInWith(user, new HashMap<String, Object>());
		JSONObject third = answer("thirdLogin", "[\"WECHAT\"]");
		assertResult("thirdLogin", "1", third);
		// resultInfo is a semicolon-joined string. The checked prefix holds the platform name, 8,
		// the callback name, the token, null, the user id, the user name and the expiry set above.
		assertTrue(third.getString("resultInfo"), third.getString("resultInfo").startsWith("wechat;8;onComplete;wtk;null;wx1;Lin;600;"));
	}

	@Test
	public void showAndCloseTheSdksLoginScreen() throws Exception {
		Lua.call("AuthPayObserver", "showMGLogin", "[]");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Built directly rather than from the started Intent; closeMGLogin must still finish it.
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		Lua.call("AuthPayObserver", "closeMGLogin", "[]");
		assertTrue(login.isFinishing());
		// Runs anything the close left posted before the test ends.
		ShadowLooper.idleMainLooper();
	}
}
