/*
 * Collects device, app and network details and turns them into JSON records saved in DataCache
 * under numeric types. reportDriverInfo fills the shared DriverInfo instance, saves it as type 101
 * and stores the save time under type 505. buildOpenCloseInfo and sendOpenCloseRecord turn one
 * open/close session into a type 202 record, then reset the session keys in SettingsStore.
 * Instance methods are reached only through reportDriverInfo, which creates a private instance to
 * hold the context and telephony service. The static helpers cover foreground detection, network
 * classification, process lookup, and encoding a string by deflating it, applying AES and
 * converting to hex.
 */
package com.zendarel.uem.device;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.bean.DriverInfo;
import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.storage.DataCache;
import com.zendarel.uem.util.NetType;
import com.zendarel.uem.util.PrefsUtil;
import com.zendarel.uem.util.SettingsStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备，驱动等信息
 */
public final class DeviceReporter {
	/**
	 * Fetched once in the constructor; getDeviceIdentity and getSimOperator read it and catch any
	 * exception the calls throw.
	 */
	private TelephonyManager telephonyManager;
	private Context appContext;

	private DeviceReporter(Context appContext) {
		this.appContext = appContext;
		telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Joins the device id, subscriber id and ANDROID_ID with dashes; a null from either telephony
	 * call appears as the text "null" in the result.
	 */
	private String getDeviceIdentity() {

		String deviceId = "";
		String erial = "";

		try {
			deviceId = telephonyManager.getDeviceId();
			erial = telephonyManager.getSubscriberId();

		} catch (Exception e) {
			// The exception is swallowed because e.getMessage() has no effect, so the identity is
			// built from whatever was read before the failure, with empty parts otherwise.
			e.getMessage();

		}
		String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		return deviceId + '-' + erial + '-' + androidId;

	}

	/**
	 * 加密信息
	 */
	public static String encrypt(String src, String pass) {

		// The text is compressed before encryption, so the hex output is the cipher of the
		// deflated UTF-8 bytes, not of the raw string.
		byte[] encrypted = null;
		try {
			encrypted = deflate(src.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// 格式化成16位的密码
		if (pass.length() > 16) {
			pass = pass.substring(0, 16);
		} else {
			while (pass.length() < 16) {
				StringBuffer tmpbuf = new StringBuffer();
				tmpbuf.append(pass).append("0");
				pass = tmpbuf.toString();
			}
		}
		// pass.getBytes() uses the platform default charset; toHex then writes two uppercase hex
		// digits per encrypted byte.
		byte[] cencrypted = aesEncrypt(encrypted, pass.getBytes());
		String cencryptedhex = toHex(cencrypted);
		return cencryptedhex;
	}

	/**
	 * //aes 加密算法
	 */
	private static byte[] aesEncrypt(byte[] clear, byte[] pass) {
		// Stays null if any cipher step throws; toHex turns that null into "".
		byte[] result = null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(pass, "AES");
			// With PKCS5 padding the output is the input length rounded up to the next multiple of
			// 16, a full extra block when already aligned: 20 bytes give 32, 32 give 48.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			result = cipher.doFinal(clear);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 反混淆
	 */
	public static String unshuffle(byte data[]) {
		// Returned as "" if anything throws, including data shorter than 42 bytes, which makes
		// arraycopy fail.
		String s = "";
		try {
			// Only the first 42 bytes are used; any later bytes of data are ignored.
			byte d[] = new byte[42];
			System.arraycopy(data, 0, d, 0, 42);
			int i = 41;
			// Keeps the low two bits of the last byte, moved to the top of a byte, so they can
			// wrap round to the first byte after the loop.
			int j = d[41] << 6 & 0xff;
			// Shifts the 42 bytes right by two bits as one long number: each byte, already
			// shifted, takes the low two bits of the byte before it as its top bits, and that
			// earlier byte is then shifted. For example, an earlier byte 0x03 and a shifted byte
			// 0x10 give 0xD0. The & 0x3f discards the sign bits that >>> pulls in from a negative
			// byte.
			for (d[41] = (byte) (d[41] >>> 2 & 0x3f); i > 0; i--) {
				d[i] = (byte) ((d[i - 1] << 6 & 0xff) | d[i]);
				d[i - 1] = (byte) (d[i - 1] >>> 2 & 0x3f);
			}
			// Completes a two-bit right rotation: the bits pushed out of the last byte become the
			// top bits of the first.
			d[0] |= j;
			s = new String(d, "UTF-8");
		} catch (Exception e) {
		}

		return s;
	}

	/**
	 * 记录Open,Close信息；
	 */
	public static void sendOpenCloseRecord(Context ctx, OCInfo data, AccountInfo info) {
		// Null data does nothing at all, so the session keys are not reset either.
		if (data != null) {
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("记录OCInfo：").append(data.toString());
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("AOT", data.getApplicationOpenTime());
				jsonObject.put("ACT", data.getApplicationCloseTime());
				jsonObject.put("AVC", data.getApplicationVersionCode());
				jsonObject.put("LOT", data.getLot());
				jsonObject.put("LAT", data.getLat());
				jsonObject.put("NT", data.getNt());
				// Account fields are added only for a valid account; otherwise the record holds
				// only the session fields.
				if (info != null && info.isValid()) {
					jsonObject.put("UAC", info.getAccount());
					jsonObject.put("UACTP", info.getType().getValue());
					jsonObject.put("TSDKV", info.getSdkVersion());
				}
				// The resets come after the save, so OpenStateThread sees opened == 0 and starts a
				// new session. Any earlier exception is swallowed and skips the resets.
				DataCache.getInstance(ctx).saveData(202, jsonObject.toString());
				SettingsStore.getInstance(ctx).putInt("opened", 0);
				SettingsStore.getInstance(ctx).putLong("AppOpenTime", 0L);
				SettingsStore.getInstance(ctx).putLong("lastRecordTime", 0L);

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds one session from the package metadata, the stored coordinates and the current network
	 * type; throws NameNotFoundException if this package cannot be looked up.
	 */
	public static OCInfo buildOpenCloseInfo(Context ctx, long openTime, long closeTime) throws PackageManager.NameNotFoundException {

		PackageManager packageManager = ctx.getPackageManager();
		String mPackageName = ctx.getPackageName();
		String appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(mPackageName, PackageManager.GET_META_DATA)) + "";
		String versionName = packageManager.getPackageInfo(mPackageName, 0).versionName;
		String versionCode = packageManager.getPackageInfo(mPackageName, 0).versionCode + "";
		OCInfo oc = new OCInfo();
		oc.setApplicationOpenTime(openTime);
		oc.setApplicationCloseTime(closeTime);
		oc.setApplicationPackageName(mPackageName);
		oc.setApplicationName(appName);
		// Catches a missing name and the literal "null": e.g. name "2.3" with code 15 gives
		// "2.3|15", while a missing name gives "1.0" with no code.
		if (versionName == null || versionName.equals("null")) {
			versionName = "1.0";
		} else {
			versionName = versionName + '|' + versionCode;
		}
		oc.setApplicationVersionCode(versionName);
		oc.setNt(DeviceReporter.getNetworkType(ctx).getLabel());
		// Coordinates are the strings stored under "longitude" and "latitude", defaulting to "0".
		oc.setLot(SettingsStore.getInstance(ctx).getString("longitude", "0"));
		oc.setLat(SettingsStore.getInstance(ctx).getString("latitude", "0"));
		return oc;
	}

	/**
	 * A null context does nothing. A failure while filling DriverInfo is only logged, and the JSON
	 * is still built from whatever fields the shared instance holds, which may include values from
	 * an earlier call.
	 */
	public static void reportDriverInfo(Context ctx) {
		if (ctx != null) {
			DeviceReporter driver = new DeviceReporter(ctx);
			try {
				DriverInfo di = DriverInfo.getInstance();

				// System name.
				di.setSystemName("Android");
				// Device id.
				di.setDeviceId(driver.getDeviceIdentity());
				di.setMACAddress(driver.getMacAddress());

				// Device info.
				String deviceBrand = Build.BRAND;
				// A brand containing '%' is treated as URL-encoded and decoded; on a decode error
				// the raw value is kept.
				if (deviceBrand != null && deviceBrand.contains("%")) {
					try {
						deviceBrand = URLDecoder.decode(deviceBrand, "UTF-8");
					} catch (Exception e) {
					}
				}
				di.setDeviceBrand(deviceBrand);
				di.setDeviceModel(Build.MODEL);
				di.setSystemVersion(Build.VERSION.RELEASE);

				// Application info, version, name, package name.
				di.setApplicationVersionCode(driver.getAppVersion());
				di.setApplicationPackageName(driver.appContext.getPackageName());
				di.setApplicationName(driver.getAppName());

				// Application key.
				PrefsUtil.getInstance(driver.appContext);
				String keyValue = PrefsUtil.getKeyValue();
				di.setApplicationKey(keyValue);

				// Application channel.
				PrefsUtil.getInstance(driver.appContext);
				String channelValue = PrefsUtil.getChannelValue();
				di.setApplicationChannel(channelValue);

				// Sdk version.
				di.setSdkVersion("1.2|4");

				// Api level.
				int apiLevel = Build.VERSION.SDK_INT;
				di.setApiLevel(String.valueOf(apiLevel));

				// Mobile operator.
				di.setMobileOperator(driver.getSimOperator());

				// Platform.
				String platform = null;
				// Counted as a pad when the device has no phone radio or its screen size class is
				// large or bigger.
				if (isTablet(driver.appContext)) {
					platform = "pad";
				} else {
					platform = "phone";
				}
				di.setPlatform(platform);

				// Time.
				long time = System.currentTimeMillis();
				di.setTime(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Read again outside the first try so the JSON is written even when filling failed
			// partway.
			DriverInfo di = DriverInfo.getInstance();
			JSONObject jsonObject = new JSONObject();
			try {
				// MAC address, platform and time are set on DriverInfo above but are not among the
				// keys written here.
				jsonObject.put("SN", di.getSystemName());
				jsonObject.put("DI", di.getDeviceId());
				jsonObject.put("DB", di.getDeviceBrand());
				jsonObject.put("DM", di.getDeviceModel());
				jsonObject.put("SV", di.getSystemVersion());
				jsonObject.put("AVC", di.getApplicationVersionCode());
				jsonObject.put("APN", di.getApplicationPackageName());
				jsonObject.put("AN", di.getApplicationName());
				jsonObject.put("AK", di.getApplicationKey());
				jsonObject.put("AC", di.getApplicationChannel());
				jsonObject.put("SDKV", di.getSdkVersion());
				jsonObject.put("APILevel", di.getApiLevel());
				jsonObject.put("MO", di.getMobileOperator());
				// The screen value is added only when a non-empty string is stored under
				// "screen_rp".
				String sc = SettingsStore.getInstance(ctx).getString("screen_rp", null);
				if (!TextUtils.isEmpty(sc)) {
					jsonObject.put("SC", sc);
				}
				// Deleting first keeps at most one type-101 record; type 505 stores the save time
				// in milliseconds.
				DataCache.getInstance(ctx).deleteByType(101);
				DataCache.getInstance(ctx).saveData(101, jsonObject.toString());
				DataCache.getInstance(ctx).saveData(505, String.valueOf(System.currentTimeMillis()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On any failure during compression the original uncompressed input is returned.
	 */
	private static byte[] deflate(byte[] input) {
		Deflater compresser = new Deflater();
		compresser.reset();
		compresser.setInput(input);
		compresser.finish();
		// The input length is only the starting capacity; the stream grows if the compressed data
		// is larger.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
		try {
			byte[] buf = new byte[1024];
			// Because finish() was called, each deflate call drains up to 1024 bytes until all
			// compressed output has been written.
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			input = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Releases the Deflater's native memory.
		compresser.end();
		return input;
	}

	/**
	 * A null buffer gives ""; otherwise each byte becomes two uppercase digits, high nibble first,
	 * e.g. 0x0A gives "0A" and -1 gives "FF".
	 */
	private static String toHex(byte buf[]) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			// & 0x0F after >> 4 removes the sign extension of negative bytes, keeping the index
			// between 0 and 15.
			result.append(HEX.charAt((buf[i] >> 4) & 0x0F)).append(HEX.charAt(buf[i] & 0x0F));
		}
		return result.toString();
	}

	private static final String HEX = "0123456789ABCDEF";

	/**
	 * app是否可调试
	 */
	public static boolean isDebuggable(Context context) {
		// Any exception, such as from a null context, leaves the result false.
		boolean debuggable = false;
		try {
			if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				debuggable = true;
			}
		} catch (Exception e) {
		}
		return debuggable;
	}

	/**
	 * Connected Wi-Fi is checked first, so it wins even when mobile data is also up. Otherwise a
	 * connected active network is classed by the telephony radio type. Unlisted radio types, a
	 * missing telephony service and any exception all give TYPE_NULL.
	 */
	public static NetType getNetworkType(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				return NetType.TYPE_WIFI;
			}
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm == null) {
					return NetType.TYPE_NULL;
				}
				int nType = tm.getNetworkType();
				switch (nType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return NetType.TYPE_2G;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return NetType.TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_LTE:
					return NetType.TYPE_4G;
				}
			}
		} catch (Exception ex) {
		}
		return NetType.TYPE_NULL;
	}

	private String getSimOperator() {
		String SimOperator = "";
		try {
			// Returns "" if the call throws; otherwise returns the telephony value unchanged.
			SimOperator = telephonyManager.getSimOperator();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return SimOperator;
	}

	/**
	 * Returns "" without a context, the MAC in upper case when Wi-Fi reports one, and the all-zero
	 * placeholder when it reports none.
	 */
	private String getMacAddress() {
		String macAddress = "00:00:00:00:00:00";
		try {
			if (appContext != null) {
				WifiManager wifimanager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
				// Cleared before the lookup, so an exception after this point returns "".
				macAddress = "";
				WifiInfo wifiinfo = null;
				wifiinfo = wifimanager.getConnectionInfo();
				if (wifiinfo != null) {
					macAddress = wifiinfo.getMacAddress();
				}
				if (TextUtils.isEmpty(macAddress)) {
					macAddress = "00:00:00:00:00:00";
				} else {
					macAddress = macAddress.toUpperCase();
				}
			} else {
				macAddress = "";
			}
		} catch (Exception e) {
		}
		return macAddress;
	}

	/**
	 * Matches this process's pid against the running processes; returns null when the list is null
	 * or has no match.
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> process = mActivityManager.getRunningAppProcesses();
		if (process != null) {
			for (ActivityManager.RunningAppProcessInfo processInfo : process) {
				if (processInfo.pid == pid) {
					return processInfo.processName;
				}
			}
		}
		return null;
	}

	private String getAppName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			if (appContext != null) {
				packageManager = appContext.getApplicationContext().getPackageManager();
				// Looks up this package's own label through the application context's package
				// manager.
				applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 0);
			}

		} catch (PackageManager.NameNotFoundException e) {
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/**
	 * Any exception, such as a missing telephony service, gives false.
	 */
	private static boolean isTablet(Context context) {
		try {
			TelephonyManager telephonyManager_istabOrnot = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager_istabOrnot.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
					|| (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
				return true;
			}
			return false;
		} catch (Exception e) {
		}
		return false;

	}

	/**
	 * app是否处于后台
	 */
	public static boolean isAppInBackground(Context context) {
		// Starts as true, so the app is treated as background unless a check proves it is in the
		// foreground.
		boolean isBackground = true;
		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// From API 21 on, the app counts as foreground when any foreground-importance process
			// lists this package. Before that, it counts as foreground when the top activity of
			// the first running task belongs to this package, and an exception leaves the result
			// true.
			if (Build.VERSION.SDK_INT >= 21) {
				List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
				if (processes != null) {
					for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
						if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							for (String activeProcess : processInfo.pkgList) {
								if (activeProcess.equals(context.getPackageName())) {
									isBackground = false;
								}
							}
						}
					}
				}
			} else {
				try {
					List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
					ComponentName componentInfo = taskInfos.get(0).topActivity;
					if (componentInfo.getPackageName().equals(context.getPackageName())) {
						isBackground = false;
					}
				} catch (Exception e) {
					e.getMessage();
				}
			}
		} else {
			// A null context is reported as not in the background.
			isBackground = false;
		}
		return isBackground;
	}

	/**
	 * Returns "0|0" with no context, "0.0.0|0" when the lookup throws, and "name|code" otherwise,
	 * e.g. "2.3|15"; a null name appears as "null|15".
	 */
	private String getAppVersion() {
		PackageManager packageManager = null;
		if (appContext == null) {
			return "0|0";
		}
		packageManager = appContext.getPackageManager();
		PackageInfo packageInfo = null;
		String intruder = "0.0.0|0";
		try {
			packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
		} catch (Exception e) {
			return intruder;
		}
		intruder = packageInfo.versionName + "|" + packageInfo.versionCode;
		return intruder;
	}
}
