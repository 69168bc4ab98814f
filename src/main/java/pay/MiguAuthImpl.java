/*
 * Turns the calls of an account API into parameter bundles and sends them to a service in the host
 * app's own package, then hands each result to one shared TokenListener. Most request methods
 * follow the same path: store the listener, check inputs, refuse a second request while one is
 * running, fill a Bundle, stamp the common fields with fillCommonParams, and call dispatchCommand.
 * dispatchCommand calls the service directly when one is set, or binds to it first and leaves the
 * sending to a SelfServiceConnection that holds the bundle. Every outcome, success or early error,
 * ends in completeCallback, which drops the binding and clears the running flag. The setters store
 * UI and callback settings in the SdkConfig singleton, and a few methods open the SDK's own
 * activities instead of making a service call.
 */
package pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.activity.FindPasswordActivity;
import com.cmcc.migusso.sdk.activity.LoginActivity;
import com.cmcc.migusso.sdk.activity.SmsLoginActivity;
import com.cmcc.migusso.sdk.activity.SsoBaseActivity;
import com.cmcc.migusso.sdk.activity.UserManageActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.JSONCallBack;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MiguAuthImpl implements MiguAuthApi {
    /**
     * The single listener for the current request. Each request method overwrites it, so a later
     * call takes over the result of an earlier one that has not finished.
     */
    TokenListener listener;
    /**
     * Used by dispatchCommand to call the service directly. completeCallback sets it back to null
     * after every result, so the next dispatch binds again unless something in the package assigns
     * it first.
     */
    ISsoService ssoService = null;
    private Context context;
    private ServiceConnection serviceConnection = null;
    /**
     * Static, so every instance shares it. fillCommonParams sets it, and changeAccount and
     * cleanSSO read it, which means those two send whatever app id the most recent filled request
     * used.
     */
    private static String appId;
    /**
     * Sent by cleanSSO under the "passid" key; this class only reads it.
     */
    static String passId;
    /**
     * Guards against two service requests at once. Request methods set it just before dispatching,
     * and completeCallback clears it.
     */
    private boolean requestRunning = false;
    /**
     * changeAccount refuses to run until markAppSignChecked has set this to true.
     */
    boolean appSignChecked = false;
    /**
     * completeCallback unbinds only when this is true and a connection exists, and it resets the
     * flag before it unbinds.
     */
    boolean serviceBound = false;
    /**
     * Handed to the service with each direct call so that the service can report back to this
     * instance.
     */
    IPCCallback ipcCallback = new IpcCallbackImpl(this);

    /**
     * Keeps the application context rather than the caller's, so a short-lived activity is not
     * held. This is also why the activity launches below add FLAG_ACTIVITY_NEW_TASK.
     */
    public MiguAuthImpl(Context context) {
        this.context = context.getApplicationContext();
        // SdkInitTask runs on its own thread, so the constructor returns before that work is done.
        new Thread(new SdkInitTask(this)).start();
    }

    /**
     * Sends one command bundle to the service. If no service is set, it binds to the SsoService
     * component inside the host app's own package and passes the bundle to a new
     * SelfServiceConnection. It tries to bind twice. If both attempts return false, or the bind
     * throws a SecurityException, the listener gets an error result built from code 102001. A
     * RemoteException on a direct call ends the same way.
     */
    private void dispatchCommand(Bundle parameter) {
        // Every command, including those that skip fillCommonParams, carries the SDK version
        // string.
        parameter.putString("sdkVersion", "UnionSDK-20AndriodV2.5.3");
        if (this.ssoService != null) {
            try {
                LogUtil.i("call back in service");
                this.ssoService.callback(parameter, this.ipcCallback);
            } catch (RemoteException e) {
                JSONObject result = SdkUtils.buildErrorResult(102001);
                completeCallback(result);
                LogUtil.i(e.getLocalizedMessage(), e);
            }
        } else {
            LogUtil.i("ServiceConnection, cmcc-sso-com.cmcc.migusso.sdk.jar version[" + "UnionSDK-20AndriodV2.5.3"
                    + "].");
            // Saved in a field so that completeCallback can unbind it later; the bundle travels
            // with the connection, not with this call.
            this.serviceConnection = new SelfServiceConnection(this, parameter);
            String packagename = this.context.getPackageName();
            Intent i = new Intent();
            // The component is addressed by this app's own package name, so only a service
            // declared inside the host app is bound.
            i.setClassName(packagename, "com.cmcc.migusso.service.SsoService");
            LogUtil.w("app self com.cmcc.migusso.service info --> ",
                    packagename + "/" + "com.cmcc.migusso.service.SsoService");

            LogUtil.i("begin to bind self com.cmcc.migusso.service packagename " + packagename);
            try {
                // bindService returns false when the service cannot be found or bound. The single
                // retry below repeats the same intent before the request is reported as failed.
                if (!this.context.getApplicationContext().bindService(i, this.serviceConnection,
                            Context.BIND_AUTO_CREATE)) {
                    LogUtil.w("bind to self com.cmcc.migusso.service packagename " + packagename + " failed.");
                    LogUtil.i("try again, begin to bind self com.cmcc.migusso.service packagename " + packagename);
                    if (!this.context.getApplicationContext().bindService(i, this.serviceConnection,
                                Context.BIND_AUTO_CREATE)) {
                        LogUtil.e("bind self app com.cmcc.migusso.service packagename " + packagename + " failed. again");
                        JSONObject result = SdkUtils.buildErrorResult(102001);
                        completeCallback(result);
                    }
                }
            } catch (SecurityException e) {
                LogUtil.e("bind to self com.cmcc.migusso.service packagename " + packagename + " throw SecurityException.");
                LogUtil.i(e.getLocalizedMessage(), e);
                JSONObject result = SdkUtils.buildErrorResult(102001);
                completeCallback(result);
            }
        }
    }

    /**
     * Stamps the fields that every filled request shares. The bundle always carries command id 2,
     * and the requested operation goes in nextcommandid; for example, a nickname change leaves
     * here with commandid 2 and nextcommandid 18. It also copies appId and appKey into the static
     * field and into SdkConfig, so the last request's values become the defaults for later calls.
     */
    private void fillCommonParams(Bundle parameter, String appId, String appKey, int nextCommandId) {
        MiguAuthImpl.appId = appId;
        parameter.putInt("commandid", 2);
        parameter.putInt("nextcommandid", nextCommandId);
        parameter.putString("appkey", appKey);
        //设置appPackageName
        parameter.putString("packagename", this.context.getPackageName());
        LogUtil.i("procCheckApp, the app packagename is " + this.context.getPackageName());
        parameter.putString("appid", MiguAuthImpl.appId);
        SdkConfig.getInstance().appId = appId;
        SdkConfig.getInstance().appKey = appKey;
    }

    /**
     * Shared by the password, SMS and security-verification logins. accountType selects the
     * command: 1 gives 4, 2 and 4 give 5, 3 gives 6, and any other value returns the error built
     * from 102203. Only command 5 carries "rcflag", which is null for type 4 and "1" for type 2.
     * For example, a type-4 call sends command 5 with a null rcflag, while a type-3 call sends
     * command 6 with no rcflag at all.
     */
    private void startGetTokenByCondition(String appId, String appKey, int accountType, String account, String password, String issipApp,
            boolean secVerifyFlag, String sessionId, String validCode, TokenListener listener) {
        LogUtil.i("startGetTokenByCondition start.");
        // Both steps run before the listener check, so a call with a null listener still cancels
        // any login in progress through the TokenProcess.
        SdkConfig.getInstance().notifyEnabled = false;
        if (SdkConfig.getInstance().tokenProcess != null) {
            SdkConfig.getInstance().tokenProcess.loginCancel(false);
        }
        if (listener == null) {
            LogUtil.e("startGetTokenByCondition, listener is null.");
            return;
        }
        this.listener = listener;
        // A password is not checked here; only appId, appKey and account must be non-empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(account)) {
            LogUtil.e("startGetTokenByCondition, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        // An account that contains a comma is answered at once with result code 103106 and a fixed
        // message. It never reaches the service and never sets requestRunning.
        if (account.contains(",")) {
            JSONObject result = new JSONObject();
            try {
                result.put("resultCode", 103106);
                result.put("resultString", "帐号或密码错误");
            } catch (JSONException e) {
                LogUtil.i("JSONException error", e);
            }
            this.completeCallback(result);
        } else {
            // The busy check comes after input validation, so invalid input is reported even while
            // another request is running.
            if (this.requestRunning) {
                LogUtil.e("startGetTokenByCondition running.");
                JSONObject result = SdkUtils.buildErrorResult(102204);
                completeCallback(result);
                return;
            }
            this.requestRunning = true;
            int commandId;
            String rcFlag = (accountType == 4) ? null : "1";
            switch (accountType) {
            case 1:
                commandId = 4;
                break;
            case 2:
                commandId = 5;
                break;
            case 4:
                commandId = 5;
                break;
            case 3:
                commandId = 6;
                break;
            default: {
                LogUtil.e("startGetTokenByCondition, authnType is [" + accountType + "].");
                JSONObject result = SdkUtils.buildErrorResult(102203);
                this.completeCallback(result);
                return;
            }
            }
            Bundle parameter = new Bundle();
            parameter.putString("username", account);
            parameter.putString("showuname", account);
            parameter.putString("issipapp", issipApp);
            parameter.putString("password", password);
            parameter.putBoolean("secVerifyFlag", secVerifyFlag);
            parameter.putString("sessionid", sessionId);
            parameter.putString("validcode", validCode);
            if (commandId == 5) {
                parameter.putString("rcflag", rcFlag);
            }
            // The same TimeConstants.TIME value goes with every token request; it is not the
            // current time.
            parameter.putLong("time", TimeConstants.TIME);
            this.fillCommonParams(parameter, appId, appKey, commandId);
            this.dispatchCommand(parameter);
        }
    }

    // Accessors for the helper classes of this package
    static void dispatchCommand35(MiguAuthImpl impl) {
        // Command 35 goes out with only its id and the SDK version that dispatchCommand adds,
        // without the common fields.
        Bundle parameter = new Bundle();
        parameter.putInt("commandid", 35);
        impl.dispatchCommand(parameter);
    }

    /**
     * Lets the package's helper classes finish a request through the same path that unbinds and
     * clears the running flag.
     */
    static void deliverResult(MiguAuthImpl impl, JSONObject result) {
        impl.completeCallback(result);
    }

    /**
     * Synchronized because results can arrive from the service callback thread as well as from the
     * caller's thread. Every early-error path also goes through here, so even a rejected call
     * clears requestRunning and drops the binding, whichever request set them.
     */
    private synchronized void completeCallback(JSONObject result) {
        if (this.serviceConnection != null && this.serviceBound) {
            this.serviceBound = false;
            try {
                this.context.getApplicationContext().unbindService(this.serviceConnection);
            } catch (Exception e) {
                LogUtil.i(e.getLocalizedMessage(), e);
            }
            this.serviceConnection = null;
        }

        // Cleared even when no binding was made here, so each new command reaches the service
        // through a fresh bind.
        this.ssoService = null;

        this.requestRunning = false;
        // The running flag is cleared before the listener is notified, so a listener may start its
        // next request from inside onGetTokenComplete.
        if (this.listener != null) {
            this.listener.onGetTokenComplete(result);
        } else {
            LogUtil.e("callback, listener is null.");
        }
    }

    /**
     * Always returns true; its only effect is the flag that changeAccount checks.
     */
    static boolean markAppSignChecked(MiguAuthImpl impl) {
        impl.appSignChecked = true;
        return true;
    }

    @Override
    public final void SecurityVerifyByImage(String appId, String appKey, String phone, String password, String sessionId, String imageCode, TokenListener listener) {
        // An image-code check is sent as a type-2 login with secVerifyFlag set; the image code
        // travels as "validcode" and the session id as "sessionid".
        this.startGetTokenByCondition(appId, appKey, 2, phone, password, "1", true, sessionId, imageCode, listener);
    }

    @Override
    public final void SecurityVerifyByPhone(String appId, String appKey, String phone, String smsCode, TokenListener listener) {
        // An SMS check is sent as a type-3 login, so it becomes command 6, and the SMS code
        // travels in the "password" key.
        this.startGetTokenByCondition(appId, appKey, 3, phone, smsCode, "1", true, null, null, listener);
    }

    @Override
    public final void actionUemThirdLogin(Context context, String account, String type, long startTime, long endTime,
            JSONObject authInfo) {
        // WECHAT is the default, so any type other than the three names listed is reported as
        // WECHAT. The type must be non-null, because equals is called on it.
        int loginType = LoginTypes.WECHAT;
        if (type.equals("WEIBO")) {
            loginType = LoginTypes.WEIBO;
        } else if (type.equals("WECHAT")) {
            loginType = LoginTypes.WECHAT;
        } else if (type.equals("QQ")) {
            loginType = LoginTypes.QQ;
        }
        // Any exception from either reporting call is ignored, so reporting can never fail the
        // caller.
        try {
            AuthAgent.authInfoChange(context.getApplicationContext(), account, ULoginType.THIRD_ACCOUNT,
                                             "UnionSDK-20AndriodV2.5.3");
            UemReporter.report(context, account, LoginMode.THIRDLOGIN, loginType, startTime, endTime, authInfo);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void bindNewPhone(String appId, String appKey, String token, String newPhone, String smsCode,
            TokenListener listener) {
        LogUtil.i("bindNewPhone start.");
        if (listener == null) {
            LogUtil.e("bindNewPhone, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token) || TextUtils.isEmpty(newPhone)
                || TextUtils.isEmpty(smsCode)) {
            LogUtil.e("bindNewPhone, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("bindNewPhone running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        parameter.putString("username", token);
        parameter.putString("newmsisdn", newPhone);
        parameter.putString("validcode", smsCode);
        this.fillCommonParams(parameter, appId, appKey, 20);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void changeAccount(String token, TokenListener listener) {
        LogUtil.i("changAccount start.");
        if (listener == null) {
            LogUtil.e("changAccount, listener is null.");
            return;
        }
        this.listener = listener;
        if (this.requestRunning) {
            LogUtil.e("changAccount running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }

        // This check runs before the flag is set and before the token is checked, so an unchecked
        // app signature is reported first.
        if (!this.appSignChecked) {
            LogUtil.e("changAccount, checkappsign failed.");
            JSONObject result = SdkUtils.buildErrorResult(102202);
            this.completeCallback(result);
            return;
        }

        // The flag is set before the token check. The empty-token error that follows goes through
        // completeCallback, which clears it again.
        this.requestRunning = true;

        if (TextUtils.isEmpty(token)) {
            LogUtil.e("changAccount, appid or username is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }

        Bundle parameter = new Bundle();
        parameter.putString("username", token);
        parameter.putInt("commandid", 8);
        parameter.putString("appid", appId);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void changeNickName(String appId, String appKey, String token, String nickname, TokenListener listener) {
        LogUtil.i("changeNickName start.");
        if (listener == null) {
            LogUtil.e("changeNickName, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token) || TextUtils.isEmpty(nickname)) {
            LogUtil.e("changeNickName, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("changeNickName running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        parameter.putString("username", token);
        parameter.putString("nickname", nickname);
        this.fillCommonParams(parameter, appId, appKey, 18);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void changePassword(String appId, String appKey, String token, String oldPassword, String newPassword,
            TokenListener listener) {
        LogUtil.i("changePassword start.");
        if (listener == null) {
            LogUtil.e("changePassword, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token) || TextUtils.isEmpty(newPassword)) {
            LogUtil.e("changePassword, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("changePassword running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        parameter.putString("username", token);
        parameter.putString("password", oldPassword);
        parameter.putString("newpassword", newPassword);
        this.fillCommonParams(parameter, appId, appKey, 12);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void checkAbcAccountAndPhone(String appId, String appKey, String abcAccount, String phone, String type,
            TokenListener listener) {
        LogUtil.i("begin checkAbcAccountAndPhone.");
        if (listener == null) {
            LogUtil.e("checkAbcAccountAndPhone, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(abcAccount) || TextUtils.isEmpty(phone)) {
            LogUtil.e("checkAbcAccountAndPhone, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("checkAbcAccountAndPhone running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        parameter.putString("abc_account", abcAccount);
        parameter.putString("msisdn", phone);
        parameter.putString("upgradetype", type);
        this.fillCommonParams(parameter, appId, appKey, 25);
        this.dispatchCommand(parameter);
    }

    /**
     * Sends command 9 with the static app id and pass id. It has no busy check, and it goes on
     * even when the listener is null, in which case completeCallback only logs that the listener
     * is missing.
     */
    @Override
    public final void cleanSSO(TokenListener listener) {
        LogUtil.i("cleanSSO start.");
        if (listener == null) {
            LogUtil.e("changAccount, listener is null.");
        }
        this.listener = listener;
        Bundle parameter = new Bundle();
        parameter.putInt("commandid", 9);
        parameter.putString("appid", appId);
        parameter.putString("passid", passId);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void doAbcAccountUpgrade(String appId, String appKey, String abcAccount, String phone, String validCode, String password, String upgradeType, String nickName, TokenListener listener) {
        LogUtil.i("doAbcAccountUpgrade start.");
        if (listener == null) {
            LogUtil.e("doAbcAccountUpgrade, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(abcAccount) || TextUtils.isEmpty(phone)) {
            LogUtil.e("doAbcAccountUpgrade, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("doAbcAccountUpgrade running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        parameter.putString("abc_account", abcAccount);
        parameter.putString("msisdn", phone);
        parameter.putString("validcode", validCode);
        parameter.putString("password", password);
        parameter.putString("upgradetype", upgradeType);
        parameter.putString("nickname", nickName);
        this.fillCommonParams(parameter, appId, appKey, 32);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void finishAllMiguActivitys() {
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public final void finishTopMiguActivity() {
        ActivityStack.getInstance().finishTop();
    }

    @Override
    public final void getAccessToken(String appId, String appKey, String username, String loginType, TokenListener listener) {
        LogUtil.i("getAccessToken start.");
        this.startGetToken(appId, appKey, username, loginType, listener);
    }

    @Override
    public final void getAccessTokenByCondition(String appId, String appKey, int accountType, String account, String password,
            TokenListener listener) {
        LogUtil.i("getAccessTokenByCondition start.");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.e("getAccessTokenByCondition, appid or appkey is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        // Stored before the branch below, so an activity launched from here can read the app id
        // and key from SdkConfig.
        SdkConfig.getInstance().appId = appId;
        SdkConfig.getInstance().appKey = appKey;
        // start login activity
        if (account == null && password == null && listener == null) {
            Intent i;
            switch (accountType) {
            case 2:
                i = new Intent(this.context, LoginActivity.class);
                // Needed because the context is the application context, and starting an activity
                // from outside an activity requires a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
                break;
            case 3:
                i = new Intent(this.context, SmsLoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
                break;
            default:
                break;
            }
        } else {
            // normal login
            this.startGetTokenByCondition(appId, appKey, accountType, account, password, "1", false, null, null, listener);
        }
    }

    @Override
    public final void getAccessTokenByThirdLogin(String appId, String appKey, String token, String accountType, String nickname, String camLoginToken,
            TokenListener listener) {
        LogUtil.i("getAccessTokenByThirdLogin start.");
        // Cancels any current login through TokenProcess before validation, like
        // startGetTokenByCondition.
        SdkConfig.getInstance().notifyEnabled = false;
        if (SdkConfig.getInstance().tokenProcess != null) {
            SdkConfig.getInstance().tokenProcess.loginCancel(false);
        }
        if (listener == null) {
            LogUtil.e("getAccessTokenByThirdLogin, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token) || TextUtils.isEmpty(accountType) || TextUtils.isEmpty(nickname)) {
            LogUtil.e("getAccessTokenByThirdLogin, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("getAccessTokenByThirdLogin running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        // The third-party token is sent as "openID" and the account type as "openIDType". The
        // camLoginToken argument goes in "headImageUrl".
        parameter.putString("openID", token);
        parameter.putString("openIDType", accountType);
        parameter.putString("nickname", nickname);
        parameter.putString("headImageUrl", camLoginToken);
        parameter.putString("issipapp", "1");
        this.fillCommonParams(parameter, appId, appKey, 22);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void getAccountList(String appId, String appKey, TokenListener listener) {
        LogUtil.i("getAccountList start.");
        if (listener == null) {
            LogUtil.e("getAccountList, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.e("getAccountList, appid or appkey is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("getAccountList running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        // Carries only the common fields; command 7 needs no user data.
        this.fillCommonParams(parameter, appId, appKey, 7);
        this.dispatchCommand(parameter);
    }

    @Override
    public final String getSDKVersion() {
        return "UnionSDK-20AndriodV2.5.3";
    }

    @Override
    public final void getSmsCode(String appId, String appKey, String phone, String busiType, TokenListener listener) {
        LogUtil.i("getSmsCode start.");
        if (listener == null) {
            LogUtil.e("getSmsCode, listener is null.");
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(phone)) {
            LogUtil.e("getSmsCode, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        // Has no busy check and never sets requestRunning, so it can be sent while another request
        // is in flight.
        Bundle parameter = new Bundle();
        parameter.putString("username", phone);
        parameter.putString("busitype", busiType);
        this.fillCommonParams(parameter, appId, appKey, 13);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void getVisitorId(String appId, String appKey, TokenListener listener) {
        LogUtil.i("getVisitorId start.");
        if (listener == null) {
            LogUtil.e("getVisitorId, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.e("getVisitorId, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("getVisitorId running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        this.fillCommonParams(parameter, appId, appKey, 23);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void notifyLoginResult(JSONObject result) {
        // Forwards the result only while notifyEnabled is false. The token entry points set it to
        // false, but it is set back to true somewhere other than here.
        if (!SdkConfig.getInstance().notifyEnabled) {
            // The top activity must be an SsoBaseActivity, or the cast throws.
            SsoBaseActivity activity = (SsoBaseActivity) ActivityStack.getInstance().getTop();
            if (activity != null) {
                activity.onLoginResult(result);
            }
        }
    }

    @Override
    public final void queryUserInfo(String appId, String appKey, String token, TokenListener listener) {
        LogUtil.i("queryUserInfo start.");
        if (listener == null) {
            LogUtil.e("queryUserInfo, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token)) {
            LogUtil.e("queryUserInfo, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("queryUserInfo running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        parameter.putString("username", token);
        this.fillCommonParams(parameter, appId, appKey, 17);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void registerUser(String appId, String appKey, String username, String password, String smsCode, TokenListener listener) {
        LogUtil.i("registerUser start.");
        if (listener == null) {
            LogUtil.e("registerUser, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(smsCode)) {
            LogUtil.e("registerUser, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        // send register info to service
        if (this.requestRunning) {
            LogUtil.e("registerUser running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();

        parameter.putString("username", username);
        parameter.putString("password", password);
        parameter.putString("validcode", smsCode);
        this.fillCommonParams(parameter, appId, appKey, 10);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void resetPassword(String appId, String appKey, String phone, String password, String smsCode, TokenListener listener) {
        LogUtil.i("resetPassword start.");
        // start find password activity
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.e("resetPassword, appid or appkey is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        } else {
            SdkConfig.getInstance().appId = appId;
            SdkConfig.getInstance().appKey = appKey;
        }
        // When all four arguments are null, the call opens the find-password screen and skips the
        // request; the app id and key have already been stored for it.
        if ((phone == null) && (password == null) && (smsCode == null) && (listener == null)) {
            Intent i = new Intent(this.context, FindPasswordActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(i);
            return;
        }
        if (listener == null) {
            LogUtil.e("resetPassword, listener is null.");
            return;
        }
        this.listener = listener;
        // Only now are phone, password and SMS code checked, after the screen-opening case has
        // been ruled out.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(smsCode)) {
            LogUtil.e("resetPassword, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }

        if (this.requestRunning) {
            LogUtil.e("resetPassword running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();

        parameter.putString("username", phone);
        parameter.putString("password", password);
        parameter.putString("validcode", smsCode);
        this.fillCommonParams(parameter, appId, appKey, 11);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void setAppid(String appId, String appKey) {
        SdkConfig.getInstance().appId = appId;
        SdkConfig.getInstance().appKey = appKey;
    }

    @Override
    public final void setBackArrow(boolean show) {
        SdkConfig.getInstance().backArrow = show;
    }

    @Override
    public final void setConnectUrl(String connectUrl, String connectSmsPort) {
        Bundle bundle = new Bundle();
        // Command 33 carries only the URL and SMS port, with no common fields, and it does not
        // touch the listener or the running flag.
        bundle.putString("connectUrl", connectUrl);
        bundle.putString("connectSmsPort", connectSmsPort);
        bundle.putInt("commandid", 33);
        dispatchCommand(bundle);
    }

    @Override
    public final void setFindPwdCallBack(BoolCallBack callBack) {
        SdkConfig.getInstance().findPwdCallBack = callBack;
    }

    @Override
    public final void setLogLevel(int logLevel) {
        // Accepts levels 0 to 6, both inclusive. Any level outside that range is ignored, and
        // nothing is sent.
        if (logLevel < 0 || logLevel > 6) {
            return;
        }
        LogUtil.setLevel(logLevel);
        // The level is applied locally and also sent to the service as command 64, so both sides
        // log at the same level.
        Bundle bundle = new Bundle();
        bundle.putInt("ssologlevel", logLevel);
        bundle.putInt("commandid", 64);
        this.dispatchCommand(bundle);
    }

    @Override
    public final void setLoginAccoutType(int loginAccountType) {
        SdkConfig.getInstance().loginAccountType = loginAccountType;
    }

    @Override
    public final void setLoginCancelEnable(boolean enable) {
        SdkConfig.getInstance().loginCancelEnable = enable;
    }

    @Override
    public final void setLoginPageCancelBack(ICallBack callBack) {
        SdkConfig.getInstance().loginPageCancelBack = callBack;
    }

    @Override
    public final void setLogo(int resId) {
        SdkConfig.getInstance().logo = resId;
    }

    @Override
    public final void setLogoutCallBack(ICallBack callBack) {
        SdkConfig.getInstance().logoutCallBack = callBack;
    }

    @Override
    public final void setPackageName(String packagename) {
        SdkUtils.setPackageName(packagename);
    }

    @Override
    public final void setThemeColor(int colorResId) {
        // only checks that the colour resource exists
        try {
            // Only looks up the colour; a missing resource is logged, and nothing is stored.
            this.context.getResources().getColor(colorResId);
            SdkConfig.getInstance();
        } catch (Resources.NotFoundException e) {
            LogUtil.i(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public final void setThirdAuthn(int authType, ThirdEventListener listener) {
        SdkConfig config = SdkConfig.getInstance();
        // The map is created on first use. A second call with the same authType replaces the
        // earlier wrapped listener.
        if (config.thirdAuthnMap == null) {
            config.thirdAuthnMap = new HashMap<>();
        }
        config.thirdAuthnMap.put(authType, new ThirdAuthListenerWrapper(listener));
    }

    @Override
    public final void setTokenProcess(TokenProcess proc) {
        SdkConfig.getInstance().tokenProcess = proc;
    }

    @Override
    public final void setUpgradeCallBack(BoolCallBack callback) {
        SdkConfig.getInstance().upgradeCallBack = callback;
    }

    @Override
    public final void setUserProtocol(String userProtocol) {
        SdkConfig.getInstance().userProtocol = userProtocol;
    }

    @Override
    public final void setVisitorCallBack(JSONCallBack callBack) {
        SdkConfig.getInstance();
    }

    @Override
    public final void showSmsRemindDialog(Context activityContext) {
        if (activityContext == null) {
            LogUtil.e("showSmsRemindDialog, input param is null.");
            return;
        }
        String simFlag = SimInfoReader.readSimInfo(activityContext);
        // When the SIM information reads exactly "true", the call skips the dialog and starts a
        // "datasms" token request with no username. That request uses the stored app id and key
        // and whatever listener is currently set.
        if (!AccountChecker.isEmptyAccount(simFlag) && simFlag.equals("true")) {
            this.getAccessToken(SdkConfig.getInstance().appId, SdkConfig.getInstance().appKey, null,
                    "datasms", listener);
        } else {
            // On this branch the context must be an Activity, or the cast throws; the reminder is
            // then posted to that activity's UI thread.
            Activity ownerActivity = (Activity) activityContext;
            ownerActivity.runOnUiThread(new SmsRemindRunnable(this, activityContext));
        }
    }

    /**
     * Backs getAccessToken and sends command 3. Before the listener check, it sets notifyEnabled
     * to false and cancels any current TokenProcess login, like the other login paths.
     */
    private void startGetToken(String appId, String appKey, String username, String loginType, TokenListener listener) {
        LogUtil.i("startGetToken start.");
        SdkConfig.getInstance().notifyEnabled = false;
        if (SdkConfig.getInstance().tokenProcess != null) {
            SdkConfig.getInstance().tokenProcess.loginCancel(false);
        }
        if (listener == null) {
            LogUtil.e("startGetToken, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.e("startGetToken, appid or appkey is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        // check the request was running
        if (this.requestRunning) {
            LogUtil.e("startGetToken running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        // An empty login type, or one that contains "default" anywhere, is replaced in full by the
        // standard list. For example, "default,wap" becomes "gba,wap,datasms,mannal".
        if (TextUtils.isEmpty(loginType) || (loginType.indexOf("default") != -1)) {
            loginType = "gba,wap,datasms,mannal";
        }
        Bundle parameter = new Bundle();
        parameter.putString("logintype", loginType);
        parameter.putString("issipapp", "1");
        parameter.putString("username", username);
        parameter.putString("showuname", username);
        parameter.putLong("time", TimeConstants.TIME);
        this.fillCommonParams(parameter, appId, appKey, 3);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void unRegisterCallBacks() {
        // Clears the stored callbacks, so the SDK stops calling back into the host app after this
        // call.
        SdkConfig.getInstance().findPwdCallBack = null;
        SdkConfig.getInstance().tokenProcess = null;
        SdkConfig.getInstance().upgradeCallBack = null;
        SdkConfig.getInstance().tokenProcess = null;
        SdkConfig.getInstance().loginPageCancelBack = null;
        SdkConfig.getInstance().thirdAuthnMap = null;
    }

    @Override
    public final void upLoadAvatar(String appId, String appKey, String token, String filePath, TokenListener listener) {
        LogUtil.i("upLoadAvatar start.");
        if (listener == null) {
            LogUtil.e("upLoadAvatar, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token) || TextUtils.isEmpty(filePath)) {
            LogUtil.e("upLoadAvatar, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("upLoadAvatar running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        parameter.putString("username", token);
        parameter.putString("avatarfilepath", filePath);
        this.fillCommonParams(parameter, appId, appKey, 21);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void upgradeUser(String appId, String appKey, String phone, String abcAccount, TokenListener listener) {
        LogUtil.i("upgradeUser start.");
        if (listener == null) {
            LogUtil.e("upgradeUser, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(abcAccount)) {
            LogUtil.e("upgradeUser, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("upgradeUser running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        parameter.putString("username", phone);
        // The abcAccount value is sent under the "password" key and the phone under "username".
        parameter.putString("password", abcAccount);
        this.fillCommonParams(parameter, appId, appKey, 26);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void verifyOldPhone(String appId, String appKey, String oldPhone, String smsCode, TokenListener listener) {
        LogUtil.i("verifyOldPhone start.");
        if (listener == null) {
            LogUtil.e("verifyOldPhone, listener is null.");
            return;
        }
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(oldPhone) || TextUtils.isEmpty(smsCode)) {
            LogUtil.e("verifyOldPhone, input param is null.");
            JSONObject result = SdkUtils.buildErrorResult(102203);
            this.completeCallback(result);
            return;
        }
        if (this.requestRunning) {
            LogUtil.e("verifyOldPhone running.");
            JSONObject result = SdkUtils.buildErrorResult(102204);
            this.completeCallback(result);
            return;
        }
        this.requestRunning = true;
        Bundle parameter = new Bundle();
        // The old phone goes out as "oldmsisdn", with no token in the bundle, unlike bindNewPhone,
        // which sends the token as "username".
        parameter.putString("oldmsisdn", oldPhone);
        parameter.putString("validcode", smsCode);
        this.fillCommonParams(parameter, appId, appKey, 19);
        this.dispatchCommand(parameter);
    }

    @Override
    public final void showUserInfo(String appId, String appKey, String username) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username)) {
            LogUtil.e("showUserInfo, input param is null.");
        } else {
            Intent intent = new Intent(context, UserManageActivity.class);
            SdkConfig.getInstance().appId = appId;
            SdkConfig.getInstance().appKey = appKey;
            // The screen reads the user from the "LoginId" extra; the app id and key travel
            // through SdkConfig instead of the intent.
            intent.putExtra("LoginId", username);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public final void showUpgradeDialog(@NonNull Activity activity, String phone, String token, String oldUserType) {
        if (!TextUtils.isEmpty(phone)) {
            // oldUserType must be non-null whenever phone is non-empty, because equals is called
            // on it. A type of "0" is accepted only for a phone number or email account; for
            // example, type "0" with a plain user name shows the unsupported-account toast.
            if (oldUserType.equals("0") && !AccountChecker.isPhoneAccount(phone)&& !AccountChecker.isEmailAccount(phone)) {
                LogUtil.toast("账号类型不支持");
            } else {
                SmsDialog sms = new SmsDialog(activity, phone, token, oldUserType);
                sms.show();
            }
        } else {
            LogUtil.toast("账号类型不支持");
        }
    }
}
