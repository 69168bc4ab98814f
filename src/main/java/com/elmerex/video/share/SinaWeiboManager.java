/*
 * Wraps the ShareSDK Sina Weibo platform in a process-wide singleton that starts an authorization,
 * restores a saved login and posts text or image shares. Each request registers sinaWeiboListener
 * before it acts. The listener turns every SDK callback into a semicolon-joined string such as
 * "SinaWeibo;<action>;onComplete;<info>" and sends it to the ShareObserver handler, so results
 * reach the caller later rather than as return values. For authorization and user-info
 * completions, the info part carries seven fields read from the platform's PlatformDb.
 */
package com.elmerex.video.share;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.elmerex.video.Util;

import java.io.File;
import java.util.HashMap;

public class SinaWeiboManager {
	
	/**
	 * shareType codes accepted by shareBySinaWeibo; any other value goes to the default branch.
	 */
	private final static int SHARE_TEXT = 1;
	private final static int SHARE_IMAGE = 2;
	
	private static  SinaWeiboManager instance = null;
	private Platform sinaWeibo = null;
	private Context mContext;
	
	private  SinaWeiboManager(Context cxt) {
		mContext = cxt;
		
		sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		Util.Trace("[sharesdk]sinaWeibo==="+sinaWeibo);
	}
	
