// Stand-in for the Baidu map SDK's Marker: an icon at a point, drawn as a clickable ImageView.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private String title;

	Marker(BaiduMap map, View view, LatLng position) {
		super(map, view);
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
