/*
 * Drives the engine's Utils calls from Java under Robolectric and checks what each call hands back
 * and what it makes the phone do. Each test sends a class name, a method name and a JSON array of
 * arguments, then compares the returned list of messages with ok answers or raw event lines.
 * Answers that arrive later, from a dialog, a broadcast, a timer or a worker thread, are collected
 * with Engine.drain after the main looper is idled, or with Lua.await. Two tests run ffmpeg and
 * ffprobe on the host, so both tools must be installed there.
 */
package com.elmerex.video.luatojava;

import static com.elmerex.engine.Lua.call;
import static com.elmerex.engine.Lua.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elmerex.activity.AppActivity;
import com.elmerex.engine.Engine;
import com.elmerex.engine.HostGeocoder;
import com.elmerex.engine.HostMedia;
import com.elmerex.engine.Lua;
import com.elmerex.server.StandInServer;
import com.elmerex.video.PermissionManager;
import com.elmerex.video.webbrowser.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * The activity that Lua.start returns; tests read its folders, window, view sizes and shadows
	 * through it.
	 */
	private AppActivity activity;

	@Before
	public void start() {
		// Runs before every test, so each test works on the activity its own start returned.
		activity = Lua.start();
	}

	/**
	 * Pops the next queued activity start from the application's shadow, so two calls in a row see
	 * two different starts.
	 */
	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aPickedDateOrTimeGoesToTheListenCallback() {
		// Registers the listen callback first; the picked date and time later arrive through it,
		// not in the getDate or getTime answers.
		assertEquals(Arrays.asList(ok("")), call("Utils", "setDateOrTimeListen", "[]"));
		call("Utils", "getDate", "[]");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Date picker months count from zero, so month 11 comes back as 12 in the answer.
		date.updateDate(2026, 11, 14);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click queued, so drain sees the answer.
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(ok("2026-12-14")), Engine.drain());

		call("Utils", "getTime", "[]");
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Hour and minute are joined with a colon and not padded: 9 and 5 give 9:5, not 09:05.
		assertEquals(Arrays.asList(ok("9:5")), Engine.drain());
	}

	@Test
	public void storageSizeIsFreeOrAllMegabytesAndZeroForNoFolder() throws Exception {
		String path = activity.getFilesDir().getAbsolutePath();
		FileStore store = Files.getFileStore(activity.getFilesDir().toPath());
		// Pulls the digits out of the answer's message field. Free space can change between the
		// call and the check, so it is only compared to within 64 MB.
		String free = call("Utils", "getStorageSize", "[\"" + path + "\", 0]").get(0).replaceAll(".*\"message\":\"([0-9]+)\".*", "$1");
		assertTrue(free, Math.abs(Long.parseLong(free) - store.getUsableSpace() / 1024 / 1024) < 64);
		// The second argument picks the figure: 0 gives free space and 1 the total, both in bytes
		// divided by 1024 twice, so 2147483648 bytes reads as 2048.
		assertEquals(Arrays.asList(ok(String.valueOf(store.getTotalSpace() / 1024 / 1024))), call("Utils", "getStorageSize", "[\"" + path + "\", 1]"));
		// A folder that does not exist answers 0 rather than failing.
		assertEquals(Arrays.asList(ok("0")), call("Utils", "getStorageSize", "[\"/no/such/folder\", 1]"));
	}

	@Test
	public void installedAppsAreFoundAndAnInstallIsReported() throws Exception {
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		weibo.versionCode = 3600;
		// The package is added through the shadow package manager; the answer is the package name
		// and version code joined by a semicolon.
		shadowOf(activity.getPackageManager()).installPackage(weibo);
		assertEquals(Arrays.asList(ok("com.sina.weibo;3600")), call("Utils", "getInstalledAppInfoById", "[\"com.sina.weibo\"]"));
		// An unknown package answers an empty message.
		assertEquals(Arrays.asList(ok("")), call("Utils", "getInstalledAppInfoById", "[\"com.not.there\"]"));

		// appRecommend starts an activity with the link as its data.
		call("Utils", "appRecommend", "[\"http://example.test/app\"]");
		assertEquals(Uri.parse("http://example.test/app"), nextStarted().getData());

		File apk = new File(activity.getFilesDir(), "new.apk");
		Files.write(apk.toPath(), new byte[] {1, 2, 3});
		// The file holds three bytes and is not a real package; only the install intent is
		// checked: the package-archive MIME type and a file URI for the path.
		assertEquals(Arrays.asList(ok("")), call("Utils", "InstallApp", "[\"" + apk + "\"]"));
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		// The install's outcome is reported only when a package-added broadcast arrives; it is
		// sent here by hand and delivered once the main looper runs.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("event 267 1 0"), Engine.drain());

		// A missing file fails at once: the call itself returns the event with 0 ahead of its
		// empty answer, and no broadcast is needed.
		assertEquals(Arrays.asList("event 267 0 0", ok("")), call("Utils", "InstallApp", "[\"/no/such.apk\"]"));
	}

	@Test
	public void theStatusBarChangesTheRenderSize() {
		// clearStatusBar and addStatusBar send no answer; they only change the window, and the
		// full-screen flag and venusView's height move together.
		assertEquals(Collections.emptyList(), call("Utils", "clearStatusBar", "[]"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// In full screen the render view takes the whole display height, and getRealScreenHeight
		// reports that height.
		int full = activity.getResources().getDisplayMetrics().heightPixels;
		assertEquals(full, activity.venusView.getLayoutParams().height);
		assertEquals(Arrays.asList(ok(String.valueOf(full))), call("Utils", "getRealScreenHeight", "[]"));

		assertEquals(Collections.emptyList(), call("Utils", "addStatusBar", "[]"));
		assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// With the bar shown the render view is shorter than the display; getRealScreenHeight
		// follows the view's height, while the width is the display's.
		int withBar = activity.venusView.getLayoutParams().height;
		assertTrue(withBar < full);
		assertEquals(Arrays.asList(ok(String.valueOf(withBar))), call("Utils", "getRealScreenHeight", "[]"));
		assertEquals(Arrays.asList(ok(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels))),
				call("Utils", "getRealScreenWidth", "[]"));
	}

	@Test
	public void theIpAddressCityComesFromTheIpApi() throws Exception {
		// StandInServer is given a city and a region for the loopback address; the answer carries
		// only the city.
		StandInServer.get().putCity("127.0.0.1", "Hangzhou", "Zhejiang");
		assertEquals(Arrays.asList(ok("Hangzhou")), call("Utils", "getIpAddressCity", "[]"));
	}

	@Test
	public void theLocationReachesTheEngineOnceLocationIsGranted() {
		Address hangzhou = new Address(Locale.CHINA);
		hangzhou.setLatitude(30.27);
		hangzhou.setLongitude(120.15);
		hangzhou.setLocality("Hangzhou");
		hangzhou.setAdminArea("Zhejiang");
		// The geocoder's place list is static and shared between tests, so it is cleared before
		// this test's one address goes in.
		HostGeocoder.places.clear();
		HostGeocoder.places.add(hangzhou);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		// The last known network fix at 30.25, 120.16 lies a little off the geocoded address at
		// 30.27, 120.15, so the event shows which source each field comes from.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		// The call first requests the location permission; the location is sent only after the
		// permission result comes back.
		call("Utils", "getLocFromBaiduLocSDK", "[]");
		assertEquals(PermissionManager.LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.LOCATION);
		// Request code 9 with result 0, which is PackageManager.PERMISSION_GRANTED, means the user
		// allowed it. The engine hears the permission result first, then the location event: city
		// and region from the geocoder, coordinates from the fix.
		activity.onRequestPermissionsResult(9, new String[] {PermissionManager.LOCATION}, new int[] {0});
		assertEquals(Arrays.asList("permission 9 1 ", "event 11 Hangzhou;Zhejiang;30.25;120.16"), Engine.drain());
	}

	@Test
	public void notificationsAreClearedByIdOrAll() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// One notification is posted under ids 1 and 2; clearing id 1 must leave the one under id
		// 2 untouched.
		Notification n = new Notification.Builder(activity, "push").setSmallIcon(android.R.drawable.ic_dialog_info).build();
		nm.notify(1, n);
		nm.notify(2, n);
		call("Utils", "clearNotificationById", "[\"1\"]");
		assertEquals(1, shadowOf(nm).size());
		assertEquals(n, shadowOf(nm).getNotification(2));
		call("Utils", "clearAllNotification", "[]");
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void deviceFactsComeFromTheSystem() {
		// Each answer is compared with the value the system API gives directly.
		assertEquals(Arrays.asList(ok(WebSettings.getDefaultUserAgent(activity))), call("Utils", "getRealUserAgent", "[]"));
		assertEquals(Arrays.asList(ok(Build.MODEL)), call("Utils", "getPhoneModel", "[]"));
		assertEquals(Arrays.asList(ok(Build.BRAND)), call("Utils", "getPhoneMake", "[]"));
		assertEquals(Arrays.asList(ok("35")), call("Utils", "getAndroidApiLevel", "[]"));
		// The PPI answer is a decimal string, so it is checked to within 1 of the horizontal dpi.
		String ppi = call("Utils", "getPhonePPI", "[]").get(0);
		float dpi = activity.getResources().getDisplayMetrics().xdpi;
		assertTrue(ppi, Math.abs(Double.parseDouble(ppi.replaceAll(".*\"message\":\"([0-9.]+)\".*", "$1")) - dpi) < 1);
	}

	@Test
	public void theWebviewOpensWithTheNightBackgroundAndBackClosesIt() {
		// Night mode is set before the webview opens, so the browser starts with the night
		// background.
		assertEquals(Collections.emptyList(), call("Utils", "setNightModeToEngine", "[1]"));
		assertEquals(Collections.emptyList(), call("Utils", "wrpWebviewFromJs", "[\"http://example.test/page\"]"));
		Intent open = nextStarted();
		// The browser activity is built from the intent that the call started, as the system would
		// build it.
		WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, open).setup().get();
		WebView web = browser.findViewById(com.welriro.client.R.id.webview);
		assertEquals("http://example.test/page", shadowOf(web).getLastLoadedUrl());
		assertEquals(com.welriro.client.R.drawable.shadownight, shadowOf(browser.webLayout.getBackground()).getCreatedFromResId());

		// A URL ending in .mp4 leaves the webview and starts an activity with that URL as its
		// data; the other URL is loaded in the same webview.
		browser.new MyWebViewClient().shouldOverrideUrlLoading(web, "http://example.test/clip.mp4");
		assertEquals(Uri.parse("http://example.test/clip.mp4"), shadowOf(browser).getNextStartedActivity().getData());
		browser.new MyWebViewClient().shouldOverrideUrlLoading(web, "http://example.test/next");
		assertEquals("http://example.test/next", shadowOf(web).getLastLoadedUrl());

		// The back button finishes the browser.
		browser.backButton.performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void theTimerSendsItsMessageWhenItIsDue() {
		// Both arguments are strings. The first, 7, comes back at the end of the event; with the
		// second set to 2 the event is due after about 2 s: nothing by 1900 ms, the event by 2100
		// ms.
		assertEquals(Collections.emptyList(), call("Utils", "startSystemTimer", "[\"7\", \"2\"]"));
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertEquals(Collections.emptyList(), Engine.drain());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList("event 280 8 7"), Engine.drain());
	}

	@Test
	public void mediaScanAndVolumeGoToTheSystem() {
		// The scan is requested with a media-scanner broadcast of the file URI, and no answer
		// comes back.
		assertEquals(Collections.emptyList(), call("Utils", "refreshMedaiStoreImage", "[\"/sdcard/a.jpg\"]"));
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/a.jpg")), scan.getData());

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(Arrays.asList(ok(String.valueOf(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)))),
				call("Utils", "getSystemMaxVolume", "[]"));
		// The volume is set and then read back through the engine, so the value read must be the 5
		// that was set.
		assertEquals(Collections.emptyList(), call("Utils", "setSystemCurrentVolume", "[\"5\"]"));
		assertEquals(Arrays.asList(ok("5")), call("Utils", "getSystemCurrentVolume", "[]"));
	}

	@Test
	public void aPickedVideoComesBackToThePickerCallback() {
		// The picker is started for a result through a chooser and answers nothing at once.
		assertEquals(Collections.emptyList(), call("Utils", "runSystemVideoPicker", "[\"\"]"));
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A returned file URI reaches the engine as a bare path without the file scheme.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/clip.mp4")));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(ok("/sdcard/clip.mp4")), Engine.drain());
	}

	@Test
	public void aVideoThumbnailIsWrittenFromItsFirstFrame() throws Exception {
		File video = video("clip.mp4");
		String answer = call("Utils", "getVideoThumbImage", "[\"" + video + "\"]").get(0);
		// The thumbnail goes to the cache folder, named after the video with .jpg added, and keeps
		// the 320x240 size of the first frame.
		File thumb = new File(activity.getCacheDir(), "clip.mp4.jpg");
		assertEquals(ok(thumb.getAbsolutePath()), answer);
		BufferedImage jpeg = ImageIO.read(thumb);
		assertEquals(320, jpeg.getWidth());
		assertEquals(240, jpeg.getHeight());
		// A missing video answers an empty path.
		assertEquals(Arrays.asList(ok("")), call("Utils", "getVideoThumbImage", "[\"/no/video.mp4\"]"));
	}

	@Test
	public void videoScaleWritesTheScaledVideoWithTheAppsFfmpeg() throws Exception {
		File in = new File(activity.getFilesDir(), "in.mp4");
		File out = new File(activity.getFilesDir(), "out.mp4");
		String args = "[\"" + in + "\", \"" + out + "\", \"\"]";
		// Before linkFfmpeg there is no ffmpeg to run, so the answer, 0, comes straight back from
		// the call itself.
		assertEquals(Arrays.asList(ok("0")), scale(args));

		HostMedia.linkFfmpeg(activity);
		video(in.getName());
		// After linking, the answer 1 comes later from ffmpeg's thread, once the scaled file has
		// been written.
		assertEquals(Arrays.asList(ok("1")), scale(args));
		// ffprobe prints the output's width and height separated by a comma, which must read
		// 640,352.
		Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=p=0", out.getPath()).start();
		assertEquals("640,352", new String(probe.getInputStream().readAllBytes()).trim());
	}

	/** A 1 s 320x240 video in the app's files folder, made with Debian's ffmpeg. */
	private File video(String name) throws Exception {
		File video = new File(activity.getFilesDir(), name);
		// -y lets a second call overwrite the file, and a nonzero exit fails the test.
		Process make = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
				"testsrc=duration=1:size=320x240:rate=10", "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start();
		assertEquals(0, make.waitFor());
		return video;
	}

	/** The answer comes from ffmpeg's thread, or at once where there is no ffmpeg. */
	private List<String> scale(String args) throws InterruptedException {
		// Copied into a new list so the later answer can be appended to what the call returned.
		List<String> told = new ArrayList<String>(call("Utils", "videoScale", args));
		// Waits only for what is still missing: one answer already returned gives 1 - 1 = 0, none
		// gives 1, for up to 60 s.
		told.addAll(Lua.await(1 - told.size(), 60000));
		return told;
	}
}
