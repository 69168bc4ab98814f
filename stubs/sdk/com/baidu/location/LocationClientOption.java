/* Stand-in for the Baidu location SDK (not available here): the options of a location request. */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int priority;

	/**
	 * Empty in this stub, unlike Baidu's option, which keeps the coordinate type for the locations
	 * it returns.
	 */
	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setAddrType(String addrType) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** 1 asks GPS first, 2 the network first. */
	public void setPriority(int priority) {
		this.priority = priority;
	}
}
