// Stand-in for the Baidu map SDK's MarkerOptions. Markers are drawn in the order added; zIndex and
// draggable are accepted and not used.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	@Override
	Overlay create(BaiduMap map) {
		ImageView view = new ImageView(map.surface.getContext());
		if (icon != null) {
			view.setImageResource(icon.resId);
		}
		return new Marker(map, view, position);
	}
}
