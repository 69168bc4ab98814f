/*
 * An eagerly created singleton list of activities in push order, with every method synchronized on
 * the one instance. finishTop and finishAll both take activities off the list and call finish on
 * them.
 */
package pay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The sign-in SDK's open screens, the newest on top. */
public final class ActivityStack {
	private static final ActivityStack instance = new ActivityStack();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public synchronized void push(Activity activity) {
		activities.add(activity);
	}

	public synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	public synchronized Activity getTop() {
		// The activity pushed last is the top; an empty stack gives null.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public synchronized void finishTop() {
		Activity top = getTop();
		if (top != null) {
			// It is removed before finish, so a later remove of the same activity finds nothing to
			// do.
			remove(top);
			top.finish();
		}
	}

	public synchronized void finishAll() {
		// A snapshot is finished and then the list is cleared, so the stack always ends empty,
		// whatever finish does.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
