/*
 * Sends every message to Android's debug log under one fixed tag.
 */
package com.ralrorix.banner.util;

import android.util.Log;

public class Logger {
	public static void log(String msg) {
		Log.d("RalrorixBanner", msg);
	}
}
