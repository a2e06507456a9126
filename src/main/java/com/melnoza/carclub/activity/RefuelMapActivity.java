/*
 * Shows nearby shops on a Baidu map, filtered by the service type passed in the intent, and lets
 * the user pick one to open its details, navigate, plan a route or dial it. The first location fix
 * stores the position in Common, stops location updates and posts message 0 to the handler. That
 * message, each finished map status change, and Enter in the search box start LoadInfos, which
 * posts the position, service and search key to the server and draws one marker per returned shop.
 * A marker's title is its index into data; the marker-click listener uses it to fill the bottom
 * panel and set showIndex and showInfo, which clickTab then acts on.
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.CustomInfo;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.LatLon;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.PositionUtil;
import com.melnoza.carclub.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加油站地图
 *
 */
public class RefuelMapActivity extends Activity {
	// MapView 是地图主控件
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private ImageView dock_left_iv;
	private TextView dock_center_tv;// 标题
	BitmapDescriptor mCurrentMarker;
	private EditText me_frament_search_tv;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClientOption.LocationMode mCurrentMode;
	/**
	 * Holds the shops from the last successful load; each marker's title is an index into this
	 * list.
	 */
	private List<CustomInfo> data = new ArrayList<CustomInfo>();// 数据缓存
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * True while no handler-started load is running; the handler sets it false before starting
	 * LoadInfos and onPostExecute sets it back to true.
	 */
	public boolean isloading = true;// 判断数据是否在加载
	//底部
	private LinearLayout refuel_map_bottom;
	private TextView refuel_map_tv_title;
	private TextView refuel_map_tv_distance;
	private TextView refuel_map_tv_area;
	private LinearLayout refuel_map_ll_navication;// 导航
	private LinearLayout refuel_map_ll_line;// 路线

	private LinearLayout refuel_map_ll_phone;
	private ImageView refuel_map_iv_navication;
	private ImageView refuel_map_iv_line;
	private ImageView refuel_map_iv_phone;
	private TextView refuel_map_tv_navication;
	private TextView refuel_map_tv_line;
	private TextView refuel_map_tv_phone;
	//加载进度
	private LinearLayout common_progressbar;

	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;
	public String statuService;
	public String infoId;

	private int service;
	/**
	 * Last text submitted in the search box; it stays set and is sent with every later load,
	 * including loads started by moving the map.
	 */
	private String key;
	/**
	 * Centre of the last finished map status change; the next load uses it once and then sets it
	 * back to null.
	 */
	public LatLng latlng;// 地图拖动位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.refuel_map);
		mMapView = (MapView) findViewById(R.id.bmapView);

