// Stand-in for the Baidu map SDK's MapView: a plain coloured map surface (child 0) carrying the
// overlay views, a logo (child 1) and ZoomControls (child 2).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
	private final BaiduMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Surface surface = new Surface(context);
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(context);
		logo.setText("map");
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		ZoomControls zoom = new ZoomControls(context);
		addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		map = new BaiduMap(surface);
		zoom.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom() + 1));
			}
		});
		zoom.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom() - 1));
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The plain map draws no scale bar. */
	public void showScaleControl(boolean show) {
	}

	/**
	 * Empty in this stub. The Baidu map SDK's MapView needs these called from the host's matching
	 * lifecycle methods to pause, resume and free the map.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	/** The map surface: lays each overlay view out at its projected point; a tap reports its point. */
	static class Surface extends FrameLayout {
		BaiduMap map;
		float tapX, tapY;

		Surface(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				tapX = event.getX();
				tapY = event.getY();
			}
			return super.onTouchEvent(event);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// a click without a touch (performClick) taps the centre
			tapX = w / 2f;
			tapY = h / 2f;
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				BaiduMap.Pin pin = (BaiduMap.Pin) child.getLayoutParams();
				int x = map.screenX(pin.point) - child.getMeasuredWidth() / 2;
				int y = map.screenY(pin.point) + pin.yOffset - child.getMeasuredHeight();
				child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			}
		}
	}
}
