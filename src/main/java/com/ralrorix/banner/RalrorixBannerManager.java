/*
 * Creates the floating banner, then on a new thread loads the ad list into the shared Scheduler
 * and starts the banner's timer. The timer starts even when loading fails, and FloatingBannerTest
 * expects the banner to hide with the queue empty.
 */
package com.ralrorix.banner;

import android.content.Context;

import com.ralrorix.banner.util.Logger;
import com.ralrorix.banner.view.FloatingBanner;

public class RalrorixBannerManager {
	public static final int RIGHT = 10000;
	public static final int BOTTOM = 10000;

	public static FloatingBanner showFloatingBanner(Context ctx, int x, int y) {
		FloatingBanner banner = new FloatingBanner(ctx, x, y);
		Settings settings = SettingsManager.getInstance(ctx).getSettings();
		new Thread(() -> {
			try {
				Scheduler.getInstance().setAds(banner.request.loadAds(settings));
			} catch (Exception e) {
				Logger.log("ad list from " + settings.serverUrl + " failed: " + e);
			}
			banner.resumeTimer();
		}).start();
		return banner;
	}
}
