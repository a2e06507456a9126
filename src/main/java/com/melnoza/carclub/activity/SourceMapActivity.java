/*
 * Shows a Baidu map of shops offering one service type, lets the user search them, and acts on the
 * shop whose marker was last tapped. onCreate sets up the map, a location client and the
 * navigation engine, then drops a marker at the Common.Latitude/Longitude point. The first
 * location fix centres the map on that point and stores the fix for later use. Pressing Enter in
 * the search box runs LoadInfos, which posts the query to /indexs/SearchShop, using either the
 * last map centre or the stored fix, and draws one marker per returned shop. Tapping a marker
 * selects that shop, and the bottom tabs then show its details, navigate, plan a route or dial its
 * number.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.CustomInfo;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.LatLon;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.PositionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源位置
 */
public class SourceMapActivity extends Activity {

	private EditText me_frament_search_tv;
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;
	private ImageView dock_left_iv;
	private TextView dock_center_tv;

	// 地图相关
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClientOption.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker; // 定位图标
	/**
	 * Shops from the latest successful search, in server order. Each marker's title is its index
	 * here, so this list and the markers are rebuilt together in onPostExecute.
	 */
	private List<CustomInfo> data = new ArrayList<CustomInfo>();
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Search text taken when Enter is pressed. While it is unset or empty it is not sent, so the
	 * search uses only the service and position.
	 */
	private String key;
	/**
	 * Service type from the launching intent's "service" extra, 0 when absent, sent with every
	 * search.
	 */
	private int service;
	/**
	 * The handler sets this false after the first fix or a finished map move, and onPostExecute
	 * sets it back to true.
	 */
	public boolean isloading = true;
	public String statuService;
	/**
	 * Map centre after the last pan or zoom; the next search consumes it.
	 */
	public LatLng latlng;
	/**
	 * Markers drawn for search results; onPostExecute removes each from the map before drawing the
	 * new set.
	 */
	private List<Marker> list = new ArrayList<Marker>();
	private int showIndex = -1;
	// The shop whose marker was tapped; a later search may put another shop at showIndex.
	private CustomInfo showInfo;

	private LinearLayout refuel_map_bottom;
	private TextView refuel_map_tv_title;
	private TextView refuel_map_tv_distance;
	private TextView refuel_map_tv_area;
	private LinearLayout refuel_map_ll_navication;
	private LinearLayout refuel_map_ll_line;
	private LinearLayout refuel_map_ll_phone;
	private ImageView refuel_map_iv_navication;
	private ImageView refuel_map_iv_line;
	private ImageView refuel_map_iv_phone;
	private TextView refuel_map_tv_navication;
	private TextView refuel_map_tv_line;
	private TextView refuel_map_tv_phone;
	public String infoId;

