/*
 * Marks a start and end point on a map and centres it between them, with a zoom fitted to their
 * distance. onCreate initialises the map SDK before inflating the layout that holds the MapView,
 * then calls showRoute. Subclasses override showRoute to choose the endpoints, and every version
 * ends in drawRoute. The pause, resume and destroy callbacks forward to the MapView.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.CustomInfo;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;

/**
 * 路线规划: from the current position to Common.line_CustomInfo, both ends marked, the map centred
 * between them.
 */
public class RoutePlanActivity extends Activity {

	/**
	 * Protected so subclasses can change the title in their showRoute.
	 */
	protected ImageView dock_left_iv;
	protected TextView dock_center_tv;
	private TextView refuel_map_tv_title;
	private TextView refuel_map_tv_distance;
	private TextView refuel_map_tv_area;

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the layout inflates a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.route_plan);

		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("路线");
		refuel_map_tv_title = (TextView) findViewById(R.id.refuel_map_tv_title);
		refuel_map_tv_distance = (TextView) findViewById(R.id.refuel_map_tv_distance);
		refuel_map_tv_area = (TextView) findViewById(R.id.refuel_map_tv_area);

		mMapView = (MapView) findViewById(R.id.bmapView);
		// 隐藏缩放控件
		int count = mMapView.getChildCount();
		// The zoom buttons are a child view of MapView and are found and hidden by their type.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
		mBaiduMap = mMapView.getMap();
		// Called last, so an overriding showRoute can rely on every view and mBaiduMap being
		// ready.
		showRoute();
	}

	/**
	 * 显示当前位置到目的地的路线; the store keeps latitude in MapY and longitude in MapX.
	 */
	protected void showRoute() {
		CustomInfo info = Common.line_CustomInfo;
		// LatLng takes latitude first, so mapY is passed as the latitude and mapX as the
		// longitude.
		LatLng end = new LatLng(Double.valueOf(info.getMapY()),
				Double.valueOf(info.getMapX()));
		drawRoute(currentPosition(), "当前位置", end, info.getTitle(),
				info.getAddress());
	}

	/**
	 * Returns null after a toast when there is no fix; drawRoute accepts a null start.
	 */
	protected LatLng currentPosition() {
		if (Common.mCurrentPosition == null) {
			MyToast.show(this, "定位失败", Toast.LENGTH_SHORT);
			return null;
		}
		return new LatLng(Common.mCurrentPosition.getLatitude(),
				Common.mCurrentPosition.getLongitude());
	}

	/**
	 * 标记起点和终点并居中显示; a missing start shows the end only.
	 */
	protected void drawRoute(LatLng start, String startName, LatLng end,
			String endName, String area) {
		mBaiduMap.addOverlay(new MarkerOptions().position(end)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_markb))
				.zIndex(9));
		// With no start, the map centres on the end at zoom 16 and the distance text is left
		// unset.
		LatLng center = end;
		float zoom = 16;
		if (start != null) {
			mBaiduMap.addOverlay(new MarkerOptions().position(start)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))
					.zIndex(9));
			// Plain average of the two ends: start (30,120) and end (32,122) give a centre of
			// (31,121).
			center = new LatLng((start.latitude + end.latitude) / 2,
					(start.longitude + end.longitude) / 2);
			double distance = DistanceUtil.getDistance(start, end);
			// 每放大一级显示范围减半, 17级约显示1公里
			zoom = (float) (17 - Math.log(Math.max(distance, 500) / 1000)
					/ Math.log(2));
			// At 8000 m the zoom is 17 − log2(8) = 14. Distances under 500 m count as 500 m,
			// giving 18, which is clamped to 17. At 8,192,000 m the result is 4, the lower bound.
			zoom = Math.max(4, Math.min(17, zoom));
			refuel_map_tv_distance.setText("相距" + Utils.formetDistance(distance));
		}
		refuel_map_tv_title.setText(startName + " → " + endName);
		refuel_map_tv_area.setText(area);
		MapStatus mMapStatus = new MapStatus.Builder().target(center)
				.zoom(zoom).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
	}

	public void clickLeft(View view) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	@Override
	protected void onPause() {
		// The map is paused, resumed and destroyed together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
