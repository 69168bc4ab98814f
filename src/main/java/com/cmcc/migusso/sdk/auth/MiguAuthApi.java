/*
 * Lists every call the sign-in SDK offers to the app and its screens. There are account requests
 * that answer through a TokenListener, setters for the app's callbacks and the look of the
 * screens, and calls that close SDK screens. The screens here use getSmsCode,
 * getAccessTokenByCondition, resetPassword and cleanSSO, passing SdkConfig's appId and appKey
 * where a call takes them.
 */
package com.cmcc.migusso.sdk.auth;

import android.app.Activity;
import android.content.Context;

import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.JSONCallBack;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;

import org.json.JSONObject;

/** The Migu sign-in SDK's calls; MiguAuthFactory gives its implementation. */
public interface MiguAuthApi {
	void SecurityVerifyByImage(String appId, String appKey, String phone, String password, String sessionId, String imageCode, TokenListener listener);
	void SecurityVerifyByPhone(String appId, String appKey, String phone, String smsCode, TokenListener listener);
	void actionUemThirdLogin(Context context, String account, String type, long startTime, long endTime, JSONObject authInfo);
	void bindNewPhone(String appId, String appKey, String token, String newPhone, String smsCode, TokenListener listener);
	void changeAccount(String token, TokenListener listener);
	void changeNickName(String appId, String appKey, String token, String nickname, TokenListener listener);
	void changePassword(String appId, String appKey, String token, String oldPassword, String newPassword, TokenListener listener);
	void checkAbcAccountAndPhone(String appId, String appKey, String abcAccount, String phone, String type, TokenListener listener);
	/**
	 * UserManageActivity's log-out closes and tells the app whatever result arrives.
	 */
	void cleanSSO(TokenListener listener);
	void doAbcAccountUpgrade(String appId, String appKey, String abcAccount, String phone, String validCode, String password, String upgradeType, String nickName, TokenListener listener);
	/**
	 * SsoBaseActivity.onLoginResult closes the screens through ActivityStack.finishAll rather than
	 * through these calls.
	 */
	void finishAllMiguActivitys();
	void finishTopMiguActivity();
	void getAccessToken(String appId, String appKey, String username, String loginType, TokenListener listener);
	/**
	 * LoginActivity passes account type 2 with a password, and SmsLoginActivity type 3 with an SMS
	 * code in the password argument; both use loginListener, which reads resultCode and token.
	 */
	void getAccessTokenByCondition(String appId, String appKey, int accountType, String account, String password, TokenListener listener);
	void getAccessTokenByThirdLogin(String appId, String appKey, String token, String accountType, String nickname, String camLoginToken, TokenListener listener);
	void getAccountList(String appId, String appKey, TokenListener listener);
	String getSDKVersion();
	/**
	 * busiType takes SsoSdkConstants' BUSI_TYPE values; the screens send RESETPWD and SMSLOGIN.
	 */
	void getSmsCode(String appId, String appKey, String phone, String busiType, TokenListener listener);
	void getVisitorId(String appId, String appKey, TokenListener listener);
	/**
	 * The later answer that TokenProcess.parseToken promises when it returns null.
	 */
	void notifyLoginResult(JSONObject result);
	void queryUserInfo(String appId, String appKey, String token, TokenListener listener);
	void registerUser(String appId, String appKey, String username, String password, String smsCode, TokenListener listener);
	/**
	 * FindPasswordActivity treats resultCode 102000 as a reset and then closes.
	 */
	void resetPassword(String appId, String appKey, String phone, String password, String smsCode, TokenListener listener);
	void setAppid(String appId, String appKey);
	void setBackArrow(boolean show);
	void setConnectUrl(String connectUrl, String connectSmsPort);
	/**
	 * The screens read these callbacks from SdkConfig: findPwdCallBack after a reset,
	 * logoutCallBack after log-out and loginPageCancelBack when the login screen is left.
	 */
	void setFindPwdCallBack(BoolCallBack callBack);
	void setLogLevel(int logLevel);
	void setLoginAccoutType(int loginAccountType);
	void setLoginCancelEnable(boolean enable);
	void setLoginPageCancelBack(ICallBack callBack);
	void setLogo(int resId);
	void setLogoutCallBack(ICallBack callBack);
	void setPackageName(String packagename);
	void setThemeColor(int colorResId);
	/**
	 * LoginActivity looks up auth types 1, 2 and 4 in SdkConfig.thirdAuthnMap when an icon is
	 * tapped.
	 */
	void setThirdAuthn(int authType, ThirdEventListener listener);
	/**
	 * With none set, loginListener drops a successful login without closing any screen.
	 */
	void setTokenProcess(TokenProcess proc);
	void setUpgradeCallBack(BoolCallBack callback);
	void setUserProtocol(String userProtocol);
	void setVisitorCallBack(JSONCallBack callBack);
	void showSmsRemindDialog(Context activityContext);
	void unRegisterCallBacks();
	void upLoadAvatar(String appId, String appKey, String token, String filePath, TokenListener listener);
	void upgradeUser(String appId, String appKey, String phone, String abcAccount, TokenListener listener);
	void verifyOldPhone(String appId, String appKey, String oldPhone, String smsCode, TokenListener listener);
	void showUserInfo(String appId, String appKey, String username);
	void showUpgradeDialog(Activity activity, String phone, String token, String oldUserType);
}
