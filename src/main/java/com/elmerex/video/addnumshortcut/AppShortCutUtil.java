/*
 * Adds a launcher shortcut for the app through the legacy INSTALL_SHORTCUT broadcast. When asked,
 * it first draws a red number badge on a copy of the app icon. The badge circle sits in the icon's
 * top-right corner and scales with the icon width, and the shortcut opens the package's own launch
 * intent.
 */
package com.elmerex.video.addnumshortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Puts the app's launcher shortcut back with a number badge on its icon. */
public class AppShortCutUtil {
	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * @param isShowNum whether the icon gets the badge
	 * @param num the number on the badge
	 * @param isStroke whether the badge gets a white rim
	 */
	public static void addNumShortCut(Context context, boolean isShowNum, String num, boolean isStroke) {
		// Canvas can only draw on a mutable bitmap, so the decoded icon is copied as mutable
		// ARGB_8888.
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)
				.copy(Bitmap.Config.ARGB_8888, true);
		if (isShowNum) {
			Canvas canvas = new Canvas(icon);
			// Example: a 100 px wide icon gives radius 20, so the centre is at (79, 21), one pixel
			// in from the top and right edges.
			float radius = icon.getWidth() / 5f;
			float cx = icon.getWidth() - radius - 1, cy = radius + 1;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			if (isStroke) {
				paint.setColor(Color.WHITE);
				canvas.drawCircle(cx, cy, radius, paint);
			}
			paint.setColor(Color.RED);
			// With a rim the red disc is 85% of the radius, so for radius 20 the white circle
			// beneath shows as a 3 px ring.
			canvas.drawCircle(cx, cy, isStroke ? radius * 0.85f : radius, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(radius);
			paint.setTextAlign(Paint.Align.CENTER);
			// The text is centred on cx, and a third of the radius is added to the baseline so the
			// digits sit near the middle of the disc.
			canvas.drawText(num, cx, cy + radius / 3, paint);
		}
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		// False asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		context.sendBroadcast(shortcut);
	}
}
