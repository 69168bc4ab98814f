/*
 * Keeps the server base and app id as mutable static state. Each getter adds a fixed path to the
 * current base, so setServer changes every URL built after it.
 */
package pay;

public final class PayUrls {
	
	private static String baseUrl = "https://auth.example:8443";
	private static String appId = "555010000";
	// HTTPS
	private static String ipBaseUrl = "https://203.0.113.10:8443/";
	
	public static String getIpUrl() {
		return ipBaseUrl;
	}
	
	public static void setServer(String ip, String duanAppId) {
		// The https scheme is added here, so ip gives only the host and an optional port.
		baseUrl = "https://" + ip;
		appId = duanAppId;
	}
	
	public static String getAuthRequestUrl() {
		return baseUrl + "/client/authRequest";
	}
	
	/**
	 * Does not use setServer and always builds from a fixed host.
	 */
	public static String getHttpAuthRequestUrl() {
		return "https://auth.example" + "/client/authRequest";
	}
	
	public static String getCkRequestUrl() {
		return baseUrl + "/client/ckRequest";
	}

	public static String getUserManageUrl() {
		return baseUrl + "/client/userManage";
	}

	public static String getSynLifeTimeUrl() {
		return baseUrl + "/client/synLifeTime";
	}

	public static String getAppId() {
		return appId;
	}
	
}
