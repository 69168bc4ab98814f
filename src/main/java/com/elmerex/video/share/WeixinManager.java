/*
 * Wraps ShareSDK's Wechat and WechatMoments platforms in one singleton that logs in through a
 * user-info request and shares text, images or web pages to a friend or to moments. Each request
 * sets a listener and sets the static noBack flag to true. Every SDK callback clears that flag and
 * sends a semicolon-joined string, prefixed "wechat" for both platforms, to the ShareObserver
 * handler. If no callback arrives, sendActiveMessage can later turn the still-set flag into a
 * cancel report. User-info results are reported under action 1, and their info ends with the
 * unionid taken from the profile map.
 */
package com.elmerex.video.share;

import android.content.Context;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.elmerex.video.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinManager {
	
	private final static int SHARE_TEXT = 1;
	private final static int SHARE_IMAGE = 2;
	/**
	 * True from the start of a request until any listener callback. It is static, so one flag
	 * covers both platforms and every request.
	 */
	private static boolean noBack = false;
	
	private static  WeixinManager instance = null;
	private Platform wechat = null;
	private Context mContext;
	
	// share to circleFriends
	private Platform wechatMoments = null;
	
	private  WeixinManager(Context cxt) {
		mContext = cxt;
		
		wechat = ShareSDK.getPlatform(Wechat.NAME);
		// The moments platform is looked up by its string name.
		wechatMoments = ShareSDK.getPlatform("WechatMoments");
		Util.Trace("[sharesdk]wechat==="+wechat);
		Util.Trace("[sharesdk]wechatMoments==="+wechatMoments);
	}
	
	/**
	 * Sends "wechat;1;onCancel" only while a request is still waiting for its first callback, then
	 * clears the flag, so a second call sends nothing.
	 */
	public static void sendActiveMessage() {
		if(noBack) {
			Util.Trace("sendActiveMessage=weixin=@@@==onCancel");
			noBack = false;
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;1;onCancel"));
		}
	}
	
	public static WeixinManager getInstance(Context cxt) {
		if(instance == null) {
			instance = new WeixinManager(cxt);
		}
		return instance;
	}
	
	/**
	 * Listener for the friend platform, used by authByWechat and shareByWeixin.
	 */
	private PlatformActionListener wechatListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform plat, int action, Throwable t) {
			Util.Trace("[shareSdk...wechat]...onError...action=="+action);
			noBack = false;
			// ACTION_USER_INFOR is remapped to 1 so that an error on the user-info login is
			// reported under the same action as its success message.
			if(action == Platform.ACTION_USER_INFOR) {
				action = 1;
			}
			t.printStackTrace();
			Util.Trace("[shareSdk...wechat]...Throwable...getClass=="+t.getClass());
			Util.Trace("[shareSdk...wechat]...Throwable...getMessage=="+t.getMessage());
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;"+action+";onError"));
		}
		
		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			Util.Trace("[shareSdk...wechat]...onComplete...action=="+action+"...res=="+res);
			noBack = false;
		    if (action == Platform.ACTION_AUTHORIZING) {
		    	String token = plat.getDb().getToken();
		        String tokenSecret = plat.getDb().getTokenSecret();
		        String userIcon = plat.getDb().getUserIcon();
		        String userId = plat.getDb().getUserId();
		        String userName = plat.getDb().getUserName();
		        long expiresIn = plat.getDb().getExpiresIn();
		        long expiresTime = plat.getDb().getExpiresTime();
		        
		        Util.Trace("[shareSdk...wechat]...token=ACTION_AUTHORIZING=***...tokenSecret==***"+ 
		        		"...userIcon=="+userIcon+"...userId=="+userId+"...userName=="+userName+"...expiresIn=="+expiresIn+
		        		"...expiresTime=="+expiresTime);
		        // The trailing ';' leaves an empty eighth field, so authorization info has as many
		        // fields as user-info info, whose eighth field is the unionid.
		        String info = token+";"+userIcon+";"+userId+";"+userName+";"+expiresIn+";"+expiresTime+";"+tokenSecret+";";
		        ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;"+action+";onComplete;"+info));
		        
		    } else if (action == Platform.ACTION_USER_INFOR) {
		    	// res is turned into JSON text only to read unionid back. Every value became a
		    	// string in that text, so unionid is read as text either way.
		    	String profileJson = hashMapToJson(res);
		    	Util.Trace("GetInforPage=profileJson=@@@="+profileJson);
		    	String unionid = "";
				try {
					JSONObject jsObject= new JSONObject(profileJson);
					// optString gives "" when the key is absent, and a parse failure also leaves
					// unionid as "".
					unionid= jsObject.optString("unionid");
					Util.Trace("onComplete=unionid==@@@=="+unionid);
				} catch (JSONException e) {
					Util.Trace("onComplete=JSONException==@@@=e="+e.getMessage());
				}
		    	String token = plat.getDb().getToken();
		        String tokenSecret = plat.getDb().getTokenSecret();
		        String userIcon = plat.getDb().getUserIcon();
		        String userId = plat.getDb().getUserId();
		        String userName = plat.getDb().getUserName();
		        long expiresIn = plat.getDb().getExpiresIn();
		        long expiresTime = plat.getDb().getExpiresTime();
		        
		        Util.Trace("[shareSdk...wechat]...token=ACTION_USER_INFOR=***...tokenSecret==***"+ 
		        		"...userIcon=="+userIcon+"...userId=="+userId+"...userName=="+userName+"...expiresIn=="+expiresIn+
		        		"...expiresTime=="+expiresTime);
		        // Fields are token, icon, user id, name, expiresIn, expiresTime, token secret and
		        // unionid; a profile without unionid makes the string end with ";".
		        String info = token+";"+userIcon+";"+userId+";"+userName+";"+expiresIn+";"+expiresTime+";"+tokenSecret+";"+unionid;
		        // Sent with action 1 rather than the action received.
		        ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;1;onComplete;"+info));
		        
		    } else if (action == Platform.ACTION_SHARE) {
		    	ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;"+action+";onComplete"));
		    }
		}
		
		@Override
		public void onCancel(Platform plat, int action) {
			Util.Trace("[shareSdk...wechat]...onCancel...action=="+action);
			noBack = false;
			if(action == Platform.ACTION_USER_INFOR) {
				action = 1;
			}
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;"+action+";onCancel"));

		}
	};
	
	/**
	 * Listener for the moments platform. It matches wechatListener except for its trace text, and
	 * its messages are also prefixed "wechat", so a receiver cannot tell the two platforms apart.
	 */
	private PlatformActionListener wechatMomentsListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform plat, int action, Throwable t) {
			Util.Trace("[shareSdk...wechatMoments]...onError...action=="+action);
			noBack = false;
			if(action == Platform.ACTION_USER_INFOR) {
				action = 1;
			}
			t.printStackTrace();
			Util.Trace("[shareSdk...wechat]...Throwable...getClass=="+t.getClass());
			Util.Trace("[shareSdk...wechat]...Throwable...getMessage=="+t.getMessage());
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;"+action+";onError"));
		}
		
		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			Util.Trace("[shareSdk...wechatMoments]...onComplete...action=="+action+"...res=="+res);
			noBack = false;
		    if (action == Platform.ACTION_AUTHORIZING) {
		    	String token = plat.getDb().getToken();
		        String tokenSecret = plat.getDb().getTokenSecret();
		        String userIcon = plat.getDb().getUserIcon();
		        String userId = plat.getDb().getUserId();
		        String userName = plat.getDb().getUserName();
		        long expiresIn = plat.getDb().getExpiresIn();
		        long expiresTime = plat.getDb().getExpiresTime();
		        
		        Util.Trace("[shareSdk...wechat]...token=ACTION_AUTHORIZING=***...tokenSecret==***"+ 
		        		"...userIcon=="+userIcon+"...userId=="+userId+"...userName=="+userName+"...expiresIn=="+expiresIn+
		        		"...expiresTime=="+expiresTime);
		        String info = token+";"+userIcon+";"+userId+";"+userName+";"+expiresIn+";"+expiresTime+";"+tokenSecret+";";
		        ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;"+action+";onComplete;"+info));
		        
		    } else if (action == Platform.ACTION_USER_INFOR) {
		    	String profileJson = hashMapToJson(res);
		    	Util.Trace("GetInforPage=profileJson=@@@="+profileJson);
		    	String unionid = "";
				try {
					JSONObject jsObject= new JSONObject(profileJson);
					unionid= jsObject.optString("unionid");
					Util.Trace("onComplete=unionid==@@@=="+unionid);
				} catch (JSONException e) {
					Util.Trace("onComplete=JSONException==@@@=e="+e.getMessage());
				}
		    	String token = plat.getDb().getToken();
		        String tokenSecret = plat.getDb().getTokenSecret();
		        String userIcon = plat.getDb().getUserIcon();
		        String userId = plat.getDb().getUserId();
		        String userName = plat.getDb().getUserName();
		        long expiresIn = plat.getDb().getExpiresIn();
		        long expiresTime = plat.getDb().getExpiresTime();
		        
		        Util.Trace("[shareSdk...wechat]...token=ACTION_USER_INFOR=***...tokenSecret==***"+ 
		        		"...userIcon=="+userIcon+"...userId=="+userId+"...userName=="+userName+"...expiresIn=="+expiresIn+
		        		"...expiresTime=="+expiresTime);
		        String info = token+";"+userIcon+";"+userId+";"+userName+";"+expiresIn+";"+expiresTime+";"+tokenSecret+";"+unionid;
		        ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;1;onComplete;"+info));
		        
		    } else if (action == Platform.ACTION_SHARE) {
		    	ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;"+action+";onComplete"));
		    }
		}
		
		@Override
		public void onCancel(Platform plat, int action) {
			Util.Trace("[shareSdk...wechatMoments]...onCancel...action=="+action);
			noBack = false;
			if(action == Platform.ACTION_USER_INFOR) {
				action = 1;
			}
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"wechat;"+action+";onCancel"));

		}
	};
	
	/**
	 * Clears any stored account, then requests the user's info. Completion arrives in the
	 * ACTION_USER_INFOR branch, which also carries the unionid. noBack is set before the calls, so
	 * a callback that comes at once clears it.
	 */
	public void authByWechat() {
		wechat.setPlatformActionListener(wechatListener);
		noBack = true;
		wechat.removeAccount(true);
		wechat.showUser(null);
	}
	
	/**
	 * Builds JSON text with each key and value quoted and escaped. Every value, numbers included,
	 * becomes a string through toString. For example, {openid=x, sex=1} gives
	 * {"openid":"x","sex":"1"}, and an empty map gives {}. Entry order follows HashMap iteration.
	 */
	public static String hashMapToJson(HashMap map){
	    String string = "{";
	    for (Iterator it = map.entrySet().iterator(); it.hasNext();){
	      Map.Entry e = (Map.Entry) it.next();
	      // String.valueOf turns a null key or value into the text "null" before quoting.
	      string += JSONObject.quote(String.valueOf(e.getKey())) + ":";
	      string += JSONObject.quote(String.valueOf(e.getValue())) + ",";
	    }
	    // drop the trailing comma; an empty map has none
	    int lastComma = string.lastIndexOf(",");
	    if (lastComma >= 0) {
	      string = string.substring(0,lastComma);
	    }
	    string += "}";
	    return string;
	    }
	
	//分享内容至微信好友
	public void shareByWeixin(int shareType, String title,String content,String image,String titleurl) {
		// noBack is set before sharing so that a request which never gets a callback can later be
		// reported by sendActiveMessage.
		wechat.setPlatformActionListener(wechatListener);
		noBack = true;
		Platform.ShareParams sp = new Platform.ShareParams();
		
		// shareType 1 sends plain text. Type 2 sends an image, or a web page with the image when
		// titleurl is non-empty. Any other value only logs before share is called.
		switch(shareType) {
		case SHARE_TEXT:
			sp.setTitle(title);
			sp.setText(content);
			sp.setShareType(Platform.SHARE_TEXT);
			break;
		case SHARE_IMAGE:
			sp.setTitle(title);
			sp.setText(content);
			if (image.startsWith("http") || image.startsWith("HTTP") || image.startsWith("Http"))
			{
				Util.Trace("[shareSdk...wechat]...imagePath=startsWith=http=");
				// A non-empty titleurl turns the share into a web page link that carries the image
				// set below; an empty one shares the image alone. For example, titleurl "" with a
				// remote image gives SHARE_IMAGE with only the image url.
				if (!"".equals(titleurl)) {
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setUrl(titleurl);
					sp.setTitle(title);
					sp.setText(content);
				}
				else {
					sp.setShareType(Platform.SHARE_IMAGE);
				}
				sp.setImageUrl(image);
			}
			else
			{
				Util.Trace("[shareSdk...wechat]...imagePath===not====startsWith=http=");
				// Anything that does not start with one of those three prefixes is taken as a
				// local file path.
				File file = new File(image);
				if (file.exists()) {
					if (!"".equals(titleurl)) {
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setUrl(titleurl);
						sp.setTitle(title);
						sp.setText(content);
					}
					else {
						sp.setShareType(Platform.SHARE_IMAGE);
					}
					sp.setImagePath(image);
				}
				else {
					Util.Trace("[shareSdk...wechat]...image=not=exist=");
					// Returns without sharing while noBack stays true, so the only report is the
					// cancel that sendActiveMessage may send later.
					return;
				}
			}
			break;
		default:
			Util.Trace("[shareSdk...wechat]...=not=support=");
			break;
		}
		wechat.share(sp);
	}
	
	//分享内容至微信朋友圈
	public void shareByWeixinFriends(int shareType, String title,String content,String image,String titleurl) {
		// Same flow as shareByWeixin, but on the moments platform with its own listener.
		wechatMoments.setPlatformActionListener(wechatMomentsListener);
		
		noBack = true;
		Platform.ShareParams sp = new Platform.ShareParams();
		switch(shareType) {
		case SHARE_TEXT:
			sp.setTitle(title);
			sp.setText(content);
			sp.setShareType(Platform.SHARE_TEXT);
			break;
		case SHARE_IMAGE:
			sp.setTitle(title);
			sp.setText(content);
			// Same remote-or-local image choice and titleurl rule as in shareByWeixin.
			if (image.startsWith("http") || image.startsWith("HTTP") || image.startsWith("Http"))
			{
				Util.Trace("[shareSdk...wechatMoments]...imagePath=startsWith=http=");
				if (!"".equals(titleurl)) {
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setUrl(titleurl);
					sp.setTitle(title);
					sp.setText(content);
				}
				else {
					sp.setShareType(Platform.SHARE_IMAGE);
				}
				sp.setImageUrl(image);
			}
			else
			{
				Util.Trace("[shareSdk...wechatMoments]...imagePath===not====startsWith=http=");
				File file = new File(image);
				if (file.exists()) {
					if (!"".equals(titleurl)) {
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setUrl(titleurl);
						sp.setTitle(title);
						sp.setText(content);
					}
					else {
						sp.setShareType(Platform.SHARE_IMAGE);
					}
					sp.setImagePath(image);
				}
				else {
					Util.Trace("[shareSdk...wechatMoments]...image=not=exist=");
					// As in shareByWeixin, noBack stays set and no callback follows.
					return;
				}
			}
			break;
		default:
			Util.Trace("[shareSdk...wechatMoments]...=not=support=");
			break;
		}
		wechatMoments.share(sp);
	}
	
}
