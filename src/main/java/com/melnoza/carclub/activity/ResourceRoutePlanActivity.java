/*
 * Draws the route from the current position to the point in Common.Latitude and Common.Longitude,
 * which must hold parseable numbers.
 */
package com.melnoza.carclub.activity;

import com.baidu.mapapi.model.LatLng;
import com.melnoza.carclub.common.Common;

/**
 * 资源路线: from the current position to Common.Latitude, Common.Longitude.
 */
public class ResourceRoutePlanActivity extends RoutePlanActivity {

	@Override
	protected void showRoute() {
		LatLng end = new LatLng(Double.parseDouble(Common.Latitude),
				Double.parseDouble(Common.Longitude));
		drawRoute(currentPosition(), "当前位置", end, "终点", "");
	}
}
