package com.ralrorix.banner.view;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrorix.banner.AdConfig;
import com.ralrorix.banner.AdLoader;
import com.ralrorix.banner.Downloader;
import com.ralrorix.banner.download.ImageTask;
import com.ralrorix.banner.util.Logger;
import com.ralrorix.banner.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerManager {
	AppInfoView bannerView;
	AdConfig adConfig;
	private AdLoader loader;
	private boolean enabled;
	// 截图数量
	int screenshotCount = 0;
	Activity activity;
	public BannerManager(Activity a, AdConfig config, boolean enabled) {
		this.activity = a;
		this.adConfig = config;
		this.enabled = enabled;
		loader = new AdLoader(activity, config, handler);
		
		String[] captureUrls = Utils.split(adConfig.captureUrls, ";");
		if(captureUrls != null){
			screenshotCount = captureUrls.length;
		}
		initView();
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 1. download icon.png
			ImageTask iconTask = new ImageTask(
					adConfig.iconUrl,
					Utils.getCachePath(activity, "icon.png", config.id),
					0);
			iconTask.setIndex(-1);
			Downloader.download(activity, iconTask, loader);
			
			for (int i = 0; i < screenshotCount; i++) {
				Logger.log("captureUrls--->"+captureUrls[i]);
				ImageTask captureTask = new ImageTask(
						captureUrls[i],
						Utils.getCachePath(activity, i+".png", config.id),
						0);
				captureTask.setIndex(i);
				Downloader.download(activity, captureTask, loader);
			}
		}
	}

	private void initView() {
		bannerView = new AppInfoView(activity, 1);
		bannerView.showPlaceholderScreenshots(screenshotCount);
		bannerView.setDescription(adConfig.description);
		bannerView.setTitle(adConfig.title);
		bannerView.setCopyright(adConfig.copyright);
		bannerView.showDetails(parseParams(adConfig.details));
		bannerView.setActionListener(clickListener);
		bannerView.setType(adConfig.type);
		bannerView.setVersion(adConfig.version);
		bannerView.setSize(adConfig.size);
	}

	public void show() {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			activity.setContentView(bannerView, params);
	}
	
	Handler handler = new ImageLoadHandler(this);

	private Map parseParams(String params) {

		Map map = new HashMap();
		String[] paramsArray = Utils.split(params, "|");
		if (paramsArray != null) {
			for (String param : paramsArray) {
				String[] paramArray = Utils.split(param, "=");
				if (paramArray != null && paramArray.length == 2) {
					map.put(paramArray[0], paramArray[1]);
				}
			}
		}
		return map;
	}

	View.OnClickListener clickListener = new AppInfoClickListener(this);
	
	final boolean isSecurityAppInstalled() {
		List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
		for (PackageInfo p : packages) {
			if (p.packageName.equals("com.qihoo360.mobilesafe")) {
				return true;
			}
		}
		return false;
	}
	
	public boolean closeGallery() {
		return this.bannerView.closeGallery();
	}

}
