/* Stand-in for ShareSDK (the sign-in and share services are not rebuilt): the SinaWeibo platform's name. */
package cn.sharesdk.sina.weibo;

/**
 * Not a Platform subclass, unlike ShareSDK's; only the name.
 */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
