/*
 * A Gallery over its own bitmap list, served by an inner adapter that sizes each item itemSize
 * square (WRAP_CONTENT by default). setImages replaces the list and setImage swaps one slot; both
 * notify the adapter. dispatchDraw paints the indicator dots after the children.
 */
package com.ralrorix.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 截图画廊，下方每张图一个圆点，选中的那个点亮。
 */
public class ImageGallery extends Gallery {
	private final List<Bitmap> images = new ArrayList<Bitmap>();
	private final int itemSize;
	private Bitmap spot, spotLight;

	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled ImageView when the Gallery offers one.
			ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
			view.setLayoutParams(new Gallery.LayoutParams(itemSize, itemSize));
			view.setImageBitmap(images.get(position));
			return view;
		}
	};

	public ImageGallery(Context context) {
		this(context, LayoutParams.WRAP_CONTENT);
	}

	public ImageGallery(Context context, int itemSize) {
		super(context);
		this.itemSize = itemSize;
		setAdapter(adapter);
	}

	public void setImages(List list) {
		images.clear();
		images.addAll(list);
		adapter.notifyDataSetChanged();
	}

	public void setImage(Bitmap image, int position) {
		// position must already exist, so setImages has to run first; otherwise set throws
		// IndexOutOfBoundsException.
		images.set(position, image);
		adapter.notifyDataSetChanged();
	}

	public void setIndicators(Bitmap spot, Bitmap spotLight) {
		this.spot = spot;
		this.spotLight = spotLight;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// No dots are drawn until both dot bitmaps are set.
		if (spot == null || spotLight == null) {
			return;
		}
		// Dots sit two dot-widths apart and the row is centred: with 10 px dots, 3 images and a
		// 300 px gallery, step is 20 and x starts at (300 - 60) / 2 = 120, giving dots at 120, 140
		// and 160.
		int step = spot.getWidth() * 2;
		int x = (getWidth() - step * images.size()) / 2;
		// Centres the dots in the bottom padding: with padding 40 and dot height 10, y is height -
		// 25, so the dot's centre lies 20 px above the bottom.
		int y = getHeight() - (getPaddingBottom() + spot.getHeight()) / 2;
		for (int i = 0; i < images.size(); i++) {
			canvas.drawBitmap(i == getSelectedItemPosition() ? spotLight : spot, x + i * step, y, null);
		}
	}
}
