/*
 * Robolectric tests of the floating banner, driven by simulated time on the main looper. They
 * cover window placement, playing the two served ads in turn with reports and per-ad counts,
 * disabled tracking, a failed ad list, drag versus tap, and pausing through visibility. Scheduler
 * and Settings are process-wide singletons, so startServer empties the queue and resets serverUrl
 * and trackingDisabled before each test.
 */
package com.ralrorix.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralrorix.banner.AdConfig;
import com.ralrorix.banner.BannerActivity;
import com.ralrorix.banner.RalrorixBannerManager;
import com.ralrorix.banner.Scheduler;
import com.ralrorix.banner.Settings;
import com.ralrorix.banner.SettingsManager;
import com.ralrorix.banner.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class FloatingBannerTest {
	private AdServerStub server;
	/**
	 * Shared with the banner because SettingsManager ignores its context argument.
	 */
	private Settings settings = SettingsManager.getInstance(null).getSettings();
	private Application app;

	@Before
	public void startServer() throws Exception {
		ShadowEnvironment.setExternalStorageState("mounted");
		server = new AdServerStub();
		settings.serverUrl = server.url;
		settings.trackingDisabled = false;
		Scheduler.getInstance().setAds(new ArrayList<AdConfig>());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 s), running due main-looper tasks each time so
	 * that posted results land; it then asserts the condition once more, so a timeout fails the
	 * test.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Returns once the first controller run has set mCurrentMsg, which needs the loader thread to
	 * finish and the posted run to execute.
	 */
	private FloatingBanner start() throws InterruptedException {
		FloatingBanner banner = RalrorixBannerManager.showFloatingBanner(app,
				RalrorixBannerManager.RIGHT, RalrorixBannerManager.BOTTOM);
		await(() -> banner.mCurrentMsg != null);
		return banner;
	}

	/**
	 * Advances the main looper's clock and runs each one-second controller tick that falls due;
	 * tick(0) runs only what is already due.
	 */
	private void tick(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	/**
	 * Reads Tracker's counter for event 0, stored under the key id_0.
	 */
	private int tracked(String id) {
		return app.getSharedPreferences("ralrorix_banner", 0).getInt(id + "_0", 0);
	}

	@Test
	public void startAddsTheWindowLoadsTheAdsAndStartsTheTimer() throws Exception {
		FloatingBanner banner = start();
		assertTrue(banner.isAttachedToWindow());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) banner.getLayoutParams();
		// With RIGHT and BOTTOM passed, the window sits at RIGHT minus the display width and
		// BOTTOM minus the 32 dp banner height.
		assertEquals(RalrorixBannerManager.RIGHT - banner.getDisplayWidthPixels(app), params.x);
		assertEquals(RalrorixBannerManager.BOTTOM - Utils.dipToPx(app, 32), params.y);
		assertEquals("ad1", banner.mCurrentMsg.id);
		assertEquals(1, banner.mCurrentMsg.playTime);
	}

	@Test
	public void playsEachAdInTurnReportsItAndHides() throws Exception {
		FloatingBanner banner = start();
		// ad1 shows in image mode: empty text once the downloaded background has arrived.
		await(() -> banner.getBackground() != null);
		assertEquals("", banner.getText().toString());
		// Trace: ad1 lasts two ticks (playedTime 2), the third tick shows ad2's title as text at
		// playedTime 1, and two more ticks leave the banner GONE.
		tick(1);
		assertEquals(2, banner.mCurrentMsg.playedTime);
		tick(1);
		assertEquals("天气早知道", banner.getText().toString());
		assertEquals(1, banner.mCurrentMsg.playedTime);
		tick(2);
		assertEquals(View.GONE, banner.getVisibility());
		await(() -> server.reports.size() == 2);
		// Each ad sends one report with event 0, in play order, and Tracker counts each once.
		assertEquals(List.of("id=ad1&event=0", "id=ad2&event=0"), server.reports);
		assertEquals(1, tracked("ad1"));
		assertEquals(1, tracked("ad2"));
	}

	@Test
	public void trackingDisabledStillReportsButCountsNothing() throws Exception {
		// Reports still go out while trackingDisabled is set; only the local counters stay at
		// zero.
		settings.trackingDisabled = true;
		FloatingBanner banner = start();
		tick(4);
		assertEquals(View.GONE, banner.getVisibility());
		await(() -> server.reports.size() == 2);
		assertEquals(0, tracked("ad1") + tracked("ad2"));
	}

	@Test
	public void failedAdListHidesTheBanner() throws Exception {
		// The server answers this path with 404, so loadAds throws; the timer still starts, and
		// with an empty queue the banner hides and no ad is set.
		settings.serverUrl = server.url + "/none";
		FloatingBanner banner = RalrorixBannerManager.showFloatingBanner(app, -1, -1);
		await(() -> banner.getVisibility() == View.GONE);
		assertNull(banner.mCurrentMsg);
	}

	@Test
	public void dragMovesTheWindowAndTapOpensTheDetailsPage() throws Exception {
		FloatingBanner banner = start();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) banner.getLayoutParams();
		int x = params.x, y = params.y;
		// A drag of 100 px right and 50 px down moves the window by exactly that and opens
		// nothing.
		banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 60, 0));
		banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 110, 60, 0));
		assertEquals(x + 100, params.x);
		assertEquals(y + 50, params.y);
		assertNull(shadowOf(app).getNextStartedActivity());
		// A movement of 2 by 1 px counts as a tap and opens BannerActivity for the current ad.
		banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 52, 51, 0));
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(BannerActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("ad1", ((AdConfig) details.getSerializableExtra(BannerActivity.EXTRA_AD)).id);
	}

	@Test
	public void goneHidesAndPausesVisibleShowsAndResumes() throws Exception {
		FloatingBanner banner = start();
		// GONE pauses the timer, so three seconds pass with playTime still 1; VISIBLE resumes, and
		// the run that tick(0) executes takes it to 0.
		banner.applyVisibility(View.GONE);
		tick(3);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(1, banner.mCurrentMsg.playTime);
		banner.applyVisibility(View.VISIBLE);
		tick(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(0, banner.mCurrentMsg.playTime);
	}
}
