/*
 * The engine's Lua side, standing in for the native engine: it starts the app under Robolectric,
 * sends each call of the call file (-Dcalls=FILE; one a line: plug-in, action, JSON args, callback
 * id) through LuaManager's entry, lets the main looper run and prints every answer. The stand-in
 * server answers the app's outside calls; it knows one account, 13800138000 with password "secret".
 *
 * It also plays what a phone and its user do by themselves: the main looper's clock follows the
 * time that passes, Debian's ffmpeg is in the app's files folder, the phone's SIM has the runner's
 * number (its owner let the app read the phone's state on installing it), every permission request
 * is answered "Allow", a started service runs, the device stands at the first place of places.txt
 * (the geocoder knows them all), WeChat is installed and a user of the runner's own is signed in to
 * WeChat, Weibo and QQ, and each notification posted or changed is printed as the shade shows it.
 * The user types the SMS code the server last sent to a phone where a call says {sms:PHONE}.
 */
package com.elmerex.engine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.elmerex.activity.AppActivity;
import com.elmerex.server.SignInServer;
import com.elmerex.server.StandInServer;
import com.elmerex.video.luatojava.LuaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class LuaRunner {
	/** a timer due within this time is waited for before the next call */
	private static final long TIMER_WAIT = 10000;
	/** the runner's account and the number of its phone's SIM */
	private static final String PHONE = "13800138000";
	private static final Pattern SMS = Pattern.compile("\\{sms:(\\d+)\\}");

	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private AppActivity activity;
	private ShadowActivity.PermissionsRequest answered = null;

	@Test
	public void run() throws Exception {
		HostMedia.linkFfmpeg(app);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		placeDevice();
		signInToPlatforms();
		HostNotifications.watcher = shown -> System.out.println("  " + shown);
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		SignInHost.connect();
		SignInServer signIn = StandInServer.get().signIn;
		signIn.addAccount(PHONE, "secret");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/engine/calls.txt")))) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String typed = SMS.matcher(line).replaceAll(sms -> String.valueOf(signIn.smsCode(sms.group(1))));
			String[] call = typed.trim().split("\\s+", 3);
			int last = call[2].lastIndexOf(' ');
			System.out.println("> " + line);
			String ret = LuaManager.getInstance().exec(call[0], call[1], call[2].substring(0, last).trim(), call[2].substring(last + 1));
			System.out.println("  returned: " + ret);
			// answers also come from the sign-in service's and the SDKs' threads and from timers:
			// wait until they stop
			long then = System.currentTimeMillis();
			for (int quiet = 0; quiet < 5 || timerDue(); quiet++) {
				Thread.sleep(100);
				long now = System.currentTimeMillis();
				ShadowLooper main = shadowOf(Looper.getMainLooper());
				main.idleFor(Duration.ofMillis(now - then));
				then = now;
				if (allow() | startServices()) {
					quiet = 0;
				}
				for (String told : Engine.drain()) {
					System.out.println("  " + told);
					quiet = 0;
				}
			}
		}
	}

	private static boolean timerDue() {
		long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
		return next > 0 && next - SystemClock.uptimeMillis() <= TIMER_WAIT;
	}

	/** The user taps "Allow" on a new permission request; the system hands the result back as it does on a phone. */
	private boolean allow() {
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		if (asked == null || asked == answered) {
			return false;
		}
		answered = asked;
		// Grants whatever was asked, even a permission the manifest does not name, which a phone
		// denies without asking the user.
		shadowOf(app).grantPermissions(asked.requestedPermissions);
		Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.requestedPermissions.length]);
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, result);
		return true;
	}

	/** The host runs each service the app starts, created anew once it has stopped itself. */
	@SuppressWarnings("unchecked")
	private boolean startServices() throws ClassNotFoundException {
		boolean started = false;
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; started = true) {
			String name = start.getComponent().getClassName();
			ServiceController<? extends Service> running = services.get(name);
			if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
				running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), start).create();
				services.put(name, running);
			}
			// Every start gets flags 0 and startId 1, where a phone gives each start of a running
			// service a new, higher startId; stopSelf(startId) only ever sees 1 here.
			running.withIntent(start).startCommand(0, 1);
		}
		return started;
	}

	/** The device stands at the first place of places.txt; the geocoder knows them all. */
	private void placeDevice() throws Exception {
		Location fix = null;
		for (String line : Files.readAllLines(Paths.get("stubs/engine/places.txt"))) {
			String[] place = line.trim().split("\\s+");
			if (line.startsWith("#") || place.length != 4) {
				continue;
			}
			Address address = new Address(Locale.CHINA);
			address.setLatitude(Double.parseDouble(place[0]));
			address.setLongitude(Double.parseDouble(place[1]));
			address.setLocality(place[2]);
			address.setAdminArea(place[3]);
			HostGeocoder.places.add(address);
			if (fix == null) {
				// The fix has no time or accuracy set, unlike a phone's last known location, which
				// carries both.
				fix = new Location(LocationManager.NETWORK_PROVIDER);
				fix.setLatitude(address.getLatitude());
				fix.setLongitude(address.getLongitude());
			}
		}
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** WeChat is installed; the runner's user is signed in to each share platform. */
	private void signInToPlatforms() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		for (String platform : new String[] {"Wechat", "WechatMoments", "SinaWeibo", "QQ"}) {
			PlatformDb user = new PlatformDb();
			user.putToken(platform + "-token");
			user.putTokenSecret(platform + "-secret");
			user.putUserId(platform + "-runner");
			user.putUserName("runner");
			user.putUserIcon("http://" + platform.toLowerCase(Locale.ROOT) + ".example/runner.png");
			user.putExpiresIn(7200);
			HashMap<String, Object> profile = new HashMap<String, Object>();
			profile.put("unionid", platform + "-union");
			ShareSDK.getPlatform(platform).signInWith(user, profile);
		}
	}
}
