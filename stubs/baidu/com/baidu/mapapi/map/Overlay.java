// Stand-in for the Baidu map SDK's Overlay: something drawn on the map by a view of its own.
package com.baidu.mapapi.map;

import android.view.View;

public abstract class Overlay {
	final BaiduMap map;
	final View view;

	Overlay(BaiduMap map, View view) {
		this.map = map;
		this.view = view;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
