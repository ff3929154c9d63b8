/*
 * mCurrentMsg is set from outside each second, and the view shows that ad either as its title on a
 * coloured background or as a downloaded image. showBannerImage downloads once per change of ad
 * and applies the result only if that ad is still current. A click opens BannerActivity with the
 * ad as an extra.
 */
package com.ralrorix.banner.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.ralrorix.banner.AdConfig;
import com.ralrorix.banner.AdRequest;
import com.ralrorix.banner.BannerActivity;
import com.ralrorix.banner.Downloader;
import com.ralrorix.banner.download.ImageTask;
import com.ralrorix.banner.util.AssetLoader;
import com.ralrorix.banner.util.Utils;

/**
 * 横幅的基类：显示当前广告的图片或标题，并由BannerController每秒驱动。
 */
public class BannerBase extends TextView {
	public Context mCtx;
	public AdConfig mCurrentMsg;
	public AdRequest request = new AdRequest();
	private final BannerController controller = new BannerController(this);
	private AdConfig imageAd;
	private Drawable image;

	public BannerBase(Context ctx) {
		super(ctx);
		mCtx = ctx;
		setHeight(Utils.dipToPx(ctx, 32));
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(10, 0, 10, 0);
		setTextColor(Color.WHITE);
	}

	public void showBannerImage() {
		// imageAd records which ad the image belongs to, so repeated calls for the same ad reuse
		// it instead of downloading again, while a new ad clears the old image first.
		if (imageAd != mCurrentMsg) {
			AdConfig ad = imageAd = mCurrentMsg;
			image = null;
			String path = Utils.getCachePath(mCtx, "banner.png", ad.id);
			Downloader.download(mCtx, new ImageTask(ad.imageUrl, path, 0), task -> {
				Drawable drawable = AssetLoader.toDrawable(mCtx, BitmapFactory.decodeFile(task.path));
				// The listener runs on the download thread; post moves the update to the UI
				// thread, and the check drops an image whose ad has since been replaced.
				post(() -> {
					if (mCurrentMsg == ad) {
						image = drawable;
						showLayout(false);
					}
				});
			});
		}
		// Switches to image mode at once, with a null background until the download arrives.
		showLayout(false);
	}

	public void showLayout(boolean text) {
		// Only text mode reads mCurrentMsg, so it must be non-null there.
		setText(text ? mCurrentMsg.title : null);
		if (text) {
			setBackgroundColor(0xFF5297BE);
		} else {
			setBackgroundDrawable(image);
		}
	}

	public void advancePlayTime() {
		mCurrentMsg.playTime--;
		mCurrentMsg.playedTime++;
	}

	public void pauseTimer() {
		controller.stop();
	}

	public void resumeTimer() {
		controller.start();
	}

	public void onBannerClicked() {
		if (mCurrentMsg != null) {
			// FLAG_ACTIVITY_NEW_TASK is required because mCtx may be an Application rather than an
			// Activity, as in FloatingBannerTest.
			mCtx.startActivity(new Intent(mCtx, BannerActivity.class)
					.putExtra(BannerActivity.EXTRA_AD, mCurrentMsg)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	public int getDisplayWidthPixels(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
}
