/*
 * Opens the fullscreen screenshot gallery of the AppInfoView it was built with whenever an item in
 * the strip is clicked, and selects the clicked position in that gallery.
 */
package com.ralrorix.banner.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 截图画廊条目的点击监听器，打开全屏画廊。
 * 
 * 
 */
class GalleryItemClickListener implements OnItemClickListener
{

    final AppInfoView owner;

    GalleryItemClickListener(AppInfoView appinfoview)
    {
        this.owner = appinfoview;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The position maps directly because both galleries hold the same list.
        owner.fullscreenGallery.setVisibility(View.VISIBLE);
        owner.fullscreenGallery.setSelection(position);
    }
}
