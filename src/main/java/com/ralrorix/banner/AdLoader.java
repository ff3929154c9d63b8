/*
 * Decodes each downloaded file and sends the bitmap to the given Handler as message 0, with the
 * task's index in arg1; ImageLoadHandler reads -1 there as the icon.
 */
package com.ralrorix.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.ralrorix.banner.download.ImageTask;

public class AdLoader implements Downloader.Listener {
	private final Handler handler;

	public AdLoader(Activity activity, AdConfig config, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onDownloaded(ImageTask task) {
		Bitmap bitmap = BitmapFactory.decodeFile(task.path);
		// A file that does not decode sends nothing.
		if (bitmap != null) {
			handler.obtainMessage(0, task.index, 0, bitmap).sendToTarget();
		}
	}
}
