/*
 * Takes decoded bitmaps on the main looper and routes them into the detail page: arg1 -1 sets the
 * icon, and any other value adds a screenshot at that position.
 */
package com.ralrorix.banner.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageLoadHandler extends Handler {
	private final BannerManager manager;

	ImageLoadHandler(BannerManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == -1) {
			manager.bannerView.setIcon((Bitmap) msg.obj);
		} else {
			manager.bannerView.addScreenshot((Bitmap) msg.obj, msg.arg1);
		}
	}
}
