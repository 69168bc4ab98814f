/*
 * Bridges Lua script calls to the Umeng push agent held by VenusActivity and reports each outcome
 * back to Lua asynchronously. execute dispatches on the action name: setListen stores the Lua
 * callback id, and the other actions enable or disable push, add comma-separated tags, or add an
 * alias. Results are formatted as semicolon-separated strings and passed through sendMsg to the
 * static handler, which forwards them to the stored callback id through LuaManager. setListen must
 * therefore be called first, because messages that arrive while CBID_Loading is null are dropped.
 */
package com.calnolor.video.umpush;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.tag.TagManager;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.luatojava.LuaManager;
import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;

import org.json.JSONArray;
import org.json.JSONException;

public class UmpushObserver extends LuaContent {
	private static final String TAG = "UmengpushObserver";

	private static final String ACTION_SetListen = "setListen";
	private static final String ACTION_SetPushEnable = "setPushEnable";
	private static final String ACTION_SetTags = "setTags";
	private static final String ACTION_SetAlias = "setAlias";

	private static UmpushObserver instance = null;
	/**
	 * Static, so it is shared by every instance, and the most recent setListen call replaces any
	 * earlier id.
	 */
	public static String CBID_Loading = null;

	/**
	 * handleMessage ignores any message whose what differs from this code.
	 */
	public final static int Imessage_id = 0x101;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first initializes
	 * this class.
	 */
	public static Handler m_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Imessage_id) {
				// 回调给 Lua 层的监听
				if (CBID_Loading != null) {
					Util.Trace(TAG + "===CBID_Loading ==!=null==" + msg.obj);
					LuaManager.getInstance().nativeAsyncRet(CBID_Loading,
							(new LuaResult(LuaResult.Status.OK, (String)msg.obj)).getJSONString());
				}
			}
		}
	};

	/**
	 * Per-instance handler that moves Umeng SDK callbacks onto the constructing thread before
	 * agent state is read.
	 */
	public Handler handler = new Handler();

	/**
	 * 构造函数
	 */
	public UmpushObserver() {
	}

	/**
	 * Read once when the instance is created, so it holds whatever appActivity was at that moment.
	 */
	private Context mContext = VenusActivity.appActivity;

	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
		LuaResult.Status status = LuaResult.Status.OK;
		String result = "";
		Util.Trace(TAG + "===action =" + action);

		try {
			if (action.equals(ACTION_SetListen)) {
				CBID_Loading = callbackId;
				// Returns no immediate result; the id is kept so that later replies can reach Lua.
				return null;
			} else if (action.equals(ACTION_SetPushEnable)) {
				setPushEnable(args.getInt(0));
			} else if (action.equals(ACTION_SetTags)) {
				addTags(args.getString(0));
			} else if (action.equals(ACTION_SetAlias)) {
				addAlias(args.getString(0));
			}
		} catch (JSONException e) {
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}

		// An unrecognized action falls through to here and gets OK with an empty string.
		return new LuaResult(status, result);
	}

	/**
	 * Zero disables push and any other value enables it; for example, setPushEnable(2) takes the
	 * enable branch.
	 */
	public void setPushEnable(int bEnable) {
		if (bEnable == 0) {
			VenusActivity.getInstance().mPushAgent.disable(mUnregisterCallback);
		} else {

			// Both flags are read before enable is called, so any immediate report reflects the
			// state from before this call.
			int isEnabled = VenusActivity.getInstance().mPushAgent.isEnabled() ? 1 : 0, isRegistered = VenusActivity
					.getInstance().mPushAgent.isRegistered() ? 1 : 0;
			String device_token = UmengRegistrar.getRegistrationId(mContext);
			VenusActivity.getInstance().mPushAgent.enable(mRegisterCallback);
			// When the agent is already enabled and registered with a non-blank token, this
			// reports "RegisterCallback;1;1;<token>" right away instead of waiting for
			// mRegisterCallback.
			if (isEnabled == 1 && isRegistered == 1 && device_token != null
					&& device_token.trim().length() > 0) {
				Util.Trace("setPushEnable.RegisterCallback;" + isEnabled + ";"
						+ isRegistered + ";" + device_token);
				sendMsg("RegisterCallback;" + isEnabled + ";" + isRegistered
						+ ";" + device_token);
			}
		}
	}

	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			Util.Trace(TAG + "=onRegistered=registrationId=" + registrationId);
			// Posted so that the flags and the token are read on the handler's thread rather than
			// the SDK's callback thread.
			handler.post(new Runnable() {

				@Override
				public void run() {
					int isEnabled = VenusActivity.getInstance().mPushAgent
							.isEnabled() ? 1 : 0;
					int isRegistered = VenusActivity.getInstance().mPushAgent
							.isRegistered() ? 1 : 0;
					String device_token = UmengRegistrar
							.getRegistrationId(mContext);
					Util.Trace("IUmengRegisterCallback.RegisterCallback;"
							+ isEnabled + ";" + isRegistered + ";"
							+ device_token);
					sendMsg("RegisterCallback;" + isEnabled + ";" + isRegistered
							+ ";" + device_token);
				}
			});

		}
	};

	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

		@Override
		public void onUnregistered(String registrationId) {
			Util.Trace(TAG + "=onUnregistered=registrationId="
					+ registrationId);

			handler.post(new Runnable() {

				@Override
				public void run() {
					int isEnabled = VenusActivity.getInstance().mPushAgent
							.isEnabled() ? 1 : 0;
					int isRegistered = VenusActivity.getInstance().mPushAgent
							.isRegistered() ? 1 : 0;
					String device_token = UmengRegistrar
							.getRegistrationId(mContext);
					// Uses the same message shape as the register report, with an
					// UnregisterCallback prefix.
					sendMsg("UnregisterCallback;" + isEnabled + ";"
							+ isRegistered + ";" + device_token);
				}
			});
		}
	};

	@Override
	public boolean isSynch(String action) {
		// Returns false for every action.
		return false;
	}

	/**
	 * Static, so the callbacks and both tasks share the same single path to Lua.
	 */
	private static void sendMsg(String obj) {
		Message msg = m_Handler.obtainMessage();
		msg.what = Imessage_id;
		msg.obj = obj;
		m_Handler.sendMessage(msg);
	}

	private void addTags(String tags) {
		new AddTagTask(tags).execute();
	}

	class AddTagTask extends AsyncTask<Void, Void, String> {
		String tagString;
		String[] tags;

		public AddTagTask(String tag) {
			tagString = tag;
			// Splits without trimming, so "a, b" becomes "a" and " b".
			tags = tagString.split(",");
		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				TagManager.Result result = VenusActivity.getInstance().mPushAgent
						.getTagManager().add(tags);
				Util.Trace(TAG + "=AddTagTask=doInBackground=" + result.toString());
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When add throws, this null reaches onPostExecute, and Lua receives
			// "AddTagTaskCallback;null".
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Util.Trace(TAG + "=AddTagTask=onPostExecute=" + result);
			sendMsg("AddTagTaskCallback;" + result);
		}
	}

	private void addAlias(String alias) {
		new AddAliasTask(alias).execute();
	}

	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;

		public AddAliasTask(String aliasString) {
			alias = aliasString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return VenusActivity.getInstance().mPushAgent.addAlias(alias,
						"SINA_WEIBO");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception is reported as false.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Null-safe comparison, so Lua always receives 1 or 0.
			int added = Boolean.TRUE.equals(result) ? 1 : 0;
			Util.Trace(TAG + "=AddAliasTask=onPostExecute=" + added);
			sendMsg("AddAliasTaskCallback;" + added);
		}
	}

}
