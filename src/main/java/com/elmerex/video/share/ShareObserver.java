/*
 * A Lua plug-in that turns action names into calls on the WeChat and Weibo helper singletons,
 * passing positional JSON arguments. setListen stores the caller's callback id in a static field.
 * The string of each later message 257 is wrapped in an OK LuaResult and sent through
 * LuaManager.nativeAsyncRet under that id. Every other known action returns OK as soon as the
 * helper call returns. That OK only means the request was handed on, not that sharing has
 * finished.
 */
package com.elmerex.video.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.luatojava.LuaManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hands Lua's share calls on to WeixinManager and SinaWeiboManager. Their results come back to
 * m_Handler as message 257 with a String and go to the setListen callback.
 */
public class ShareObserver extends LuaContent {
	public static final int Imessage_id = 257;
	private static ShareObserver instance = null;
	/**
	 * Static, so one listener serves every instance; a new setListen replaces the earlier id, and
	 * handler results are dropped until one has been set.
	 */
	private static String Share_callback = null;

	private static final String
		ACTION_SetListen = "setListen",
		ACTION_AuthByWechat = "authByWechat",
		ACTION_ShareByWeixin = "shareByWeixin",
		ACTION_ShareByWeixinFriends = "shareByWeixinFriends",
		ACTION_SendActiveMessage = "sendActiveMessage",
		ACTION_AuthBySinaWeibo = "authBySinaWeibo",
		ACTION_ShareBySinaWeibo = "shareBySinaWeibo",
		ACTION_SetAuthInfoBySinaWeibo = "setAuthInfoBySinaWeibo";

	/**
	 * Runs on the main looper, whatever thread sends the message.
	 */
	public Handler m_Handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Imessage_id && Share_callback != null) {
				// msg.obj must be a String, or this cast throws ClassCastException.
				LuaManager.getInstance().nativeAsyncRet(Share_callback, new LuaResult(LuaResult.Status.OK, (String) msg.obj).getJSONString());
			}
		}
	};

	public ShareObserver() {
		// The constructor sets the static field as well as getInstance, so the object LuaManager
		// builds by reflection becomes the one getInstance returns; the last one built wins.
		instance = this;
	}

	public static ShareObserver getInstance() {
		if (instance == null) {
			instance = new ShareObserver();
		}
		return instance;
	}

	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
		Util.Trace("[ShareObserver]...action =" + action + "...callbackId==" + callbackId);
		// Both helpers are fetched for every action, setListen included, with
		// VenusActivity.appActivity as their context.
		WeixinManager weixin = WeixinManager.getInstance(VenusActivity.appActivity);
		SinaWeiboManager weibo = SinaWeiboManager.getInstance(VenusActivity.appActivity);
		try {
			if (action.equals(ACTION_SetListen)) {
				Share_callback = callbackId;
				// Null gives no immediate result; answers come later through m_Handler to this
				// stored id.
				return null;
			} else if (action.equals(ACTION_AuthByWechat)) {
				weixin.authByWechat();
			} else if (action.equals(ACTION_ShareByWeixin)) {
				// The arguments are positional, an int followed by four strings; a missing index
				// or a wrong type throws JSONException, which is reported as JSON_EXCEPTION.
				weixin.shareByWeixin(args.getInt(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4));
			} else if (action.equals(ACTION_ShareByWeixinFriends)) {
				weixin.shareByWeixinFriends(args.getInt(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4));
			} else if (action.equals(ACTION_SendActiveMessage)) {
				WeixinManager.sendActiveMessage();
			} else if (action.equals(ACTION_AuthBySinaWeibo)) {
				weibo.authBySinaWeibo();
			} else if (action.equals(ACTION_ShareBySinaWeibo)) {
				weibo.shareBySinaWeibo(args.getInt(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4));
			} else if (action.equals(ACTION_SetAuthInfoBySinaWeibo)) {
				// This action takes four strings and no leading int.
				weibo.setAuthInfoBySinaWeibo(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
			} else {
				// An unknown action name is the only case that returns INVALID_ACTION.
				return new LuaResult(LuaResult.Status.INVALID_ACTION);
			}
		} catch (JSONException e) {
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
		return new LuaResult(LuaResult.Status.OK);
	}
}
