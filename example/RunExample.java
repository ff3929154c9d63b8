/*
 * Runs HostActivity under Robolectric against a local AdServerStub. While the banner stays
 * visible, for up to seven passes, it prints the ad the banner holds, whether it shows text or an
 * image, and its remaining playTime, then prints the report queries the server received. main runs
 * this one test through JUnitCore, prints failure traces and exits with 0 or 1.
 */
package example;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.AdServerStub;

/**
 * Starts the ad server's stand-in and HostActivity under Robolectric, which stands in for the
 * phone, and prints what the banner shows each second, then the reports the stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(RunExample.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState("mounted");
		AdServerStub server = new AdServerStub();
		HostActivity host = Robolectric.buildActivity(HostActivity.class,
				new Intent().putExtra("server", server.url)).setup().get();
		for (int second = 0; second <= 6 && host.banner.getVisibility() == View.VISIBLE; second++) {
			// Real time for the loader and download threads to finish before the looper runs what
			// they posted.
			Thread.sleep(500);
			// The first pass advances the clock by zero, so only tasks already due run; each later
			// pass advances one second.
			ShadowLooper.idleMainLooper(second == 0 ? 0 : 1, TimeUnit.SECONDS);
			if (host.banner.getVisibility() != View.VISIBLE || host.banner.mCurrentMsg == null) {
				System.out.println(second + " s: banner hidden, no ad left");
			} else {
				System.out.println(second + " s: " + host.banner.mCurrentMsg.id + " \"" + host.banner.mCurrentMsg.title
						+ "\" as " + (host.banner.getText().length() > 0 ? "text" : "image")
						+ ", " + host.banner.mCurrentMsg.playTime + " s left");
			}
		}
		// Report requests run on their own threads, so this wait lets them reach the server before
		// the list is printed.
		Thread.sleep(500);
		System.out.println("reports received by the ad server: " + server.reports);
		server.stop();
	}
}
