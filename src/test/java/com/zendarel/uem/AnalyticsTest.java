/*
 * Runs the analytics SDK inside a fresh app for each test and checks what it stores in its
 * database and preferences. NewProcessApplication resets the SDK's singletons before the app's own
 * onCreate starts the SDK; start() then runs the AgentService the app started and waits for the
 * first session. From there the tests move the process between foreground and background, fire the
 * alarm broadcast, drive page and fragment calls, or call the storage, upload and account helpers
 * directly. Results are read back through rows(type) and the preferences, and much of the work
 * runs off the main thread, so checks poll with until or alarmsUntil.
 */
package com.zendarel.uem;

import static com.elmerex.engine.Lua.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Process;
import android.support.v4.app.Fragment;

import com.elmerex.activity.AppActivity;
import com.elmerex.engine.NewProcess;
import com.elmerex.lib.msgpush.NotificationDetailsActivity;
import com.elmerex.video.VenusApplication;
import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.comm.AgentEngine;
import com.zendarel.uem.comm.AgentService;
import com.zendarel.uem.comm.DataUploader;
import com.zendarel.uem.device.DeviceReporter;
import com.zendarel.uem.statistics.aplist.AppListManager;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.AuthHelper;
import com.zendarel.uem.statistics.other.ULoginType;
import com.zendarel.uem.statistics.page.PageAgent;
import com.zendarel.uem.storage.DataCache;
import com.zendarel.uem.upload.UploadManager;
import com.zendarel.uem.util.ActivityTracker;
import com.zendarel.uem.util.KeyEncoder;
import com.zendarel.uem.util.PrefsUtil;
import com.zendarel.uem.util.SettingsStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsTest.NewProcessApplication.class)
public class AnalyticsTest {
	/**
	 * The Robolectric application, a NewProcessApplication, taken fresh in each test's setup.
	 */
	private Application app;

	/** Each test is a new app process: the SDK's singletons start empty when the app starts. */
	public static class NewProcessApplication extends VenusApplication {
		@Override
		public void onCreate() {
			// Runs before super.onCreate, so the SDK start done there finds the listed classes
			// already reset.
			try {
				NewProcess.reset("com.zendarel.uem", "storage.DataCache", "util.PrefsUtil", "util.SettingsStore",
						"comm.UemManager", "device.SessionTracker", "statistics.page.PageTracker",
						"comm.DataUploader", "upload.UploadManager", "util.AlarmScheduler",
						"util.ActivityTracker", "statistics.aplist.AppListManager", "bean.DriverInfo");
			} catch (Exception e) {
				// The failure is rethrown unchecked because onCreate cannot throw checked
				// exceptions.
				throw new IllegalStateException(e);
			}
			super.onCreate();
		}
	}

	@Before
	public void newProcess() {
		app = RuntimeEnvironment.getApplication();
		// Each test starts with the process counted as being in the foreground.
		inForeground(true);
	}

