/*
 * The Android host's part, not the app's: a phone's notification shade. Besides what Robolectric's
 * notification manager keeps, it shows each notification that is posted or changed to the one
 * watching the shade (the runner prints it): its id and the texts it shows.
 */
package com.elmerex.engine;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@Implements(NotificationManager.class)
public class HostNotifications extends ShadowNotificationManager {
	/** who looks at the shade; nobody in the tests */
	public static Consumer<String> watcher = null;

	@Implementation
	@Override
	protected void notify(String tag, int id, Notification notification) {
		super.notify(tag, id, notification);
		if (watcher != null) {
			watcher.accept("notification " + id + " " + String.join(" | ", texts(notification)));
		}
	}

	/** The texts the shade shows: those of the notification's own layout, or its title and text. */
	private static List<String> texts(Notification notification) {
		List<String> texts = new ArrayList<String>();
		if (notification.contentView != null) {
			Context context = RuntimeEnvironment.getApplication();
			collect(notification.contentView.apply(context, new FrameLayout(context)), texts);
		} else {
			for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
				if (notification.extras.getCharSequence(key) != null) {
					texts.add(notification.extras.getCharSequence(key).toString());
				}
			}
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
