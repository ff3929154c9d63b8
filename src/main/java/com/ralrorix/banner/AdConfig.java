/*
 * Serializable record of one ad, filled from the server's JSON by AdRequest and carried to
 * BannerActivity as an Intent extra.
 */
package com.ralrorix.banner;

import java.io.Serializable;

public class AdConfig implements Serializable {
	public String id;
	public String title;
	public String description;
	public String copyright;
	public String details;
	public String type;
	public String version;
	public int size;
	public String iconUrl;
	public String captureUrls;
	public String imageUrl;
	public String downloadUrl;
	/**
	 * BannerBase.advancePlayTime moves one unit per call from playTime to playedTime.
	 */
	public int playTime;
	public int playedTime;
}
