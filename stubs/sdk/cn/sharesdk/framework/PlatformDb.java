/* Stand-in for ShareSDK (the sign-in and share services are not rebuilt): a platform's stored account. */
package cn.sharesdk.framework;

/**
 * Held only in memory: ShareSDK's PlatformDb saves the account on the device, so here it is gone
 * when the process ends.
 */
public class PlatformDb {
	private String token, tokenSecret, userId, userName, userIcon;
	private long expiresIn;
	private long expiresTime;

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void putToken(String token) {
		this.token = token;
	}

	public void putTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public void putUserId(String userId) {
		this.userId = userId;
	}

	public void putUserName(String userName) {
		this.userName = userName;
	}

	public void putUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	/** Seconds left; the expiry time follows from it. */
	public void putExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
		this.expiresTime = System.currentTimeMillis() + expiresIn * 1000;
	}

	/** Valid while it has a token that has not expired. */
	public boolean isValid() {
		return token != null && expiresTime > System.currentTimeMillis();
	}

	void clear() {
		token = tokenSecret = userId = userName = userIcon = null;
		expiresIn = expiresTime = 0;
	}
}
