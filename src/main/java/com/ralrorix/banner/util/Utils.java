/*
 * Helpers for splitting strings, converting dp to pixels and building per-ad cache paths.
 */
package com.ralrorix.banner.util;

import android.content.Context;

import java.io.File;
import java.util.regex.Pattern;

public class Utils {
	public static String[] split(String s, String separator) {
		// Null or empty input gives null, not an empty array.
		if (s == null || s.isEmpty()) {
			return null;
		}
		return s.split(Pattern.quote(separator));
	}

	public static int dipToPx(Context ctx, int dip) {
		// Rounds to nearest: 25 dp at density 1.5 is 37.5, plus 0.5 gives 38.
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getCachePath(Context ctx, String name, String adId) {
		// Each ad gets its own folder under the external cache, for example ad2/icon.png, created
		// if absent.
		File dir = new File(ctx.getExternalCacheDir(), adId);
		dir.mkdirs();
		return new File(dir, name).getPath();
	}
}
