/* Stand-in for ShareSDK (the sign-in and share services are not rebuilt): one Platform object a name. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	/** the client app each platform needs, by platform name */
	private static final String[][] CLIENTS = {
			{"Wechat", "com.tencent.mm"}, {"WechatMoments", "com.tencent.mm"},
			{"SinaWeibo", "com.sina.weibo"}, {"QQ", "com.tencent.mobileqq"}};
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			// Only these four names give a platform here; other ShareSDK platform names give null.
			for (String[] client : CLIENTS) {
				if (client[0].equals(name)) {
					platform = new Platform(name, client[1]);
					platforms.put(name, platform);
				}
			}
		}
		return platform;
	}
}