	/** The host's part: the phone tells whether the app's process is in the foreground. */
	private void inForeground(boolean foreground) {
		// Replaces the whole process list with one entry for this app, so each call sets the state
		// outright.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(),
				new String[] {app.getPackageName()});
		info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	/** The alarm that AlarmScheduler keeps sending while the screen is on, until the condition holds. */
	private void alarmsUntil(BooleanSupplier done) throws InterruptedException {
		// Sends the alarm every 250 ms for up to 15 s, about 60 alarms at most, and idles the main
		// looper after each one so its receivers run.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			app.sendBroadcast(new Intent(ActivityTracker.ACTION_ALARM).setPackage(app.getPackageName()));
			Thread.sleep(250);
			ShadowLooper.idleMainLooper();
		}
		// Checked once more after the loop, so a condition that never held fails with timed out.
		assertTrue("timed out", done.getAsBoolean());
	}

	private List<String> rows(int type) {
		// Rows stored under one type number; each test reads the type its records go to.
		return DataCache.getInstance(app).loadData(type);
	}

	private SettingsStore settings() {
		return SettingsStore.getInstance(app);
	}

	/** The app has started the SDK (VenusApplication.onCreate); the system runs the service it started. */
	private void start() throws Exception {
		// Waits for the service start made in the app's onCreate, then runs the service's create
		// and a first start command, with start id 1, as the system would.
		until(() -> shadowOf(app).peekNextStartedService() != null);
		Robolectric.buildService(AgentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The first open raises openTimes to 1 and stores the device row.
		until(() -> settings().getInt("openTimes", 0) == 1 && !rows(101).isEmpty());
		Thread.sleep(300); // the session check that the service's start began
		// The main looper is idled after the wait, so work queued on the main thread during it
		// runs before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startStoresTheDeviceInfoAndAnOpenTime() throws Exception {
		start();
		// The first device row holds the SDK key, the package name and the platform name.
		JSONObject device = new JSONObject(rows(101).get(0));
		assertEquals("welriro-uem-key", device.getString("AK"));
		assertEquals(app.getPackageName(), device.getString("APN"));
		assertEquals("Android", device.getString("SN"));
		assertTrue(settings().getLong("AppOpenTime") > 0);
		// the first resume, in the foreground, checks the config: none was asked for yet, so an upload is tried
		SharedPreferences prefs = app.getSharedPreferences("sputil", Context.MODE_PRIVATE);
		// A failure count of one shows the upload was really tried and failed.
		until(() -> prefs.getInt("uploadFailedNumber", 0) == 1);
	}

	@Test
	public void goingToTheBackgroundAndBackStoresAnOpenCloseRecord() throws Exception {
		start();
		// AppOpenTime holds the session's open time and is set back to 0 when the session closes.
		long opened = settings().getLong("AppOpenTime");
		inForeground(false);
		alarmsUntil(() -> !rows(202).isEmpty() && settings().getLong("AppOpenTime") == 0); // recorded, and the session closed
		JSONObject record = new JSONObject(rows(202).get(0));
		// The close record keeps the open time its session began with, and a close time no earlier
		// than that.
		assertEquals(opened, record.getLong("AOT"));
		assertTrue(record.getLong("ACT") >= opened);

		inForeground(true);
		alarmsUntil(() -> settings().getInt("openTimes", 0) == 2); // the session is checked at most every 5 s
		// A new session sets a new open time.
		assertTrue(settings().getLong("AppOpenTime") > 0);
	}

	@Test
	public void pagesOverTwoActivitiesStoreAPageLink() throws Exception {
		start();
		ActivityController<AppActivity> home = Robolectric.buildActivity(AppActivity.class).setup();
		PageAgent.onResume(home.get(), "home");
		PageAgent.onPause(home.get());
		home.pause();
		ActivityController<NotificationDetailsActivity> details = Robolectric.buildActivity(NotificationDetailsActivity.class).setup();
		PageAgent.onResume(details.get(), "details");
		PageAgent.onPause(details.get());
		details.pause();
		// the session tells the page tracker that the app went to the background
		app.sendBroadcast(new Intent("com.zendarel.uem.noti_to_main").putExtra("data_int", 101));
		ShadowLooper.idleMainLooper();
		// The link lists pages in the order they were shown.
		JSONArray link = new JSONArray(rows(303).get(0));
		assertEquals(2, link.length());
		assertEquals("home", link.getJSONObject(0).getString("PAN"));
		// PN is the activity's class name, and PAN is the name passed to onResume.
		assertEquals(NotificationDetailsActivity.class.getName(), link.getJSONObject(1).getString("PN"));
		assertEquals("details", link.getJSONObject(1).getString("PAN"));
		assertEquals(link.getJSONObject(1).getLong("PIT"), link.getJSONObject(0).getLong("VPOT"));
	}

	@Test
	public void fragmentsShownOneAfterAnotherFollowEachOther() throws Exception {
		start();
		ActivityController<AppActivity> home = Robolectric.buildActivity(AppActivity.class).setup();
		PageAgent.onResume(home.get(), "home");
		Fragment news = new Fragment();
		Fragment video = new Fragment();
		Thread.sleep(20);
		PageAgent.fragmentStart(news, "news");
		PageAgent.fragmentEnd(news);
		PageAgent.fragmentStart(video, "video");
		PageAgent.fragmentEnd(video);
		home.pause();
		ActivityController<NotificationDetailsActivity> details = Robolectric.buildActivity(NotificationDetailsActivity.class).setup();
		PageAgent.onResume(details.get(), "details");
		app.sendBroadcast(new Intent("com.zendarel.uem.noti_to_main").putExtra("data_int", 101));
		ShadowLooper.idleMainLooper();
		// Here the link starts with the fragments, news then video; video's PIT is no earlier than
		// news's POT, because video started after news ended.
		JSONArray link = new JSONArray(rows(303).get(0));
		assertEquals("news", link.getJSONObject(0).getString("PAN"));
		assertEquals("video", link.getJSONObject(1).getString("PAN"));
		assertTrue(link.getJSONObject(1).getLong("PIT") >= link.getJSONObject(0).getLong("POT"));
		assertEquals(link.getJSONObject(1).getLong("PIT"), link.getJSONObject(0).getLong("VPOT"));
	}

	@Test
	public void anAccountIsStoredWithTheTypeItsFormShows() throws Exception {
		start();
		// Every account is sent as THIRD_ACCOUNT, and the stored type comes from the account text:
		// an eleven-digit number or one with a +86 prefix is PHONE, one with @ is EMAIL, and a
		// seven-digit number or a plain name stays THIRD_ACCOUNT.
		String[][] accounts = {{"13800138000", "PHONE"}, {"+8613912345678", "PHONE"}, {"lin@example.cn", "EMAIL"},
				{"weibo_lin", "THIRD_ACCOUNT"}, {"1380013", "THIRD_ACCOUNT"}};
		for (String[] account : accounts) {
			AuthAgent.authInfoChange(app, account[0], ULoginType.THIRD_ACCOUNT, "2.1");
			// Storing runs off the caller's thread, so each account is awaited before its type is
			// checked; the next account then replaces it.
			until(() -> {
				AccountInfo stored = AuthHelper.getAccountInfo(app);
				return stored != null && account[0].equals(stored.getAccount());
			});
			assertEquals(account[0], ULoginType.valueOf(account[1]), AuthHelper.getAccountInfo(app).getType());
		}
		// getType maps a type's value back to the same constant.
		assertEquals(ULoginType.EMAIL, ULoginType.getType(ULoginType.EMAIL.getValue()));
	}

	@Test
	public void theNetworkFlagKeepsOneRow() {
		// Setting the flag twice leaves one row holding the latest value, 1 for off and 0 for on,
		// not two rows.
		AgentEngine.netWorkEnalbe(app, false);
		assertEquals(Arrays.asList("1"), rows(10000));
		AgentEngine.netWorkEnalbe(app, true);
		assertEquals(Arrays.asList("0"), rows(10000));
	}

	@Test
	public void anUploadEncryptsThePayloadAndCountsItsFailures() throws Exception {
		// The payload is built from the key set here and one reported driver record.
		PrefsUtil.getInstance(app);
		PrefsUtil.setKeyValue("key-1");
		DeviceReporter.reportDriverInfo(app);
		String payload = DataUploader.getInstance(app).buildUploadPayload();
		JSONObject json = new JSONObject(payload);
		assertEquals("key-1", json.getJSONObject("DevInfo").getString("AK"));
		// One reportDriverInfo call gives one Time entry.
		assertEquals(1, json.getJSONObject("DevInfo").getJSONArray("Time").length());

		// the payload goes out AES-encrypted under the key made from the post date, deflated first
		String key = KeyEncoder.encode("");
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The first 16 characters of the encoded key become a 16-byte key, which means AES-128,
		// used in ECB mode with PKCS5 padding.
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(), "AES"));
		String hex = DeviceReporter.encrypt(payload, key);
		// encrypt returns hex, two characters per byte, so ff becomes byte -1 and a 64-character
		// string gives 32 bytes.
		byte[] sealed = new byte[hex.length() / 2];
		for (int i = 0; i < sealed.length; i++) {
			sealed[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Inflater inflater = new Inflater();
		inflater.setInput(aes.doFinal(sealed));
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Inflates in 1 KB pieces until the stream ends; the text must then equal the payload
		// exactly.
		while (!inflater.finished()) {
			plain.write(buf, 0, inflater.inflate(buf));
		}
		assertEquals(payload, plain.toString("UTF-8"));

		// the upload address is hidden by the SDK, so the post fails and the failure is counted
		SharedPreferences prefs = app.getSharedPreferences("sputil", Context.MODE_PRIVATE);
		UploadManager.getInstance().checkAndUpload(app);
		until(() -> prefs.getInt("request_state", -1) == 0); // the upload has ended
		// After the attempt ends, one failure sets the count to 1 and stamps the time of that
		// failure.
		assertEquals(1, prefs.getInt("uploadFailedNumber", 0));
		assertTrue(prefs.getLong("uploadFailedTime", 0) > 0);
		assertEquals(0, prefs.getLong("RetryIntervalTime", -1) % 60000);

		// after three failures the counters start again
		prefs.edit().putInt("uploadFailedNumber", 3).commit();
		UploadManager.getInstance().checkAndUpload(app);
		// Unlike the first call, the reset is visible at once, with no wait.
		assertEquals(0, prefs.getInt("uploadFailedNumber", -1));
		assertEquals(0, prefs.getLong("uploadFailedTime", -1));
	}

	@Test
	public void theCacheGivesOnlyTheLastSevenDays() {
		DataCache.getInstance(app).saveData(404, "{\"EID\":\"new\"}");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("uemdata.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues old = new ContentValues();
		old.put("type", 404);
		old.put("data", "{\"EID\":\"old\"}");
		// Eight days back, 8 × 24 × 3600 × 1000 = 691200000 ms, lies outside the seven days that
		// loadData returns.
		old.put("time", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
		db.insert("tab_data", null, old);
		db.close();
		assertEquals(Arrays.asList("{\"EID\":\"new\"}"), rows(404));
	}

	@Test
	public void anInstalledAppSyncsTheAppList() throws Exception {
		// The receiver must be registered before the broadcast is sent, or the install goes
		// unseen.
		AppListManager.getInstance().registerAppChangeReceiver(app);
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.versionName = "2.0";
		shadowOf(app.getPackageManager()).installPackage(game);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		until(() -> !rows(606).isEmpty());
		// The app list row is written off the main thread and must name the new package.
		assertTrue(rows(606).get(0), rows(606).get(0).contains("com.example.game"));
	}
}
