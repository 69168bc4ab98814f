/*
 * Bridges named actions from the Lua layer to Android device services. execute() matches the
 * action string and either returns a LuaResult at once, or returns null and delivers the answer
 * later. Late answers travel as Messages through the static m_Handler, which reads a callback id
 * saved in a static field and passes the result to LuaManager.nativeAsyncRet, or go to
 * VenusActivity.nativesendevent as numbered events. Each callback id must be stored before its
 * result arrives. One lazily created instance holds the install state, the audio manager, the
 * timer runnable and the location client.
 */
package com.elmerex.video.luatojava;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elmerex.activity.AppActivity;
import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.PermissionManager;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.appupdate.AppUpdateObserver;
import com.elmerex.video.authpay.HostConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*Util类
*
*/
public class Utils extends LuaContent {
	/**
	 * What codes for m_Handler. Each one selects which stored callback id, or which native event,
	 * receives msg.obj or msg.arg1.
	 */
	public static final int Imessage_id = 257;
	public static final int Imessage_BDLoc = 258;
	public static final int Imessage_SystemTimer = 259;
	public static final int Imessage_RunSystemVideoPicker = 260;
	public static final int Imessage_Videoscale = 261;
	
	
	/**
	 * Shared instance, created on the first getInstance() call.
	 */
	private static Utils instance = null;
	/**
	 * Callback id set by setDateOrTimeListen. The date and time pickers both report to it, and
	 * m_Handler drops their results while it is null.
	 */
	public static String Utils_Loading = null;
	/**
	 * Callback ids saved when the picker or the compression starts. m_Handler reads them when the
	 * matching message arrives, so a newer request overwrites the id of an older one still
	 * pending.
	 */
	public static String runSystemVideoPicker_callback = null;
	public static String videoScale_callback = null;
    public Context mContext = null;
    /**
     * Built at class load with the no-argument constructor, so it binds to the Looper of the
     * thread that first initializes Utils, and handleMessage runs on that thread.
     */
    public static Handler m_Handler = new Handler(){
    	
        @Override
        public void handleMessage(Message msg) {
        	Util.Trace("[Utils]...msg.what =="+msg.what);
        	
        	// Date and time picker results. msg.obj is the formatted string, for example "9:5" for
        	// a time of 09:05.
        	if(msg.what == Imessage_id){ 
        		if(Utils_Loading != null) {
	    			Util.Trace("[Utils]...Utils_Loading =="+Utils_Loading);
	    			 LuaManager.getInstance().nativeAsyncRet(Utils_Loading,
							 		new LuaResult(LuaResult.Status.OK, String.valueOf(msg.obj)).getJSONString());	    			
	    		} 
	    	} else if(msg.what == Imessage_SystemTimer) {
	    		Util.Trace("[Utils]...Imessage_SystemTimer =msg.arg1="+msg.arg1);
	    		if(VenusActivity.getInstance() != null) {
	    			Util.Trace("[Utils]...Imessage_SystemTimer =VenusActivity.getInstance() != null=");
	    			VenusActivity.getInstance().nativesendevent(280, 8, msg.arg1);			
	    		} 	    		
	    	} else if(msg.what == Imessage_RunSystemVideoPicker) {
	    		Util.Trace("[Utils]...Imessage_RunSystemVideoPicker =msg.arg1="+msg.arg1);
	    		if(VenusActivity.getInstance() != null) {
	    			Util.Trace("[Utils]...Imessage_RunSystemVideoPicker =VenusActivity.getInstance() != null=");
	    			LuaManager.getInstance().nativeAsyncRet(runSystemVideoPicker_callback,
							 		new LuaResult(LuaResult.Status.OK, String.valueOf(msg.obj)).getJSONString());
	    		}
	    	} else if(msg.what == Imessage_Videoscale) {
	    		Util.Trace("[Utils]...Imessage_Videoscale =msg.arg1="+msg.arg1);
	    		if(VenusActivity.getInstance() != null) {
	    			Util.Trace("[Utils]...Imessage_Videoscale =VenusActivity.getInstance() != null=");
	    			LuaManager.getInstance().nativeAsyncRet(videoScale_callback,
							 		new LuaResult(LuaResult.Status.OK, String.valueOf(msg.obj)).getJSONString());
	    		}
	    	}
        }
    };
    /**
     * Value sent to the native side when the delayed runnable fires. startSystemTimer writes it
     * before scheduling.
     */
    private int mSystemTimerMsg;
    private final Timer timer = new Timer();
    private TimerTask task;
    private AudioManager audioMgr = null;
    
    //包名
    private String mPackageName = "";
    
    //状态机
    public int mState = STATE_IDLE;    
    /**
     * States of the install flow. InstallApp sets INSTALLING, and the package-added receiver
     * returns to IDLE, so only the first package added after an install is reported.
     */
    private static final int STATE_IDLE           = 0;
    private static final int STATE_INSTALLING   = 1;
    private static final int STATE_UNINSTALLING = 2; 
    
    /**
     * Callback method name from the last requsetAndroidPermission action. It is passed to
     * nativeSendPermissionResult when the permission is already held.
     */
    public static String mRequsetAndroidPermissionMethod = "";//返回值
    
