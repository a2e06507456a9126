/*
 * Shows one listing held in the shared Common.goods object, choosing its mode from the integer
 * "type" intent extra. Types 1 and 2 show the listing with a dial button, while types 3 and 4 add
 * status radio buttons and a button that posts the chosen status through the ModifyState task.
 * Listing images fill a grid through MyAdapter once handler message 0 arrives. A Baidu map appears
 * only when the listing has a MapX value and is kept centred on the listing's own coordinates.
 * Leaving through clickLeft clears Common.goods.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class SourceOfGoodsDeatilActivity extends Activity{
	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private TextView deatil_tv_title;
	private TextView textview_address;
	private TextView textview_address1;
	private TextView deatil_tv_content;
	private TextView deatil_tv_contact;
	
	private LinearLayout img_deatil_ll;
	private GridView mGridview;
	private MyAdapter myAdapter;
	
	/**
	 * Read from the intent, and -1 when the extra is absent. 1 or 2 is view mode and 3 or 4 is
	 * edit mode. In edit mode, 3 posts to the /Goods endpoint and 4 to /UsedCar; any other value
	 * leaves the button text and bottom bar as the layout defines them.
	 */
	private int type;
	
	private LinearLayout map_ll;
	private MapView mapView;
	
	private LinearLayout deatil_bottom_ll;
	private RadioButton rb_0;
	private RadioButton rb_1;
	private RadioButton rb_2;
	
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private LocationClientOption option;
	
	private Button deatil_bt;
	/**
	 * Stays -1 until a radio button is checked; rb_0, rb_1 and rb_2 then set it to 1, 2 or 3, and
	 * clickButton refuses to send while it is negative.
	 */
	private int status = -1;
	
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;
	
	private Animation shake;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.source_of_good_deatil);
		// Must be read before initView, which branches on it.
		type = getIntent().getIntExtra("type", -1);
		initView();
	}
	
	public void initView(){
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("详情");
		
		common_progressbar = (LinearLayout)findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView)findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView)findViewById(R.id.common_progress_tv);
		// The background is set to the animation resource so that getBackground returns the
		// AnimationDrawable cast on the next line.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();
		
		deatil_tv_title = (TextView) findViewById(R.id.deatil_tv_title);
		textview_address = (TextView) findViewById(R.id.textview_address);
		textview_address1 = (TextView) findViewById(R.id.textview_address1);
		deatil_tv_content = (TextView) findViewById(R.id.deatil_tv_content);
		deatil_tv_contact = (TextView) findViewById(R.id.deatil_tv_contact);
		deatil_bottom_ll = (LinearLayout) findViewById(R.id.deatil_bottom_ll);
		rb_0 = (RadioButton) findViewById(R.id.rb_0);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		deatil_bt = (Button) findViewById(R.id.deatil_bt);
		
		// Unchecking is ignored, so status keeps the value of the most recently checked button.
		rb_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					status=1;
				}
			}
		});
		rb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					status=2;
				}
			}
		});
		rb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					status=3;
				}
			}
		});
		
		if(type==1||type==2){
			deatil_bottom_ll.setVisibility(View.GONE);
			deatil_bt.setText("一键拨号");
		}else if(type==3||type==4){
			// Checking a button here fires its listener, so status starts equal to the stored
			// status; for example "2" checks rb_1 and sets status to 2, so the button works
			// without a new choice. Any other stored value leaves status at -1.
			if("1".equals(Common.goods.getStatus())){
				rb_0.setChecked(true);
			}else if("2".equals(Common.goods.getStatus())){
				rb_1.setChecked(true);
			}else if("3".equals(Common.goods.getStatus())){
				rb_2.setChecked(true);
			}
			deatil_bottom_ll.setVisibility(View.VISIBLE);
			deatil_bt.setText("修改发布状态");
		}
		textview_address.setText(Common.goods.getAddress());
		textview_address1.setText(Common.goods.getEndAddress());
		
		deatil_tv_title.setText(Common.goods.getTitle());
		deatil_tv_content.setText(Common.goods.getContents());
		deatil_tv_contact.setText("联系人:"+Common.goods.getUserName()+"\n联系方式："+Common.goods.getMobile()+"\n预算："+Common.goods.getPrices());
		
		img_deatil_ll = (LinearLayout) findViewById(R.id.img_deatil_ll);
		map_ll = (LinearLayout) findViewById(R.id.map_ll);
		// The message is queued on the main looper and handled after initView returns, by which
		// time mGridview and options below have been assigned.
		if(Common.goods.getList()==null){
			img_deatil_ll.setVisibility(View.GONE);
		}else{
			handler.sendEmptyMessage(0);
		}
		
		// The map is hidden when MapX is empty or is the literal text "null".
		if("null".equals(Common.goods.getMapX())||TextUtils.isEmpty(Common.goods.getMapX())){
			map_ll.setVisibility(View.GONE);
		}else{
			mapView = (MapView) findViewById(R.id.bmapView);
			// hide the map's built-in zoom controls
			int count = mapView.getChildCount();
	        for(int i=0;i<count;i++){
	            View child = mapView.getChildAt(i);
	            if(child instanceof ZoomControls)
	            	child.setVisibility(View.GONE);
	        }
	        mBaiduMap = mapView.getMap();
	        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17);
	        mBaiduMap.setMapStatus(msu);
	        mBaiduMap.setMyLocationEnabled(true);
	        mLocClient = new LocationClient(this);
	        option = new LocationClientOption();
	        option.setOpenGps(true);
	        option.setCoorType("bd09ll");
	        // Requests a fix every 1000 ms, and each fix re-centres the map through
	        // MyLocationListenner.
	        option.setScanSpan(1000);
	        mLocClient.setLocOption(option);
	        mLocClient.start();
	        mLocClient.registerLocationListener(new MyLocationListenner());
	        
	        BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener(){
	            public boolean onMapPoiClick(MapPoi arg0) {
	                return false;
	            }
	            // A tap anywhere on the map copies the listing's coordinates into the shared
	            // Common fields and then opens SourceMapActivity.
	            public void onMapClick(LatLng point) {
	            	Common.Latitude = Common.goods.getMapX();
					Common.Longitude = Common.goods.getMapY();
					Intent intent = new Intent(SourceOfGoodsDeatilActivity.this,SourceMapActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
	            }
	        };
	        mBaiduMap.setOnMapClickListener(mapClickListener);
		}
		
		mGridview = (GridView) findViewById(R.id.mGridview);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.placeholder_big).showImageForEmptyUri(R.drawable.placeholder_big)
				.showImageOnFail(R.drawable.placeholder_big).cacheInMemory(true).cacheOnDisc(true).build();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // mapView is assigned only in the map branch, which also sets mBaiduMap, so both are
        // non-null together.
        if (mLocClient != null)
        	mLocClient.stop();
        if (mapView != null) {
        	mBaiduMap.setMyLocationEnabled(false);
        	mapView.onDestroy();
        }
	}
	
	public void clickTab(View view){
		// The tapped view's tag is parsed as the image index. The shared viewer list is then
		// rebuilt with full URLs, Common.HOST plus each image path, replacing its earlier
		// contents.
		int tag = Integer.valueOf(view.getTag().toString());
		Common.imageToSeeList.clear();
		for (int i = 0; i < Common.goods.getList().size(); i++) {
			Common.imageToSeeList.add(Common.HOST+Common.goods.getList().get(i).getImgUrl());
		}
		Common.selectIndex = tag;
		Common.imageToSeeIshowDetele = true;
		Intent intent = new Intent(SourceOfGoodsDeatilActivity.this, ImageToSeeActivity.class);
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
	}
	
	public void clickButton(View view){
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		if(type==1||type==2){
			Intent intent = new Intent(Intent.ACTION_DIAL,  
	                Uri.parse("tel:" + Common.goods.getMobile()));  
	        startActivity(intent);
		}else if(type==3||type==4){
			// Sends nothing until a status is chosen, or until one was preselected from the stored
			// status.
			if(status<0){
				MyToast.show(this, "请选择你要修改的状态", Toast.LENGTH_LONG);
			}else{
				new ModifyState().execute();
			}
		}
	}
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built at the end of initView; the same placeholder is used while loading, for an empty URI
	 * and on failure, and results are cached in memory and on disk.
	 */
	DisplayImageOptions options;
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The count is read live from Common.goods, so notifyDataSetChanged picks up changes
			// to the list.
			return Common.goods.getList().size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(SourceOfGoodsDeatilActivity.this, R.layout.publish_message_item, null);
				convertView.setTag(1);
			} 
			ImageView publish_message_image = (ImageView) convertView.findViewById(R.id.publish_message_image);
			// Fits about 4.2 squares across the screen after a 30 dp margin; for a 1080-pixel
			// screen where 30 dp comes to 90 px, (1080-90)/4.2 ≈ 235.7, which is cast to 235 px
			// for each side.
			float width = (Utils.getScreenWidth(SourceOfGoodsDeatilActivity.this)-Utils.dip2px(SourceOfGoodsDeatilActivity.this, 30))/4.2f;
			LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams((int)width, (int)width);
			publish_message_image.setLayoutParams(imageparam);
			imageLoader.displayImage(Common.HOST+Common.goods.getList().get(position).getImgSmall(), publish_message_image, options);
			// Stores the position as the tag in the form clickTab parses back into an index.
			publish_message_image.setTag(position);
			return convertView;
		}
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The fix itself is never read; each callback just re-centres on the listing, and it
			// returns early once clickLeft has cleared Common.goods or when the map was never
			// created.
			if (location == null || mapView == null || Common.goods == null) {
				return;
			}
			// MapX is treated as latitude and MapY as longitude; parseDouble throws on text that
			// is not numeric.
			MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(Double.parseDouble(Common.goods.getMapX()))
					.longitude(Double.parseDouble(Common.goods.getMapY())).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(Double.parseDouble(Common.goods.getMapX()),Double.parseDouble(Common.goods.getMapY()));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}
	
	public void clickLeft(View view){
		finish();
		// finish does not end the activity at once, so callbacks can still run afterwards; that is
		// why the listener checks Common.goods for null.
		Common.goods=null;
		overridePendingTransition(R.anim.translate_out_back, R.anim.translate_in_back);
	}
	
	/**
	 * Only message 0 is handled: the first one creates and attaches the adapter, and later ones
	 * refresh it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(myAdapter==null){
					myAdapter = new MyAdapter();
					mGridview.setAdapter(myAdapter);
				}else{
					myAdapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};
	
	/**
	 * Shows the loading overlay, posts the listing id and chosen status, then hides the overlay
	 * and toasts the server's message.
	 */
	public class ModifyState extends AsyncTask<String, String, Boolean>{
		/**
		 * Shown unchanged if the request or JSON parsing fails before "Msg" is read.
		 */
		private String msg = "修改状态失败";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay is only started when the animation is not already running, so repeated
			// taps do not restart it.
			if(animationDrawable!=null){
				if(!animationDrawable.isRunning()){
					common_progress_tv.setText("正在修改状态...");
					common_progressbar.setVisibility(View.VISIBLE);
					animationDrawable.start();
				}
			}
		}
		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", Common.goods.getId());
			map.put("status", status+"");
			try{
				String str = "";
				// For any type other than 3 or 4, str stays empty, so the JSONObject constructor
				// throws, the exception is caught, and the task returns false.
				if(type==3){
					str = HttpTool.postHttp("/Goods/ModfiyStatus", map);
				}else if(type==4){
					str = HttpTool.postHttp("/UsedCar/ModfiyStatus", map);
				}
				JSONObject json = new JSONObject(str);
				// This local variable shadows the status field; only the value "y" counts as
				// success.
				String status = json.getString("Status");
				msg = json.getString("Msg");
				if("y".equals(status)){
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The overlay is hidden only if its animation is running, and the toast shows msg
			// whether the task succeeded or failed.
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			MyToast.show(SourceOfGoodsDeatilActivity.this, msg,Toast.LENGTH_LONG);
		}
	}
}
