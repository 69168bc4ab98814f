/* Stand-in for the Baidu location SDK (not available here): the listener a location is handed to. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
