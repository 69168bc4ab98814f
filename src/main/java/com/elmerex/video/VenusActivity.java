/*
 * Engine host screen: onCreate publishes itself through static fields, builds the helpers for
 * camera, calls, push and permissions, and loads the Lua plug-ins. It then places a plain view,
 * sized to the render area, under RootLayout. The java* methods answer engine requests and report
 * back through PermissionManager.nativeSendPermissionResult with a buildInt8-packed type and value
 * 1, or through Utils.sendMsg for the video picker. Permission and activity results are forwarded
 * so that waiting requests can finish.
 */
package com.elmerex.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.elmerex.video.luatojava.LuaManager;
import com.elmerex.video.luatojava.Utils;
import com.elmerex.video.webbrowser.WebBrowserActivity;
import com.umeng.message.PushAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The engine's activity: it holds the renderer's view under the root layout, hands Lua's calls
 * to the plug-ins through LuaManager and carries the engine's native entry points.
 */
public class VenusActivity extends Activity {
	/**
	 * The machine-info types reuse PermissionManager's action ids, so they can be packed straight
	 * into buildInt8.
	 */
	public static final int EMachineInfo_IMSI = PermissionManager.TYPE_ACTION_INFO_IMSI;
	public static final int EMachineInfo_IMEI = PermissionManager.TYPE_ACTION_INFO_IMEI;
	/** request code of the video picker */
	public static final int REQUEST_VIDEO_PICKER = 104;
	/**
	 * Event id sent with a saved scheme uri through nativesendeventstring.
	 */
	public static final int EVENT_SCHEME = 19;

	/**
	 * Set by the latest onCreate and never cleared on destroy; AppActivity's thumbnail helper
	 * reads appActivity for its cache dir.
	 */
	public static Activity appActivity = null;
	public static Context appContext = null;
	public static RootLayout al = null;
	private static VenusActivity instance = null;

	/** SMS kept for the send that waits on the SEND_SMS permission */
	public static String mAddress = null;
	public static String mContent = null;
	public static boolean isSilent = false;

	public SharedPreferences mSharePrefs = null;
	/** the renderer's view; the native renderer is not part of this app, so it is a plain view */
	public View venusView = null;
	/**
	 * Still false when onCreate sizes the view, so the first height is the full screen height.
	 */
	public boolean mRealityHaveStatusBar = false;
	public CameraObserver cameraObserver = null;
	public CallObserver callObserver = null;
	public PushAgent mPushAgent = null;

	public static VenusActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		appActivity = this;
		appContext = getApplicationContext();
		VenusApplication.bAppActivityIsRunning = true;
		mSharePrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		cameraObserver = new CameraObserver(this);
		callObserver = new CallObserver(this);
		mPushAgent = PushAgent.getInstance(this);
		// Constructed for its side effects; the instance itself is not kept here.
		new PermissionManager(this, this);
		LuaManager.getInstance().loadPlugins(this);
		al = new RootLayout(this);
		venusView = new View(this);
		// The view fills the render area from the top-left corner, at x 0 and y 0.
		al.addView(venusView, new AbsoluteLayout.LayoutParams(javaGetRenderWidth(), javaGetRenderHeight(), 0, 0));
		setContentView(al);
	}

	@Override
	protected void onDestroy() {
		// Only the current instance clears these, so an older activity destroyed after a newer one
		// started leaves the newer one registered.
		if (instance == this) {
			instance = null;
			VenusApplication.bAppActivityIsRunning = false;
		}
		super.onDestroy();
	}

	/** Lua has started: a scheme that SchemeActivity saved while the app was not running goes to the engine now. */
	public void initByLua() {
		File scheme = new File(VenusApplication.appAbsPath, "webAppScheme.txt");
		if (scheme.exists()) {
			try {
				// The file is deleted before the engine gets the uri, so the same uri is not
				// delivered twice.
				String uri = new String(Files.readAllBytes(scheme.toPath()), "UTF-8");
				scheme.delete();
				nativesendeventstring(EVENT_SCHEME, uri);
			} catch (IOException e) {
				Util.Trace("initByLua scheme: " + e);
			}
		}
	}

	public int javaGetRenderWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int javaGetRenderHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// With the flag set, a 1920-pixel screen and a 72-pixel status bar give 1848; without the
		// flag or the resource, the result is the full height.
		return dm.heightPixels - (mRealityHaveStatusBar && statusBar != 0 ? getResources().getDimensionPixelSize(statusBar) : 0);
	}

	public void javaWebviewFromJSLoadUrl(String url) {
		Intent intent = new Intent(this, WebBrowserActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/** Sends the IMSI or the IMEI to the engine as a granted permission result. */
	public void javaGetMachineInfo(int type) {
		String info = null;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Any type other than IMSI reads the device id.
			info = type == EMachineInfo_IMSI ? tm.getSubscriberId() : tm.getDeviceId();
		} catch (SecurityException e) {
			Util.Trace("javaGetMachineInfo: " + e);
		}
		// A refused permission or a missing id still reports value 1, with an empty string.
		PermissionManager.nativeSendPermissionResult(Util.buildInt8((short) type, (short) 1), info == null ? "" : info);
	}

	/** Reads the contacts off the main thread and sends them to the engine as a JSON array of {name, number}. */
	public void getContactsAsync() {
		// Reads on a worker thread and posts the send back to the UI thread, so the native call
		// never runs on the worker.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONArray contacts = new JSONArray();
				Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
						null, null, null);
				try {
					// A null cursor gives an empty array; a JSON error stops the loop, but the
					// contacts already read are still sent.
					while (c != null && c.moveToNext()) {
						contacts.put(new JSONObject().put("name", c.getString(0)).put("number", c.getString(1)));
					}
				} catch (JSONException e) {
					Util.Trace("getContactsAsync: " + e);
				} finally {
					if (c != null) {
						c.close();
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PermissionManager.nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_CONTACTS, (short) 1), contacts.toString());
					}
				});
			}
		}).start();
	}

	/** Sends the SMS straight away when silent, otherwise opens the messaging app with it. */
	public void javaSendSMS(String address, String content, boolean silent) {
		if (silent) {
			// No sent or delivery intents are given, so the outcome of the send is not observed.
			SmsManager.getDefault().sendTextMessage(address, null, content, null, null);
		} else {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + address));
			intent.putExtra("sms_body", content);
			startActivity(intent);
		}
		// Reported once for both paths, right after the send or after the messaging app opens, not
		// after the user actually sends.
		PermissionManager.nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_SMS, (short) 1), "");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// PermissionManager receives every permission answer this activity gets.
		PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the video picker is answered here; a cancel or missing data sends an empty path.
		if (requestCode == REQUEST_VIDEO_PICKER) {
			Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
			Utils.sendMsg(uri == null ? "" : pathOf(uri), Utils.Imessage_RunSystemVideoPicker);
		}
	}

	/** The file path of a picked content uri, where the media store knows it. */
	private String pathOf(Uri uri) {
		Cursor c = getContentResolver().query(uri, new String[] {MediaStore.Video.Media.DATA}, null, null, null);
		try {
			if (c != null && c.moveToFirst() && c.getString(0) != null) {
				return c.getString(0);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Falls back to the uri's own path part, which for a content uri is not a file on disk.
		return uri.getPath();
	}

	/** The engine's native entry points. */
	public native void nativesendevent(int event, int arg1, int arg2);

	public native void nativesendeventstring(int event, String arg);
}
