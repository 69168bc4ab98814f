/*
 * Turns broadcasts into status-bar notifications for pushed messages, and restarts the push
 * service after boot when the stored Enable flag is set. A SHOW_NOTIFICATION broadcast carries the
 * message in its extras, and notify copies them into fields. It then shows a plain notification,
 * or, when an image URL is present, downloads the image on an AsyncTask and builds custom small
 * and big layouts. Both paths open NotificationDetailsActivity with the same four extras and use
 * the numeric message id as both notification id and request code. Notification settings come from
 * the shared preferences held in mSharePrefs.
 */
package com.elmerex.lib.msgpush.implbyself;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.elmerex.activity.R;
import com.elmerex.lib.msgpush.NotificationDetailsActivity;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;
import com.elmerex.video.addnumshortcut.AppShortCutUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgPushReceiver extends BroadcastReceiver {

	private static final String TAG = "MsgPushReceiver";
	/**
	 * Set only by the service constructor; the no-argument constructor leaves both null until the
	 * boot branch loads MsgPushDefinition.
	 */
	private MsgPushService mService;
	private SharedPreferences mSharePrefs;

	/**
	 * Filled from the broadcast by notify, so the image download's onPostExecute, which runs later
	 * on the main thread, can still build the notification.
	 */
	private Context mContext = null;
	private String mMsgId = null;
	private String mTitle = null;
	private String mSummary = null;
	private String mUrl = null;

	public MsgPushReceiver() {

	}
	
	public MsgPushReceiver(MsgPushService service) {
		mService= service;
		mSharePrefs = mService.getSharedPreferences();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Util.Trace("[MsgPushReceiver] onReceive()...");
		String action = intent.getAction();
		Util.Trace("action="+action);
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
		Util.Trace("MsgPushReceiver::onReceive: ACTION_BOOT_COMPLETED===IN");
		// Read with mode 0 from the MsgPushDefinition file; Enable defaults to false, so the
		// service starts after boot only once true has been stored.
		mSharePrefs = context.getSharedPreferences("MsgPushDefinition", 0);
		boolean bServiceEnable =mSharePrefs.getBoolean("Enable", false);//msgpush禁用
		Intent serviceIntent = new Intent(context, MsgPushService.class);
		if(bServiceEnable) {//启动服务(用户配置接收消息时启动服务)
			Util.Trace("MsgPushReceiver::onReceive: ACTION_BOOT_COMPLETED===IN==bServiceEnable=true=");
			context.startService(serviceIntent);
			}
		}else if ("com.welriro.client.msgpush.implbyself.SHOW_NOTIFICATION".equals(action)) {//接口消息
			Bundle bundle = intent.getExtras();
			notify(context,bundle);
		}
		
	}

	private void notify(Context context,Bundle bundle) { 
		mContext = context;
		mMsgId = bundle.getString("MsgId");
		Util.Trace("mMsgId: "+mMsgId);
		mTitle = bundle.getString("Title");			
		Util.Trace("mTitle: "+mTitle);
		mSummary = bundle.getString("Summary");
		Util.Trace("mSummary: "+mSummary);

		mUrl=bundle.getString("MsgUri");
		Util.Trace("mUrl: "+mUrl);
		String msgImage=bundle.getString("MsgImage");
		Util.Trace("MSG_IMAGE: "+msgImage);
		// An empty string counts the same as no image and takes the plain notification path.
		if (msgImage != null && !msgImage.equals("")) {/** 自定义 View **/
			Util.Trace("msgImage=======bigcontentview=======: ");
			showImageNotification(msgImage);
		} else {
			Util.Trace("msgImage=======null=======: ");
			Notification notification = new Notification();
			notification.icon = getNotificationIcon();
			// Lights are always on; sound (default true) and vibration (default false) are added
			// as bits from preferences.
			notification.defaults = Notification.DEFAULT_LIGHTS;
			if (isNotificationSoundEnabled()){
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			if (isNotificationVibrateEnabled()) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.tickerText = mSummary;
			Intent intent = new Intent(context,NotificationDetailsActivity.class);
			intent.putExtra("NOTIFICATION_ID", mMsgId);
			intent.putExtra("NOTIFICATION_TITLE", mTitle);
			intent.putExtra("NOTIFICATION_MESSAGE", mSummary);
			intent.putExtra("NOTIFICATION_URI", mUrl);
			// NEW_TASK lets the activity start from the notification outside any task; the other
			// flags keep it out of recents and history and clear activities above an existing
			// copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// MsgId must parse as an int or NumberFormatException is thrown. The same value is the
			// request code and the notification id, so a repeated id replaces the earlier
			// notification and FLAG_UPDATE_CURRENT overwrites the extras of the existing
			// PendingIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.parseInt(mMsgId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			
			notification.extras.putString(Notification.EXTRA_TITLE, mTitle);
			notification.extras.putString(Notification.EXTRA_TEXT, mSummary);
			notification.contentIntent = contentIntent;
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(Integer.parseInt(mMsgId), notification);
			Util.Trace("notificationManager:notify===hou ");
		}
		// Runs after either path, including the image path, whose notification is posted later by
		// the async task.
		AppShortCutUtil.addNumShortCut(VenusApplication.getInstance().getApplicationContext(),true ,"1",true);
	}
	
	 //下载图片并显示通知消息
	public void showImageNotification(String uri) {  
	        // Fetches the image off the main thread; any failure yields null, and showCustomView
	        // then falls back to the icon drawable.
	        new AsyncTask<String, Void, Bitmap>() {  
	  
	             @Override  
	             protected Bitmap doInBackground(String... params) { 
	            	 Util.Trace("doInBackground===params[0]=== "+params[0]);
	                 URL url;  
	                 Bitmap bitmap = null;  
	                 InputStream input = null;  
	                 try {  

	                     // 以HTTP协议获得图片并转换成流的形式  
	                     url = new URL(params[0]);  
	                     HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
	                     // Connect timeout is 6000 ms; only an HTTP 200 response is decoded, and
	                     // anything else returns null.
	                     conn.setConnectTimeout(6000);  
	                     conn.setDoInput(true);  
	                     conn.setUseCaches(false);  
	                     conn.connect();  

	                     if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {  
	                         input = conn.getInputStream();  
	                         // 将图片流转换成 bitmap  
	                         bitmap = BitmapFactory.decodeStream(input);  
	                     }  
	                 } catch (MalformedURLException e) {  
	                     e.printStackTrace();  
	                 } catch (IOException e) {  
	                     e.printStackTrace();  
	                 }  
	                 return bitmap;  
	             }  
	  
	             @Override  
	             protected void onPostExecute(Bitmap result) {  
	                 super.onPostExecute(result);  
	          
	                 if (result == null){  
	                	 showCustomView(mContext, mMsgId, mTitle, mSummary, null, mUrl);
	                 } else {  

	                	 showCustomView(mContext, mMsgId, mTitle, mSummary, result, mUrl); 
	                 }  
	             }  
	  
	        }.execute(uri);  
	    }  
	
	   //显示新闻通知消息
	   private NotificationManager showCustomView( Context context,String id,String title,String summary,Bitmap bm,String url){ 
		    // Two layouts: the small one is always set as contentView, while the big one becomes
		    // bigContentView only on API 16 and above.
		    RemoteViews small_remoteView = new RemoteViews(context.getPackageName(), R.layout.msgpush_notification);  
		    RemoteViews big_remoteView = new RemoteViews(context.getPackageName(),R.layout.big_msgpush_notification);
		    if (bm==null){
		        	bm =getRes("icon");//默认图片	
		        }
		    small_remoteView.setImageViewBitmap(R.id.news_pic, bm); 
		
		    Intent reActivity = new Intent(context,NotificationDetailsActivity.class);
		    reActivity.putExtra("NOTIFICATION_ID", id);
		    reActivity.putExtra("NOTIFICATION_TITLE", title);
		    reActivity.putExtra("NOTIFICATION_MESSAGE", summary);
		    reActivity.putExtra("NOTIFICATION_URI", url);
			// As in notify, the id parsed as an int serves as both request code and notification
			// id.
			PendingIntent pIntent = PendingIntent.getActivity(context, Integer.parseInt(id), reActivity, PendingIntent.FLAG_UPDATE_CURRENT);
			small_remoteView.setTextViewText(R.id.news_title,title); 
			small_remoteView.setTextViewText(R.id.news_content,summary);
			
			//获取当前时间
			SimpleDateFormat formatter= new SimpleDateFormat("HH:mm"); 
			String strTime =  formatter.format(new Date()); 
			Util.Trace("showCustomView=@@@=strTime==="+strTime);
			small_remoteView.setTextViewText(R.id.notification_Time,strTime);
			
			big_remoteView.setImageViewBitmap(R.id.big_news_pic, bm);
			big_remoteView.setTextViewText(R.id.big_news_title,title); 
			big_remoteView.setTextViewText(R.id.big_news_content,summary);
			
			//状态栏消息通知图标
			Notification notification = new Notification(R.drawable.icon,"和新闻",System.currentTimeMillis());  
			notification.contentView = small_remoteView; 
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Build.VERSION.SDK is a string, so it is parsed before comparing with JELLY_BEAN
			// (16).
			String strSDK=Build.VERSION.SDK;
	    	Util.Trace("Build.VERSION.SDK ===backgroundplayobserver=== "+strSDK); 
			if (Integer.parseInt(strSDK) >= Build.VERSION_CODES.JELLY_BEAN){
				notification.bigContentView = big_remoteView;
			}
			notification.contentIntent = pIntent;
			 NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			 int msgId =Integer.parseInt(id);
		     manager.notify(msgId, notification);
	  return manager;
   }
   //获取默认图片
    public Bitmap getRes(String name){  
			 // Looks up a drawable by name in the package of VenusActivity.appActivity, so that
			 // activity must be set before this is called.
			 ApplicationInfo appInfo = VenusActivity.appActivity.getApplicationInfo();
			return BitmapFactory.decodeResource(VenusActivity.appActivity.getResources(),
				VenusActivity.appActivity.getResources().getIdentifier(name, "drawable",appInfo.packageName));
    } 
	/**
	 * Decodes the file at path and returns it scaled to exactly w by h, without keeping the aspect
	 * ratio.
	 */
	public Bitmap convertToBitmap(String path, int w, int h) { 
		float rateW=0;
		float rateH=0;
		
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		// The first pass reads only the image size; no pixels are allocated.
		opts.inJustDecodeBounds  =  true;  
		opts.inPreferredConfig=Bitmap.Config.ARGB_8888;    
		BitmapFactory.decodeFile(path,opts);  
		int width = opts.outWidth;  
		int height = opts.outHeight;  

		// Example: 1000x500 into 200x200 gives rateW 5 and rateH 2.5, so inSampleSize becomes 5,
		// which the decoder rounds down to 4. An image already within bounds leaves rate at 0,
		// which is treated as no subsampling.
		if (width > w || height > h) {  
			rateW=(float)width/w;  
			rateH=(float)height/h;  
		}  
		opts.inJustDecodeBounds  =  false;  
		float rate = Math.max(rateW, rateH);  
		opts.inSampleSize = (int)rate;  
		WeakReference<Bitmap> weak  =   new  WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));  
		return Bitmap. createScaledBitmap(weak .get(), w, h,  true);  

	}  
	
	/**
	 * Returns the stored Icon resource id, or 0 when none has been saved.
	 */
	private int getNotificationIcon() {
		return mSharePrefs.getInt("Icon", 0);
	}

	/**
	 * These getters read flags from mSharePrefs: notification and sound default to on, vibrate and
	 * toast to off.
	 */
	private boolean isNotificationEnabled() {
		return mSharePrefs.getBoolean("NotificationEnable", true);
	}

	private boolean isNotificationSoundEnabled() {
		return mSharePrefs.getBoolean("NotificationSound", true);
	}
	private boolean isNotificationVibrateEnabled() {
		return mSharePrefs.getBoolean("NotificationVibrate", false);
	}
	private boolean isNotificationToastEnabled() {
		return mSharePrefs.getBoolean("NotificationToast", false);
	}

}
