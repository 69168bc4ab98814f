package com.cmcc.migusso.sdk;

import static com.elmerex.engine.Lua.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cmcc.migusso.sdk.activity.FindPasswordActivity;
import com.cmcc.migusso.sdk.activity.LoginActivity;
import com.cmcc.migusso.sdk.activity.SmsLoginActivity;
import com.cmcc.migusso.sdk.activity.UserManageActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.elmerex.engine.Lua;
import com.elmerex.engine.SignInTesting;
import com.elmerex.server.SignInServer;
import com.welriro.client.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pay.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {
	private SignInServer server;

	@Before
	public void start() throws Exception {
		server = SignInTesting.startApp();
		// Registered before every test, so the login, reset and user-screen tests all have an
		// existing account. The SMS-login test uses a different number that is not added here.
		server.addAccount("13600136004", "open4");
	}

	/** The screen the app started last, built as the system would. */
	private static <T extends Activity> T opened(Class<T> screen) {
		// getNextStartedActivity consumes the head of the started-activity queue, so two calls to
		// opened read two successive starts. The assert fails if some other screen was started
		// first.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the screen's views exist and findViewById works
		// on the returned activity.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Writes the text directly on the view. The id must name a TextView, which includes EditText,
	 * or the cast fails.
	 */
	private static void type(Activity screen, int field, String text) {
		((TextView) screen.findViewById(field)).setText(text);
	}

	/** What Lua's listen callback is told next: operationType, resultCode and resultInfo. */
	private static JSONObject told() throws Exception {
		// Waits up to 10 s for one engine message. Zero or more than one fails the size check,
		// which prints the list as its message.
		List<String> told = Lua.await(1, 10000);
		assertEquals(told.toString(), 1, told.size());
		// The engine record has a prefix before its JSON (as in Lua.ok), so parsing starts at the
		// first brace. Its message field is a second JSON string that holds the three fields.
		return new JSONObject(new JSONObject(told.get(0).substring(told.get(0).indexOf('{'))).getString("message"));
	}

	private LoginActivity showLogin() {
		// Lua's request that makes the SDK open its login screen; opened then checks that
		// LoginActivity was what started.
		Lua.call("AuthPayObserver", "showMGLogin", "[]");
		return opened(LoginActivity.class);
	}

	@Test
	public void theLoginScreenSignsInAndTellsLua() throws Exception {
		LoginActivity login = showLogin();
		type(login, R.id.sso_login_username_edt, "13600136004");
		type(login, R.id.sso_login_password_edt, "wrong");
		login.findViewById(R.id.sso_login_btn).performClick();
		// The wrong password must give the error toast and leave the screen open, so the same
		// screen can be retried below.
		until(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!login.isFinishing());

		type(login, R.id.sso_login_password_edt, "open4");
		login.findViewById(R.id.sso_login_btn).performClick();
		// resultCode "1" marks success in these tests, and resultInfo is itself a JSON string
		// carrying loginAccount.
		JSONObject result = told();
		assertEquals("normalLogin", result.getString("operationType"));
		assertEquals("1", result.getString("resultCode"));
		assertEquals("13600136004", new JSONObject(result.getString("resultInfo")).getString("loginAccount"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void backDuringALoginLeavesTheAppRunningAndLuaUntold() throws Exception {
		// A throw on a background thread would not fail the test by itself. The default handler is
		// therefore swapped for one that collects throwables, and it is restored in finally so
		// later tests get the normal handler back.
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			LoginActivity login = showLogin();
			type(login, R.id.sso_login_username_edt, "13600136004");
			type(login, R.id.sso_login_password_edt, "open4");
			login.findViewById(R.id.sso_login_btn).performClick();
			// Back is pressed right after the click, while the request is still in flight. For 3 s
			// Lua must hear nothing and no thread may throw.
			login.onBackPressed();
			assertEquals(Collections.emptyList(), Lua.await(1, 3000));
			assertEquals(Collections.emptyList(), crashes);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void smsLoginSignsInWithTheCodeSentToThePhone() throws Exception {
		LoginActivity login = showLogin();
		// The SMS-login link opens SmsLoginActivity over the login screen, and both must finish
		// after a successful SMS login.
		login.findViewById(R.id.sso_login_smslogin_tv).performClick();
		SmsLoginActivity sms = opened(SmsLoginActivity.class);
		type(sms, R.id.sso_smslogin_username_edt, "13500135005");
		sms.findViewById(R.id.sso_smsmlogin_getsms_btn).performClick();
		until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read back only after the sent toast has appeared, so the server has issued
		// it by then.
		type(sms, R.id.sso_smslogin_smscode_edt, server.smsCode("13500135005"));
		sms.findViewById(R.id.sso_smsmlogin_login_btn).performClick();
		JSONObject result = told();
		assertEquals("1", result.getString("resultCode"));
		assertTrue(sms.isFinishing() && login.isFinishing());
	}

	@Test
	public void findPasswordSetsANewOneWithTheSmsCode() throws Exception {
		// A one-element array lets the callback lambda record whether the reset succeeded.
		final boolean[] found = new boolean[1];
		SdkConfig.getInstance().findPwdCallBack = success -> found[0] = success;
		showLogin().findViewById(R.id.sso_login_forgetpwd_tv).performClick();
		FindPasswordActivity find = opened(FindPasswordActivity.class);
		type(find, R.id.sso_findpwd_username_edt, "13600136004");
		find.findViewById(R.id.sso_findpwd_getsms_btn).performClick();
		until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// A made-up code comes first: the error toast must appear and the screen must stay open
		// for the real code typed next.
		type(find, R.id.sso_findpwd_smscode_edt, "999999x");
		type(find, R.id.sso_findpwd_pwd_edt, "new4");
		find.findViewById(R.id.sso_findpwd_btn).performClick();
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(find, R.id.sso_findpwd_smscode_edt, server.smsCode("13600136004"));
		find.findViewById(R.id.sso_findpwd_btn).performClick();
		// The screen finishing is the signal that the reset went through; after that the callback
		// must have reported success.
		until(find::isFinishing);
		assertTrue(found[0]);
	}

	@Test
	public void theUserScreenShowsTheAccountAndLogsOut() throws Exception {
		final boolean[] loggedOut = new boolean[1];
		SdkConfig.getInstance().logoutCallBack = () -> loggedOut[0] = true;
		// Opens the user screen straight through the SDK API rather than through Lua, passing the
		// phone number the screen must display.
		MiguAuthFactory.createMiguApi(RuntimeEnvironment.getApplication()).showUserInfo("10000001", "key", "13600136004");
		UserManageActivity user = opened(UserManageActivity.class);
		assertEquals("13600136004", ((TextView) user.findViewById(R.id.sso_user_manage_phone_state_Tv)).getText().toString());
		// The title bar's right button logs out: the screen finishes and logoutCallBack runs.
		user.findViewById(R.id.sso_titlebar_right).performClick();
		until(user::isFinishing);
		assertTrue(loggedOut[0]);
	}
}
