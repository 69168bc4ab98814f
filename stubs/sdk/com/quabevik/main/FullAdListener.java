/* Stand-in for the Quabevik ad SDK's full-screen ad listener (the SDK's own parts are not in this repository). */
package com.quabevik.main;

public interface FullAdListener {
	boolean onClickFullAd(String url);

	void onDismissFullAd();

	void onFailedFullAd(int code);

	void onReadyFullAd();

	void onShowFullAd();
}
