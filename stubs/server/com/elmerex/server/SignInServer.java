/*
 * Stand-in for the Migu sign-in (SSO) server and its token check, which are not reachable here.
 * It keeps accounts, SMS codes and tokens in memory and answers each command of the SDK's worker
 * (a JSON object with "command" and the command's parameters) from them: resultCode 102000 on
 * success, the SDK's error codes otherwise. The SMS a code would go out in is kept for the phone's
 * owner to read (smsCode).
 */
package com.elmerex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SignInServer {
	private static final int OK = 102000, NEED_DATA_SMS = 102010, NO_DATA_SMS = 102011, NO_USER = 103101, WRONG_PASSWORD = 103106,
			WRONG_CODE = 103108, BAD_TOKEN = 103111, USER_EXISTS = 103115;

	static class Account {
		String msisdn, email, password, nickname = "", authtype = "", avatar = "", loginid;
	}

	private final StandInServer files;
	/** by phone number, email, or "TYPE:openID" for third-party accounts */
	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private final Map<String, Account> tokens = new ConcurrentHashMap<String, Account>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private final Random random = new Random();

	SignInServer(HttpServer server, HttpServer tls, StandInServer files) {
		this.files = files;
		tls.createContext("/client/", this::command);
		server.createContext("/api/tokenValidate", this::tokenValidate);
	}

	/** The code last sent by SMS to this phone, as its owner reads it; null where none was sent. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** An account that exists before the test, as if registered earlier. */
	public void addAccount(String msisdn, String password) {
		Account account = new Account();
		account.msisdn = msisdn;
		account.password = password;
		account.loginid = String.valueOf(ids.incrementAndGet());
		accounts.put(msisdn, account);
	}

	private void command(HttpExchange ex) throws IOException {
		JSONObject answer;
		try {
			answer = answer(new JSONObject(read(ex.getRequestBody())));
		} catch (JSONException e) {
			answer = fail(102203, "请求格式错误");
		}
		StandInServer.send(ex, 200, answer.toString().getBytes("UTF-8"));
	}

	private JSONObject answer(JSONObject q) throws JSONException {
		String user = q.optString("username");
		Account byToken = tokens.get(user);
		switch (q.getInt("command")) {
		case 3: { // one-key: the phone's own number; without it a data SMS is needed, which this server cannot receive
			Account account = accounts.get(q.optString("msisdn"));
			if (account != null) {
				return token(account);
			}
			return "datasms".equals(q.optString("logintype")) ? fail(NO_DATA_SMS, "短信上行登录失败") : fail(NEED_DATA_SMS, "请发送短信登录");
		}
		case 4:
			return accounts.containsKey(user) ? token(accounts.get(user)) : fail(NO_USER, "用户不存在");
		case 5: {
			Account account = accounts.get(user);
			if (account == null || !account.password.equals(q.optString("password"))) {
				return fail(WRONG_PASSWORD, "帐号或密码错误");
			}
			return token(account);
		}
		case 6: {
			if (!useCode(user, q.optString("password"))) {
				return fail(WRONG_CODE, "验证码错误");
			}
			if (!accounts.containsKey(user)) {
				addAccount(user, "");
			}
			return token(accounts.get(user));
		}
		case 7: {
			JSONArray list = new JSONArray();
			for (Account account : tokens.values()) {
				list.put(new JSONObject().put("username", name(account)));
			}
			return ok().put("userlist", list.toString());
		}
		case 8:
			return byToken == null ? fail(BAD_TOKEN, "token无效") : token(byToken);
		case 9:
			tokens.values().removeIf(a -> a.loginid.equals(q.optString("passid")));
			return ok();
		case 10: {
			if (!useCode(user, q.optString("validcode"))) {
				return fail(WRONG_CODE, "验证码错误");
			}
			if (accounts.containsKey(user)) {
				return fail(USER_EXISTS, "用户已存在");
			}
			addAccount(user, q.optString("password"));
			return ok().put("passid", accounts.get(user).loginid);
		}
		case 11: {
			if (!useCode(user, q.optString("validcode"))) {
				return fail(WRONG_CODE, "验证码错误");
			}
			if (!accounts.containsKey(user)) {
				return fail(NO_USER, "用户不存在");
			}
			accounts.get(user).password = q.optString("password");
			return ok();
		}
		case 12: { // the account by token, or by name with its password or an SMS code sent to it
			Account account = byToken != null ? byToken : accounts.get(user);
			if (account == null) {
				return fail(NO_USER, "用户不存在");
			}
			String proof = q.optString("password");
			if (byToken == null && !proof.equals(account.password) && !useCode(user, proof)) {
				return fail(WRONG_PASSWORD, "原密码或验证码错误");
			}
			account.password = q.optString("newpassword");
			return ok();
		}
		case 13: {
			// The code is six digits, zero-padded, so 4071 becomes 004071. Nothing is sent by SMS
			// as the real server would: the code only replaces any earlier one for this user, and
			// the test reads it back with smsCode.
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(user, code);
			return ok();
		}
		case 17:
			return byToken == null ? fail(BAD_TOKEN, "token无效") : ok().put("msisdn", byToken.msisdn)
					.put("nickname", byToken.nickname).put("email", byToken.email == null ? "" : byToken.email).put("avatar", byToken.avatar);
		case 18:
			if (byToken == null) {
				return fail(BAD_TOKEN, "token无效");
			}
			byToken.nickname = q.optString("nickname");
			return ok();
		case 19:
			return useCode(q.optString("oldmsisdn"), q.optString("validcode")) ? ok() : fail(WRONG_CODE, "验证码错误");
		case 20: {
			String phone = q.optString("newmsisdn");
			if (byToken == null) {
				return fail(BAD_TOKEN, "token无效");
			}
			if (!useCode(phone, q.optString("validcode"))) {
				return fail(WRONG_CODE, "验证码错误");
			}
			if (accounts.containsKey(phone)) {
				return fail(USER_EXISTS, "该手机号已绑定其他账号");
			}
			accounts.remove(byToken.msisdn);
			byToken.msisdn = phone;
			accounts.put(phone, byToken);
			return ok();
		}
		case 21:
			if (byToken == null) {
				return fail(BAD_TOKEN, "token无效");
			}
			byToken.avatar = files.putFile("avatar-" + byToken.loginid, Base64.getDecoder().decode(q.optString("avatar")));
			return ok().put("avatar", byToken.avatar);
		case 22: {
			String key = q.optString("openIDType") + ":" + q.optString("openID");
			if (!accounts.containsKey(key)) {
				addAccount(key, "");
				accounts.get(key).msisdn = "";
				accounts.get(key).authtype = q.optString("openIDType");
				accounts.get(key).nickname = q.optString("nickname");
			}
			return token(accounts.get(key));
		}
		case 23:
			return ok().put("visitorid", "visitor-" + ids.incrementAndGet());
		case 25: {
			if (!accounts.containsKey(q.optString("abc_account"))) {
				return fail(NO_USER, "用户不存在");
			}
			return accounts.containsKey(q.optString("msisdn")) ? fail(USER_EXISTS, "该手机号已绑定其他账号") : ok();
		}
		case 26: { // the account of the token (or name) in "password" takes the phone number "username"
			Account account = tokens.containsKey(q.optString("password")) ? tokens.get(q.optString("password"))
					: accounts.get(q.optString("password"));
			if (account == null) {
				return fail(NO_USER, "用户不存在");
			}
			if (accounts.containsKey(user)) {
				return fail(USER_EXISTS, "该手机号已绑定其他账号");
			}
			account.msisdn = user;
			accounts.put(user, account);
			return ok();
		}
		case 32: {
			String phone = q.optString("msisdn");
			Account account = accounts.get(q.optString("abc_account"));
			if (account == null) {
				return fail(NO_USER, "用户不存在");
			}
			if (!useCode(phone, q.optString("validcode"))) {
				return fail(WRONG_CODE, "验证码错误");
			}
			account.msisdn = phone;
			account.password = q.optString("password");
			account.nickname = q.optString("nickname");
			accounts.put(phone, account);
			return ok();
		}
		default:
			return fail(102203, "未知命令");
		}
	}

	/** The token check: header.resultcode 103000 and the account for a token this server gave. */
	private void tokenValidate(HttpExchange ex) throws IOException {
		JSONObject answer = new JSONObject();
		try {
			Account account = tokens.get(new JSONObject(read(ex.getRequestBody())).getJSONObject("body").optString("token"));
			if (account == null) {
				answer.put("header", new JSONObject().put("resultcode", BAD_TOKEN)).put("body", new JSONObject().put("resultstring", "token无效"));
			} else {
				answer.put("header", new JSONObject().put("resultcode", 103000)).put("body", new JSONObject().put("loginid", account.loginid)
						.put("msisdn", account.msisdn).put("email", account.email == null ? "" : account.email)
						.put("nickname", account.nickname).put("authtype", account.authtype).put("implicit", "0"));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		StandInServer.send(ex, 200, answer.toString().getBytes("UTF-8"));
	}

	private boolean useCode(String phone, String code) {
		return code != null && !code.isEmpty() && smsCodes.remove(phone, code);
	}

	private static String name(Account account) {
		return account.msisdn.isEmpty() ? account.nickname : account.msisdn;
	}

	private JSONObject token(Account account) throws JSONException {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, account);
		return ok().put("token", token).put("passid", account.loginid).put("username", name(account));
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("resultCode", OK);
	}

	private static JSONObject fail(int code, String message) {
		try {
			return new JSONObject().put("resultCode", code).put("resultString", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), "UTF-8");
	}
}
