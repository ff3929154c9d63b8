/*
 * Counts events per ad in private shared preferences under the key id_event, for example ad1_0;
 * each call reads the count and stores it plus one.
 */
package com.ralrorix.banner.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Tracker {
	private static final Tracker INSTANCE = new Tracker();

	public static Tracker getInstance() {
		return INSTANCE;
	}

	public void track(Context ctx, String id, int event) {
		SharedPreferences prefs = ctx.getSharedPreferences("ralrorix_banner", Context.MODE_PRIVATE);
		String key = id + "_" + event;
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
	}
}