	/**
	 * Only the first call's Context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static SinaWeiboManager getInstance(Context cxt) {
		if(instance == null) {
			instance = new SinaWeiboManager(cxt);
		}
		return instance;
	}
	
	/**
	 * The SDK calls these methods, not this class. Every outcome is sent as a Message whose what
	 * is ShareObserver.Imessage_id and whose obj is a String, so the receiver splits on ';' to get
	 * the platform, action and outcome.
	 */
	private PlatformActionListener sinaWeiboListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform plat, int action, Throwable t) {
			Log.d("SHAREADK", "onerror===分享失败===getStackTrace===="+t.getStackTrace().toString());
			Log.d("SHAREADK", "onerror===分享失败===getMessage===="+t.getMessage());
			Util.Trace("[shareSdk...sinaWeibo]...onError...action=="+action);
			t.printStackTrace();
			Util.Trace("[shareSdk...sinaWeibo]...Throwable...getClass=="+t.getClass());
			Util.Trace("[shareSdk...sinaWeibo]...Throwable...getMessage=="+t.getMessage());
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"SinaWeibo;"+action+";onError"));
		}
		
		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			Log.d("SHAREADK", "onComplete===分享成功===getMessage====");
			Util.Trace("[shareSdk...sinaWeibo]...onComplete...action=="+action+"...res=="+res);
		    // Authorization and user-info completions send the same info, in the order token,
		    // icon, user id, name, expiresIn, expiresTime, token secret; a share completion sends
		    // none.
		    if (action == Platform.ACTION_AUTHORIZING) {
		    	String token = plat.getDb().getToken();
		        String tokenSecret = plat.getDb().getTokenSecret();
		        String userIcon = plat.getDb().getUserIcon();
		        String userId = plat.getDb().getUserId();
		        String userName = plat.getDb().getUserName();
		        long expiresIn = plat.getDb().getExpiresIn();
		        long expiresTime = plat.getDb().getExpiresTime();
		        
		        Util.Trace("[shareSdk...sinaWeibo]...token=ACTION_AUTHORIZING=***...tokenSecret==***...userIcon=="+userIcon+"...userId=="+userId+"...userName=="+userName+"...expiresIn=="+expiresIn+"...expiresTime=="+expiresTime);
		        String info=token+";"+userIcon+";"+userId+";"+userName+";"+expiresIn+";"+expiresTime+";"+tokenSecret;
		        ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"SinaWeibo;"+action+";onComplete;"+info));
		    } else if (action == Platform.ACTION_USER_INFOR) {
		    	String token = plat.getDb().getToken();
		        String tokenSecret = plat.getDb().getTokenSecret();
		        String userIcon = plat.getDb().getUserIcon();
		        String userId = plat.getDb().getUserId();
		        String userName = plat.getDb().getUserName();
		        long expiresIn = plat.getDb().getExpiresIn();
		        long expiresTime = plat.getDb().getExpiresTime();
		        
		        Util.Trace("[shareSdk...sinaWeibo]...token=ACTION_USER_INFOR=***...tokenSecret==***...userIcon=="+userIcon+"...userId=="+userId+"...userName=="+userName+"...expiresIn=="+expiresIn+"...expiresTime=="+expiresTime);
		        String info=token+";"+userIcon+";"+userId+";"+userName+";"+expiresIn+";"+expiresTime+";"+tokenSecret;
		        ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"SinaWeibo;"+action+";onComplete;"+info));
		    } else if (action == Platform.ACTION_SHARE) {
		    	ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"SinaWeibo;"+action+";onComplete"));
		    }
		}
		
		@Override
		public void onCancel(Platform plat, int action) {
			Util.Trace("[shareSdk...sinaWeibo]...onCancel...action=="+action);
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(ShareObserver.getInstance().m_Handler,ShareObserver.Imessage_id,"SinaWeibo;"+action+";onCancel"));
		}
		
	};
	
	public void authBySinaWeibo() {
		// The listener is set before authorize so that the result is delivered to ShareObserver.
		sinaWeibo.setPlatformActionListener(sinaWeiboListener);
		// A login that is still valid is removed first, so authorize always asks for a new login
		// instead of reusing the stored account.
		if (sinaWeibo.isAuthValid()) {
			sinaWeibo.removeAccount(true);
		}
		sinaWeibo.authorize();
	}
	
	public void setAuthInfoBySinaWeibo(String token,String tokenSecret,String userId,String expiresTime) {
		// Writes a saved login into the platform's PlatformDb so later calls can use it without a
		// new authorization.
		PlatformDb sinaDB = sinaWeibo.getDb();
		sinaDB.putToken(token);
	    sinaDB.putTokenSecret(tokenSecret);
		sinaDB.putUserId(userId);
		// expiresTime is an absolute time in epoch milliseconds, turned into the seconds left from
		// now: a value 7,200,000 ms ahead gives 7200. A time in the past gives a negative number,
		// and non-numeric text makes Long.parseLong throw NumberFormatException.
		long expireIn = (Long.parseLong(expiresTime)- System.currentTimeMillis())/1000;
		sinaDB.putExpiresIn(expireIn);
	}
	
	//分享内容至新浪微博
	public void shareBySinaWeibo(int shareType,String content,String image,String newsTitle,String titleurl) {
		// Only SHARE_TEXT and SHARE_IMAGE fill in content; the result arrives later through
		// sinaWeiboListener.
		Util.Trace("[shareSdk...sinaWeibo]...==="+sinaWeibo.isAuthValid());
		sinaWeibo.setPlatformActionListener(sinaWeiboListener);
		Platform.ShareParams sp = new Platform.ShareParams();
		
		switch(shareType) {
		case SHARE_TEXT:
			// When no valid client app is present, the title link is set as the share url.
			if (!sinaWeibo.isClientValid()) {
				sp.setUrl(titleurl);
			}
			sp.setText(content);
			break;
		case SHARE_IMAGE:
			if (!sinaWeibo.isClientValid()) {
				sp.setUrl("");
			}
			sp.setText(content);
			// Only the prefixes http, HTTP and Http count as remote, so https links also go here,
			// while other casings fall through to the local file check.
			if (image.startsWith("http") || image.startsWith("HTTP") || image.startsWith("Http"))
			{
				Util.Trace("[shareSdk...sinaWeibo]...imagePath=startsWith=http=");
				sp.setImageUrl(image);
			}
			else
			{
				Util.Trace("[shareSdk...sinaWeibo]...imagePath===not====startsWith=http=");
				File file = new File(image);
				if (file.exists()) {
					sp.setImagePath(image);
				}
				else {
					Util.Trace("[shareSdk...sinaWeibo]...image=not=exist=");
					// A missing local file ends the call without sharing and without any message
					// to ShareObserver.
					return;
				}
			}
			break;
		default:
			Toast.makeText(mContext, "this sharetype is not support!", Toast.LENGTH_LONG).show();
			break;
		}
		sinaWeibo.share(sp);
	}
	
}
