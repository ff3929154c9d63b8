/*
 * A vertical LinearLayout with a clickable title row and a content FrameLayout below it. The title
 * row holds a stretching TextView and an arrow image, and the content starts hidden. onClick
 * toggles the content between VISIBLE and GONE and turns the arrow to 180 degrees when open, back
 * to 0 when closed. setContent replaces any earlier child, so the frame holds at most one.
 */
package com.ralrorix.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的区域：点击标题行显示或隐藏内容。
 */
public class FoldView extends LinearLayout implements View.OnClickListener {
	private final TextView titleView;
	private final ImageView arrowView;
	final FrameLayout contentLayout;

	public FoldView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setPadding(10, 5, 10, 5);
		titleRow.setOnClickListener(this);
		titleView = new TextView(context);
		// Zero width with weight 1 gives the title all the space the arrow leaves, which pushes
		// the arrow to the right end.
		titleRow.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		arrowView = new ImageView(context);
		titleRow.addView(arrowView);
		addView(titleRow, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout = new FrameLayout(context);
		// GONE rather than INVISIBLE, so the folded section takes no height.
		contentLayout.setVisibility(View.GONE);
		addView(contentLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleSize(float size) {
		titleView.setTextSize(size);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public void setArrow(Bitmap arrow) {
		arrowView.setImageBitmap(arrow);
	}

	public void setBorder(int color, int width) {
		GradientDrawable border = new GradientDrawable();
		border.setStroke(width, color);
		setBackgroundDrawable(border);
		// Padding equal to the stroke width keeps children from drawing over the border.
		setPadding(width, width, width, width);
	}

	public void setContent(View content) {
		contentLayout.removeAllViews();
		contentLayout.addView(content, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		boolean open = contentLayout.getVisibility() != View.VISIBLE;
		contentLayout.setVisibility(open ? View.VISIBLE : View.GONE);
		arrowView.setRotation(open ? 180 : 0);
	}
}
