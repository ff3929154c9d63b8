/*
 * Handles the detail page's buttons by their Integer tags. Tag 1 downloads the ad's package into
 * its cache folder and, once the file exists, opens it with an install intent. Tag 2 finishes the
 * activity.
 */
package com.ralrorix.banner.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralrorix.banner.Downloader;
import com.ralrorix.banner.download.ImageTask;
import com.ralrorix.banner.util.Utils;

import java.io.File;

/**
 * 详情页按钮：1 下载并安装，2 关闭。
 */
class AppInfoClickListener implements View.OnClickListener, Downloader.Listener {
	private final BannerManager manager;

	AppInfoClickListener(BannerManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// Any other tag does nothing; a null or non-Integer tag throws on the cast or unboxing.
		switch ((Integer) v.getTag()) {
		case 1:
			String path = Utils.getCachePath(manager.activity, "app.apk", manager.adConfig.id);
			Downloader.download(manager.activity, new ImageTask(manager.adConfig.downloadUrl, path, 0), this);
			break;
		case 2:
			manager.activity.finish();
			break;
		}
	}

	@Override
	public void onDownloaded(ImageTask task) {
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(new File(task.path)), "application/vnd.android.package-archive")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// onDownloaded runs on the Downloader thread, so the start is posted to the UI thread.
		manager.activity.runOnUiThread(() -> manager.activity.startActivity(intent));
	}
}
