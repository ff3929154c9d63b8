/*
 * Header and footer backgrounds for AppInfoView, both ColorDrawables of the same colour.
 */
package com.ralrorix.banner.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

class BannerTheme {
	final Drawable headerBackground = new ColorDrawable(0xFF5297BE);
	final Drawable footerBackground = new ColorDrawable(0xFF5297BE);

	BannerTheme(AppInfoView view, int style) {
	}
}
