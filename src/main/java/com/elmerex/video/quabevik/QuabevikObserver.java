/*
 * Connects Lua script calls to the banner and full-screen ad library. Lua sends action names and
 * JSON array arguments to execute, which runs banner show and close, and setListen, which saves
 * the callback id that later ad events go to. The banner and full-screen listener callbacks turn
 * each event into a name (click events add the URL after a semicolon). They post that name through
 * one static Handler, which passes it to the saved Lua callback as an OK result. Events that
 * arrive before any setListen are dropped. The constructor stores the publisher id with
 * QuabevikManager before this instance builds any banner.
 */
package com.elmerex.video.quabevik;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quabevik.main.AdListener;
import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikManager;
import com.quabevik.main.FullAdListener;
import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.luatojava.LuaManager;

import org.json.JSONArray;
import org.json.JSONException;

public class QuabevikObserver extends LuaContent
{
	private static QuabevikObserver instance = null;
	/**
	 * Read only in the constructor, so a new value must be set before a QuabevikObserver is
	 * created to reach QuabevikManager.
	 */
	public static String PUBLISH_ID = "YOUR_PUBLISH_ID"; 
	private Context mContext = null;
	/**
	 * execute matches these names with exact, case-sensitive equals.
	 */
	private static final String
	    ACTION_SetListen = "setListen",
	    ACTION_ShowFullAd = "showFullAd",
	    ACTION_ShowBannerAd = "showBannerAd",
	    ACTION_CloseBannerAd = "closeBannerAd",
	    ACTION_Release = "release";
	public static final int Imessage_id = 0x0101;
	
	/**
	 * Callback id from the latest setListen. It stays null until then, and each later setListen
	 * replaces it, so events go only to the newest listener.
	 */
	private static String Quabevik_callback = null;
	
	/**
	 * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread
	 * that first loads this class.
	 */
	private static Handler m_Handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(Quabevik_callback != null){
				// msg.obj is always the String built by sendMsg, for example "onClickAd;" followed
				// by the URL, which Lua can split at the first semicolon.
				LuaManager.getInstance().nativeAsyncRet(Quabevik_callback, new LuaResult(LuaResult.Status.OK, msg.obj.toString()).getJSONString());
			}
		}
	};
	
	/**
	 * The banner attached most recently. It is null until the first showBannerAd.
	 */
	public QuabevikBannerAd banner;
	
	
	
	//普通广告回调
	public static AdListener bannerAdListener = new AdListener(){

		@Override
		public boolean onClickAd(String url) {
			Util.Trace("[Quabevik==bannerAdListener]...onClickAd");
			sendMsg("onClickAd;"+url);
			return true;
		}

		@Override
		public void onReceiveAd(QuabevikBannerAd bannerQuabevik) {
			Util.Trace("[Quabevik==bannerAdListener]...onReceiveAd");
			sendMsg("onReceiveAd");
		}

		@Override
		public void onReceiveFailed(QuabevikBannerAd bannerQuabevik) {
			Util.Trace("[Quabevik==bannerAdListener]...onReceiveFailed");
			sendMsg("onReceiveFailed");
		}

		@Override
		public void onSwitchAd() {
			Util.Trace("[Quabevik==bannerAdListener]...onSwitchAd");
			sendMsg("onSwitchAd");
		}
	};
	
	
	public static FullAdListener fullAdListener = new FullAdListener() {

		@Override
		public boolean onClickFullAd(String url) {
			Util.Trace("[Quabevik==fullAdListener]...onClickFullAd");
			sendMsg("onClickFullAd;"+url);
			// Returning true makes QuabevikFullAd stop its timer and release the ad as soon as the
			// click is handled.
			return true;
		}

		@Override
		public void onDismissFullAd() {
			Util.Trace("[Quabevik==fullAdListener]...onDismissFullAd");
			sendMsg("onDismissFullAd");
		}

		@Override
		public void onFailedFullAd(int code) {
			// Only the event name reaches Lua. The failure code is not included.
			Util.Trace("[Quabevik==fullAdListener]...onFailedFullAd");
			sendMsg("onFailedFullAd");
		}

		@Override
		public void onReadyFullAd() {
			Util.Trace("[Quabevik==fullAdListener]...onReadyFullAd");
			sendMsg("onReadyFullAd");
		}

		@Override
		public void onShowFullAd() {
			Util.Trace("[Quabevik==fullAdListener]...onShowFullAd");
			sendMsg("onShowFullAd");
		}
	};
	
	/**
	 * Posts the event instead of calling Lua directly, so Lua is always reached from the Handler's
	 * thread, whatever thread the listener ran on.
	 */
	private static void sendMsg(String msg){
		Message m = m_Handler.obtainMessage();
		m.what = Imessage_id;
		m.obj = msg;
		m_Handler.sendMessage(m);
	}
	public QuabevikObserver()
	{
		mContext = VenusActivity.appActivity;
		QuabevikManager.setPublishID(PUBLISH_ID);
	}
	@Override
	public boolean isSynch(String action)
	{
		return false;
	}

	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId)
	{
		LuaResult.Status status = LuaResult.Status.OK;
		String result = "";
		Util.Trace("[Quabevik]...action =" + action+"...callbackId=="+callbackId);
		try
		{
			// setListen only saves the id and returns null instead of a LuaResult. Every other
			// action falls through to the shared OK result.
			if (action.equals(ACTION_SetListen))
			{
				Quabevik_callback = callbackId;
				return null;
			}
			else if (action.equals(ACTION_ShowFullAd))
			{
				// A missing or non-string first argument throws JSONException, which the catch
				// below turns into a JSON_EXCEPTION result.
				showFullAd(args.getString(0));
			}
			else if (action.equals(ACTION_ShowBannerAd))
			{
				// Expects args as [cid, width, height], for example ["c1", 320, 50].
				showBannerAd(args.getString(0),args.getInt(1),args.getInt(2));
			}
			
			else if (action.equals(ACTION_Release))
			{
				release();
			}
			else if (action.equals(ACTION_CloseBannerAd)){
				closeBannerAd();
			}
				
			// An unknown action name still reaches here and returns OK with an empty result.
			return new LuaResult(status, result);
		}
		catch (JSONException e)
		{
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
	}
	//全屏广告
	private void showFullAd(String cid_set)
	{
		Util.Trace("[Quabevik]...showFullAd...==");
	}
	//普通广告
	private void showBannerAd(String cid_set,int bannerWidth,int bannerHeight)
	{
		Util.Trace("[Quabevik]...showBannerAd...="+"cid="+cid_set+"==bannerWidth="+bannerWidth+"==bannerHeight="+bannerHeight);
		
		// Debug mode is switched on again every time a banner is shown.
		QuabevikManager.setDebug(true);
		
		// Each call replaces the banner shown before, so closeBannerAd removes the only one.
		VenusActivity.al.removeView(banner);
		banner = new QuabevikBannerAd(mContext, cid_set, bannerWidth, bannerHeight);
		banner.setAdListener(bannerAdListener);
		VenusActivity.al.addView(banner);
		
	}
	private void closeBannerAd(){
		Util.Trace("[Quabevik]...closeBannerAd...==");
		// The field keeps pointing at the removed banner, so a later showBannerAd removes it again
		// before adding the new one.
		VenusActivity.al.removeView(banner);
	}
	private void release()
    {
    }


}
