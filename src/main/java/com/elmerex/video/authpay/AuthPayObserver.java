/*
 * Bridges Lua script actions to an SSO auth SDK and to ShareSDK social login. execute dispatches
 * each action name to a method that starts an asynchronous SDK call. Each SDK callback builds a
 * small JSON string {operationType, resultCode, resultInfo} and posts it through sendMsg to the
 * static handler. The handler forwards the string to the Lua callback id recorded by an earlier
 * setListen action, so setListen must come before any result is wanted; results sent while no id
 * is set are dropped. Tokens from the SDK are checked by a blocking HTTP POST in userCheckToken,
 * and its parsing also updates the shared fields userName, loginid and isThirdLoginWay.
 */
package com.elmerex.video.authpay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.luatojava.LuaManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Behaves as a singleton in practice: the constructor stores itself into instance, so getInstance
 * returns whichever object was created last.
 */
public class AuthPayObserver extends LuaContent {
	private static AuthPayObserver instance = null;
	private static final String ACTION_LOGOUT = "logout";
	private static final String ACTION_ONE_KEY_LOGIN = "oneKeylogin";
	private static final String ACTION_THIRD_LOGIN = "thirdLogin";
	private static final String ACTION_GET_SMSCODE = "getSmsCode";
	private static final String ACTION_RESET_PASSWORD = "resetPassword";
	private static final String ACTION_CHANGE_PASSWORD = "changePassword";
	private static final String ACTION_REGISTER_USER = "register";
	private static final String ACTION_LOGIN = "login";
	private static final String ACTION_SHOW_MGLOGIN = "showMGLogin";
	private static final String ACTION_CLOSE_MGLOGIN = "closeMGLogin";
	private static final String ACTION_SETLISTEN = "setListen";
	private Context mContext = null;
	private long startTime;
	private MiguAuthApi mAuthnHelper;
	/**
	 * Set by userCallBackResult from the authtype of the most recent successful token check;
	 * parseResponseFromGetToken takes its success branch only when this is true.
	 */
	private boolean isThirdLoginWay;
	private String loginid;
	/**
	 * Written only by the SDK's loginCancel callback in goToLogin. userCheckToken and the
	 * token-check thread read it to stop reporting a result once the user has cancelled.
	 */
	private boolean isLoginCancel = false;
	private String userName;
	private boolean isNeedUpgrade;
	/**
	 * Lua callback id from the latest setListen action. Every result posted through sendMsg goes
	 * to this id, and while it is null the handler discards results.
	 */
	private static String Auth_Loading = null;
	/**
	 * Message what-code the handler accepts; messages with any other code are ignored.
	 */
	public static final int Imessage_id = 0x0101;
	/**
	 * Created when the class loads, using the no-argument Handler constructor. It is therefore
	 * bound to the looper of the thread that first loads the class, and nativeAsyncRet runs on
	 * that thread whichever thread called sendMsg.
	 */
	public static Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Imessage_id) {
				if (Auth_Loading != null) {
					// The payload is always wrapped in an OK LuaResult, even when its own
					// resultCode is "0". Failure is signalled inside the JSON string, not through
					// the LuaResult status.
					LuaManager.getInstance().nativeAsyncRet(
							Auth_Loading,
							new LuaResult(LuaResult.Status.OK, (String) msg.obj)
									.getJSONString());
				}
			}
		}
	};

	/**
	 * Creates the instance lazily on the first call. The constructor reads
	 * VenusActivity.appContext, so that must already be set.
	 */
	public static AuthPayObserver getInstance() {
		if (instance == null) {
			instance = new AuthPayObserver();
		}
		return instance;
	}

	/**
	 * Copies the endpoint and credential values from HostConfig's getters into HostConfig's static
	 * fields before creating the SDK helper. Every later SDK call and userCheckToken reads those
	 * static fields.
	 */
	public AuthPayObserver() {
		instance = this;
		mContext = VenusActivity.appContext;
		HostConfig.TOKEN_CHECK_URL = HostConfig.getTokenValidate(mContext);
		HostConfig.APP_ID = HostConfig.getAppId(mContext);
		HostConfig.APP_KEY = HostConfig.getAppKey(mContext);
		HostConfig.SOURCE_ID = HostConfig.getSourceId(mContext);
		mAuthnHelper = MiguAuthFactory.createMiguApi(mContext);
		mAuthnHelper.setPackageName(mContext.getPackageName());
		mAuthnHelper.setUserProtocol("file:///android_asset/protocol.html");
	}

	/**
	 * Returns null for setListen and for every action that starts asynchronous work, so Lua
	 * receives those outcomes only through the handler. Only showMGLogin, closeMGLogin and unknown
	 * actions get an immediate OK result with empty info.
	 */
	@Override
	public LuaResult execute(String action, JSONArray jsonArgs, String callbackId) {
		LuaResult result = null;
		String info = "";
		LuaResult.Status tStatus = LuaResult.Status.OK;
		Util.Trace("[Utils]..." + "action =" + action + "...callbackId=="
				+ callbackId);
		// A missing argument at any index read below makes getString throw, which returns
		// JSON_EXCEPTION before any SDK call starts.
		try {
			if (action.equals(ACTION_SETLISTEN)) {
				Auth_Loading = callbackId;
			} else if (action.equals(ACTION_ONE_KEY_LOGIN)) {
				oneKeylogin();
			} else if (action.equals(ACTION_LOGIN)) {
				loginByCondition(jsonArgs.getString(0), jsonArgs.getString(1),
						jsonArgs.getString(2));
			} else if (action.equals(ACTION_CHANGE_PASSWORD)) {
				changePassword(jsonArgs.getString(0), jsonArgs.getString(1),
						jsonArgs.getString(2));
			} else if (action.equals(ACTION_RESET_PASSWORD)) {
				resetPassword(jsonArgs.getString(0), jsonArgs.getString(1),
						jsonArgs.getString(2));
			} else if (action.equals(ACTION_GET_SMSCODE)) {
				getSmsCode(jsonArgs.getString(0), jsonArgs.getString(1));
			} else if (action.equals(ACTION_LOGOUT)) {
				logout();
			} else if (action.equals(ACTION_REGISTER_USER)) {
				registerUser(jsonArgs.getString(0), jsonArgs.getString(1),
						jsonArgs.getString(2));
			} else if (action.equals(ACTION_THIRD_LOGIN)) {
				// Maps the Lua platform tags to ShareSDK platform names; any other string is
				// passed on unchanged as a ShareSDK name.
				String options = jsonArgs.getString(0);
				if (options.equals("WECHAT")) {
					options = Wechat.NAME;
				} else if (options.equals("WEIBO")) {
					options = SinaWeibo.NAME;
				} else if (options.equals("QQ")) {
					options = QQ.NAME;
				}
				doThirdLogin(options);
			} else {
				if (action.equals(ACTION_SHOW_MGLOGIN)) {
					goToLogin();
				} else if (action.equals(ACTION_CLOSE_MGLOGIN)) {
					mAuthnHelper.finishAllMiguActivitys();
				}
				result = new LuaResult(tStatus, info);
			}
		} catch (JSONException je) {
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
		return result;
	}

	/**
	 * Maps loginBy "1" to authn type 2, "2" to type 3 and anything else to type 1; for example,
	 * "2" yields 3. A login succeeds only if the SDK returns resultCode 102000 and userCheckToken
	 * then reports result true. Each path posts exactly one normalLogin message, and a success
	 * carries the full token-check JSON.
	 */
	private void loginByCondition(String loginBy, String account, String pass) {
		short authnType = 1;
		if (loginBy.equals("1")) {
			authnType = 2;
		} else if (loginBy.equals("2")) {
			authnType = 3;
		}
		Util.Trace("loginByCondition authnType = " + authnType);
		mAuthnHelper.getAccessTokenByCondition(HostConfig.APP_ID,
				HostConfig.APP_KEY, authnType, account, pass, new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject jsonobj) {
						Util.Trace("getAccessTokenByCondition result json = "
								+ jsonobj);
						// A null response gives no reason, so the two-argument getMsgObj posts an
						// empty resultInfo.
						if (jsonobj == null) {
							sendMsg(getMsgObj("normalLogin", "0"));
						} else {
							int resultCode = jsonobj.optInt("resultCode", -1);
							if (resultCode != 102000) {
								String resultInfo = jsonobj
										.optString("resultString");
								sendMsg(getMsgObj("normalLogin", "0",
										resultInfo));
								return;
							}
							final String token = jsonobj.optString("token");
							// Runs the blocking HTTP check inside the SDK callback. Its parsing
							// also sets loginid and userName before userName is reassigned below.
							JSONObject result = userCheckToken(token);
							Util.Trace("Login tokenValidate "
									+ result.toString());
							boolean tokenResult = result.optBoolean("result");
							if (tokenResult) {
								userName = result.optString("loginAccount");
								isNeedUpgrade = result
										.optBoolean("needUpgrade");
								sendMsg(getMsgObj("normalLogin", "1",
										result.toString()));
							} else {
								int errorCode = result.optInt("errorCode");
								String errorString = result
										.optString("errorString");
								Util.Trace("Auto Login Failed." + errorCode
										+ "  " + errorString);
								sendMsg(getMsgObj(
										"normalLogin",
										"0",
										TextUtils.isEmpty(errorString) ? "登录失败"
												: errorString));
							}
						}
					}
				});
	}

	/**
	 * changePassword, resetPassword, getSmsCode and registerUser share one result pattern. A null
	 * response, or any resultCode other than 102000, posts "0" with the SDK's resultString (or a
	 * fixed message where a fallback exists); 102000 posts "1".
	 */
	private void changePassword(String phone, String smsCode, String pass) {
		mAuthnHelper.changePassword(HostConfig.APP_ID, HostConfig.APP_KEY,
				phone, smsCode, pass, new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject jsonobj) {
						Util.Trace("changePassword result json = " + jsonobj);
						if (jsonobj == null) {
							sendMsg(getMsgObj("changePassword", "0", "修改密码失败"));
							return;
						}
						int resultCode = jsonobj.optInt("resultCode", -1);
						if (resultCode == 102000) {
							sendMsg(getMsgObj("changePassword", "1", "修改密码成功"));
						} else {
							String errorString = jsonobj
									.optString("resultString");
							sendMsg(getMsgObj("changePassword", "0",
									TextUtils.isEmpty(errorString) ? "修改密码失败"
											: errorString));
						}
					}
				});
	}

	/**
	 * Takes smsCode before pass but passes them to the SDK as pass then smsCode, the same order
	 * registerUser uses; changePassword passes smsCode first.
	 */
	private void resetPassword(String phone, String smsCode, String pass) {
		mAuthnHelper.resetPassword(HostConfig.APP_ID, HostConfig.APP_KEY,
				phone, pass, smsCode, new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject jsonobj) {
						Util.Trace("resetPassword result json = " + jsonobj);
						if (jsonobj == null) {
							sendMsg(getMsgObj("resetPassword", "0", "重置密码失败"));
							return;
						}
						int resultCode = jsonobj.optInt("resultCode", -1);
						if (resultCode == 102000) {
							sendMsg(getMsgObj("resetPassword", "1", "重置密码成功"));
						} else {
							String errorString = jsonobj
									.optString("resultString");
							sendMsg(getMsgObj("resetPassword", "0",
									TextUtils.isEmpty(errorString) ? "重置密码失败"
											: errorString));
						}
					}
				});
	}

	/**
	 * getSmsType reaches the SDK exactly as given: the branches below leave "1", "2" and "3"
	 * unchanged, and any other value is neither altered nor rejected.
	 */
	private void getSmsCode(String getSmsType, String phone) {

		if (getSmsType.equals("1")) {
			getSmsType = "1";
		} else if (getSmsType.equals("2")) {
			getSmsType = "2";
		} else if (getSmsType.equals("3")) {
			getSmsType = "3";
		}
		Util.Trace("getSmsCode busiType = " + getSmsType);
		mAuthnHelper.getSmsCode(HostConfig.APP_ID, HostConfig.APP_KEY, phone,
				getSmsType, new TokenListener() {

					@Override
					public void onGetTokenComplete(JSONObject jsonobj) {
						Util.Trace("getSmsCode result json = " + jsonobj);
						if (jsonobj == null) {
							sendMsg(getMsgObj("getSmsCode", "0", "获取验证码失败"));
							return;
						}
						int resultCode = jsonobj.optInt("resultCode", -1);
						if (resultCode == 102000) {
							sendMsg(getMsgObj("getSmsCode", "1", "获取验证码成功"));
						} else {
							String errorString = jsonobj
									.optString("resultString");
							sendMsg(getMsgObj("getSmsCode", "0",
									TextUtils.isEmpty(errorString) ? "获取验证码失败"
											: errorString));
						}
					}
				});
	}

	/**
	 * Unlike the other callbacks, every failure here posts the fixed message and ignores the SDK's
	 * resultString.
	 */
	private void logout() {
		mAuthnHelper.cleanSSO(new TokenListener() {
			@Override
			public void onGetTokenComplete(JSONObject jsonobj) {
				Util.Trace("cleanSSO result json = " + jsonobj);
				if (jsonobj == null) {
					sendMsg(getMsgObj("logout", "0", "注销失败"));
					return;
				}
				int resultCode = jsonobj.optInt("resultCode", -1);
				if (resultCode == 102000) {
					sendMsg(getMsgObj("logout", "1", "注销成功"));
				} else {
					sendMsg(getMsgObj("logout", "0", "注销失败"));
				}
			}
		});
	}

	/**
	 * On failure, resultInfo is the SDK's resultString with no fallback, so it is an empty string
	 * when that key is missing.
	 */
	private void registerUser(String phone, String smsCode, String pass) {
		mAuthnHelper.registerUser(HostConfig.APP_ID, HostConfig.APP_KEY, phone,
				pass, smsCode, new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject jsonobj) {
						Util.Trace("registerUser result json = " + jsonobj);
						if (jsonobj == null) {
							sendMsg(getMsgObj("register", "0", "注册失败"));
							return;
						}
						int resultCode = jsonobj.optInt("resultCode", -1);
						if (resultCode == 102000) {
							sendMsg(getMsgObj("register", "1", "注册成功"));
						} else {
							String errorString = jsonobj
									.optString("resultString");
							sendMsg(getMsgObj("register", "0", errorString));
						}
					}
				});
	}

	/**
	 * Removes any existing authorization so showUser starts a fresh authorization, then requests
	 * user info. The listener acts only on ACTION_USER_INFOR events. Only a missing WeChat client
	 * is checked in advance; for other platforms the request goes ahead regardless.
	 */
	private void doThirdLogin(String platInfo) {
		startTime = System.currentTimeMillis();
		Platform plat = ShareSDK.getPlatform(platInfo);
		// 判断微信客户端是否安装了
		if (platInfo.equals(Wechat.NAME) && !plat.isClientValid()) {
			Toast.makeText(mContext, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			if (plat.isAuthValid()) {
				plat.removeAccount(true);
			}
			plat.SSOSetting(false);
			plat.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform plat, int action, Throwable t) {
					// Errors and cancellations only show a Toast and post nothing, so in those
					// cases Lua receives no thirdLogin result.
					if (action == Platform.ACTION_USER_INFOR) {
						Util.Trace("doThirdLogin " + plat.getName()
								+ " Login onError ...");
						Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT)
								.show();
					}
				}

				@Override
				public void onComplete(Platform plat, int action,
						HashMap<String, Object> res) {
					Util.Trace("doThirdLogin result res = " + res);
					if (action == Platform.ACTION_USER_INFOR) {
						// Renames ShareSDK platform names to the tags sent to Lua: SinaWeibo,
						// wechat and QQConnect; any other name is sent unchanged.
						String platInfo = plat.getName();
						if (platInfo.equals(SinaWeibo.NAME)) {
							platInfo = "SinaWeibo";
						} else if (platInfo.equals(Wechat.NAME)) {
							platInfo = "wechat";
						} else if (platInfo.equals(QQ.NAME)) {
							platInfo = "QQConnect";
						}
						Util.Trace("platInfo: " + platInfo);
						final String token = plat.getDb().getToken();
						final String tokenSecret = plat.getDb()
								.getTokenSecret();
						final String userIcon = plat.getDb().getUserIcon();
						final String userId = plat.getDb().getUserId();
						final String userName = plat.getDb().getUserName();
						final long expiresIn = plat.getDb().getExpiresIn();
						final long expiresTime = plat.getDb().getExpiresTime();
						Util.Trace("[shareSdk...platInfo]..."
								+ "...userIcon==" + userIcon + "...userId=="
								+ userId + "...userName==" + userName
								+ "...expiresIn==" + expiresIn
								+ "...expiresTime==" + expiresTime);
						// Builds a semicolon-separated record in the order token, userIcon,
						// userId, userName, expiresIn, expiresTime, tokenSecret. The posted
						// resultInfo prefixes it with the platform tag, the action code and
						// "onComplete", as "wechat;<action>;onComplete;<token>;...". A semicolon
						// inside any field, such as a user name, shifts every later position.
						String json = token + ";" + userIcon + ";" + userId
								+ ";" + userName + ";" + expiresIn + ";"
								+ expiresTime + ";" + tokenSecret;
						sendMsg(getMsgObj("thirdLogin", "1", platInfo + ";"
								+ action + ";" + "onComplete" + ";" + json));
					}

				}

				@Override
				public void onCancel(Platform plat, int action) {
					if (action == Platform.ACTION_USER_INFOR) {
						Util.Trace("doThirdLogin " + plat.getName()
								+ " Login onCancel ...");
						Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			// Starts authorization and user-info retrieval; the listener set above receives the
			// outcome asynchronously.
			plat.showUser(null);
		}
	}

	/**
	 * Handles an SDK token response for the third-party flow. A null response, a resultCode other
	 * than 102000, or a failed token check each post thirdLogin "0" with whatever reason is
	 * available.
	 */
	private void parseResponseFromGetToken(JSONObject json) {
		Util.Trace("doThirdLogin result res = " + json);
		if (json == null) {
			sendMsg(getMsgObj("thirdLogin", "0"));
		} else {
			Util.Trace("json : " + json.toString());
			int resultCode = json.optInt("resultCode", -1);
			if (resultCode != 102000) {
				String resultInfo = json.optString("resultString");
				sendMsg(getMsgObj("thirdLogin", "0", resultInfo));
				return;
			}
			final String token = json.optString("token");
			JSONObject result = userCheckToken(token);
			Util.Trace("Third Login tokenValidate " + result.toString());
			boolean tokenResult = result.optBoolean("result");
			// isThirdLoginWay holds the value userCallBackResult set during the userCheckToken
			// call just above. A check whose authtype is not QQ, WEIBO or WECHAT therefore takes
			// the else branch.
			if (tokenResult && isThirdLoginWay) {
				userName = result.optString("loginAccount");
				loginid = result.optString("loginid");
				Util.Trace("Login Success. uid : " + userName + ", nickname : "
						+ loginid);
				sendMsg(getMsgObj("thirdLogin", "0", result.toString()));
			} else {
				int errorCode = result.optInt("errorCode");
				String errorString = result.optString("errorString");
				Util.Trace("Login Failed." + errorCode + "  " + errorString);
				sendMsg(getMsgObj("thirdLogin", "0", errorString));
			}
		}
	}

	/**
	 * Requests a token with a null third argument and "default" as the fourth. A resultCode of
	 * 102010 opens the SDK's SMS reminder dialog instead of posting a message, so Lua gets no
	 * oneKeylogin result on that path.
	 */
	private void oneKeylogin() {
		mAuthnHelper.getAccessToken(HostConfig.APP_ID, HostConfig.APP_KEY,
				null, "default", new TokenListener() {
					@Override
					public void onGetTokenComplete(final JSONObject jsonobj) {
						if (jsonobj == null) {
							sendMsg(getMsgObj("oneKeylogin", "0", "一键登录失败"));
						} else {
							int resultCode = jsonobj.optInt("resultCode", -1);
							Util.Trace("resultCode :" + resultCode);
							if (resultCode != 102000) {
								if (resultCode == 102010) {
									mAuthnHelper
											.showSmsRemindDialog(VenusActivity.appActivity);
								} else {
									String resultInfo = jsonobj
											.optString("resultString");
									sendMsg(getMsgObj("oneKeylogin", "0",
											resultInfo));
								}
							} else {
								final String token = jsonobj
										.optString("token");
								// Same blocking check as in loginByCondition; success here also
								// records userName and isNeedUpgrade before posting.
								JSONObject result = userCheckToken(token);
								Util.Trace("oneKeylogin tokenValidate "
										+ result.toString());
								boolean tokenResult = result
										.optBoolean("result");
								if (tokenResult) {
									userName = result.optString("loginAccount");
									isNeedUpgrade = result
											.optBoolean("needUpgrade");
									sendMsg(getMsgObj(
											"oneKeylogin", "1",
											result.toString()));
								} else {
									int errorCode = result
											.optInt("errorCode");
									String errorString = result
											.optString("errorString");
									Util.Trace("Auto Login Failed."
											+ errorCode + "  " + errorString);
									sendMsg(getMsgObj("oneKeylogin", "0",
											TextUtils.isEmpty(errorString) ? "自动登录失败"
													: errorString));
								}
							}
						}
					}
				});
	}

	/**
	 * Blocks for up to 10 s connect plus 15 s read, so callers run it off the main thread, where
	 * Android forbids network access. Non-200 responses and any exception give {result:false,
	 * errorString}. It returns an empty object (result false) if isLoginCancel is set when the 200
	 * arrives, or if the body is not valid JSON.
	 */
	private JSONObject userCheckToken(String token) {
		URL url;
		HttpURLConnection conn = null;
		JSONObject result = new JSONObject();
		try {
			// TOKEN_CHECK_URL is filled in by the constructor. A null or malformed value throws
			// here and ends in the catch below with the network-error message.
			url = new URL(HostConfig.TOKEN_CHECK_URL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDefaultUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// A chunk length of 0 selects the default chunk size, so the body is streamed without
			// a Content-Length header.
			conn.setChunkedStreamingMode(0);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// getMsg returns null if building the JSON fails. Calling toString on that null
			// throws, and the catch turns it into the network-error result.
			String data = getMsg(token, HostConfig.SOURCE_ID).toString();
			Util.Trace("start request.");
			OutputStream os = conn.getOutputStream();
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			os.write(data.getBytes());
			os.flush();
			os.close();
			Util.Trace("isLoginCancel = " + isLoginCancel);
			// getResponseCode sends the request and waits for the status line, bounded by the
			// timeouts set above.
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				// Checked only after the response arrives, so a cancelled login still waits for
				// the full request. The empty object has no result key, which callers' optBoolean
				// reads as false.
				if (isLoginCancel) {
					return result;
				}
				InputStream is = conn.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder msg = new StringBuilder();
				String temp;
				// readLine strips line breaks, which the JSON parser does not need.
				while ((temp = bufferedReader.readLine()) != null) {
					msg.append(temp);
				}
				result = userCallBackResult(msg.toString());
			} else {
				Util.Trace("token validate return http " + conn.getResponseCode());
				result.put("result", false);
				result.put("errorString", "网络异常，请稍后再试~");
			}
		} catch (Exception e) {
			try {
				result.put("result", false);
				result.put("errorString", "网络异常，请稍后再试~");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} finally {
			// disconnect runs on every path, including the early return for a cancelled login.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Builds {header:{systemtime, version, msgid, apptype, sourceid}, body:{token}}. systemtime is
	 * local time as 17 digits, year through milliseconds. Returns null only if a put throws.
	 */
	public JSONObject getMsg(String token, String sourceid) {
		JSONObject msgBody = null;
		try {
			JSONObject header = new JSONObject();
			JSONObject body = new JSONObject();
			msgBody = new JSONObject();
			String p_pattern = "yyyyMMddHHmmssSSS";
			SimpleDateFormat p_sdf = new SimpleDateFormat(p_pattern,
					Locale.CHINA);// 时间格式，中文
			Calendar p_cal = Calendar.getInstance();
			Date p_date = p_cal.getTime();
			Util.Trace("====>" + p_sdf.format(p_date));
			header.put("systemtime", p_sdf.format(p_date));
			header.put("version", "1.0");
			// msgid, version and apptype are the same fixed values in every request; only
			// systemtime, sourceid and token vary.
			header.put("msgid", "abcde");
			header.put("apptype", "3");
			header.put("sourceid", sourceid);
			body.put("token", token);
			msgBody.put("header", header);
			msgBody.put("body", body);
			Util.Trace("tokenCheck request header : " + header.toString());
		} catch (JSONException e) {
			msgBody = null;
		}
		return msgBody;
	}

	/**
	 * Turns the token-check response into the object callers read. With header resultcode 103000,
	 * the response body itself is returned, with result true, needUpgrade, loginAccount and
	 * loginid added, plus authtype for QQ, WEIBO or WECHAT; the body's other fields pass through
	 * to Lua. Any other code clears the SDK session and returns result false with errorCode and
	 * errorString. Unparseable input, or a missing header or resultcode, gives an empty object.
	 */
	private JSONObject userCallBackResult(String tokenCheckResult) {
		Util.Trace("tokenCheckResult : " + tokenCheckResult);
		JSONObject jsonObj = null;
		JSONObject result = null;
		try {
			jsonObj = new JSONObject(tokenCheckResult);
			result = new JSONObject();
			int resultCode = jsonObj.getJSONObject("header").getInt(
					"resultcode");
			Util.Trace("resultCode: " + resultCode);
			switch (resultCode) {
			case 103000:
				loginid = jsonObj.optJSONObject("body").optString("loginid");
				String implicit = jsonObj.optJSONObject("body").optString(
						"implicit");
				String authtype = jsonObj.getJSONObject("body").optString(
						"authtype");
				result = jsonObj.optJSONObject("body");
				result.put("result", true);
				result.put("needUpgrade", ifNeedUpgrade(implicit, authtype));
				// userName falls back from msisdn to email, and for third-party authtypes to
				// nickname; loginAccount then falls back to loginid if all are empty. Example:
				// msisdn and email empty, authtype "wechat", nickname "nick1" gives loginAccount
				// "nick1".
				userName = jsonObj.optJSONObject("body").optString("msisdn");
				if (TextUtils.isEmpty(userName)) {
					userName = jsonObj.getJSONObject("body").optString("email",
							"");
				}
				// equalsIgnoreCase accepts any letter case here, unlike the exact match on
				// "ServicePassport" in ifNeedUpgrade.
				if (authtype.equalsIgnoreCase("QQ")
						|| authtype.equalsIgnoreCase("WEIBO")
						|| authtype.equalsIgnoreCase("WECHAT")) {
					// 第三方登录信息处理
					isThirdLoginWay = true;
					result.put("authtype", authtype);
					if (TextUtils.isEmpty(userName)) {
						userName = jsonObj.getJSONObject("body").optString(
								"nickname", "");
					}
				} else {
					isThirdLoginWay = false;
				}
				if (!TextUtils.isEmpty(userName)) {
					result.put("loginAccount", userName);
				} else {
					result.put("loginAccount", loginid);
				}
				result.put("loginid", loginid);
				break;
			default:
				// Clears the SDK's login state for the rejected token; the call is asynchronous
				// and its result is only logged.
				cleanSSO();
				result.put("result", false);
				result.put("errorCode", resultCode);
				// errorString is empty when the response has no body object.
				result.put(
						"errorString",
						jsonObj.optJSONObject("body") == null ? "" : jsonObj
								.optJSONObject("body").optString("resultstring"));
				break;
			}
		} catch (JSONException e) {
			result = new JSONObject();
		}
		return result;
	}

	private void cleanSSO() {
		mAuthnHelper.cleanSSO(new TokenListener() {
			@Override
			public void onGetTokenComplete(JSONObject jsonobj) {
				Util.Trace("cleanSSO result json = " + jsonobj);
			}
		});
	}

	/**
	 * Returns true when implicit is exactly "1" or authtype is exactly "ServicePassport". For
	 * example, implicit "0" with authtype "ServicePassport" gives true, and implicit "0" with
	 * authtype "QQ" gives false.
	 */
	private boolean ifNeedUpgrade(String implicit, String authtype) {
		boolean needUpgrade = false;
		if (implicit.equals("1")) {
			needUpgrade = true;
			Util.Trace("NeedUpgrade隐式账号");
		} else if (authtype.equals("ServicePassport")) {
			Util.Trace("NeedUpgrade业务账号");
			needUpgrade = true;
		}
		return needUpgrade;
	}

	/**
	 * Builds the JSON string that every Lua result uses; across this class, resultCode is "1" for
	 * success and "0" for failure.
	 */
	private String getMsgObj(String operationType, String resultCode,
			String resultInfo) {
		Map<String, String> objMap = new HashMap<String, String>();
		objMap.put("operationType", operationType);
		objMap.put("resultCode", resultCode);
		objMap.put("resultInfo", resultInfo);
		JSONObject jsonObject = new JSONObject(objMap);
		return jsonObject.toString();
	}

	/**
	 * Same shape with an empty resultInfo, used where no reason is available.
	 */
	private String getMsgObj(String operationType, String resultCode) {
		Map<String, String> objMap = new HashMap<String, String>();
		objMap.put("operationType", operationType);
		objMap.put("resultCode", resultCode);
		objMap.put("resultInfo", "");
		JSONObject jsonObject = new JSONObject(objMap);
		return jsonObject.toString();
	}

	/**
	 * Can be called from any thread; delivery happens later on the handler's thread. The callback
	 * id is read at delivery time, not when the message is sent.
	 */
	public static void sendMsg(String result) {
		Message msg = m_Handler.obtainMessage();
		msg.what = Imessage_id;
		msg.obj = result;
		m_Handler.sendMessage(msg);
	}

	/**
	 * Registers the third-party hooks and opens the SDK's own login flow with authn type 2 and no
	 * listener. It then installs the TokenProcess that checks tokens and reports the outcome as
	 * normalLogin from afterLogin.
	 */
	private void goToLogin() {
		Util.Trace("goToLogin=========================");
		initMiGuSDK();
		mAuthnHelper.getAccessTokenByCondition(HostConfig.APP_ID,
				HostConfig.APP_KEY, (short) 2, null, null, null);
		mAuthnHelper.setTokenProcess(new TokenProcess() {

			@Override
			public JSONObject parseToken(final String token) {
				Util.Trace("parseToken=====================");
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject result = userCheckToken(token);
						Util.Trace("Login tokenValidate " + result);
						if (!isLoginCancel) {
							mAuthnHelper.notifyLoginResult(result);
						}
					}
				}).start();
				return null;
			}

			@Override
			public void loginCancel(boolean loginCancel) {
				isLoginCancel = loginCancel;
			}

			@Override
			public void afterLogin(JSONObject result) {
				Util.Trace("JSONObject===afterLogin====================="
						+ result);
				boolean tokenResult = result.optBoolean("result");
				if (tokenResult) {
					userName = result.optString("loginAccount");
					isNeedUpgrade = result.optBoolean("needUpgrade");
					sendMsg(getMsgObj("normalLogin", "1", result.toString()));
				} else {
					int errorCode = result.optInt("errorCode");
					String errorString = result.optString("errorString");
					Util.Trace("Auto Login Failed." + errorCode + "  "
							+ errorString);
					sendMsg(getMsgObj("normalLogin", "0", TextUtils
							.isEmpty(errorString) ? "登录失败" : errorString));
				}
			}
		});
	}

	/**
	 * Registers handlers for the SDK's third-party buttons under keys 1, 4 and 2, routing them to
	 * the ShareSDK QQ, Sina Weibo and WeChat flows. The authType and context the SDK passes in are
	 * ignored.
	 */
	private void initMiGuSDK() {
		mAuthnHelper.setThirdAuthn(1, new ThirdEventListener() {
			public void onCallBack(int authType, Context context) {
				Util.Trace("qq============================");
				doThirdLogin(QQ.NAME);
			}
		});
		mAuthnHelper.setThirdAuthn(4, new ThirdEventListener() {
			public void onCallBack(int authType, Context context) {
				Util.Trace("SinaWeibo============================");
				doThirdLogin(SinaWeibo.NAME);
			}
		});
		mAuthnHelper.setThirdAuthn(2, new ThirdEventListener() {
			public void onCallBack(int authType, Context context) {
				Util.Trace("Wechat============================");
				doThirdLogin(Wechat.NAME);
			}
		});
	}
}
