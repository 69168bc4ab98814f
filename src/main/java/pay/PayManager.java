/*
 * Lazy singleton holding the shared MiguPayCallBack. getInstance creates the instance on first use
 * inside a lock on the class.
 */
package pay;

import com.cmcc.migupaysdk.interfaces.MiguPayCallBack;

public class PayManager {
	private static PayManager instance = null;
	public MiguPayCallBack callback = null;

	public static PayManager getInstance() {
		if (instance == null) {
			synchronized (PayManager.class) {
				if (instance == null) {
					instance = new PayManager();
				}
			}
		}
		return instance;
	}
}