	/**
	 * Runs on the main thread. Message 0 comes from the first location fix and from each finished
	 * map move, and it only clears isloading.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (isloading) {
					isloading = false;
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK must be initialised before setContentView inflates the layout that
		// holds the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.resource_map);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 去掉百度地图放大、缩小按钮
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		// Fixes are requested every 1000 ms in bd09ll, the coordinate system this map draws in.
		// The listener stops the client after handling the first fix.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);

		mLocClient.start();
		mLocClient.requestLocation();

		// 配置百度地图api的key
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, Common.API_KEY, null);
		service = getIntent().getIntExtra("service", 0);
		initView();

		// 去掉百度地图比例尺控件、logo
		mMapView.showScaleControl(false);
		// Removes the MapView's child at index 1 by position, so this depends on the order in
		// which the SDK adds its child views.
		mMapView.removeViewAt(1);
		mBaiduMap.setOnMapStatusChangeListener(listener);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// A shop marker's title is its index in data; the goods' own marker has none. A
				// marker left from an earlier search may point past data, which a search empties.
				if (marker.getTitle() != null
						&& Integer.valueOf(marker.getTitle()) < data.size()) {
					showIndex = Integer.valueOf(marker.getTitle());
					showInfo = data.get(showIndex);
					infoId = showInfo.getId();
				}
				// Returning false lets the map go on with its default marker-click handling after
				// the selection is recorded.
				return false;
			}
		});

		// Parsing as doubles requires Common.Latitude and Common.Longitude to hold numeric strings
		// before this screen opens.
		LatLng point = new LatLng(
				Double.parseDouble(Common.Latitude),
				Double.parseDouble(Common.Longitude));
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions overlayOptions = new MarkerOptions().position(point)
				.icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(overlayOptions);
	}

	/**
	 * Returns the external storage root when it is mounted, otherwise null. onCreate passes the
	 * result to the navigation engine as its directory.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * Binds the title bar, the bottom action bar and the search box. Called once from onCreate
	 * after the layout is set.
	 */
	public void initView() {
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("导航");

		refuel_map_bottom = (LinearLayout) findViewById(R.id.refuel_map_bottom);
		refuel_map_tv_title = (TextView) findViewById(R.id.refuel_map_tv_title);
		refuel_map_tv_distance = (TextView) findViewById(R.id.refuel_map_tv_distance);
		refuel_map_tv_area = (TextView) findViewById(R.id.refuel_map_tv_area);
		refuel_map_ll_navication = (LinearLayout) findViewById(R.id.refuel_map_ll_navication);
		refuel_map_ll_line = (LinearLayout) findViewById(R.id.refuel_map_ll_line);
		refuel_map_ll_phone = (LinearLayout) findViewById(R.id.refuel_map_ll_phone);
		refuel_map_iv_navication = (ImageView) findViewById(R.id.refuel_map_iv_navication);
		refuel_map_iv_line = (ImageView) findViewById(R.id.refuel_map_iv_line);
		refuel_map_iv_phone = (ImageView) findViewById(R.id.refuel_map_iv_phone);
		refuel_map_tv_navication = (TextView) findViewById(R.id.refuel_map_tv_navication);
		refuel_map_tv_line = (TextView) findViewById(R.id.refuel_map_tv_line);
		refuel_map_tv_phone = (TextView) findViewById(R.id.refuel_map_tv_phone);

		// Each action button shows its pressed icon and colour on ACTION_DOWN and restores them on
		// ACTION_UP. Returning false leaves the event unconsumed, so the view's own touch
		// handling, and thus its click, still runs.
		refuel_map_ll_navication.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					refuel_map_iv_navication
							.setImageResource(R.drawable.refuel_navcation_1);
					refuel_map_tv_navication.setTextColor(getResources()
							.getColor(R.color.dock_selected));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					refuel_map_iv_navication
							.setImageResource(R.drawable.refuel_navcation_0);
					refuel_map_tv_navication.setTextColor(getResources()
							.getColor(R.color.refuel_dock_default));
				}
				return false;
			}
		});

		refuel_map_ll_line.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					refuel_map_iv_line
							.setImageResource(R.drawable.refuel_line_1);
					refuel_map_tv_line.setTextColor(getResources().getColor(
							R.color.dock_selected));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					refuel_map_iv_line
							.setImageResource(R.drawable.refuel_line_0);
					refuel_map_tv_line.setTextColor(getResources().getColor(
							R.color.refuel_dock_default));
				}
				return false;
			}
		});
		refuel_map_ll_phone.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					refuel_map_iv_phone
							.setImageResource(R.drawable.refuel_phone_1);
					refuel_map_tv_phone.setTextColor(getResources().getColor(
							R.color.dock_selected));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					refuel_map_iv_phone
							.setImageResource(R.drawable.refuel_phone_0);
					refuel_map_tv_phone.setTextColor(getResources().getColor(
							R.color.refuel_dock_default));
				}
				return false;
			}
		});
		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		// The loading animation is the background set just above, so getBackground must come after
		// setBackgroundResource.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv
				.getBackground();

		me_frament_search_tv = (EditText) findViewById(R.id.me_frament_search_tv);
		// Enter on key-down starts a search with the current text. Returning true consumes the
		// key, so the box does not handle it itself.
		me_frament_search_tv.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					key = me_frament_search_tv.getText().toString();
					new LoadInfos().execute();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Closes the screen with the backward slide; overridePendingTransition has to follow finish to
	 * apply to this exit.
	 */
	public void clickLeft(View v) {
		finish();
		this.overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	/**
	 * Dispatches on the view's tag parsed as an integer: 4 recentres, 0 opens details, 1
	 * navigates, 2 plans a route and 3 dials. Other integer tags do nothing.
	 */
	public void clickTab(View v) {
		int tag = Integer.valueOf(v.getTag().toString());
		if (tag == 4) {// 定位
			// Recentres on the Common point at zoom 17, the same target the first fix shows but
			// without the tilt.
			LatLng pt = new LatLng(Double.valueOf(Common.Latitude),
					Double.valueOf(Common.Longitude));
			MapStatusUpdate u = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(pt)
							.zoom(17).build());
			mBaiduMap.animateMapStatus(u);
		} else if (tag == 0) {// 详情
			Intent intent = new Intent(this, CustomDetailActivity.class);
			// Clearing customInfo and passing only the id makes CustomDetailActivity work from
			// infoId, the id of the shop whose marker was last tapped.
			Common.customInfo = null;
			Common.customId = infoId;
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		} else if (tag == 1) {// 导航
			// The start is the fix stored by the first location callback, and the end is the
			// Common point, not the tapped shop. Both pass through PositionUtil.bd09_To_Gcj02
			// before reaching the navigator.
			LatLon bd09_To_Gcj02_start = PositionUtil.bd09_To_Gcj02(
					Common.mCurrentPosition.getLatitude(),
					Common.mCurrentPosition.getLongitude());
			
			LatLon bd09_To_Gcj02_end = PositionUtil.bd09_To_Gcj02(
					Double.valueOf(Common.Latitude), Double.valueOf(Common.Longitude));
			
			BaiduNaviManager.getInstance().launchNavigator(this,
					bd09_To_Gcj02_start.getWgLat(), bd09_To_Gcj02_start.getWgLon(),
					"当前位置",// 指定导航起点坐标
					bd09_To_Gcj02_end.getWgLat(), bd09_To_Gcj02_end.getWgLon(), "终点",// 指定导航终点坐标
					2, // 算路方式
					true, // 真实导航
					1,
					new BaiduNaviManager.OnStartNavigationListener() {

						@Override
						public void onJumpToNavigator(Bundle configParams) {
							// The navigator hands back its configuration bundle, which
							// BNavigatorActivity receives as extras.
							Intent intent = new Intent(SourceMapActivity.this,
									BNavigatorActivity.class);
							intent.putExtras(configParams);
							startActivity(intent);
						}

						@Override
						public void onJumpToDownloader() {
						}
					});
		}else if(tag == 2){
			// The route-plan intent carries no extras from this screen's selection.
			Intent intent = new Intent(this, ResourceRoutePlanActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		} else if (tag == 3) {// 呼叫或预约
			String phone;
			// showIndex stays -1 until a shop's marker is tapped, so with no shop chosen the tap
			// answers as RefuelMapActivity does. Mobile is preferred over tel when both are present.
			if (showIndex == -1) {
				MyToast.show(SourceMapActivity.this, "数据加载失败", Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(showInfo.getTel())
					&& TextUtils.isEmpty(showInfo.getMobile())) {
				MyToast.show(SourceMapActivity.this,"电话号码为空",Toast.LENGTH_SHORT);
			} else {
				if (!TextUtils.isEmpty(showInfo.getMobile())) {
					phone = showInfo.getMobile();
				} else {
					phone = showInfo.getTel();
				}
				// ACTION_DIAL only fills in the dialer; the user still places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		}
	}

	/**
	 * data and list are read and changed only on the UI thread.
	 */
	public class LoadInfos extends AsyncTask<String, String, Integer> {

		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<CustomInfo> rows = new ArrayList<CustomInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Once data is emptied here, every existing marker's index lies past its end, so
			// marker taps are ignored until results arrive. showInfo keeps the earlier choice.
			common_progress_tv.setText("正在加载数据...");
			data.clear();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// Asks for the first page of 20 shops. orderType 0 is sent only together with a
			// position.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageSize", "20");
			params.put("pageIndex", "1");
			// A pending map centre takes priority over the stored fix. It is nulled here, so it
			// shapes one search only.
			if (latlng != null) {
				params.put("oldMapY", latlng.latitude + "");
				params.put("oldMapX", latlng.longitude + "");
				params.put("orderType", "0");
				latlng = null;
			} else {

				// Falls back to the stored fix when one exists. With neither, the search carries
				// no position and no orderType.
				if (Common.mCurrentPosition != null) {
					params.put("oldMapX",
							Common.mCurrentlocation.getLongitude() + "");
					params.put("oldMapY",
							Common.mCurrentlocation.getLatitude() + "");
					params.put("orderType", "0");
				}
			}
			params.put("service", service + "");
			if (!TextUtils.isEmpty(key)) {
				params.put("key", key);
			}
			try {
				// An exception from the request or the parsing ends in code 2 below, and so does a
				// Status other than "y".
				String response = HttpTool.postHttp("/indexs/SearchShop",
						params);
				JSONObject root = new JSONObject(response);
				String status = root.getString("Status");
				// Result codes are 0 when rows were read, 1 when Data was empty and 2 on failure.
				// For example, Status "y" with three shops gives 0 and three rows.
				if ("y".equals(status)) {
					JSONArray array = root.getJSONArray("Data");
					if (array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							// If any row fails to parse, the whole load ends with code 2, and rows
							// read before it never reach data.
							rows.add(CustomInfo.getInstance(array
									.getJSONObject(i)));
						}
						return 0;
					} else {
						return 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 2;
		}

		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);
			if (code == 0) {
				// The list is cleared again here, after onPreExecute's clear, because an earlier
				// search may have added its shops since. An empty or failed response leaves data
				// empty, not holding the previous results.
				data.clear();
				data.addAll(rows);
				BitmapDescriptor bitmap;
				
				// Old result markers come off the map first, so their titles cannot point into the
				// new data.
				for (int j = 0; j < list.size(); j++) {
					Marker m = list.get(j);
					m.remove();
				}
				
				for (int i = 0; i < data.size(); i++) {
					// A services string containing the character 1 anywhere gets icon_mark1, and
					// others get icon_mark. For example, "1,3" matches at index 0, while "3" gives
					// -1.
					if (data.get(i).getServices() != null
							&& data.get(i).getServices().indexOf("1") != -1) {
						bitmap = BitmapDescriptorFactory
								.fromResource(R.drawable.icon_mark1);
					} else {
						bitmap = BitmapDescriptorFactory
								.fromResource(R.drawable.icon_mark);
					}
					// mapY is the latitude and mapX the longitude, both parsed from strings on the
					// UI thread.
					LatLng point = new LatLng(Double.valueOf(data.get(i)
							.getMapY()), Double.valueOf(data.get(i).getMapX()));
					OverlayOptions options = new MarkerOptions().position(point)
							.icon(bitmap).zIndex(9).draggable(true);
					Marker marker = (Marker) mBaiduMap.addOverlay(options);
					list.add(marker);
					// The title is the shop's index in data. The third shop gets "2", which
					// onMarkerClick turns back into showIndex 2.
					marker.setTitle(i + "");
				}
			} else if (code == 1) {
				MyToast.show(SourceMapActivity.this,"没有相关数据",Toast.LENGTH_SHORT);
			} else {
				MyToast.show(SourceMapActivity.this,"网络错误、请稍后重试",Toast.LENGTH_SHORT);
			}
			// The progress bar is hidden only when the animation is running; otherwise its
			// visibility is left unchanged.
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			// Reset for the next cycle; the handler clears it again on the next fix or map move.
			isloading = true;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix or map view is ignored.
			if (location == null || mMapView == null)
				return;
			// The accuracy circle uses the fix's radius, but the dot is drawn at the Common point
			// rather than at the fix's coordinates, with a fixed heading of 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(Double.parseDouble(Common.Latitude))
					.longitude(Double.parseDouble(Common.Longitude)).build();
			mBaiduMap.setMyLocationData(locData);
			// On the first fix, the fix is stored as both current locations for searching and
			// navigating, the map animates to the Common point with a -45 tilt, and the client
			// stops.
			if (isFirstLoc) {
				Common.mCurrentlocation = location;
				Common.mCurrentPosition = location;
				LatLng ll = new LatLng(Double.parseDouble(Common.Latitude),
						Double.parseDouble(Common.Longitude));
				// 地图初始化
				MapStatus mMapStatus = new MapStatus.Builder().target(ll)
						.zoom(17).overlook(-45).build();
				MapStatusUpdate u = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				mBaiduMap.animateMapStatus(u);
				mLocClient.stop();
				handler.sendEmptyMessage(0);
			} else {
				MyToast.show(SourceMapActivity.this,"定位失败",Toast.LENGTH_SHORT);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner2 implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Moves the location dot and the map centre to Common.goods, reading getMapX as the
			// latitude and getMapY as the longitude. The fix itself is used only for its null
			// check.
			if (location == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.direction(100)
					.latitude(Double.parseDouble(Common.goods.getMapX()))
					.longitude(Double.parseDouble(Common.goods.getMapY()))
					.build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(Double.parseDouble(Common.goods.getMapX()),
					Double.parseDouble(Common.goods.getMapY()));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Icon for the Common-point marker added in onCreate. As an instance initialiser it is built
	 * before onCreate runs.
	 */
	BitmapDescriptor bitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.dingwei);

	@Override
	protected void onDestroy() {
		// Stopping the client first keeps later fixes from calling setMyLocationData once the map
		// view is destroyed.
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时必须调用mMapView. onResume ()
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时必须调用mMapView. onPause ()
		mMapView.onPause();
	}

	// 地图状态改变相关接口 （增加地图状态改变相关接口 ）
	BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			// Each finished pan or zoom replaces the pending centre, and the next search uses only
			// the latest one. Moving the map alone does not start a search.
			latlng = mapStatus.target;
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Set true when the navigation engine reports a successful start-up.
	 */
	private boolean mIsEngineInitSuccess = false;

	/**
	 * Only success is recorded; the start and failure callbacks do nothing.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};
}
