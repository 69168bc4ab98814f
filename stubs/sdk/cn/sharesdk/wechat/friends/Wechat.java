/* Stand-in for ShareSDK (the sign-in and share services are not rebuilt): the Wechat platform's name. */
package cn.sharesdk.wechat.friends;

/**
 * Not a Platform subclass, unlike ShareSDK's; only the name.
 */
public class Wechat {
	public static final String NAME = "Wechat";
}
