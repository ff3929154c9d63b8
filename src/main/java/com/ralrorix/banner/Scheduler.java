/*
 * Process-wide queue of ads, synchronized because a loader thread sets it while the main thread
 * reads it. The head stays the current ad until markPlayed removes it.
 */
package com.ralrorix.banner;

import java.util.LinkedList;
import java.util.List;

public class Scheduler {
	private static final Scheduler INSTANCE = new Scheduler();
	private final LinkedList<AdConfig> queue = new LinkedList<AdConfig>();

	public static Scheduler getInstance() {
		return INSTANCE;
	}

	public synchronized void setAds(List<AdConfig> ads) {
		queue.clear();
		queue.addAll(ads);
	}

	public synchronized AdConfig current() {
		return queue.peek();
	}

	public synchronized void markPlayed(AdConfig ad) {
		queue.remove(ad);
	}

	public synchronized int getDisplayState() {
		return queue.isEmpty() ? 0 : 1;
	}
}
