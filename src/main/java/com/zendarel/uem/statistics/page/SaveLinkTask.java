/*
 * Background thread that builds the tracker's page link and, if longer than 20 characters, stores
 * it under "page_link" and records the save time.
 */
package com.zendarel.uem.statistics.page;

import android.content.SharedPreferences;

final class SaveLinkTask extends Thread {

	private PageTracker tracker;
	SaveLinkTask(PageTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		try {
			String link = tracker.buildPageLink();
			if (link.length() > 20) {
				SharedPreferences.Editor edit = tracker.prefs.edit();
				edit.putString("page_link", link);
				edit.commit();

				tracker.lastSaveTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
