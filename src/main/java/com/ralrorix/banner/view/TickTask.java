package com.ralrorix.banner.view;

import android.view.View;

import com.ralrorix.banner.Scheduler;
import com.ralrorix.banner.SettingsManager;
import com.ralrorix.banner.util.Logger;
import com.ralrorix.banner.util.Tracker;

class TickTask implements Runnable {
    final  BannerController owner ;
	TickTask( BannerController banner) {
		this.owner = banner ;
	}
	@Override
	public void run() {
		// 广告显示被关闭时，停止定时器并隐藏横幅
    	if (Scheduler.getInstance().getDisplayState() == 0) {
    		owner.banner.pauseTimer();
    		owner.banner.setVisibility(View.GONE);
    		return;
    	}
    	
		if (null != owner.banner.mCurrentMsg.imageUrl
				&& ! "".equals(owner.banner.mCurrentMsg.imageUrl)) {
			owner.banner.showBannerImage();
		} else {
			owner.banner.showLayout(true);
		}
		
		Logger.log("playTime--->" + owner.banner.mCurrentMsg.id+ "  " + owner.banner.mCurrentMsg.playTime);
		Logger.log("hasPlayTime--->" + owner.banner.mCurrentMsg.id + "  " + owner.banner.mCurrentMsg.playedTime);
		owner.banner.advancePlayTime();
		if (owner.banner.mCurrentMsg.playTime <= 0) {
			Logger.log("_______");
				Logger.log("request---->"+owner.banner.request);
				Scheduler.getInstance().markPlayed(owner.banner.mCurrentMsg);
				owner.banner.request.send(owner.banner.mCtx, SettingsManager.getInstance(owner.banner.mCtx).getSettings(), owner.banner.mCurrentMsg, 0);
				if (!SettingsManager.getInstance(owner.banner.mCtx).getSettings().trackingDisabled) {
					Tracker.getInstance().track(owner.banner.mCtx, owner.banner.mCurrentMsg.id, 0);
				}
			
		}
	}
	
	 
}
