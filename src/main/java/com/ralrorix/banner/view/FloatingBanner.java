package com.ralrorix.banner.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.ralrorix.banner.RalrorixBannerManager;
import com.ralrorix.banner.util.Utils;

/**
 * FloatingBanner是悬浮框广告。
 */
public class FloatingBanner extends BannerBase {

	private WindowManager windowManager;

	private LayoutParams layoutParams;

	// 相对于屏幕左上角的坐标值
	private float rawX, rawY;
	// 按下时相对于屏幕左上角的坐标值
	private float downRawX, downRawY;
	// 移动开始时，x坐标值
	private float touchStartX, touchStartY;
	// 悬浮窗当前的x坐标值
	private int posX;
	// 悬浮窗当前的y坐标值
	private int posY;
	
	private Context context;

	public FloatingBanner(Context ctx, int posx, int posy) {
		super(ctx);

		context = ctx;

		if(posx == RalrorixBannerManager.RIGHT){
			posx = posx - getDisplayWidthPixels(context);
		}
		if (posy == RalrorixBannerManager.BOTTOM){
			posy=posy-Utils.dipToPx(context, 32);
		}
		
		windowManager = (WindowManager) ctx.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		if (posx == -1) {
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
			layoutParams.y = posy;
		} else if (posy == -1) {
			layoutParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			layoutParams.x = posx;
		} else {
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.x = posx;
			layoutParams.y = posy;
		}
		if (posx == -1 && posy == -1) {
			layoutParams.gravity = Gravity.CENTER;
		}
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		this.posY = posy;
		this.posX = posx;

		windowManager.addView(this, layoutParams);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		rawY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			touchStartX = downRawX;
			touchStartY = downRawY;
			break;
		case MotionEvent.ACTION_UP:
			float deltaX = Math.abs(rawX - touchStartX);
			float deltaY = Math.abs(rawY - touchStartY);
			// 移动距离很小时视为点击
			if (deltaX < Utils.dipToPx(context, 13) && deltaY < Utils.dipToPx(context, 13)) {
				handleClick();
			}
			posX = (int) (rawX - downRawX) + posX;
			posY = (int) (rawY - downRawY) + posY;
			downRawX = downRawY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			updatePosition();
			break;
		}

		return true;
	}

	private void updatePosition() {
		layoutParams.x = (int) (rawX - downRawX) + posX;
		layoutParams.y = (int) (rawY - downRawY) + posY;
		try{
			windowManager.updateViewLayout(this, layoutParams);
		}catch(Exception e){
		}
	}

	private void handleClick() {
		super.onBannerClicked();
	}

	public void applyVisibility(int visibility) {
		switch (visibility) {
		case View.GONE:
			setVisibility(visibility);
			pauseTimer();
			break;
		case View.VISIBLE:
			setVisibility(visibility);
			resumeTimer();
			break;
		}
	}
}
