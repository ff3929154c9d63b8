/*
 * Loads bitmaps from class-path resources through the class loader and wraps bitmaps as drawables
 * tied to the context's resources.
 */
package com.ralrorix.banner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {
	public static Bitmap loadBitmap(Context ctx, String path) {
		// The only IOException here comes from closing the stream; it is logged and the method
		// returns null.
		try (InputStream in = AssetLoader.class.getClassLoader().getResourceAsStream(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Logger.log("cannot read " + path + ": " + e);
			return null;
		}
	}

	public static Drawable loadDrawable(Context ctx, String path) {
		return toDrawable(ctx, loadBitmap(ctx, path));
	}

	public static Drawable toDrawable(Context ctx, Bitmap bitmap) {
		return new BitmapDrawable(ctx.getResources(), bitmap);
	}
}
