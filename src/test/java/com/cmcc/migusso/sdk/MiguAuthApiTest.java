/*
 * Runs the sign-in API end to end under Robolectric against a local sign-in server created for
 * each test. Each call is wrapped by run, which collects the listener's result in a queue while
 * pumping the main looper, so callbacks posted to the main thread are delivered. Tests create
 * accounts on the server and log in for a token. They then check result codes for both accepted
 * and rejected input. SMS codes are read back from the server after getSmsCode asks for one.
 */
package com.cmcc.migusso.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.elmerex.engine.SignInTesting;
import com.elmerex.server.SignInServer;
import com.elmerex.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import pay.PayUrls;
import pay.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class MiguAuthApiTest {
	private static final String ID = "10000001", KEY = "key";
	private SignInServer server;
	private MiguAuthApi api;

	@Before
	public void start() throws Exception {
		server = SignInTesting.newProcess();
		api = MiguAuthFactory.createMiguApi(RuntimeEnvironment.getApplication());
		// Sleeps and idles the main looper for about 300 ms in total, so the start-up command has
		// finished before a test sends its own request.
		for (int i = 0; i < 15; i++) { // the SDK's start-up command
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Runs one request and waits for its result. */
	private static JSONObject run(Consumer<TokenListener> request) throws InterruptedException {
		BlockingQueue<JSONObject> results = new LinkedBlockingQueue<JSONObject>();
		// The listener is results::add, so the result lands in the queue whichever thread delivers
		// it.
		request.accept(results::add);
		// Polls every 20 ms for up to 10 s. The main looper must be idled here because the test
		// itself runs on it.
		for (long end = System.currentTimeMillis() + 10000; results.isEmpty() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		JSONObject result = results.poll();
		// On timeout, poll returns null and the test fails with "no result" instead of hanging.
		assertTrue("no result", result != null);
		return result;
	}

	private static void assertCode(int code, JSONObject result) {
		// The whole result is the failure message, so a wrong code shows the server's full answer.
		assertEquals(result.toString(), code, result.optInt("resultCode"));
	}

	private String login(String phone, String password) throws Exception {
		JSONObject result = run(l -> api.getAccessTokenByCondition(ID, KEY, 2, phone, password, l));
		assertCode(102000, result);
		return result.getString("token");
	}

	private String smsCode(String phone) throws Exception {
		assertCode(102000, run(l -> api.getSmsCode(ID, KEY, phone, "3", l)));
		// Reads back the code the server generated after getSmsCode asked for it.
		return server.smsCode(phone);
	}

	@Test
	public void theProfileIsReadAndChanged() throws Exception {
		server.addAccount("13100131001", "pw");
		String token = login("13100131001", "pw");
		assertCode(102000, run(l -> api.changeNickName(ID, KEY, token, "Lin", l)));
		File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
		// Three known bytes are written so that the copy at the returned URL can be compared byte
		// for byte.
		Files.write(avatar.toPath(), new byte[] {7, 8, 9});
		JSONObject uploaded = run(l -> api.upLoadAvatar(ID, KEY, token, avatar.getPath(), l));
		assertCode(102000, uploaded);
		try (InputStream in = new URL(uploaded.getString("avatar")).openStream()) {
			assertArrayEquals(new byte[] {7, 8, 9}, in.readAllBytes());
		}
		JSONObject info = run(l -> api.queryUserInfo(ID, KEY, token, l));
		assertEquals("13100131001", info.getString("msisdn"));
		assertEquals("Lin", info.getString("nickname"));

		assertCode(102203, run(l -> api.queryUserInfo(ID, KEY, "", l)));
		assertCode(103111, run(l -> api.queryUserInfo(ID, KEY, "not-a-token", l)));
	}

	@Test
	public void thePhoneIsVerifiedAndChangedWithSmsCodes() throws Exception {
		server.addAccount("13100131002", "pw");
		String token = login("13100131002", "pw");
		// A guessed code is refused with 103108 while no real code has been requested yet.
		assertCode(103108, run(l -> api.verifyOldPhone(ID, KEY, "13100131002", "000000", l)));
		String old = smsCode("13100131002");
		assertCode(102000, run(l -> api.verifyOldPhone(ID, KEY, "13100131002", old, l)));
		String code = smsCode("13100131003");
		assertCode(102000, run(l -> api.bindNewPhone(ID, KEY, token, "13100131003", code, l)));
		// Logging in with the new number and the old password shows that the binding moved the
		// account.
		login("13100131003", "pw");

		assertCode(102000, run(l -> api.SecurityVerifyByImage(ID, KEY, "13100131003", "pw", "session1", "ab12", l)));
		String verify = smsCode("13100131003");
		assertCode(102000, run(l -> api.SecurityVerifyByPhone(ID, KEY, "13100131003", verify, l)));
	}

	@Test
	public void accountsAreListedChangedAndUpgraded() throws Exception {
		server.addAccount("13100131004", "pw");
		String token = login("13100131004", "pw");
		assertTrue(run(l -> api.getAccountList(ID, KEY, l)).getString("userlist").contains("13100131004"));
		JSONObject changed = run(l -> api.changeAccount(token, l));
		assertCode(102000, changed);
		// changeAccount must hand out a fresh token, not echo the old one.
		assertTrue(!token.equals(changed.getString("token")));

		server.addAccount("abc_lin", "old");
		assertCode(102000, run(l -> api.checkAbcAccountAndPhone(ID, KEY, "abc_lin", "13100131005", "1", l)));
		// 13100131004 is already an account from earlier in this test, so it cannot take the
		// upgraded account.
		assertCode(103115, run(l -> api.checkAbcAccountAndPhone(ID, KEY, "abc_lin", "13100131004", "1", l)));
		String code = smsCode("13100131005");
		assertCode(102000, run(l -> api.doAbcAccountUpgrade(ID, KEY, "abc_lin", "13100131005", code, "pw5", "1", "Lin", l)));
		// The upgraded account logs in with the new phone and the new password pw5.
		login("13100131005", "pw5");
		assertCode(102000, run(l -> api.upgradeUser(ID, KEY, "13100131006", token, l)));
		assertCode(102203, run(l -> api.upgradeUser(ID, KEY, "", token, l)));
	}

	@Test
	public void visitorsAndThirdPartyUsersGetIdsAndTokens() throws Exception {
		assertTrue(run(l -> api.getVisitorId(ID, KEY, l)).getString("visitorid").startsWith("visitor-"));
		JSONObject third = run(l -> api.getAccessTokenByThirdLogin(ID, KEY, "openid-9", "WECHAT", "Lin", "http://head", l));
		assertCode(102000, third);
		assertEquals("Lin", third.getString("username"));
		assertCode(102203, run(l -> api.getAccessTokenByThirdLogin(ID, KEY, "openid-9", "WECHAT", "", "", l)));
		// one request at a time: a second one while the first runs is turned away
		api.getVisitorId(ID, KEY, result -> { });
		// The first call's result is ignored; only the second call's rejection, 102204, is
		// checked.
		assertCode(102204, run(l -> api.getAccountList(ID, KEY, l)));
	}

	@Test
	public void dialogsAndSettersWork() throws Exception {
		server.addAccount("13100131007", "pw");
		String token = login("13100131007", "pw");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] upgraded = new boolean[1];
		// A one-element array lets the lambda record the callback's value.
		api.setUpgradeCallBack(success -> upgraded[0] = success);
		api.showUpgradeDialog(activity, "13100131008", token, "0");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The upgrade runs in the background after the click, so the test waits up to 10 s for the
		// callback.
		for (long end = System.currentTimeMillis() + 10000; !upgraded[0] && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(upgraded[0]);
		// No button is pressed here, so the expected toast has to come from showUpgradeDialog
		// rejecting the number by itself.
		api.showUpgradeDialog(activity, "not an account", token, "0");
		ShadowLooper.idleMainLooper();
		assertEquals("账号类型不支持", ShadowToast.getTextOfLatestToast());

		// Even with the SIM marked absent, the reminder dialog is still expected to show.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		api.showSmsRemindDialog(activity);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

		api.setAppid("app-2", "key-2");
		// setAppid is checked through the shared SdkConfig singleton.
		assertEquals("app-2", SdkConfig.getInstance().appId);
		api.setConnectUrl("127.0.0.1:" + StandInServer.TLS_PORT, "10658");
		run(l -> api.getVisitorId(ID, KEY, l));
		assertEquals("10658", PayUrls.getAppId());
	}
}
