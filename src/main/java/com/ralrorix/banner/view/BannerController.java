/*
 * start removes any pending run before posting, so repeated starts never stack two timers, and
 * stop pauses the cycle by removing it.
 */
package com.ralrorix.banner.view;

import android.os.Handler;
import android.os.Looper;

import com.ralrorix.banner.Scheduler;

/**
 * 主线程上的定时器：每秒把队首的广告交给横幅，并运行一次TickTask。
 */
class BannerController implements Runnable {
	final BannerBase banner;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TickTask task = new TickTask(this);

	BannerController(BannerBase banner) {
		this.banner = banner;
	}

	void start() {
		handler.removeCallbacks(this);
		handler.post(this);
	}

	void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		banner.mCurrentMsg = Scheduler.getInstance().current();
		// The next run is queued before TickTask runs, so a stop made during TickTask still
		// cancels it.
		handler.postDelayed(this, 1000);
		task.run();
	}
}
