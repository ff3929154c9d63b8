/*
 * One download: source URL, target file path, and an index that AdLoader forwards as arg1.
 */
package com.ralrorix.banner.download;

public class ImageTask {
	public final String url;
	public final String path;
	public int index;

	public ImageTask(String url, String path, int type) {
		this.url = url;
		this.path = path;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
