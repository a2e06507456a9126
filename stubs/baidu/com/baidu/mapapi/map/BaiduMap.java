// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status and the overlays of a MapView and
// places them by a linear projection around the status target.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	final MapView.Surface surface;
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12, 0);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private View infoView;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView.Surface surface) {
		this.surface = surface;
		surface.map = this;
		surface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only onMapClick is called here, and MapPoi is never made; the SDK also calls
				// onMapPoiClick when a point of interest is tapped.
				if (mapClickListener != null) {
					mapClickListener.onMapClick(fromScreen(BaiduMap.this.surface.tapX, BaiduMap.this.surface.tapY));
				}
			}
		});
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus old = status;
		status = update.apply(status);
		surface.requestLayout();
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(old);
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	/** The plain map does not animate: the update is applied at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** The plain map draws no location layer. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	/**
	 * The data is ignored here; the SDK moves its location marker to it when the location layer is
	 * enabled.
	 */
	public void setMyLocationData(MyLocationData data) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		final Overlay overlay = options.create(this);
		overlays.add(overlay);
		if (overlay instanceof Marker) {
			overlay.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick((Marker) overlay);
					}
				}
			});
			surface.addView(overlay.view, new Pin(((Marker) overlay).getPosition(), 0));
		}
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		surface.removeView(overlay.view);
	}

	public void clear() {
		while (!overlays.isEmpty()) {
			removeOverlay(overlays.get(0));
		}
		if (infoView != null) {
			surface.removeView(infoView);
			infoView = null;
		}
	}

	public void showInfoWindow(InfoWindow window) {
		if (infoView != null) {
			surface.removeView(infoView);
		}
		infoView = window.view;
		if (infoView.getParent() != null) {
			((android.view.ViewGroup) infoView.getParent()).removeView(infoView);
		}
		surface.addView(infoView, new Pin(window.position, window.yOffset));
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	float zoom() {
		return status.zoom;
	}

	/** Pixels per degree at the current zoom: 256 pixels span the world at zoom 0. */
	private double scale() {
		// Points are placed by a linear projection, unlike the SDK's Mercator projection, so
		// north–south distances are not stretched toward the poles.
		return 256 * Math.pow(2, status.zoom) / 360;
	}

	int screenX(LatLng p) {
		return (int) Math.round(surface.getWidth() / 2.0 + (p.longitude - status.target.longitude) * scale());
	}

	int screenY(LatLng p) {
		return (int) Math.round(surface.getHeight() / 2.0 - (p.latitude - status.target.latitude) * scale());
	}

	LatLng fromScreen(float x, float y) {
		return new LatLng(status.target.latitude - (y - surface.getHeight() / 2.0) / scale(),
				status.target.longitude + (x - surface.getWidth() / 2.0) / scale());
	}

	/** Layout params of an overlay view: its bottom centre goes yOffset pixels below point. */
	static class Pin extends FrameLayout.LayoutParams {
		final LatLng point;
		final int yOffset;

		Pin(LatLng point, int yOffset) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.point = point;
			this.yOffset = yOffset;
		}
	}
}
