// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map status; unset parts
// (null target, NaN zoom or overlook) keep their current value.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	MapStatus apply(MapStatus cur) {
		return new MapStatus(change.target != null ? change.target : cur.target,
				Float.isNaN(change.zoom) ? cur.zoom : change.zoom,
				Float.isNaN(change.overlook) ? cur.overlook : change.overlook);
	}
}
