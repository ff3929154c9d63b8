/*
 * Talks to the ad server with plain HTTP GET requests. loadAds reads the ad list and maps each
 * JSON object onto an AdConfig, and send reports one event for one ad. Both go through get, which
 * reads the whole response body as UTF-8.
 */
package com.ralrorix.banner;

import android.content.Context;

import com.ralrorix.banner.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告服务器的HTTP请求：广告列表和播放报告。
 */
public class AdRequest {

	public List<AdConfig> loadAds(Settings settings) throws Exception {
		JSONArray array = new JSONArray(get(settings.serverUrl + "/ads"));
		List<AdConfig> ads = new ArrayList<AdConfig>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AdConfig ad = new AdConfig();
			// Reflection copies each public AdConfig field whose name is a JSON key; String fields
			// use getString and all others getInt, so a non-numeric size or playTime throws and
			// fails the whole list, while absent keys keep null or 0.
			for (Field f : AdConfig.class.getFields()) {
				String name = f.getName();
				if (json.has(name)) {
					f.set(ad, f.getType() == String.class ? json.getString(name) : (Object) json.getInt(name));
				}
			}
			ads.add(ad);
		}
		return ads;
	}

	public void send(Context ctx, Settings settings, AdConfig ad, int event) {
		// Runs on a new thread so the caller never waits on the network; a failure is only logged.
		new Thread(() -> {
			try {
				get(settings.serverUrl + "/report?id=" + URLEncoder.encode(ad.id, "UTF-8") + "&event=" + event);
			} catch (IOException e) {
				Logger.log("report of " + ad.id + " failed: " + e);
			}
		}).start();
	}

	private static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
