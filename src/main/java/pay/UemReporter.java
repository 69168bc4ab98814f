/*
 * Turns one login into an action named "login" with six key/value entries and saves its text to
 * the analytics cache under type 404. It does nothing if the analytics manager has not started.
 */
package pay;

import android.content.Context;

import com.zendarel.uem.comm.UemManager;
import com.zendarel.uem.statistics.event.bean.Action;
import com.zendarel.uem.statistics.event.bean.ActionData;
import com.zendarel.uem.storage.DataCache;

import org.json.JSONObject;

/** Records a login as an analytics event (type 404) while the analytics SDK runs. */
public final class UemReporter {
	public static void report(Context context, String account, int mode, int loginType, long startTime, long endTime,
			JSONObject authInfo) {
		if (!UemManager.getInstance().isStarted()) {
			return;
		}
		Action action = new Action("login");
		// Numbers are turned into strings because each entry's value is text. startTime and
		// endTime go in as the raw longs passed in.
		String[][] values = {{"account", account}, {"mode", String.valueOf(mode)}, {"type", String.valueOf(loginType)},
				{"start", String.valueOf(startTime)}, {"end", String.valueOf(endTime)},
				{"auth", authInfo == null ? "" : authInfo.toString()}};
		for (String[] value : values) {
			ActionData data = new ActionData();
			data.actionKey = value[0];
			data.actionValue = value[1];
			action.addActionData(data);
		}
		DataCache.getInstance(context.getApplicationContext()).saveData(404, action.toString());
	}
}
