package com.melnoza.carclub.activity;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * 导航: shows the route the navigation engine hands over in the intent extras (startLatitude,
 * startLongitude, startName, endLatitude, endLongitude, endName).
 */
public class BNavigatorActivity extends RoutePlanActivity {

	/**
	 * Both ends come from the extras, so no current position is needed here.
	 */
	@Override
	protected void showRoute() {
		dock_center_tv.setText("导航");
		Bundle bundle = getIntent().getExtras();
		LatLng start = new LatLng(number(bundle, "startLatitude"), number(bundle,
				"startLongitude"));
		LatLng end = new LatLng(number(bundle, "endLatitude"), number(bundle,
				"endLongitude"));
		drawRoute(start, bundle.getString("startName"), end,
				bundle.getString("endName"), "");
	}

	/**
	 * 坐标可能是数字或文本
	 */
	private double number(Bundle bundle, String key) {
		// A missing key becomes "null", and parseDouble then throws NumberFormatException.
		return Double.parseDouble(String.valueOf(bundle.get(key)));
	}
}
