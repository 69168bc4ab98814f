/*
 * Holds settings in a lazily created holder for the whole process. The rest of the SDK writes and
 * reads its public fields directly, with no copies.
 */
package pay;

import android.content.Context;

import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.TokenProcess;

import java.util.HashMap;

/** The sign-in SDK's settings and the app's callbacks, one set for the process. */
public final class SdkConfig {
	private static SdkConfig instance = null;

	public Context context;
	public String appId;
	public String appKey;
	/** while false, notifyLoginResult hands the login result to the top SDK screen */
	public boolean notifyEnabled;
	public TokenProcess tokenProcess;
	public BoolCallBack findPwdCallBack;
	public BoolCallBack upgradeCallBack;
	public ICallBack loginPageCancelBack;
	public ICallBack logoutCallBack;
	public HashMap<Integer, ThirdAuthListenerWrapper> thirdAuthnMap;
	/**
	 * backArrow and loginCancelEnable default to true. Every other field starts as null, false or
	 * 0 until the app sets it.
	 */
	public boolean backArrow = true;
	public int loginAccountType;
	public boolean loginCancelEnable = true;
	public int logo;
	public String userProtocol;

	/**
	 * Synchronized so that two threads arriving first at the same moment share one instance. The
	 * fields themselves have no locking.
	 */
	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}
}
