/*
 * Listens to every activity in the app. onStart tells PageTracker that a page was entered, and
 * onResume and onPause notify ActivityTracker; the other four callbacks do nothing. Each call
 * passes the application context rather than the activity to the trackers.
 */
package com.zendarel.uem.comm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zendarel.uem.statistics.page.PageTracker;
import com.zendarel.uem.util.ActivityTracker;

/**
 * Feeds every activity to the page tracker when it starts (its page ends when the next one starts)
 * and to the session when it resumes and pauses.
 */
final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	@Override
	public void onActivityStarted(Activity activity) {
		// This hooks onStart rather than onResume, so an activity that was only paused, for
		// example behind a dialog-themed activity, does not count as a new page when it resumes.
		PageTracker.getInstance(activity.getApplicationContext()).onPageEnter(activity, null);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		ActivityTracker.getInstance().onResume(activity.getApplicationContext());
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Pausing only records a time through ActivityTracker; nothing here closes the session
		// directly.
		ActivityTracker.getInstance().onPause(activity.getApplicationContext());
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
