/*
 * Stand-in for ShareSDK (the sign-in and share services are not rebuilt). A platform's client is
 * valid when its app is installed. WeChat needs its client; without it every action fails. The
 * platform signs in the user a test's own call put into it (signInWith); authorize, showUser and
 * share then complete through the listener, and without such a user they cancel. Answers come
 * later on the main thread, as the platform's app would give them.
 */
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private final String name;
	private final String clientPackage;
	private final PlatformDb db = new PlatformDb();
	private final Handler main = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;
	/** the user who signs in on this platform, put in by a test, and that user's profile */
	private PlatformDb user;
	private HashMap<String, Object> profile;
	/** the last share that completed */
	public ShareParams shared;

	Platform(String name, String clientPackage) {
		this.name = name;
		this.clientPackage = clientPackage;
	}

	/** The user who will sign in here, with the profile showUser gives. */
	public void signInWith(PlatformDb user, HashMap<String, Object> profile) {
		this.user = user;
		this.profile = profile;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the flag, which in ShareSDK chooses between the client app's sign-in and web
	 * sign-in.
	 */
	public void SSOSetting(boolean disableSSO) {
	}

	public boolean isClientValid() {
		try {
			ActivityThread.currentApplication().getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isAuthValid() {
		return db.isValid();
	}

	public void removeAccount(boolean removeCookie) {
		// The flag is ignored: only the stored account is cleared.
		db.clear();
	}

	public void authorize() {
		answer(ACTION_AUTHORIZING, null);
	}

	/** The signed-in user's profile; the user signs in first where needed. */
	public void showUser(String account) {
		// The account is ignored: the answer is always the profile given to signInWith, where
		// ShareSDK looks up the account named.
		answer(ACTION_USER_INFOR, null);
	}

	public void share(ShareParams params) {
		answer(ACTION_SHARE, params);
	}

	private void answer(final int action, final ShareParams params) {
		final PlatformActionListener told = listener;
		// Listeners run later on the main thread here; ShareSDK calls them on a worker thread, so
		// view changes made in them may work here and fail on a phone.
		main.post(new Runnable() {
			@Override
			public void run() {
				if (name.startsWith("Wechat") && !isClientValid()) {
					told.onError(Platform.this, action, new IllegalStateException(clientPackage + " is not installed"));
				} else if (user == null) {
					told.onCancel(Platform.this, action);
				} else {
					db.putToken(user.getToken());
					db.putTokenSecret(user.getTokenSecret());
					db.putUserId(user.getUserId());
					db.putUserName(user.getUserName());
					db.putUserIcon(user.getUserIcon());
					db.putExpiresIn(user.getExpiresIn());
					if (action == ACTION_SHARE) {
						shared = params;
					}
					told.onComplete(Platform.this, action, action == ACTION_USER_INFOR ? profile : new HashMap<String, Object>());
				}
			}
		});
	}

	public static class ShareParams {
		public String title, text, url, imageUrl, imagePath;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
