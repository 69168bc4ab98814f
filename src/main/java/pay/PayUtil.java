/*
 * Looks up resources by name at run time in the host app's package, so the SDK needs no
 * compile-time R ids.
 */
package pay;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Finds the SDK's resources by name in the app that embeds it. */
public final class PayUtil {
	public static int[] getStyleableIds(Context context, String name) {
		return (int[]) styleable(context, name);
	}

	public static int getStyleableIndex(Context context, String name) {
		return (Integer) styleable(context, name);
	}

	/**
	 * Reads a static field of the host's generated R$styleable class by reflection. An array field
	 * gives attribute ids and an int field gives an index. A missing class or field becomes
	 * IllegalArgumentException, and a field of the other type becomes a ClassCastException in the
	 * caller.
	 */
	private static Object styleable(Context context, String name) {
		try {
			return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no styleable " + name, e);
		}
	}

	public static int getLayoutId(Context context, String name) {
		// getIdentifier returns 0 when no resource has that name.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static Drawable getDrawable(Context context, String name) {
		// A missing drawable yields id 0, and getDrawable then throws Resources.NotFoundException.
		return context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()), null);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5
		// = 5.0, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