    /**
     * Bound to the thread that creates the instance. Together with runnable it forms a one-shot
     * timer that startSystemTimer reschedules.
     */
    Handler handler = new Handler();
    /**
     * Fires once per schedule and sends the stored timer value as event 280 with parameter 8.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
    		Util.Trace("[Utils]...Imessage_SystemTimer ==259");
            if(VenusActivity.getInstance() != null) {
    			Util.Trace("[Utils]...Imessage_SystemTimer =VenusActivity.getInstance() != null=");
    			VenusActivity.getInstance().nativesendevent(280, 8, mSystemTimerMsg);
            }
        }
    };
	/**
	 * Needs VenusActivity.appActivity to be set already, because both the context and the
	 * AudioManager come from it. It also registers the package-added receiver that closes an
	 * install started by InstallApp.
	 */
	public Utils() {
		mContext = VenusActivity.appActivity;
		//AudioManager对声音进行查询、修改等
		audioMgr = (AudioManager)VenusActivity.appActivity.getSystemService(Context.AUDIO_SERVICE);  
		// the install that InstallApp started ends when a package is added
		IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// no broadcast.
		added.addDataScheme("package");
		mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Additions that did not follow InstallApp are ignored. The scheme-specific part
				// of the data URI is the package name, so "package:com.example.app" gives
				// "com.example.app".
				if (mState == STATE_INSTALLING) {
					mState = STATE_IDLE;
					onPackageInstalled(true, intent.getData().getSchemeSpecificPart());
				}
			}
		}, added);
	}
	/**
	 * Lazy singleton. The first caller runs the constructor, which also registers the receiver.
	 */
	public static Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
        return instance;
	}
	/**
	 * Dispatches on the action name. Synchronous queries return OK with the result as a string.
	 * Fire-and-forget actions, and actions whose answer comes later through m_Handler or native
	 * events, return null. Unknown names return INVALID_ACTION, and missing or mistyped args
	 * return JSON_EXCEPTION. Other exceptions, such as NumberFormatException from
	 * Integer.parseInt, propagate to the caller.
	 */
	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
               
		String result = "";
		LuaResult.Status status = LuaResult.Status.OK;
		Util.Trace("[Utils]...action ="+action+"...callbackId=="+callbackId);
		try {
			
			if (action.equals(ACTION_SetDateOrTimeListen)) {
				// Only stores the callback id. getDate and getTime report to it later through
				// m_Handler.
				Utils_Loading = callbackId;
				
			} else if(action.equals(ACTION_GetDate)) {
				getDate();
				
			} else if(action.equals(ACTION_GetTime)) {
				getTime();
				
			} else if(action.equals(ACTION_GetStorageSize)) {
				// args are [path, type]. Type 0 gives free megabytes, and any other value gives
				// total megabytes.
				int type = args.getInt(1);
				String path = args.getString(0);
				result = String.valueOf(getStorageSize(path, type));
				
			} else if(action.equals(ACTION_AppRecommend)) {
				String url = args.getString(0);
				appRecommend(url);
				
			} else if(action.equals(ACTION_getInstalledAppInfoById)) {
				String id = args.getString(0);
				result = getInstalledAppInfoById(id);
				Util.Trace("result ==ACTION_getInstalledAppInfoById="+result);
				
			} else if(action.equals(ACTION_InstallApp)) {
				Util.Trace("==ACTION_InstallApp==args.getString(0)==="+args.getString(0));
				InstallApp(args.getString(0));
			}
			else if (action.equals(ACTION_AddStatusBar)) {
				Util.Trace("action ==ACTION_AddStatusBar=");
				addStatusBar();    		 
				return null;
			} else if (action.equals(ACTION_ClearStatusBar)) {
				Util.Trace("action ==ACTION_ClearStatusBar=");
				clearStatusBar();			
				return null;
			} else if (action.equals(ACTION_GetRealScreenWidth)) {
				Util.Trace("action ==ACTION_GetRealScreenWidth=");
				int width = getRealScreenWidth();
				result = String.valueOf(width);
				Util.Trace("action ==ACTION_GetRealScreenWidth=result="+result);
			} else if (action.equals(ACTION_GetRealScreenHeight)) {
				Util.Trace("action ==ACTION_GetRealScreenHeight=");
				int height=getRealScreenHeight();
				result = String.valueOf(height);
				Util.Trace("action ==ACTION_GetRealScreenHeight=result="+result);
			} else if (action.equals(ACTION_AppUpdate)) {
				Util.Trace("action ==ACTION_AppUpdate=");
				String url = args.getString(0);
				appUpdate(url);
				return null;
			}else if (action.equals(ACTION_GetIpAddressCity)) {
				Util.Trace("action ==ACTION_GetIpAddressCity=");
				result=getIpAddressCity();
				Util.Trace("action ==ACTION_GetIpAddressCity=result="+result);
			} else if (action.equals(ACTION_GETLOCFROMBAIDULOCSDK)) {
				// Locates without GPS. The position comes back later as native event 11, not in
				// this LuaResult, which stays an empty OK.
				getLocFromBaiduLocSDK(UNUSE_GPS);
			} else if (action.equals(ACTION_ClearNotificationById)) {
				Util.Trace("action ==ACTION_ClearNotificationById=");
				// The id arrives as a string and is parsed, so a non-numeric value throws
				// NumberFormatException instead of producing JSON_EXCEPTION.
				int id=Integer.parseInt(args.getString(0));
				clearNotificationById(id);
			} else if (action.equals(ACTION_ClearAllNotification)) {
				Util.Trace("action ==ACTION_ClearAllNotification=");
				clearAllNotification();
			} else if (action.equals(ACTION_GetRealUserAgent)) {
				Util.Trace("action ==ACTION_GetRealUserAgent=");
				result = getRealUserAgent();
				Util.Trace("action ==ACTION_GetRealUserAgent==ua=result="+result);
			} else if (action.equals(ACTION_SetNightModeToEngine)) {
				Util.Trace("action ==ACTION_SetNightModeToEngine=");
				int isNight = args.getInt(0);
				setNightModeToEngine(isNight);
				return null;
			} else if (action.equals(ACTION_StartSystemTimer)) {
				Util.Trace("action ==ACTION_StartSystemTimer=");
				// args are [value, seconds]. startSystemTimer turns the seconds into milliseconds.
				int msg=Integer.parseInt(args.getString(0));
				int time=Integer.parseInt(args.getString(1));
				startSystemTimer(msg,time);	
				return null;
			} else if (action.equals(ACTION_wrpWebviewFromJs)) {
				Util.Trace("action ==ACTION_wrpWebviewFromJs="+args.getString(0));
				VenusActivity.getInstance().javaWebviewFromJSLoadUrl(args.getString(0));
				return null;
			} else if (action.equals(ACTION_REQUESTANDROIDPERMISSION)) {
				Util.Trace("action ==ACTION_REQUESTANDROIDPERMISSION"+"===param1==="+args.getInt(0)+"===param2===="+args.getString(1));
				// args are [permission type, callback method]. The method name is kept in a static
				// field so the granted result can be routed to it.
				int mPermission = args.getInt(0);
				mRequsetAndroidPermissionMethod = args.getString(1);
				// Permission types other than storage and camera match no case, so no result is
				// sent and execute returns an empty OK.
				switch (mPermission) {
				case PermissionManager.TYPE_ACTION_INFO_STORAGE:{					
					// Below LOLLIPOP, or when the permission is already held, a granted result
					// with flag 1 is sent at once. Otherwise a follow-up code is written to shared
					// preferences and then the permission is requested.
					if(Util.GetSDK() >= Build.VERSION_CODES.LOLLIPOP) {
						if(PermissionManager.isGranted(PermissionManager.STORAGE)) {
							PermissionManager.nativeSendPermissionResult(Util.buildInt8((short)PermissionManager.TYPE_ACTION_INFO_STORAGE, (short)1),mRequsetAndroidPermissionMethod);
						} else {
							SharedPreferences.Editor editor = VenusActivity.getInstance().mSharePrefs.edit();
				        	editor.putInt("paperExternStoragePermission", PermissionManager.RSPCODE_PERMISSION_FILECOPY_STORAGE);
				        	editor.commit();
				        	
							PermissionManager.requestPermission(PermissionManager.STORAGE,PermissionManager.RSPCODE_PERMISSION_STORAGE);
						}
					} else {
						PermissionManager.nativeSendPermissionResult(Util.buildInt8((short)PermissionManager.TYPE_ACTION_INFO_STORAGE, (short)1),mRequsetAndroidPermissionMethod);
					}
					break;
				}
				case PermissionManager.TYPE_ACTION_INFO_CAMERA:{					
					// Same flow as storage, using the camera permission, its own preference key
					// and its own request code.
					if(Util.GetSDK() >= Build.VERSION_CODES.LOLLIPOP) {
						if(PermissionManager.isGranted(PermissionManager.CAMEAR)) {
							PermissionManager.nativeSendPermissionResult(Util.buildInt8((short)PermissionManager.TYPE_ACTION_INFO_CAMERA, (short)1),mRequsetAndroidPermissionMethod);
						} else {
							SharedPreferences.Editor editor = VenusActivity.getInstance().mSharePrefs.edit();
				        	editor.putInt("paperCameraPermission", PermissionManager.RSPCODE_PERMISSION_CAMERA_BARCODE);
				        	editor.commit();
				        	
							PermissionManager.requestPermission(PermissionManager.CAMEAR,PermissionManager.RSPCODE_PERMISSION_CAMERA);
						}
					} else {
						PermissionManager.nativeSendPermissionResult(Util.buildInt8((short)PermissionManager.TYPE_ACTION_INFO_CAMERA, (short)1),mRequsetAndroidPermissionMethod);
					}
					break;
				}
				}
			} else if (action.equals(ACTION_initByLua)) {
				Util.Trace("action ==ACTION_initByLua=");
				VenusActivity.getInstance().initByLua();
				return null;
			}else if (action.equals(ACTION_RefreshMedaiStoreImage)) {
				Util.Trace("action ==ACTION_RefreshMedaiStoreImage=");
				String path=args.getString(0);
				// Asks the media scanner to index the file at this path so the media store picks
				// it up.
				VenusActivity.appActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
				return null;
			}  else if (action.equals(ACTION_getSystemMaxVolume)) {
				Util.Trace("action ==ACTION_getSystemMaxVolume=");
				// Volumes refer to the music stream. Current values range in device-specific steps
				// from 0 to this maximum.
				int maxStreamVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
				Util.Trace("action ==ACTION_getSystemMaxVolume=maxStreamVolume==="+maxStreamVolume);				
				result = String.valueOf(maxStreamVolume);				
			} else if (action.equals(ACTION_getSystemCurrentVolume)) {
				Util.Trace("action ==ACTION_getSystemCurrentVolume=");
				int mCurrentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				Util.Trace("action ==ACTION_getSystemCurrentVolume=mCurrentVolume==="+mCurrentVolume);				
				result = String.valueOf(mCurrentVolume);				
			} else if (action.equals(ACTION_setSystemCurrentVolume)) {
				Util.Trace("action ==ACTION_setSystemCurrentVolume==="+"===setVolume===="+args.getString(0));
				int mVolume=Integer.parseInt(args.getString(0));					
                // Flags 0 sets the level without showing the volume panel or playing a sound.
                audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
				return null;
			} else if (action.equals(ACTION_RunSystemVideoPicker)) {
				Util.Trace("action ==ACTION_RunSystemVideoPicker==="+"===setVolume===="+args.getString(0));
				
				// Stored before the chooser opens so that a later Imessage_RunSystemVideoPicker
				// message can find it.
				runSystemVideoPicker_callback = callbackId;	
				
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
                intent.setType("video/*");//选择视频  
                // createChooser with a null title lets the user pick among every app that can
                // handle the video GET_CONTENT request.
                Intent wrapperIntent = Intent.createChooser(intent, null);  
                VenusActivity.appActivity.startActivityForResult(wrapperIntent, VenusActivity.REQUEST_VIDEO_PICKER);  
				return null;
			} else if (action.equals(ACTION_getPhoneModel)) {
				Util.Trace("action ==ACTION_getPhoneModel=======");
				String model = android.os.Build.MODEL;	
				Util.Trace("model ==ACTION_getPhoneModel======="+model);
				result = model;
			} else if (action.equals(ACTION_getPhoneMake)) {
				Util.Trace("action ==ACTION_getPhoneMake=======");
				String make = android.os.Build.BRAND;
				Util.Trace("make ==ACTION_getPhoneMake======="+make);
				result = make;
			} else if (action.equals(ACTION_getAndroidApiLevel)) {
				Util.Trace("action ==ACTION_getAndroidApiLevel=======");
				// Build.VERSION.SDK already holds the API level as a string, so no conversion is
				// needed.
				String apiLevel = android.os.Build.VERSION.SDK;
				Util.Trace("apiLevel ==ACTION_getAndroidApiLevel======="+apiLevel);
				result = apiLevel;
			} else if (action.equals(ACTION_getPhonePPI)) {
				Util.Trace("action ==ACTION_getPhonePPI=======");
				// getRealSize includes the system decoration areas, so it gives the full panel
				// resolution in pixels.
				Point out = new Point();
				VenusActivity.appActivity.getWindowManager().getDefaultDisplay()
				.getRealSize(out);
				DisplayMetrics dm = VenusActivity.appActivity.getResources().getDisplayMetrics();
				// Inches per axis are pixels divided by dpi, and the diagonal follows by
				// Pythagoras. For example, 1080x1920 at 480 dpi on both axes gives 2.25 and 4
				// inches, a diagonal of 4.59 inches.
				double x = Math.pow(out.x / dm.xdpi, 2);
				double y = Math.pow(out.y / dm.ydpi, 2);

				// Screen size unit: INCH
				double screenInches = Math.sqrt(x + y);
				Util.Trace("Screen inches : " + screenInches);

				// w and h are the pixel 
				double we = Math.pow(out.x, 2);
				double he = Math.pow(out.y, 2);
				// Diagonal pixels divided by diagonal inches gives the PPI. In the example, 2202.9
				// pixels over 4.589 inches is about 480.
				double pix = Math.sqrt(we + he);
				String ppi = String.valueOf(pix / screenInches);
				Util.Trace("ppi ==ACTION_getPhonePPI======="+ppi);
				result = ppi;
			} else if (action.equals(ACTION_videoScale)) {
				Util.Trace("action ==ACTION_videoScale===+args.getString(0)===="+args.getString(0)+
						"=====+args.getString(1)===="+args.getString(1)+
						"=====+args.getString(2)===="+args.getString(2)
						);
				
				// args are [input path, output path, third value that is only logged]. The command
				// re-encodes the video to a fixed 640x352 frame with a 16:9 aspect and sets the
				// audio codec to copy.
				videoScale_callback = callbackId;	
				
				// cmd and compressor are fields so the listeners, which run after execute returns,
				// can reach them. A second call before the first finishes replaces both.
				cmd = "-y -i " + args.getString(0) 
						+" -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec copy -ar 44100 -ac 2 -b:a 96k -s 640x352 -aspect 16:9 " 
						+ args.getString(1);

				compressor = new Compressor(VenusActivity.appActivity);
				// The binary must load before execCommand can run. Every failure path posts "0"
				// through sendMsg, so the Lua callback receives an answer on success and on
				// failure.
				compressor.loadBinary(new InitListener() {
					@Override
					public void onLoadSuccess() {
						compressor.execCommand(cmd, new CompressListener() {
							@Override
							public void onExecSuccess(String message) {
								Util.Trace("======onExecSuccess======"+message);
								sendMsg("1",Imessage_Videoscale);	
							}

							@Override
							public void onExecFail(String message) {
								Util.Trace("======onExecFail======"+message);

								sendMsg("0",Imessage_Videoscale);	
							}

							@Override
							public void onExecProgress(String message) {
								Util.Trace("======onExecProgress======"+message);
							}
						});
					}
					@Override
					public void onLoadFail(String reason) {
						Util.Trace("======onLoadFail======"+reason);
						sendMsg("0",Imessage_Videoscale);	
					}
				});
				return null;
			} else if (action.equals(ACTION_getVideoThumbImage)) {
				 Util.Trace("action ==ACTION_getVideoThumbImage=======");
				 // Synchronous. The thumbnail path from AppActivity is returned directly as the
				 // result.
				 String videoImagePath = AppActivity.getVideoThumbImage(args.getString(0));
				 Util.Trace("videoImagePath ==ACTION_getVideoThumbImage======="+videoImagePath);
				 result = videoImagePath;
			} else {
				return new LuaResult(LuaResult.Status.INVALID_ACTION);
			}
		} catch (JSONException e) {
			// Raised when args lacks an index or holds an unconvertible value, for example getInt
			// on a non-numeric string.
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
		return new LuaResult(status, result);

    }
	public Compressor compressor;
	String cmd;

	/**
	 * Posts obj under the given what code, so results produced on other threads are handled on
	 * m_Handler's thread.
	 */
	public static void sendMsg(String obj,int mesId){
    	Message msg = m_Handler.obtainMessage();
        msg.what = mesId;
        msg.obj = obj;
        m_Handler.sendMessage(msg);
	}
    
    
	/**
	 * Removes any pending run before scheduling, so only the newest timer fires. For example, time
	 * 5 posts the runnable 5000 ms ahead, and it sends msg once.
	 */
	private void startSystemTimer(int msg,int time) {
		Util.Trace("msg==startSystemTimer="+msg);
		Util.Trace("time==startSystemTimer="+time);
		mSystemTimerMsg = msg;
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, time*1000);
	}
	/**
	 * Stores the flag under a fixed preferences file and key. commit writes synchronously, so the
	 * value is saved before execute returns.
	 */
	private void setNightModeToEngine(int NightMode) {
		SharedPreferences sharedPrefs = VenusActivity.appActivity.getSharedPreferences("henewsMode", Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit = sharedPrefs.edit();
	    edit.putInt("henesNightMode",NightMode);
	    edit.commit();
	}
	/**
	 * Creates a throwaway WebView only to read its default user agent string, then destroys it.
	 */
	private String getRealUserAgent(){
		WebView webview;
        webview = new WebView(VenusActivity.appActivity);
        webview.layout(0, 0, 0, 0);
        WebSettings settings = webview.getSettings();
        String userAgent = settings.getUserAgentString();
        webview.destroy();
        Util.Trace("userAgent==@@@="+userAgent);
		return userAgent;
	}
	/**
	 * Opens a date picker seeded with the current date. The chosen date goes to m_Handler as
	 * year-month-day with 1 added to the month, because Calendar months start at 0, so March
	 * becomes 3. Month and day are not zero-padded.
	 */
	private void getDate(){
		Util.Trace("[Utils]...getDate");
		
	    Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	     
	    DatePickerDialog.OnDateSetListener d=new DatePickerDialog.OnDateSetListener() {
	          @Override
	          public void onDateSet(DatePicker view, int year, int monthOfYear,
	            int dayOfMonth) {
	           dateAndTime.set(Calendar.YEAR, year);
	           dateAndTime.set(Calendar.MONTH, monthOfYear);
	           dateAndTime.set(Calendar.DATE, dayOfMonth);
	           String str = new StringBuilder().append(year).append("-")
	        		   .append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
	           Message msg = m_Handler.obtainMessage();
	           msg.what = Imessage_id;
	           msg.obj = str;
	           m_Handler.sendMessage(msg);
	          }
	         };
	         new DatePickerDialog(mContext, d,dateAndTime.get(Calendar.YEAR),
	           dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Opens a 24-hour time picker seeded with the current time. The choice is sent as hour:minute
	 * without padding, so 09:05 becomes "9:5".
	 */
	private void getTime(){
		Util.Trace("[Utils]...getTime");
		
	    Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	     
	    TimePickerDialog.OnTimeSetListener t=new TimePickerDialog.OnTimeSetListener() {
	          @Override
	          public void onTimeSet(TimePicker view, int hourOfDay, int minute ) {
	           dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
	           dateAndTime.set(Calendar.MINUTE, minute);
	           String str = new StringBuilder().append(hourOfDay).append(":")
	        		   .append(minute).toString();
	           
	           Message msg = m_Handler.obtainMessage();
	           msg.what = Imessage_id;
	           msg.obj = str;
	           m_Handler.sendMessage(msg);
	          }
	         };
	         new TimePickerDialog(mContext,t,dateAndTime.get(Calendar.HOUR_OF_DAY),
	        		 dateAndTime.get(Calendar.MINUTE),true).show();
	}
	
	/**
	 * Returns 0 for a missing path. The size is block count times block size, divided by 1024
	 * twice to get megabytes. For example, 1,000,000 free blocks of 4096 bytes give 3906 MB. The
	 * division happens on the long value, before the cast to int.
	 */
	public static int getStorageSize(String path, int nNeedType) {
	    int nSize = 0;
	    
	    File pPath = new File(path);
	    if (!pPath.exists()) {
	        return nSize;
	    }
	        
	    StatFs statfs = new StatFs(pPath.getPath());
	    long blockSize = statfs.getBlockSize();
	    
	    if (nNeedType == 0) {
	        long availableBlocks = statfs.getAvailableBlocks();
	        nSize = (int) (availableBlocks * blockSize/1024/1024);
	        
	        Util.Trace("getStorageSize path: " + path + ", availablesize: " + nSize);
	    } else {
	        long allBlocks = statfs.getBlockCount();
	        nSize = (int) (allBlocks * blockSize/1024/1024);
	        
	        Util.Trace("getStorageSize path: " + path + ", allsize: " + nSize);
	    }
	    
	    return nSize;
	}
	/**
	 * 状态栏

	 */
	private void addStatusBar() {				
		// Leaves fullscreen and resizes venusView to VenusActivity's render size at the origin.
		// mRealityHaveStatusBar records which mode is active.
		Util.Trace("[Utils]......addStatusBar==");
		// with status bar
		VenusActivity.appActivity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VenusActivity.getInstance().mRealityHaveStatusBar = true;
		VenusActivity.getInstance().venusView
				.setLayoutParams(new AbsoluteLayout.LayoutParams(VenusActivity.getInstance()
						.javaGetRenderWidth(), VenusActivity.getInstance()
						.javaGetRenderHeight(), 0, 0));
	}

	/**
	 * 没有状态栏

	 */
	private void clearStatusBar() {
		// Mirror of addStatusBar. It enters fullscreen, clears the flag and applies the same
		// render-size layout.
		Util.Trace("[Utils]......clearStatusBar==");
		// without status bar
		VenusActivity.appActivity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VenusActivity.getInstance().mRealityHaveStatusBar = false;
		VenusActivity.getInstance().venusView
				.setLayoutParams(new AbsoluteLayout.LayoutParams(VenusActivity.getInstance()
						.javaGetRenderWidth(), VenusActivity.getInstance()
						.javaGetRenderHeight(), 0, 0));
	}
	/**
	 * 获取当前的屏幕宽度

	 * @return 像素单位
	 */
	private int getRealScreenWidth() {
		int width = 0;
		// Reports VenusActivity's render width, not the display metrics.
		width = VenusActivity.getInstance().javaGetRenderWidth();
		Util.Trace("[Utils]......getRealScreenWidth=width="+width);
		return width;
	}
    /**
	 * 获取当前的屏幕高度

	 * @return 像素单位
	 */
	private int getRealScreenHeight() {
		int height = 0;
		
		// Reports VenusActivity's render height, not the display metrics.
		height = VenusActivity.getInstance().javaGetRenderHeight();
		Util.Trace("[Utils]......getRealScreenHeight=height="+height);
		return height;
	}
	
	/**
	 * 安装结果的通知事件

	 * @param packageName 包名
	 */
	private void onPackageInstalled(boolean result, String packageName) {
		// The outcome goes to native as event 267, with 1 for success and 0 for failure.
		// packageName is only logged.
		if(result) {
			VenusActivity.getInstance().nativesendevent(267, 1, 0);
			Util.Trace("[onPackageInstalled] success: " + packageName);
		} else {
			VenusActivity.getInstance().nativesendevent(267, 0, 0);
			Util.Trace("[onPackageInstalled] failed");
		}
		
	}
	/**
	 * 删除结果的通知事件

	 * @param packageName 包名
	 */
	private void onPackageUninstalled(boolean result, String packageName) {
		// Same pattern as onPackageInstalled, but on event 268.
		if(result) {
			VenusActivity.getInstance().nativesendevent(268, 1, 0);
			Util.Trace("[onPackageUninstalled] success: " + packageName);
		} else {
			VenusActivity.getInstance().nativesendevent(268, 0, 0);
			Util.Trace("[onPackageUninstalled] failed");
		}
		
	}
	
    /**
     * 安装APK


     * @param path 安装APK路径
     * @return 是否正常安装
     */
    public boolean InstallApp(String path) {
    	// An empty path or a missing file reports failure at once and returns false. Otherwise the
    	// method only opens the system installer, and the package-added receiver reports
    	// completion later.
    	boolean flag = true;
            if (path == null || path.equals("")) {        	
            	onPackageInstalled(false, null);       	
				flag =  false;
            } else {
            	Util.Trace("[install] in path ="+path);
            	
            	File file = new File(path);
				if(file.exists()) {
	        		Uri uri = Uri.fromFile(file);
	    			Intent intent = new Intent(Intent.ACTION_VIEW);
	    			intent.setDataAndType(uri,
	    					"application/vnd.android.package-archive");
	    			// mState changes only after startActivity returns, so if startActivity throws,
	    			// the state machine stays as it was.
	    			VenusActivity.appActivity.startActivity(intent);
	    			mState = STATE_INSTALLING;
	    			mPackageName = "";
				} else {
					Util.Trace("[install] error: file no exist");
					onPackageInstalled(false, null);
					flag = false;
				}
            }
    	
    	
		return flag;
    }

    
    /**
	 * 获取包的信息

	 * @param id 包名
	 * @return 包名和versionCode
	 */
    private String getInstalledAppInfoById(String id) {
        
    	// Scans all installed packages for an exact name match. It returns the name, or for one
    	// specific id "name;versionCode", such as "x;1234". The result is an empty string when the
    	// package is not installed.
    	String appInfo = "";
    	PackageManager pm = VenusActivity.appActivity.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        Util.Trace("[getInstalledAppInfoById] id =" + id);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            Util.Trace("[getInstalledAppInfoById] packageInfo=packageName=="+packageInfo.packageName);
            
            // Stays 0 if the second lookup throws, so the result then ends in ";0".
            int versionCode = 0;
            if (packageInfo.packageName.equals(id)) {
            	if("com.sina.weibo".equals(id)) {//新浪微博，额外获取版本号；其它的包，只获取包名就行了
                    PackageInfo pi;
        			try {
        				pi = VenusActivity.appActivity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
        				versionCode = pi.versionCode;
        				Util.Trace("versionCode==getInstalledAppInfoById==="+versionCode);
        			} catch (Exception e) {
        				Util.Trace("[getInstalledAppInfoById]===versionCode===Exception ="+e);
        			}
        			appInfo = new StringBuilder().append(packageInfo.packageName)
        	                .append(";").append(versionCode)
        	                .toString();
            	}  else {
            		appInfo = packageInfo.packageName;
            	}           
            }
            
        }
        Util.Trace("[getInstalledAppInfoById] appInfo"+appInfo);
        return appInfo;
    }
 /**
   * 打开url
   */
	private void appRecommend(String url) {
		Util.Trace("[Utils]...appRecommend...url==" + url);
		// Hands any URL to whichever activity handles ACTION_VIEW. If no activity handles the
		// scheme, ActivityNotFoundException propagates out of execute.
		Uri content_url = Uri.parse(url);

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(content_url);
		VenusActivity.appActivity.startActivity(intent);
	}
	
	private void appUpdate(String url) {
		Util.Trace("[Utils]......appUpdate=url="+url);
    	// Delegates the whole update flow to AppUpdateObserver.
    	AppUpdateObserver.getInstance().startAppUpdate(url);
	}
	/**
 	 *HTTP GET 请求百度地图api服务器，查询本访问请求的IP所在城市

	 * @return	城市
	 */
 	private String getIpAddressCity() {
 		// Blocks on an HTTP GET on whatever thread calls execute. The response needs status 0, a
 		// content field, address_detail inside it, and a city inside that. optString returns
 		// nested objects as JSON text, which is parsed again at each level. Any exception or
 		// missing field yields an empty string.
 		String returnvalue="";
	    String urlString = HostConfig.getPropertiesURL(mContext, "ipLocationUrl");
	    // 不打印ak
	    Util.Trace("urlString=getIpAddress=="+urlString.substring(0, urlString.indexOf('?')));
	    HttpGet  get = new HttpGet (urlString); 
	   
	        HttpClient client = new DefaultHttpClient();
	        try {
	        	StringBuffer strBuff;
		        HttpResponse response = client.execute(get);
		        HttpEntity entity = response.getEntity();
		       
		        BufferedReader buffReader = new BufferedReader(new InputStreamReader(entity.getContent()));
		        strBuff = new StringBuffer();
		       
		        String result = null;
		        while ((result = buffReader.readLine()) != null) {
		            strBuff.append(result);
		        }
		       
		        String resultString = strBuff.toString();
		        Util.Trace("resultString==getIpAddress="+resultString);
		        if(resultString != null && resultString.length()>0) {
		        	JSONObject jsonobject = new JSONObject(resultString);
			        int status = jsonobject.optInt("status");
			        if(status == 0){
			        	String address = jsonobject.optString("content");
			        	JSONObject js = new JSONObject(address);
			        	String add = js.optString("address_detail");
			        	Util.Trace("add==getIpAddress="+add);
			        	if(add != null && add.length()>0) {
			        		JSONObject jsonobject_add = new JSONObject(add);
				        	String address_add = jsonobject_add.optString("city");
				        	returnvalue = address_add;
				        	Util.Trace("returnvalue=222=getIpAddress="+returnvalue);
			        	}			        	
			        }
		        	
			        Util.Trace("returnvalue==getIpAddress="+returnvalue);
		        }
		      
	        } catch (Exception e) {
	            Util.Trace("error:" + e.getMessage()); 
	        }
	        return returnvalue;
		   
	}
		/**
		 * On LOLLIPOP and later it checks the location permission first. With the permission, or
		 * on older systems, it sends a granted result with an empty callback name and starts
		 * locating without GPS. Without the permission it only makes the request.
		 */
		public void getLocFromBaiduLocSDK(int priority) {
					if(Util.GetSDK() >= Build.VERSION_CODES.LOLLIPOP) {
						if(PermissionManager.isGranted(PermissionManager.LOCATION)) {
							PermissionManager.nativeSendPermissionResult(Util.buildInt8((short)PermissionManager.TYPE_ACTION_INFO_LOCATION, (short)1),"");
							getLocFromBaiduLocSDKAction(UNUSE_GPS);					
						} else {						
							PermissionManager.requestPermission(PermissionManager.LOCATION,PermissionManager.RSPCODE_PERMISSION_LOCATION);
						}
					} else {
						PermissionManager.nativeSendPermissionResult(Util.buildInt8((short)PermissionManager.TYPE_ACTION_INFO_LOCATION, (short)1),"");
						getLocFromBaiduLocSDKAction(UNUSE_GPS);
					}
					
		}
		
		public void getLocFromBaiduLocSDKAction(int onlyGPS) {
				// Returns early while an earlier client is still running, so overlapping calls
				// share the first request's result.
				if (mLocClient != null && mLocClient.isStarted()) {
					return;
				}
				
				
				LocationClientOption option = new LocationClientOption();
				// Uses bd09ll coordinates and disables the cache so each request gets a fresh fix.
				// Setting the address type to "all" fills getCity and getProvince.
				option.setCoorType("bd09ll");
				option.disableCache(true);
				option.setAddrType("all");
				// UNUSE_GPS uses the network only. NETWORK_FIRSRT turns GPS on with priority 2.
				// GPS_FIRST turns GPS on with priority 1. Any other value keeps the option
				// defaults.
				switch (onlyGPS) {
					case UNUSE_GPS:
						option.setOpenGps(false);// 不打开GPS

						option.setPriority(2);// 选定网络优先
						break;
					case NETWORK_FIRSRT:
						option.setOpenGps(true);// 打开GPS

						option.setPriority(2);// 选定网络优先
						break;
					case GPS_FIRST:
						option.setOpenGps(true);// 打开GPS

						option.setPriority(1);// 选定GPS优先
						break;
					default:
						break;
				}

				

				// One-shot listener. It sends "city;province;latitude;longitude", such as
				// "CityA;ProvinceA;31.2;121.4", to native event 11, then unregisters and stops the
				// client so a later call can start again. A null location returns early and leaves
				// the client running.
				listener = new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation location) {		
								Util.Trace("BaiduLoc==onReceiveLocation");
								if (location == null) {
									return;
								}
								StringBuffer sb = new StringBuffer();
								sb.append(location.getCity()).append(";");
								sb.append(location.getProvince()).append(";");
								sb.append(location.getLatitude()).append(";");
								sb.append(location.getLongitude());
								
								Util.Trace("BaiduLoc=data=toString()="+sb.toString());
								Util.Trace("BaiduLoc=location=getAddrStr()="+location.getAddrStr());
								
								VenusActivity.getInstance().nativesendeventstring(11, sb.toString());
								// 停止定位

								mLocClient.unRegisterLocationListener(listener);
								mLocClient.stop();
					}

				};
			
				// Built from the application context. The options are set before start, and
				// requestLocation asks for the first fix.
				mLocClient = new LocationClient(mContext.getApplicationContext());
				mLocClient.registerLocationListener(listener);// 注册定位监听接口
				
				mLocClient.setLocOption(option);
				mLocClient.start();
				mLocClient.requestLocation();
		
	}
	private void clearNotificationById(int id) {
		
	Util.Trace("[Utils]......clearNotificationById=id="+id);
	// Cancels this app's notification with the given id and no tag.
	NotificationManager notificationManager =(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	notificationManager.cancel(id);	
	}
		private void clearAllNotification() {		
			Util.Trace("[Utils]......clearAllNotification=id=");
			NotificationManager notificationManager =
					(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Removes every notification this app has posted.
			notificationManager.cancelAll();	
		}
		@Override
		public boolean isSynch(String action) {
			// Returns false for every action, so no action is reported as synchronous.
			return false;
		}
/*** --------------------------------------------ACTION----------------------------------------------*/
    private static final String ACTION_AppRecommend 				= "appRecommend";							//打开url
    /**
     * Action names compared with equals in execute. Each one must match the Lua caller's string
     * exactly.
     */
    private static final String ACTION_AppUpdate 					= "appUpdate";							    //应用升级
    private static final String ACTION_SetDateOrTimeListen 			= "setDateOrTimeListen"; 					//设置事件的的回调函数
    private static final String ACTION_GetStorageSize 				= "getStorageSize";							//获取磁盘内存空间
    private static final String ACTION_GetDate 						= "getDate"; 								//获取日期
    private static final String ACTION_GetTime 						= "getTime";                              	//获取时间
    private static final String ACTION_InstallApp					= "InstallApp";							    //安装
    private static final String ACTION_getInstalledAppInfoById		= "getInstalledAppInfoById";				//获取已安装包的版本号
    private static final String ACTION_AddStatusBar 				= "addStatusBar";                           //添加状态栏
    private static final String ACTION_ClearStatusBar 				= "clearStatusBar";                         //清除状态栏
    private static final String ACTION_GetRealScreenWidth 			= "getRealScreenWidth";                     //获取当前的屏幕宽度
    private static final String ACTION_GetRealScreenHeight 			= "getRealScreenHeight";                    //获取当前的屏幕高度
    private static final String ACTION_GetIpAddressCity             = "getIpAddressCity";
    private static final String ACTION_GETLOCFROMBAIDULOCSDK        = "getLocFromBaiduLocSDK";

    private static final String ACTION_ClearNotificationById        = "clearNotificationById";

	private static final String ACTION_ClearAllNotification   = "clearAllNotification";

    private static final String ACTION_GetRealUserAgent             = "getRealUserAgent";

    private static final String ACTION_SetNightModeToEngine         = "setNightModeToEngine";   //夜间模式， 传到引擎中
    private static final String ACTION_StartSystemTimer             = "startSystemTimer";   //启动系统定时器
    private static final String ACTION_wrpWebviewFromJs             = "wrpWebviewFromJs";   //wrp页面
    private static final String ACTION_REQUESTANDROIDPERMISSION     = "requsetAndroidPermission";   //获取android权限返回
    private static final String ACTION_RefreshMedaiStoreImage       = "refreshMedaiStoreImage";   //刷新图片


    private static final String ACTION_initByLua                    = "initByLua";
    
    private static final String ACTION_getSystemMaxVolume           = "getSystemMaxVolume";
    private static final String ACTION_getSystemCurrentVolume       = "getSystemCurrentVolume";
    private static final String ACTION_setSystemCurrentVolume       = "setSystemCurrentVolume";
    private static final String ACTION_RunSystemVideoPicker         = "runSystemVideoPicker";
    private static final String ACTION_getPhoneModel         		= "getPhoneModel";
    private static final String ACTION_getPhoneMake         		= "getPhoneMake";
    private static final String ACTION_getAndroidApiLevel         	= "getAndroidApiLevel";
    private static final String ACTION_getPhonePPI         			= "getPhonePPI";
    private static final String ACTION_videoScale         			= "videoScale";
    private static final String ACTION_getVideoThumbImage         	= "getVideoThumbImage";
    
    
    //GPS
    private static final int UNUSE_GPS= 0; //只用网络运营源

    private static final int NETWORK_FIRSRT= 1;// 网络优先

    private static final int GPS_FIRST= 2; //GPS优先
    /**
     * Kept as fields so the listener can unregister and stop itself, and so
     * getLocFromBaiduLocSDKAction can tell whether a request is still active.
     */
    private LocationClient mLocClient = null;
    private BDLocationListener listener = null;
}
