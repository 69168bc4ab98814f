/* Stand-in for ShareSDK (the sign-in and share services are not rebuilt): the QQ platform's name. */
package cn.sharesdk.tencent.qq;

/**
 * Not a Platform subclass, unlike ShareSDK's; only the name.
 */
public class QQ {
	public static final String NAME = "QQ";
}
