/*
 * Singleton that builds one upload payload from the SQLite data cache and later applies the
 * server's answer. buildUploadPayload needs a cached device record, then adds open/close records,
 * events, page links and, at most weekly, the installed-app list. handleUploadResult clears the
 * uploaded record types when the code is "200"; otherwise it counts a failure. appListUploaded
 * carries over from building to handling, so the two must be called in that order for the same
 * payload.
 */
package com.zendarel.uem.comm;

import android.content.Context;

import com.zendarel.uem.device.DeviceReporter;
import com.zendarel.uem.statistics.event.EventManager;
import com.zendarel.uem.storage.DataCache;
import com.zendarel.uem.util.NetworkUtil;
import com.zendarel.uem.util.PrefsUtil;
import com.zendarel.uem.util.SettingsStore;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 数据上传
 */
public class DataUploader {

	/**
	 * The first caller's Context is kept, and the context argument of later calls is ignored.
	 */
	private static DataUploader instance;

	private Context context;

	private AtomicBoolean appListUploaded = new AtomicBoolean(false);

	private DataUploader(Context context) {
		this.context = context;
	}

	public static synchronized DataUploader getInstance(Context context) {
		if (instance == null) {
			instance = new DataUploader(context);
		}
		return instance;
	}

	/**
	 * Each failure adds one to the counter, records the failure time and picks a new random retry
	 * interval.
	 */
	private void recordFailedUpload() {
		PrefsUtil.getInstance(context);
		// 上传失败
		PrefsUtil.setUploadFailedNumber(PrefsUtil.getUploadFailedNumber() + 1);
		PrefsUtil.setUploadFailedTime(System.currentTimeMillis());// 上传失败时间
		PrefsUtil.setRetryIntervalTime(NetworkUtil.getRandomUploadInterval());// 上传失败
	}

	/** 构造将要上传的数据
	 */
	public String buildUploadPayload() {
		JSONObject json = new JSONObject();
		try {

			List devTime = DataCache.getInstance(context).loadData(101);
			// Without a device record (type 101), the payload is dropped as "" and device info is
			// generated again for a later attempt.
			if (devTime.size() <= 0) {
				DataCache.getInstance(context).deleteByType(101);
				DeviceReporter.reportDriverInfo(context);// 设备信息
				return "";
			}
			String devInfoStr = (String) devTime.get(0);
			JSONObject devInfo = new JSONObject(devInfoStr);
			// 多次打开未上传的次数
			List timeList = DataCache.getInstance(context).loadData(505);
			JSONArray array = new JSONArray();
			// With no stored open times (type 505), the array holds only the current time.
			if (timeList.size() <= 0) {
				array.put(System.currentTimeMillis());
			} else {
				for (int i = 0; i < timeList.size(); i++) {
					array.put(Long.parseLong((String) timeList.get(i)));
				}
			}

			devInfo.put("Time", array);
			json.put("DevInfo", devInfo);
		} catch (Exception e) {
			// Any failure in the device section, such as a non-numeric time row, drops the whole
			// payload.
			return "";
		} finally {
			// Runs after every attempt, including the early "" return, so device info is generated
			// again each time.
			DeviceReporter.reportDriverInfo(context);// 设备信息
		}

		boolean hasOcInfo = false;
		// Each later section is best-effort: one malformed row throws and leaves out only that
		// section's key.
		try {
			List ocInfo = DataCache.getInstance(context).loadData(202);
			if (ocInfo.size() > 0) {
				hasOcInfo = true;
				JSONArray array = new JSONArray();
				for (int i = 0; i < ocInfo.size(); i++) {
					array.put(new JSONObject((String) ocInfo.get(i)));
				}
				json.put("OCInfo", array);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			List events = EventManager.getInstance().getEvents(context);
			if (events != null && events.size() > 0) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < events.size(); i++) {
					array.put(new JSONObject((String) events.get(i)));
				}
				json.put("Events", array);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			List data = DataCache.getInstance(context).loadData(303);
			if (data.size() > 0) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < data.size(); i++) {
					array.put(new JSONArray((String) data.get(i)));
				}
				json.put("PageLinked", array);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 如果OcInfo不为空，则上传AppInstallList
		appListUploaded.set(false);
		if (hasOcInfo) {
			try {
				long lastTime = SettingsStore.getInstance(context).getLong("upload_applist_time");
				// 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in an int. The list is
				// added only when open/close data exists and the last successful upload was never
				// made or is more than 7 days old. Only the first type-606 row is used.
				if (lastTime == 0 || System.currentTimeMillis() - lastTime > 7 * 24 * 3600 * 1000) {
					List appInstallList = DataCache.getInstance(context).loadData(606);
					if (appInstallList.size() > 0) {
						json.put("AppInstallList", new JSONArray((String) appInstallList.get(0)));
						appListUploaded.set(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}

	/** 处理发送后的数据返回，根据返回信息，对数据进行清理
	 */
	public void handleUploadResult(String json) {
		PrefsUtil.getInstance(context);
		try {
			// A null, empty or non-JSON answer, or one without "code", counts as a failure.
			if (json != null && !json.equals("")) {
				JSONObject jsonObj = new JSONObject(json);
				String code = jsonObj.getString("code");
				if (code.equals("200")) {
					if (appListUploaded.get()) {
						SettingsStore.getInstance(context)
								.putLong("upload_applist_time", System.currentTimeMillis());// 最新的一次上传成功时间
					}
					PrefsUtil.setLastQuestTime(System.currentTimeMillis());// 最新的一次上传成功时间
					PrefsUtil.setUploadFailedNumber(0);
					// 上传成功
					PrefsUtil.getInstance(context);
					PrefsUtil.setNetType("");
					PrefsUtil.getInstance(context);
					PrefsUtil.setLocation("");
					PrefsUtil.getInstance(context);
					PrefsUtil.setRetryIntervalTime(0);
					PrefsUtil.getInstance(context);
					PrefsUtil.setDivInfoJson("");

					// Only types 404, 303, 202 and 505 are deleted here. The device (101), account
					// (808) and app-list (606) rows stay, and the events read from EventManager
					// are not cleared in this method.
					DataCache.getInstance(context).deleteByType(404);
					DataCache.getInstance(context).deleteByType(303);
					DataCache.getInstance(context).deleteByType(202);
					DataCache.getInstance(context).deleteByType(505);
					SettingsStore.getInstance(context).putInt("openTimes", 0);// 打开次数置零
					PrefsUtil.setPostJson("");
				} else {
					// 上传失败
					recordFailedUpload();
				}
			} else {
				// 上传失败
				recordFailedUpload();
			}
		} catch (JSONException e) {
			// 上传失败
			e.printStackTrace();
			recordFailedUpload();
		}
		// The request state goes back to idle (0) after success or a handled failure.
		PrefsUtil.setRequestState(0);
	}
}
