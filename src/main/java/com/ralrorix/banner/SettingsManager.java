/*
 * Holds one Settings object for the whole process; the context argument is ignored, so every
 * caller, including tests passing null, shares it.
 */
package com.ralrorix.banner;

import android.content.Context;

public class SettingsManager {
	private static final SettingsManager INSTANCE = new SettingsManager();
	private final Settings settings = new Settings();

	public static SettingsManager getInstance(Context ctx) {
		return INSTANCE;
	}

	public Settings getSettings() {
		return settings;
	}
}
