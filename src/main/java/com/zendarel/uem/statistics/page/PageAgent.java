/*
 * Static entry points that pass activity and fragment lifecycle events to the shared PageTracker,
 * ignoring null arguments.
 */
package com.zendarel.uem.statistics.page;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * 采集页面访问及流程记录
 */
public final class PageAgent {

	public static final void fragmentEnd(Fragment fragment) {
		if (fragment != null) {
			PageTracker.getInstance(fragment.getContext()).onFragmentEnd(fragment);
		}
	}

	public static final void fragmentStart(Fragment fragment, String alias) {
		if (fragment != null) {
			PageTracker.getInstance(fragment.getContext()).onFragmentStart(fragment, alias);
		}
	}

	public static final void onPause(Activity act) {
		if (act == null) { return; }
		// Exit is forwarded only below API 14, matching the tracker's resume handling that treats
		// API 14 and above differently.
		if (Build.VERSION.SDK_INT < 14) {
			PageTracker.getInstance(act.getApplicationContext()).onPageExit(act);
		}
	}

	public static final void onResume(Activity act) {
        // When a new page is entered with no alias, the tracker uses the activity class name.
        onResume(act, null);
    }

    public static final void onResume(Activity act, String aliasName) {
        if (act == null) {
            return;
        }
        PageTracker.getInstance(act.getApplicationContext()).onPageResume(act, aliasName);
    }
}