		// 去除控件显示,获取到缩放控件，并设置可见性
		int count = mMapView.getChildCount();
		// Hides each ZoomControls child of the map view and leaves the other children visible.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms; the listener stops the client after it handles the first
		// fix.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		
		//获得导航sdk
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, Common.API_KEY, null);
		
		// Service filter sent with every load as the service parameter; it is 0 when the intent
		// carries no such extra.
		service = getIntent().getIntExtra("service", 0);
		
		initView();
		
		// The progress overlay is shown only here, so it covers the wait for the first fix and the
		// first load; later loads run without it.
		common_progress_tv.setText("正在定位...");
		common_progressbar.setVisibility(View.VISIBLE);
		animationDrawable.start();
		
	 mMapView.showScaleControl(false);   //缩放尺
	 // Removes the map view's child at index 1, which depends on the order in which the map view
	 // adds its children.
	 mMapView.removeViewAt(1); //去除百度logo
	 
	 // From here on, each finished map status change stores the new centre and asks the handler
	 // for a reload.
	 mBaiduMap.setOnMapStatusChangeListener(listener);
	}
	/**
	 * 给引擎设置sdcard路径
	 */
	private String getSdcardDir() {
		String storageState = Environment.getExternalStorageState();

		// Returns the external storage root when it is mounted; otherwise initEngine is given
		// null.
		if (storageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	public void initView(){
		this.dock_left_iv=(ImageView)findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		
		this.dock_center_tv=(TextView)findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("附近");
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The title was set to the shop's index when the marker was built; for example,
				// title "2" gives i = 2, and the shop is labelled "3、" plus its title.
				int i=Integer.valueOf(marker.getTitle().toString());
				// Tapping the marker of the store already shown does nothing. A reload can put
				// another store at showIndex, so the store itself is compared. The size check skips
				// a stale marker whose index no longer fits data after a reload.
				if(data.size()>i&&data.get(i)!=showInfo){
					RefuelMapActivity.this.showIndex=i;
					refuel_map_bottom.setVisibility(View.VISIBLE);
					// infoId and showInfo are what clickTab hands to the detail, navigation, route
					// and dial actions.
					infoId=data.get(i).getId();
					showInfo=data.get(i);
					refuel_map_tv_title.setText((i+1)+"、"+data.get(i).getTitle());
					
					// Distance in metres from the stored position to the shop, using MapY as
					// latitude and MapX as longitude; both strings must parse as doubles, or
					// Double.valueOf throws.
					double distance = DistanceUtil.getDistance(new LatLng(Common.mCurrentPosition.getLatitude(), Common.mCurrentPosition.getLongitude()), new LatLng(Double.valueOf(data.get(i).getMapY()),Double.valueOf(data.get(i).getMapX())));
					refuel_map_tv_distance.setText("距您还有"+Utils.formetDistance(distance));
					refuel_map_tv_area.setText(data.get(i).getAddress());
					
					//移动到商家位置
					LatLng pt = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
					//popurwindow
					View showView = View.inflate(RefuelMapActivity.this, R.layout.show_make, null);
					MapStatus mMapStatus = new MapStatus.Builder().target(pt).zoom(14).build();
					MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					// Centres the map on the tapped marker at zoom 14.
					mBaiduMap.animateMapStatus(u);
					TextView show_make_tv=(TextView)showView.findViewById(R.id.show_make_tv);
					show_make_tv.setText((i+1)+"、"+data.get(i).getTitle());
					// The info window is anchored at the marker position and shifted by -75 on the
					// y axis.
					InfoWindow mInfoWindow = new InfoWindow(showView,
							pt, -75);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				
				// Returning false reports the click as not consumed by this listener.
				return false;
			}
		});
		
		this.refuel_map_bottom=(LinearLayout)findViewById(R.id.refuel_map_bottom);
		this.refuel_map_tv_title=(TextView)findViewById(R.id.refuel_map_tv_title);
		this.refuel_map_tv_distance=(TextView)findViewById(R.id.refuel_map_tv_distance);
		this.refuel_map_tv_area=(TextView)findViewById(R.id.refuel_map_tv_area);
		this.refuel_map_ll_navication=(LinearLayout)findViewById(R.id.refuel_map_ll_navication);
		this.refuel_map_ll_line=(LinearLayout)findViewById(R.id.refuel_map_ll_line);
		this.refuel_map_ll_phone=(LinearLayout)findViewById(R.id.refuel_map_ll_phone);
		
		this.refuel_map_iv_navication=(ImageView)findViewById(R.id.refuel_map_iv_navication);
		this.refuel_map_iv_line=(ImageView)findViewById(R.id.refuel_map_iv_line);
		this.refuel_map_iv_phone=(ImageView)findViewById(R.id.refuel_map_iv_phone);
		
		this.refuel_map_tv_navication=(TextView)findViewById(R.id.refuel_map_tv_navication);
		this.refuel_map_tv_line=(TextView)findViewById(R.id.refuel_map_tv_line);
		this.refuel_map_tv_phone=(TextView)findViewById(R.id.refuel_map_tv_phone);
		
		// While the button is held, its icon and text colour switch to the pressed look, and
		// ACTION_UP restores them; returning false leaves the touch unconsumed so the view's own
		// click handling still runs.
		this.refuel_map_ll_navication.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					refuel_map_iv_navication.setImageResource(R.drawable.refuel_navcation_1);
					refuel_map_tv_navication.setTextColor(getResources().getColor(R.color.dock_selected));
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					refuel_map_iv_navication.setImageResource(R.drawable.refuel_navcation_0);
					refuel_map_tv_navication.setTextColor(getResources().getColor(R.color.refuel_dock_default));
				}
				return false;
			}
		});
		this.refuel_map_ll_line.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					refuel_map_iv_line.setImageResource(R.drawable.refuel_line_1);
					refuel_map_tv_line.setTextColor(getResources().getColor(R.color.dock_selected));
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					refuel_map_iv_line.setImageResource(R.drawable.refuel_line_0);
					refuel_map_tv_line.setTextColor(getResources().getColor(R.color.refuel_dock_default));
				}
				return false;
			}
		});
		this.refuel_map_ll_phone.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					refuel_map_iv_phone.setImageResource(R.drawable.refuel_phone_1);
					refuel_map_tv_phone.setTextColor(getResources().getColor(R.color.dock_selected));
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					refuel_map_iv_phone.setImageResource(R.drawable.refuel_phone_0);
					refuel_map_tv_phone.setTextColor(getResources().getColor(R.color.refuel_dock_default));
				}
				return false;
			}
		});
		this.common_progressbar=(LinearLayout)findViewById(R.id.common_progressbar);
		this.common_progress_iv=(ImageView)findViewById(R.id.common_progress_iv);
		this.common_progress_tv=(TextView)findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		// The loading animation is the background drawable of the progress image; onCreate starts
		// it and onPostExecute stops it.
		animationDrawable = (AnimationDrawable)common_progress_iv.getBackground();
		
		this.me_frament_search_tv=(EditText)findViewById(R.id.me_frament_search_tv);
		me_frament_search_tv.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled=false;
				// Only the key-down half of Enter starts a search, so one press loads once; this
				// path starts LoadInfos directly and does not check isloading.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					key=me_frament_search_tv.getText().toString();
					new LoadInfos().execute();
					// Returning true consumes the Enter key-down event.
					handled=true;
				}
				return handled;
			}
		});
		
	}
	//点击关闭
	public void clickLeft(View view){
		finish();
		// Plays the back-transition animations as the screen closes.
		overridePendingTransition(R.anim.translate_out_back, R.anim.translate_in_back);
	}

	//点击底部按钮时
	public void clickTab(View view){
		// Each tab view's tag must be numeric text, or Integer.valueOf throws.
		int tag=Integer.valueOf(view.getTag().toString());
		
		//定位到当前位置
		if(tag==4){
			// Tag 4 works without a selected shop and re-centres the map on the position stored at
			// the first fix.
			LatLng pt = new LatLng(Common.mCurrentlocation.getLatitude(), Common.mCurrentlocation.getLongitude());
			MapStatus mMapStatus = new MapStatus.Builder().target(pt).zoom(14).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.animateMapStatus(u);
		}else if(data!=null&&data.size()>0&&showIndex!=-1){
			if(tag==0){
				Intent intent=new Intent(this, CustomDetailActivity.class);
				// The detail screen is started with Common.customInfo cleared and Common.customId
				// set to the selected shop's id.
				Common.customInfo=null;
				Common.customId=infoId;
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}else if(tag==1){
				// Both the start and end points are converted from BD-09 to GCJ-02 before they
				// reach the navigator; the shop's MapY is its latitude and MapX its longitude.
				LatLon bd09_To_Gcj02_start = PositionUtil.bd09_To_Gcj02(Common.mCurrentPosition.getLatitude(),Common.mCurrentPosition.getLongitude());
				LatLon bd09_To_Gcj02_end = PositionUtil.bd09_To_Gcj02(Double.valueOf(showInfo.getMapY()),Double.valueOf(showInfo.getMapX()));
				BaiduNaviManager.getInstance().launchNavigator(this,bd09_To_Gcj02_start.getWgLat(), bd09_To_Gcj02_start.getWgLon(), "当前位置",
						   bd09_To_Gcj02_end.getWgLat(), bd09_To_Gcj02_end.getWgLon(), showInfo.getAddress(),2,
						  true, 1,
						  new BaiduNaviManager.OnStartNavigationListener() {
						      // 跳转监听
							  @Override
  					    	  public void onJumpToNavigator(Bundle configParams) {
  					           // The navigator screen receives the SDK's configuration bundle as
  					           // its extras.
  					           Intent intent = new Intent(RefuelMapActivity.this, BNavigatorActivity.class);
  					           intent.putExtras(configParams);
  					           startActivity(intent);
  					          }
  							@Override
  					  					public void onJumpToDownloader() {

  					  					}
  					         });
			}else if(tag==2){
				Intent intent=new Intent(this, RoutePlanActivity.class);
				// The route screen reads the selected shop from Common.line_CustomInfo.
				Common.line_CustomInfo=showInfo;
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}else if(tag==3){
				if(TextUtils.isEmpty(showInfo.getTel())&&TextUtils.isEmpty(showInfo.getMobile())){
					MyToast.show(this, "电话号码为空", Toast.LENGTH_SHORT);
				}else {
					String phone;
					// The mobile number is preferred; the landline is used only when the mobile is
					// empty.
					if(!TextUtils.isEmpty(showInfo.getMobile())){
						phone=showInfo.getMobile();
					}else{
						phone=showInfo.getTel();
					}
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call itself.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			}
		}else {
			MyToast.show(this, "数据加载失败", Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Each fix moves the my-location marker; its direction is always set to 100.
			mBaiduMap.setMyLocationData(locData);
							// The first fix becomes the position stored in Common, which distance,
							// navigation and loading all read.
							if (isFirstLoc) {
								Common.mCurrentlocation=location;
								Common.mCurrentPosition=location;
								LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
								MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(14).overlook(-45).build();
								MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
								mBaiduMap.animateMapStatus(u);
								//获得加油站信息并且设置图标
								mLocClient.stop();
								handler.sendEmptyMessage(0);
							}else {
								MyToast.show(RefuelMapActivity.this, "定位失败", Toast.LENGTH_SHORT);
							}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Drops the request when a handler-started load is already running, so a map move
				// during a load does not start a second one.
				if (isloading) {
					isloading = false;
					new LoadInfos().execute();
				}
			}
		}
	};
	/**
	 * 数据加载类，初始化加油站信息
	 *
	 */
	public  class LoadInfos extends AsyncTask<String, String, Integer> {
		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<CustomInfo> rows = new ArrayList<CustomInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progress_tv.setText("正在加载数据...");
			// data is empty while the request runs, so marker taps and clickTab's size check find
			// no shops until onPostExecute refills it.
			data.clear();
		}

		@Override
		protected Integer doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Asks for the first page of 20 shops.
			map.put("pageSize", "20");
			map.put("pageIndex", "1");
			// A dragged map centre takes priority over the device position and is used for this
			// load only.
			if (latlng != null) {
				map.put("oldMapY", latlng.latitude + "");
				map.put("oldMapX", latlng.longitude + "");
				map.put("orderType", "0");
				latlng=null;
			} else if (Common.mCurrentPosition != null) {
				map.put("oldMapX", Common.mCurrentlocation.getLongitude() + "");
				map.put("oldMapY", Common.mCurrentlocation.getLatitude() + "");
				map.put("orderType", "0");
			}
			//搜索条件
			map.put("service", service+"");
			if(!TextUtils.isEmpty(key)){
				map.put("key", key);
			}
			
			String res = null;
			JSONObject obj;
			try {
				// Any exception in the request or JSON parsing, including a null response, ends in
				// result 2.
				res = HttpTool.postHttp("/indexs/SearchShop", map);
				obj = new JSONObject(res);
				String status = obj.getString("Status");
				// Result 0 means rows were parsed, 1 means the server returned an empty list, and
				// 2 means a non-"y" status or a failure.
				if ("y".equals(status)) {
					JSONArray array = obj.getJSONArray("Data");
					if (array.length() == 0) {
						return 1;
					} else {
						for (int i = 0; i < array.length(); i++) {
							rows.add(CustomInfo.getInstance(array
									.getJSONObject(i)));
						}
						return 0;
					}

				} else {
					return 2;
				}

			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// data is cleared and filled here on the UI thread, where onPostExecute and the
				// click handlers read it.
				data.clear();
				data.addAll(rows);
				// Removes the markers drawn by earlier loads before new ones are added.
				for (int i = 0; i < list.size(); i++) {
					Marker marker = list.get(i);
					marker.remove();
				}
				// 构建Marker图标
				for (int i = 0; i < data.size(); i++) {
					BitmapDescriptor bitmap;
					// Uses the alternate icon when the services string contains the character 1
					// anywhere, for example "1,3".
					if(data.get(i).getServices()!=null&&data.get(i).getServices().indexOf("1")!=-1){
						bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark1);
					}else{
						bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);
					}
						// 构建MarkerOption，用于在地图上添加Marker
						LatLng pt = new LatLng(Double.valueOf(data.get(i)
								.getMapY()), Double.valueOf(data.get(i).getMapX()));
						OverlayOptions option = new MarkerOptions().position(pt)
								.icon(bitmap).zIndex(9).draggable(true);
						Marker marker = (Marker) mBaiduMap.addOverlay(option);
						list.add(marker);
						// The index stored as the title lets the marker-click listener find this
						// shop in data.
						marker.setTitle(i + "");
				}

			} else if (result == 1) {
				MyToast.show(RefuelMapActivity.this, "没有相关数据", Toast.LENGTH_SHORT);
			} else {
				MyToast.show(RefuelMapActivity.this, "网络错误、请稍后重试", Toast.LENGTH_SHORT);
			}
			// The animation runs only after onCreate, so only the first finished load hides the
			// overlay.
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			// Lets the handler start the next load.
			isloading = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭定位图层
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the activity's resume and pause calls to the map view, which needs them to
		// manage its own state.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	/**
	 * Markers drawn by the most recent load, kept so that the next successful load can remove
	 * them.
	 */
	private List<Marker> list = new ArrayList<Marker>();
	/**
	 * Index of the tapped shop, or -1 until a marker is tapped; clickTab refuses actions on shops
	 * while it is -1.
	 */
	private int showIndex = -1;//下标
	private CustomInfo showInfo;//点击的商家, 地图移动重新加载后 showIndex 可能指向别的商家
	
	
	BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
	    /**
	     * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
	     * @param status 地图状态改变开始时的地图状态
	     */
	    public void onMapStatusChangeStart(MapStatus status){
	    }

	    /**
	     * 地图状态变化中
	     * @param status 当前地图状态
	     */
	    public void onMapStatusChange(MapStatus status){
	    }

	    /**
	     * 地图状态改变结束
	     * @param status 地图状态改变结束后的地图状态
	     */
	    public void onMapStatusChangeFinish(MapStatus status){
	    	// Stores the new centre for the next load and asks the handler to start it.
	    	latlng=status.target;
	    	handler.sendEmptyMessage(0);
	    }
	};
	//引擎初始化
	private boolean mIsEngineInitSuccess = false;
	/**
	 * Receives the navigation engine's init result; only success is recorded, in
	 * mIsEngineInitSuccess.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			//记录导航引擎已初始化成功
			mIsEngineInitSuccess = true;
		}
		public void engineInitStart() {
		}
		public void engineInitFail() {
		}
	};
}
