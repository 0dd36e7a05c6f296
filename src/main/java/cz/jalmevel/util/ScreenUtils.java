package cz.jalmevel.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

	/**
	 * The shorter side of the screen in pixels.
	 */
	public static int getScreenMinSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The value does not depend on orientation: portrait and landscape give the same number.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
