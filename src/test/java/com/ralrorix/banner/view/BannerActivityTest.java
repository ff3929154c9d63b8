/*
 * Robolectric tests of the detail page built from the second ad in the served list, which caches
 * under ad2. They cover its texts, the permissions HTML in a WebView, image fetching into the
 * cache, no fetching while storage is removed, the full-screen gallery with Back, the fold, and
 * both buttons. Each test gets a new AdServerStub and points the shared Settings at it.
 */
package com.ralrorix.banner.view;

import static com.ralrorix.banner.view.FloatingBannerTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorix.banner.AdConfig;
import com.ralrorix.banner.AdRequest;
import com.ralrorix.banner.BannerActivity;
import com.ralrorix.banner.Settings;
import com.ralrorix.banner.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {
	private AdServerStub server;
	private BannerActivity activity;
	private AppInfoView page;

	/**
	 * Loads the list over real HTTP and opens the page for index 1; the page is the first child of
	 * android.R.id.content, and the cast requires it to be an AppInfoView.
	 */
	@Before
	public void openPage() throws Exception {
		// Storage must read as mounted before setup, because the page fetches into
		// getExternalCacheDir.
		ShadowEnvironment.setExternalStorageState("mounted");
		server = new AdServerStub();
		Settings settings = SettingsManager.getInstance(null).getSettings();
		settings.serverUrl = server.url;
		AdConfig ad = new AdRequest().loadAds(settings).get(1);
		activity = Robolectric.buildActivity(BannerActivity.class,
				new Intent().putExtra(BannerActivity.EXTRA_AD, ad)).setup().get();
		page = (AppInfoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Depth-first walk that collects each view of the given type, parent before children, so
	 * get(0) is the first such view in layout order.
	 */
	static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	@Test
	public void showsTheAdsDetails() {
		List<String> texts = new ArrayList<String>();
		for (TextView view : find(page, TextView.class, new ArrayList<TextView>())) {
			texts.add(view.getText().toString());
		}
		// containsAll checks only that these texts appear somewhere, not their order or what other
		// text views hold.
		assertTrue(texts.toString(), texts.containsAll(List.of("天气早知道", "类型: 工具", "版本: 2.1",
				"大小: 1.5M", "每小时更新的天气预报。", "© 天气早知道工作室")));
		// The permissions are read from the data last passed to loadDataWithBaseURL on the first
		// WebView.
		String permissions = shadowOf(find(page, WebView.class, new ArrayList<WebView>()).get(0))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(permissions, permissions.contains("<b>网络访问</b><br/>读取天气数据"));
		assertTrue(permissions, permissions.contains("<b>位置信息</b><br/>按所在城市预报"));
		// Three screenshot entries are expected in the first gallery.
		assertEquals(3, find(page, ImageGallery.class, new ArrayList<ImageGallery>()).get(0).getCount());
	}

	@Test
	public void fetchesIconAndScreenshotsIntoThePage() throws Exception {
		ImageGallery shots = find(page, ImageGallery.class, new ArrayList<ImageGallery>()).get(0);
		ImageView icon = find(page, ImageView.class, new ArrayList<ImageView>()).get(0);
		// Waits until the icon is the 64 px wide downloaded bitmap and slots 0 and 2 no longer
		// match slot 1, meaning both were replaced after setup.
		await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64
				&& shots.getItemAtPosition(0) != shots.getItemAtPosition(1)
				&& shots.getItemAtPosition(2) != shots.getItemAtPosition(1));
		assertNotSame(shots.getItemAtPosition(0), shots.getItemAtPosition(2));
		// The full-screen gallery must hold the very same bitmap object for slot 2.
		assertSame(shots.getItemAtPosition(2), page.fullscreenGallery.getItemAtPosition(2));
		File cache = new File(activity.getExternalCacheDir(), "ad2");
		assertTrue(new File(cache, "0.png").exists() && new File(cache, "icon.png").exists());
		// A failed fetch leaves no file behind, since Downloader deletes the .part file and never
		// renames it.
		assertFalse(new File(cache, "1.png").exists());
	}

	@Test
	public void fetchesNothingWhileStorageIsNotMounted() {
		// The cache directory is resolved before the storage state changes to removed.
		File cache = new File(activity.getExternalCacheDir(), "unmounted");
		ShadowEnvironment.setExternalStorageState("removed");
		AdConfig ad = (AdConfig) activity.getIntent().getSerializableExtra(BannerActivity.EXTRA_AD);
		// A new id gives this second page a cache folder separate from the one openPage's page
		// uses.
		ad.id = "unmounted";
		Robolectric.buildActivity(BannerActivity.class, new Intent().putExtra(BannerActivity.EXTRA_AD, ad)).setup();
		assertFalse(cache.exists());
	}

	@Test
	public void screenshotOpensFullScreenGalleryAndBackClosesItFirst() {
		ImageGallery shots = find(page, ImageGallery.class, new ArrayList<ImageGallery>()).get(0);
		// Position 2 selects the third screenshot. The first Back must only close the full-screen
		// gallery, and the second finishes the activity.
		shots.performItemClick(null, 2, 2);
		assertEquals(View.VISIBLE, page.fullscreenGallery.getVisibility());
		assertEquals(2, page.fullscreenGallery.getSelectedItemPosition());
		activity.onBackPressed();
		assertEquals(View.GONE, page.fullscreenGallery.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void permissionTitleFoldsAndUnfolds() {
		// Child 0 of the FoldView is the title row; each click on it toggles the content.
		FoldView fold = find(page, FoldView.class, new ArrayList<FoldView>()).get(0);
		assertEquals(View.VISIBLE, fold.getVisibility());
		fold.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, fold.contentLayout.getVisibility());
		fold.getChildAt(0).performClick();
		assertEquals(View.GONE, fold.contentLayout.getVisibility());
	}

	@Test
	public void downloadInstallsThePackageAndCancelCloses() throws Exception {
		// Tag 1 starts a real download from the server; the install intent is started via
		// runOnUiThread after the background thread finishes, hence await.
		page.findViewWithTag(1).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file handed to the installer must equal stubs/app.apk byte for byte, so the whole
		// body was copied.
		assertArrayEquals(Files.readAllBytes(new File("stubs/app.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		page.findViewWithTag(2).performClick();
		assertTrue(activity.isFinishing());
	}
}
