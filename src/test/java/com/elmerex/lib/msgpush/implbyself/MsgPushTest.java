package com.elmerex.lib.msgpush.implbyself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerex.engine.Lua;
import com.elmerex.lib.msgpush.NotificationDetailsActivity;
import com.elmerex.server.StandInServer;
import com.elmerex.video.addnumshortcut.AppShortCutUtil;
import com.welriro.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MsgPushTest {
	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Lua.start();
	}

	private void boot(boolean enabled) {
		// commit writes synchronously, so the preference is in place when the boot receiver reads
		// it.
		app.getSharedPreferences(MsgPushService.PREFERENCES, 0).edit().putBoolean("Enable", enabled).commit();
		// setPackage limits the broadcast to this app's receivers, and idling the looper delivers
		// it.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
	}

	/** Boot with push enabled, then a push message arrives. */
	private void push(String id, String image) {
		boot(true);
		// The service is created from the Intent the boot started, so it exists before the message
		// broadcast is sent.
		Robolectric.buildService(MsgPushService.class, Lua.startedService(MsgPushService.class)).create();
		app.sendBroadcast(new Intent(MsgPushService.ACTION_SHOW_NOTIFICATION).putExtra("MsgId", id).putExtra("Title", "News")
				.putExtra("Summary", "Something happened").putExtra("MsgUri", "welriro://news/" + id).putExtra("MsgImage", image));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bootStartsThePushServiceOnlyWhenEnabled() {
		boot(false);
		assertNull(Lua.startedService(MsgPushService.class));
		boot(true);
		assertNotNull(Lua.startedService(MsgPushService.class));
	}

	@Test
	public void aMessageWithoutImageOpensItsDetailsScreen() {
		push("7", null);
		// The message id string becomes the notification id: "7" is looked up as 7.
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("News", n.extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NotificationDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7", open.getStringExtra("NOTIFICATION_ID"));
		// The launcher badge is checked through the install-shortcut broadcast, which must carry
		// an icon.
		Intent badge = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> AppShortCutUtil.ACTION_INSTALL_SHORTCUT.equals(i.getAction())).findFirst().get();
		assertNotNull(badge.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));

		NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, open).setup().get();
		assertEquals("News", details.getTitle().toString());
		// The details screen builds its views in code: a LinearLayout whose first child shows the
		// summary and whose second is a button that opens the message URI.
		LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Something happened", ((TextView) layout.getChildAt(0)).getText().toString());
		((Button) layout.getChildAt(1)).performClick();
		assertEquals(Uri.parse("welriro://news/7"), shadowOf(details).getNextStartedActivity().getData());
	}

	/** The notification posted once its image download ends. */
	private Notification posted(int id) throws Exception {
		Notification n = null;
		// The image is fetched off the main thread, so this polls for up to 10 s and runs the
		// looper after each check. It returns null if nothing was ever posted.
		for (long end = System.currentTimeMillis() + 10000; n == null && System.currentTimeMillis() < end; ShadowLooper.idleMainLooper()) {
			Thread.sleep(20);
			n = shadowOf(nm).getNotification(id);
		}
		return n;
	}

	@Test
	public void aMessageWithAnImageShowsItInTheCustomView() throws Exception {
		InputStream png = app.getResources().openRawResource(R.drawable.icon);
		String url = StandInServer.get().putFile("news.png", png.readAllBytes());
		push("8", url);
		Notification n = posted(8);
		// With an image, both the normal and the expanded views use the message layouts.
		assertEquals(R.layout.msgpush_notification, n.contentView.getLayoutId());
		assertEquals(R.layout.big_msgpush_notification, n.bigContentView.getLayoutId());
		push("10", url);
		posted(10);
		// Posting message 10 must leave the PendingIntent held by notification 8 still carrying id
		// 8.
		assertEquals("8", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("NOTIFICATION_ID"));
	}

	@Test
	public void anImageThatCannotBeFetchedShowsTheDefaultOne() throws Exception {
		StandInServer.get();
		push("9", StandInServer.url("/files/missing.png"));
		// Even when the fetch fails, the custom layout is still used.
		assertEquals(R.layout.msgpush_notification, posted(9).contentView.getLayoutId());
	}
}
