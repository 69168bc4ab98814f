/*
 * An AbsoluteLayout, so each child sits at the x and y given in its layout params.
 */
package com.elmerex.video;

import android.content.Context;
import android.widget.AbsoluteLayout;

/** The app's root view: the renderer's view, with banners and other views laid over it. */
public class RootLayout extends AbsoluteLayout {
	public RootLayout(Context context) {
		super(context);
	}
}
