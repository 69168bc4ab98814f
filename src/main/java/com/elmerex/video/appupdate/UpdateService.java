/*
 * Downloads an update package from the URL passed in the start intent and shows its progress in a
 * custom notification. onStartCommand builds the notification, and createThread then starts a
 * worker that copies the response to FileUtil.updateFile through downloadUpdateFile. The worker
 * posts progress, success or failure messages to a Handler. The Handler edits the shared
 * RemoteViews and re-posts the notification, and on success the notification opens the saved file.
 * notification_id is both the notification key and the busy marker: it is nonzero while a download
 * runs and is reset to 0 when the download ends.
 */
package com.elmerex.video.appupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.elmerex.activity.R;
import com.elmerex.video.Util;
import com.elmerex.video.VenusApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	private static final String  TAG="UpdateService";
	/**
	 * Static, so the last URL received is shared by every instance of this class, and the worker
	 * thread reads it when it starts.
	 */
	private static String down_url = null;
	private String app_name;
	private NotificationManager notificationManager;
	private Notification notification;
	private Intent updateIntent;
	private PendingIntent pendingIntent;
	/**
	 * Zero means no download is running. createNotification sets it to 101, and the handler resets
	 * it to 0 after success, failure or an unknown message.
	 */
	private int notification_id=0;
	
	private RemoteViews remoteViews;
    private RemoteViews contentView;

	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;
	private static final int DOWN_ING=2;
	private static final int TIMEOUT = 60 * 1000;// 超时

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		app_name = this.getResources().getString(
				this.getResources().getIdentifier("app_name", "string",
						this.getPackageName()));

		// Without an intent or an app_url extra, the service returns 0 and starts no download.
		if (intent == null||intent.getStringExtra("app_url")==null) {
			return 0;
		}
		down_url = intent.getStringExtra("app_url");
		Util.Trace("UpdateService=onStartCommand==down_url===@@@="+down_url);
		// A second start while a download runs only overwrites down_url; it creates no new
		// notification or thread.
		if (notification_id == 0) {

			FileUtil.createFile(app_name);
			// Must run before createThread, because the handler reads the remoteViews,
			// notification and updateIntent fields that it sets up.
			createNotification();

			createThread();
		}
		return super.onStartCommand(intent, flags, startId);

	}

	/*
	 * 这是下载的线程的方法
	 */
	public void createThread() {

		// Created on the thread that calls createThread, which is the main thread when called from
		// onStartCommand, so worker messages update the notification there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				/** 
				 * 这里对线程的执行进行一个判断，然后根据不同情况进行处理
				 * */
				switch (msg.what) {
				case DOWN_OK:
					Util.Trace("UpdateService=handleMessage==DOWN_OK===@@@="
							);
					//下载完成
					Uri uri = Uri.fromFile(FileUtil.updateFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					// Tapping the finished notification opens the saved file with the Android
					// package-archive MIME type, so the system offers to install it.
					pendingIntent = PendingIntent.getActivity(UpdateService.this,
							1, intent, 0);
					// 这里必须得添加上
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.contentIntent = pendingIntent;
					
					remoteViews.setTextViewText(R.id.processpercent, "100%");
			        remoteViews.setProgressBar(R.id.progressbar, 100, 100, false);
			        
					remoteViews
							.setTextViewText(R.id.showNoitficationProcessContent,
									"下载成功，点击安装");
					notificationManager.notify(notification_id, notification);
					stopSelf();
					// Reset after stopSelf so that a later start can begin a fresh download.
					notification_id=0;
					break;
				case DOWN_ERROR:
					//下载失败
					remoteViews.setTextViewText(
							R.id.showNoitficationProcessContent, app_name+"下载失败");
					// On failure, tapping the notification sends the same broadcast that it sent
					// during the download.
					pendingIntent = PendingIntent.getBroadcast(
							VenusApplication.getInstance()
									.getApplicationContext(), 0, updateIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = pendingIntent;
					notificationManager.notify(notification_id, notification);
					stopSelf();
					notification_id=0;
					break;
				case DOWN_ING://下载中
					// msg.obj holds the Long percentage from downloadUpdateFile. It is turned into
					// text for the label and parsed back to an int for the bar.
					String download_size=msg.obj.toString();
					remoteViews.setTextViewText(R.id.processpercent, download_size+"%");
					remoteViews.setProgressBar(R.id.progressbar, 100, Integer.parseInt(download_size), false);
					notificationManager.notify(notification_id, notification);
					break;
				default:
					stopSelf();
					notification_id=0;
					break;
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run(){
				try {
					long downloadSize = downloadUpdateFile(down_url,
							FileUtil.updateFile.toString(),handler);
					Util.Trace("UpdateService=Thread==downloadSize=@@@="+downloadSize);
					// downloadUpdateFile returns 100 only after the whole stream has been copied;
					// a failure throws and reaches the catch below instead.
					if (downloadSize ==100) {
						Util.Trace("UpdateService=Thread==downloadSize=100=@@@=");
						//下载完成通知安装
						Message message = new Message();
						message.what = DOWN_OK;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Util.Trace("UpdateService===Exception=@@@===e=============" +e);
					Message message = new Message();
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/***
	 * 获取应用程序名字
	 */
	public String getApplicationName() {
		// The label comes from this package's ApplicationInfo; if the lookup fails,
		// applicationInfo is left null.
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		Util.Trace("UpdateService===getApplicationName==@@@=="+"applicationName="+applicationName);
		return applicationName;
	}

	public void createNotification() {
		
		Util.Trace("UpdateService===createNotification333==@@@=");
		
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.appupdate_notification_process);
		notification = new Notification();
		notification.icon=this.getResources().getIdentifier("notification","drawable", getPackageName());
		notification.tickerText=getApplicationName()+"客户端下载";
		// 这里必须得添加上
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		remoteViews.setTextViewText(R.id.processpercent, "0%");
		remoteViews.setProgressBar(R.id.progressbar, 100, 0, false);
		remoteViews.setTextViewText(R.id.showNoitficationProcessContent,
				"下载"+app_name);
		// 广播出去的intent，暂时未知
		updateIntent = new Intent("com.elmerex.paper.appupdateclick");
		pendingIntent = PendingIntent.getBroadcast(VenusApplication
				.getInstance().getApplicationContext(), 0, updateIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView=remoteViews;
		notification.contentIntent = pendingIntent;
		
		// The fixed id lets every later notify call replace this one notification; a nonzero value
		// also marks a download as running.
		notification_id = 101;
		notificationManager.notify(notification_id, notification);
	}

	/***
	 * 升级文件 下载完成时返回值为100 该程序需要加入运行权限 Android.permission.Internet
	 * 该程序需要加入运行权限 Android.permission.WRITE_EXTERNAL_STORAGE
	 */
	public long downloadUpdateFile(String down_url, String file ,Handler handler)throws Exception {
		// Progress is reported in steps of down_step percent, and updateCount holds the last
		// percentage sent to the handler.
		long down_step = 1;// 提示step
		long totalSize;// 文件总大小
		long downloadCount = 0;// 已经下载好的大小
		long updateCount = 0;// 已经通知的进度百分比
		
		HttpURLConnection httpUrl_connection = (HttpURLConnection) new URL(down_url).openConnection();
		httpUrl_connection.setConnectTimeout(TIMEOUT);
		httpUrl_connection.setReadTimeout(TIMEOUT);
		// This content length is the total that the percentage arithmetic below divides by.
		totalSize = httpUrl_connection.getContentLength();
		// Only a 404 response is rejected here; any other status goes on to getInputStream.
		if (httpUrl_connection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		InputStream inputStream = httpUrl_connection.getInputStream();
		// The false flag opens the file for overwriting, so earlier contents are replaced rather
		// than appended to.
		OutputStream outputStream = new FileOutputStream(file, false);// 文件存在则覆盖掉
		byte buffer[] = new byte[1024];
		int readsize = 0;
		while ((readsize = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, readsize);
			downloadCount += readsize;
			// 时时获取下载到的大小
			/**
			 * 每次增长down_step%
			 * */
			if (updateCount!=0 &&(100 * downloadCount / totalSize - down_step < updateCount) ) {
				continue;
			}else{
				updateCount += down_step;
				Util.Trace("UpdateService=downloadUpdateFile==updateCount=@@@="+updateCount);
				// Progress messages stop at 99, leaving 100% to the DOWN_OK message.
				if(updateCount<100){
					Message message = new Message();
					message.what = DOWN_ING;
					message.obj=updateCount;
					handler.sendMessage(message);
				}
			}

		}
		if (httpUrl_connection != null) {
			httpUrl_connection.disconnect();
		}
		inputStream.close();
		outputStream.close();
		// The method returns a fixed 100 rather than the byte count; the worker thread checks that
		// value as its completion signal.
		downloadCount=100;
		Util.Trace("UpdateService=downloadUpdateFile==downloadCount=@@@="+downloadCount);
		return downloadCount;
	}

}
