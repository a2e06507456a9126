// Stand-in for the Baidu navigation SDK's BaiduNaviManager: the engine is ready at once, and
// launchNavigator hands the trip to the listener as a Bundle with the keys "startLatitude",
// "startLongitude", "startName", "endLatitude", "endLongitude" and "endName".
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

public class BaiduNaviManager {
	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		/** Never called: the stand-in needs no download. */
		void onJumpToDownloader();
	}

	/** Key check listener; the stand-in checks no key and never calls it. */
	public interface KeyCheckListener {
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener listener,
			String key, KeyCheckListener keyListener) {
		if (listener != null) {
			listener.engineInitStart();
			listener.engineInitSuccess();
		}
	}

	public void launchNavigator(Activity activity, double startLatitude, double startLongitude, String startName,
			double endLatitude, double endLongitude, String endName, int calcMode, boolean realNavi, int from,
			OnStartNavigationListener listener) {
		Bundle bundle = new Bundle();
		bundle.putDouble("startLatitude", startLatitude);
		bundle.putDouble("startLongitude", startLongitude);
		bundle.putString("startName", startName);
		bundle.putDouble("endLatitude", endLatitude);
		bundle.putDouble("endLongitude", endLongitude);
		bundle.putString("endName", endName);
		listener.onJumpToNavigator(bundle);
	}
}
