/*
 * Shows the detail screen for the AdConfig passed in the "ad" extra, with BannerManager building
 * the page. On Back it first lets BannerManager close an open gallery and finishes only when
 * closeGallery returns false.
 */
package com.ralrorix.banner;

import android.app.Activity;
import android.os.Bundle;

import com.ralrorix.banner.view.BannerManager;

public class BannerActivity extends Activity {
	public static final String EXTRA_AD = "ad";
	private BannerManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new BannerManager(this, (AdConfig) getIntent().getSerializableExtra(EXTRA_AD), true);
		manager.show();
	}

	@Override
	public void onBackPressed() {
		if (!manager.closeGallery()) {
			super.onBackPressed();
		}
	}
}
