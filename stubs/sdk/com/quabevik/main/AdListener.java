/* Stand-in for the Quabevik ad SDK's banner listener (the SDK's own parts are not in this repository). */
package com.quabevik.main;

public interface AdListener {
	/** The banner was clicked; true when the app handled its link. */
	boolean onClickAd(String url);

	void onReceiveAd(QuabevikBannerAd banner);

	void onReceiveFailed(QuabevikBannerAd banner);

	void onSwitchAd();
}
