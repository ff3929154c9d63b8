/*
 * Mutable settings; AdRequest appends /ads and /report to serverUrl.
 */
package com.ralrorix.banner;

public class Settings {
	public String serverUrl;
	public boolean trackingDisabled;
}
