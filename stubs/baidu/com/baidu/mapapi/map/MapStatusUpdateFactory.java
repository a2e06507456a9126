// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	/**
	 * The zoom is stored as given, with no bounds; the SDK clamps it to the map's zoom range.
	 */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(new MapStatus.Builder().zoom(zoom).build());
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(new MapStatus.Builder().target(latLng).build());
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
