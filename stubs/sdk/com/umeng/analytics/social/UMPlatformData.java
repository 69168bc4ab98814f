/* Stand-in for Umeng analytics' social platform record (the analytics service is not reachable here). */
package com.umeng.analytics.social;

public class UMPlatformData {
	public enum UMedia {
		SINA_WEIBO, WEIXIN_CIRCLE, WEIXIN_FRIENDS, RENREN, TENCENT_QQ, TENCENT_QZONE, TENCENT_WEIBO
	}

	private final UMedia media;
	private final String usid;

	public UMPlatformData(UMedia media, String usid) {
		this.media = media;
		this.usid = usid;
	}

	@Override
	public String toString() {
		return media + " " + usid;
	}
}
