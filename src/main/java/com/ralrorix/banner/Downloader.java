/*
 * Fetches a URL into a file on a new thread and then calls the listener on that same thread, so
 * listeners must move UI work to the main thread themselves.
 */
package com.ralrorix.banner;

import android.content.Context;

import com.ralrorix.banner.download.ImageTask;
import com.ralrorix.banner.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Downloader {

	public interface Listener {
		void onDownloaded(ImageTask task);
	}

	public static void download(Context ctx, ImageTask task, Listener listener) {
		new Thread(() -> {
			File file = new File(task.path);
			// A file already at task.path is reused without fetching.
			if (!file.exists()) {
				// Bytes land in a .part file that is renamed only after a full copy. A failed
				// transfer deletes it and skips the listener, so no partial file is left for later
				// calls to reuse.
				File part = new File(task.path + ".part");
				try (InputStream in = new URL(task.url).openStream()) {
					Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					Logger.log("download of " + task.url + " failed: " + e);
					part.delete();
					return;
				}
				part.renameTo(file);
			}
			listener.onDownloaded(task);
		}).start();
	}
}
