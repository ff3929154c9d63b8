package example;

import android.app.Activity;
import android.os.Bundle;

import com.ralrorix.banner.RalrorixBannerManager;
import com.ralrorix.banner.SettingsManager;
import com.ralrorix.banner.view.FloatingBanner;

/**
 * A host app's Activity: it names the ad server and starts the floating banner.
 */
public class HostActivity extends Activity {
	FloatingBanner banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingsManager.getInstance(this).getSettings().serverUrl = getIntent().getStringExtra("server");
		banner = RalrorixBannerManager.showFloatingBanner(this, RalrorixBannerManager.RIGHT, RalrorixBannerManager.BOTTOM);
	}
}
