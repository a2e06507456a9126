/*
 * Lets the user pick a point on a Baidu map and hands it back through the shared coordinate
 * strings in Common. onCreate reads Common.Latitude and Common.Longitude, shows the map at zoom 17
 * with a marker there, and starts a location client. Each map tap replaces the marker and updates
 * the local coordinate fields. Confirming copies those fields back to Common and sets result code
 * 99, while the back paths close the screen without writing anything. Map-view lifecycle calls are
 * forwarded from the activity, and onDestroy also stops the location client.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MapActivity extends Activity {
	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private TextView dock_right_tv;
	

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Coordinates are kept as decimal strings and parsed with Double.parseDouble in onCreate and
	 * in the listener, so a null or non-numeric value from Common throws there.
	 */
	private String Longitude,Latitude;			//经度，纬度
	 public MyLocationListenner myListener = new MyLocationListenner();
     /**
      * Cleared on the first location callback, so the map is centred once and later fixes,
      * arriving about every 1000 ms, change nothing.
      */
     private boolean isFirst = true;
	 LocationClient mLocClient;
	 /**
	  * The same icon is used for the initial marker and for every tapped marker.
	  */
	 BitmapDescriptor bitmap = BitmapDescriptorFactory
				 .fromResource(R.drawable.dingwei);
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		initTitleBar();
		initView();
		this.mMapView = (MapView) this.findViewById(R.id.bmapView);
		// Zoom buttons are hidden by scanning the map view's direct children for a ZoomControls
		// instance.
		int count = mMapView.getChildCount();

		// 隐藏缩放控件
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);
		
		Longitude = Common.Longitude;
		Latitude = Common.Latitude;
		  // 关闭定位图层
		    mBaiduMap.setMyLocationEnabled(false);
		    // 定位初始化
		    mLocClient = new LocationClient(this);
		    mLocClient.registerLocationListener(myListener); // 注册监听函数
		    //定位服务参数
		    LocationClientOption option = new LocationClientOption();
		    option.setOpenGps(true); // 打开gps
		    option.setCoorType("bd09ll"); // 设置坐标类型,返回百度经纬度,默认gcj02
		    option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms  
		    mLocClient.setLocOption(option);
		    // Updates arrive through myListener, and the first one triggers the single recentre in
		    // onReceiveLocation.
		    mLocClient.start();
		
		// LatLng takes latitude first, so the stored strings go in swapped relative to the field
		// declaration order.
		LatLng point = new LatLng(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
		OverlayOptions overlayOptions = new MarkerOptions().position(point)
				.icon(bitmap);
		mBaiduMap.addOverlay(overlayOptions);
		BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
			public void onMapStatusChangeStart(MapStatus ms) {
			}

			public void onMapStatusChange(MapStatus ms) {
			}

			public void onMapStatusChangeFinish(MapStatus ms) {
			}
		};
		BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {

			public void onMapClick(LatLng position) {
				// Clearing removes every overlay, which keeps at most one marker on the map after
				// a tap.
				clearOverlay(null);
				// Appending an empty string turns the double into its decimal text, for example
				// 31.23 becomes "31.23", which clickRight later stores in Common.
				Latitude=position.latitude+"";
				Longitude = position.longitude+"";
				LatLng point = new LatLng(position.latitude, position.longitude);
				OverlayOptions overlayOptions = new MarkerOptions().position(point)
						.icon(bitmap);
				mBaiduMap.addOverlay(overlayOptions);
			}

			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		};
		BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				return false;
			}
		};
		mBaiduMap.setOnMapClickListener(mapClickListener);
		mBaiduMap.setOnMapStatusChangeListener(listener);
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
	}

	private void initView() {
		
	}
	
	private void initTitleBar() {
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("我的位置");
		dock_right_tv= (TextView) findViewById(R.id.dock_right_tv);
		dock_right_tv.setText("确定");
		dock_right_tv.setVisibility(View.VISIBLE);
	}
	
	public void clickLeft(View view) {
		// finish runs before overridePendingTransition so that the slide animation applies to this
		// closing transition.
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}
	
	public void clickRight(View view) {
		// Common is written only here, so leaving through clickLeft or back keeps the caller's
		// original coordinates.
		Common.Latitude = Latitude;
		Common.Longitude=Longitude;
		// Code 99 marks a confirmed pick; the other exits never call setResult, so they return
		// Android's default RESULT_CANCELED.
		this.setResult(99);
		clickLeft(null);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; the extra clickLeft call is made for
		// its slide animation.
		clickLeft(null);
	}
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
	        if (location == null || mMapView == null)
	            return;
	        // Accuracy comes from the fix's radius, but the position comes from the stored
	        // Latitude and Longitude fields, and the direction is fixed at 100.
	        MyLocationData locData = new MyLocationData.Builder()
	                .accuracy(location.getRadius())
	                // 方向信息，顺时针0-360
	                .direction(100).latitude(Double.parseDouble(Latitude))
	                .longitude(Double.parseDouble(Longitude)).build();
	        if (isFirst) {
	            isFirst = false;
	            mBaiduMap.setMyLocationData(locData);
	            LatLng ll = new LatLng(Double.parseDouble(Latitude),
						Double.parseDouble(Longitude));
	            MapStatusUpdate u = MapStatusUpdateFactory
	                    .newLatLng(ll);
	            // Centres the map on the stored point, which is the tapped point if a tap came
	            // before the first fix.
	            mBaiduMap.animateMapStatus(u);
	        }
			
		}
		
	}



	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Behaves exactly like clearOverlay, and no marker is added back afterwards.
		clearOverlay(null);
	}

	@Override
	protected void onPause() {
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
		// Stops the periodic location requests started in onCreate, before the map view is
		// destroyed.
		mLocClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}

	
}
