/*
 * Bridges named actions coming from the Lua side to the MobclickAgent analytics calls. getInstance
 * creates one shared instance on first use, and its constructor reads device and package details
 * from VenusActivity.appActivity, so that activity must exist before the first call. execute picks
 * the action by exact string match, reads its parameters by index from the JSON array and forwards
 * them. isSynch marks every action as asynchronous.
 */
package com.elmerex.video.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

public class UmengObserver extends LuaContent {

	private static final String ACTION_OnPageStart = "onPageStart";
	private static final String ACTION_OnPageEnd = "onPageEnd";
	private static final String ACTION_OnEvent = "onEvent";
	private static final String ACTION_OnEventBegin = "onEventBegin";
	private static final String ACTION_OnEventEnd = "onEventEnd";
	private static final String ACTION_OnEventProperty = "onEventProperty";
	private static final String ACTION_OnSocial = "onSocial";
	private static final String ACTION_OnSignin = "onSignin";
	private static final String ACTION_OnSignoff = "onSignoff";
	private static UmengObserver instance = null;

	private static Date startTime;
	private static Date endTime;

	private static String imsi= null;
	private static String ua = Build.MODEL;
	private static String clientCode = null;
	private static String version = null;
	
	private static String platform="android";
	private static String platformVersion=Build.VERSION.RELEASE;

	
	/**
	 * Creates the instance on the first call only; later calls return that same object.
	 */
	public static UmengObserver getInstance(){
		if(instance==null){
			instance=new UmengObserver();
		}

		return instance;
	}
	
	public Context m_context = null;
	/**
	 * Reads the IMSI, the UMENG_CHANNEL meta-data and the version name once. The last two are used
	 * only for the trace below, which leaves the IMSI out.
	 */
	public UmengObserver() {
		m_context=VenusActivity.appActivity;
		
		
		TelephonyManager tm = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();
	
		// If the application has no meta-data bundle, info.metaData is null and the lookup throws;
		// the catch then leaves clientCode and version as they were, so on a first run the trace
		// shows null for both.
		try {
		    ApplicationInfo info = m_context.getPackageManager().getApplicationInfo(m_context.getPackageName(), PackageManager.GET_META_DATA);
		    clientCode = info.metaData.getString("UMENG_CHANNEL");	 
		    PackageInfo pInfo = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0);
		    version = pInfo.versionName;		   
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		Util.Trace("the ua is=="+ua
				+"==the clientCode id=="+clientCode+"==the version is=="+version
				+"==platform is=="+platform+"==platformVersion=="+platformVersion);
	}

	/**
	 * Returns null for every handled action except onEventProperty; an OK result with an empty
	 * string is built only for onEventProperty and for an action name not listed. A missing
	 * argument index or any failure in the agent call ends in a JSON_EXCEPTION result.
	 */
	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
		LuaResult r = null;
		LuaResult.Status status = LuaResult.Status.OK;
		String result = "";

		Util.Trace("action ="+action);
		try {
			
			// onPageStart also records the current time in the static startTime, which feeds only
			// the trace below.
			if(action.equals(ACTION_OnPageStart)){
				Util.Trace("action===ACTION_OnPageStart");
				MobclickAgent.onPageStart(args.getString(0));
				startTime=new Date(System.currentTimeMillis());
				Util.Trace("the strat time is==="+startTime);
			}else if(action.equals(ACTION_OnPageEnd)){
				Util.Trace("action===ACTION_OnPageEnd");
				MobclickAgent.onPageEnd(args.getString(0));
			} else if(action.equals(ACTION_OnEvent)){
				Util.Trace("action===ACTION_OnEvent");
				MobclickAgent.onEvent(m_context,args.getString(0));
			}else if(action.equals(ACTION_OnEventBegin)){			
				Util.Trace("action===ACTION_OnEventBegin");
			}else if(action.equals(ACTION_OnEventEnd)){
				Util.Trace("action===ACTION_OnEventEnd");
			}else if(action.equals(ACTION_OnEventProperty)){
				Util.Trace("action===ACTION_OnEventProperty");
				HashMap<String, String> map = new HashMap<String, String>();
				// The second argument holds alternating keys and values separated by semicolons:
				// "a;1;b;2" splits into four parts, last is 3, and the loop stores a→1 at i=0 and
				// b→2 at i=2. With an odd count such as "a;1;b" the final key has no value and is
				// dropped, and a repeated key keeps its last value.
				String[] strs = args.getString(1).split(";");
				int i = 0;
				int count = strs.length;
				int last = count - 1;
				while(i<last){
					String key = strs[i];
					String value = strs[i+1];
					map.put(key, value);
					i+=2;
				}
				// The first argument is the event id, sent together with the collected map, which
				// may be empty.
				MobclickAgent.onEvent(m_context, args.getString(0), map);
				r = new LuaResult(status, result);
			}else if(action.equals(ACTION_OnSocial)){
				Util.Trace("action===ACTION_OnSocial==args.getString(0)="+args.getString(0));
				UMPlatformData platformData=null;
				// Platform names are matched case-insensitively. A name not listed here leaves platformData
				// null. The second argument is passed through with the platform.
				if("SINA_WEIBO".equalsIgnoreCase(args.getString(0))){
					platformData=new UMPlatformData(UMPlatformData.UMedia.SINA_WEIBO, args.getString(1));
				}else if("WEIXIN_CIRCLE".equalsIgnoreCase(args.getString(0))){					
					platformData=new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE,  args.getString(1));
				}else if("WEIXIN_FRIENDS".equalsIgnoreCase(args.getString(0))){
					platformData=new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS,  args.getString(1));
				}else if("RENREN".equalsIgnoreCase(args.getString(0))){
					platformData=new UMPlatformData(UMPlatformData.UMedia.RENREN,  args.getString(1));
				}else if("TENCENT_QQ".equalsIgnoreCase(args.getString(0))){
					platformData=new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ,  args.getString(1));
				}else if("TENCENT_QZONE".equalsIgnoreCase(args.getString(0))){
					platformData=new UMPlatformData(UMPlatformData.UMedia.TENCENT_QZONE,  args.getString(1));
				}else if("TENCENT_WEIBO".equalsIgnoreCase(args.getString(0))){
					platformData=new UMPlatformData(UMPlatformData.UMedia.TENCENT_WEIBO,  args.getString(1));
				}
				
				MobclickAgent.onSocialEvent(m_context, platformData);
			}else if(action.equals(ACTION_OnSignin)){
				Util.Trace("action===ACTION_OnSignin==getString(0)="+args.getString(0));
				MobclickAgent.onProfileSignIn(args.getString(0));
			}else if(action.equals(ACTION_OnSignoff)){
				Util.Trace("action===ACTION_OnSignoff");
				MobclickAgent.onProfileSignOff();
			}else{	
				r = new LuaResult(status, result);
			}
		} catch (Exception e) {
			r = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}

		return r;
	}

	@Override
	public boolean isSynch(String action) {
		return false;
	}
}
