/* Stand-in for the Baidu location SDK (not available here): one location with its address. */
package com.baidu.location;

/**
 * Holds one location fixed by its constructor, whereas Baidu's own BDLocation is filled through
 * setters.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String province;
	private final String addrStr;

	public BDLocation(double latitude, double longitude, String city, String province, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.province = province;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
