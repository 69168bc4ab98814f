/*
 * Stand-in for the Quabevik ad SDK's banner (the ad service is not rebuilt): a plain placeholder
 * view of the asked size. Once shown it tells its listener onReceiveAd; a click tells onClickAd
 * with the banner's link.
 */
package com.quabevik.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class QuabevikBannerAd extends TextView {
	private final String link;
	private AdListener listener;

	public QuabevikBannerAd(Context context, String cid, int width, int height) {
		super(context);
		link = "quabevik://ad?cid=" + cid + "&publish=" + com.quabevik.d.h.a;
		setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, 0, 0));
		setBackgroundColor(Color.rgb(255, 193, 7));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickAd(link);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}
}
