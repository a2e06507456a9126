/*
 * Shows a paged list of refuelling shops from the server, filtered by a station code (youZhan), a
 * fuel-grade code (youHao) and a sort order (dist). LoadViews binds the views, wires the filter
 * and pull-to-refresh listeners, shows any cached first page and starts a network load when that
 * cache is missing or stale. Each LoadInfos run fetches one page for the current filter fields and
 * page, appends it to data and posts message 0. The handler then attaches or refreshes MyAdapter.
 * The UI thread shares the fields page, allPage, data, adapter and loading, and every listener
 * resets page to 1 before starting a new load for a changed filter.
 */
package com.melnoza.carclub.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.melnoza.carclub.R;
import com.melnoza.carclub.activity.CustomDetailActivity;
import com.melnoza.carclub.activity.MainActivity;
import com.melnoza.carclub.activity.RefuelMapActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.CustomInfo;
import com.melnoza.carclub.refresh.PullToRefreshBase;
import com.melnoza.carclub.refresh.PullToRefreshListView;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefuelFragment extends MyFragment{
	private View rootView;
	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private TextView dock_right_tv;
	
	/**
	 * Cache file name for the last non-empty first page; CustomInfo.saveToLocal and toRead use it,
	 * and LoadViews checks its modification time under Common.DIR_CACHE.
	 */
	private String dataStr = "custom1.data"; 
	/**
	 * Rows the adapter shows; LoadViews replaces the list, page-1 loads clear it, and
	 * LoadInfos.onPostExecute appends to it, all on the UI thread.
	 */
	private List<CustomInfo> data = new ArrayList<CustomInfo>();
	private PullToRefreshListView pull_listview;
	private LinearLayout common_nothing;
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;
	
	/**
	 * pageSize is sent as the page length, page is the 1-based page asked for next, and allPage is
	 * the server's PageTotal that limits pulls from the bottom.
	 */
	private int pageSize = 5;
	private int page = 1;
	private int allPage = 1;
	private MyAdapter adapter = null;
	// The running load; a new one cancels it, so two filters' results never mix.
	private LoadInfos loading;
	private LinearLayout refuel_item_ll_0_0;
	private LinearLayout refuel_item_ll_1_0;
	private ImageView refuel_item_iv_0;
	private ImageView refuel_item_iv_1;
	private LinearLayout refuel_item_ll_0_1;
	private LinearLayout refuel_item_ll_0_2;
	private LinearLayout refuel_item_ll_0_3;
	private LinearLayout refuel_item_ll_0_4;
	private RadioButton refuel_item_rb_0_1;
	private RadioButton refuel_item_rb_0_2;
	private RadioButton refuel_item_rb_0_3;
	private ImageView refuel_search_iv_1;
	private ImageView refuel_search_iv_2;
	private ImageView refuel_search_iv_3;
	private ImageView refuel_search_iv_4;
	private LinearLayout refuel_item_ll_0;
	private LinearLayout refuel_item_ll_1;
	
	/**
	 * Selected station row, 1 to 4; youZhan is always this value minus one, so row 1 sends no
	 * station filter.
	 */
	private int selectIfItem_0;
	/**
	 * Selected sort row, 1 or 2, mapped to dist 0 or 1.
	 */
	private int selectIfItem_1;
	private RelativeLayout refuel_item_rl_1_1;
	private RelativeLayout refuel_item_rl_1_2;
	private ImageView refuel_item_iv_1_1;
	private ImageView refuel_item_iv_1_2;
	private ImageView selectIfItemiv_0;
	/**
	 * True while one drop-down panel is open; selectItemll and selectItemiv remember which one, so
	 * a click on either header closes that panel first.
	 */
	private boolean isshow;
	private LinearLayout selectItemll;
	private ImageView selectItemiv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.refuel_fragment, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dock_left_iv = (ImageView)rootView.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_right_tv = (TextView)rootView.findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.VISIBLE);
		dock_right_tv.setText("地图");
		dock_center_tv = (TextView)rootView.findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("加油");
		
		dock_left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).back(0);
			}
		});
		
		dock_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),RefuelMapActivity.class);
				// The extra "service" is 1, the same value LoadInfos sends as the service
				// parameter.
				intent.putExtra("service", 1);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		});
		
		common_progressbar = (LinearLayout)rootView.findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView)rootView.findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView)rootView.findViewById(R.id.common_progress_tv);
		// The frame animation comes from the background drawable; LoadInfos uses its isRunning
		// state to tell whether the loading overlay is showing.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();
		// The remaining views are bound and wired in LoadViews, and the first data load starts
		// from its onPostExecute.
		new LoadViews(getActivity()).execute();
	}
	
	/**
	 * Filter values sent to the server. A youZhan or youHao of 0 means no filter and is left out
	 * of the request. dist is sent as orderType, but only when a current position is known.
	 */
	private int youZhan = 0;
	private int youHao = 0;
	private int dist = 0;
	/**
	 * Reads the fragment's data field directly, so any change to that list must be followed by
	 * message 0 to the handler.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data == null? 0:data.size();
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
			// Recycled rows are reused, but their child views are looked up again on every call.
			if(convertView == null){
				convertView = View.inflate(getActivity(), R.layout.refuel_fragment_item, null);
			}
			
			TextView refuel_item_title = (TextView)convertView.findViewById(R.id.refuel_item_title);
			TextView refuel_fragment_item_tv_name = (TextView) convertView.findViewById(R.id.refuel_fragment_item_tv_name);
			TextView refuel_item_distance = (TextView)convertView.findViewById(R.id.refuel_item_distance);
			TextView refuel_item_type = (TextView)convertView.findViewById(R.id.refuel_item_type);
			TextView refuel_item_address = (TextView)convertView.findViewById(R.id.refuel_item_address);
			
			CustomInfo info = data.get(position);
			refuel_item_title.setText(info.getTitle());
			// Station codes "1" to "3" get fixed labels; any other code sets no text on the name
			// view.
			if("1".equals(info.getYouZhan())){
				refuel_fragment_item_tv_name.setText("中石化");
			}else if("2".equals(info.getYouZhan())){
				refuel_fragment_item_tv_name.setText("中石油");
			}else if("3".equals(info.getYouZhan())){
				refuel_fragment_item_tv_name.setText("其它");
			}
			// Fuel-grade codes 0 to 2 are the same values the youHao filter and its three radio
			// buttons use.
			if("0".equals(info.getYouHao())){
				refuel_item_type.setText("全部");
			}else if("1".equals(info.getYouHao())){
				refuel_item_type.setText("92/93#");
			}else if("2".equals(info.getYouHao())){
				refuel_item_type.setText("95/97#");
			}
			refuel_item_address.setText(info.getAddress());
			// LatLng takes latitude first, so mapY is the latitude and mapX the longitude,
			// matching oldMapY and oldMapX in the request; a non-numeric value makes
			// Double.valueOf throw.
			if(Common.mCurrentPosition != null){
				LatLng current = new LatLng(Common.mCurrentPosition.getLatitude(), Common.mCurrentPosition.getLongitude());
				LatLng target = new LatLng(Double.valueOf(info.getMapY()), Double.valueOf(info.getMapX()));
				double juli = DistanceUtil.getDistance(current, target);
				// DistanceUtil gives the straight-line distance in metres, which
				// Utils.formetDistance turns into the shown text.
				refuel_item_distance.setText(Utils.formetDistance(juli));
			}else{
				refuel_item_distance.setText("未知");
			}
			return convertView;
		}
		
	}
	
	/**
	 * Message 0 creates and attaches the adapter when the adapter field is null, and otherwise
	 * only notifies it. Setting adapter to null elsewhere therefore forces a fresh adapter onto
	 * the list. Other message codes are ignored.
	 */
	private Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(adapter == null){
					adapter = new MyAdapter();
					pull_listview.getRefreshableView().setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * Switches the icon of station row 1 to 4 between its selected (flag true) and plain image;
	 * any other position changes nothing.
	 */
	public void checkIfItem_0(int position ,boolean flag){
		if(position == 1){
			if(flag){
				refuel_search_iv_1.setImageResource(R.drawable.refuel_search_1_1);
			}else{
				refuel_search_iv_1.setImageResource(R.drawable.refuel_search_1_0);
			}
		}else if(position == 2){
			if(flag){
				refuel_search_iv_2.setImageResource(R.drawable.refuel_search_2_1);
			}else{
				refuel_search_iv_2.setImageResource(R.drawable.refuel_search_2_0);
			}
		}else if(position == 3){
			if(flag){
				refuel_search_iv_3.setImageResource(R.drawable.refuel_search_3_1);
			}else{
				refuel_search_iv_3.setImageResource(R.drawable.refuel_search_3_0);
			}
		}else if(position == 4){
			if(flag){
				refuel_search_iv_4.setImageResource(R.drawable.refuel_search_4_1);
			}else{
				refuel_search_iv_4.setImageResource(R.drawable.refuel_search_4_0);
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The base class gets this fragment's handler again on every resume.
		setmHandler(handler);
	}
	
	
	/**
	 * One page request. onPreExecute runs on the UI thread, doInBackground posts the search, and
	 * onPostExecute merges the result on the UI thread.
	 */
	public class LoadInfos extends AsyncTask<String, String, Boolean>{

		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<CustomInfo> rows = new ArrayList<CustomInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// cancel(false) lets the older HTTP call run on, but AsyncTask then calls onCancelled
			// instead of onPostExecute for it.
			if (loading != null) loading.cancel(false);
			loading = this;
			// Only a first-page load shows the full overlay and empties the list; later pages
			// append beneath the pull footer.
			if(page == 1){
				// The running check keeps the animation from being restarted when a page-1 load
				// replaces another one.
				if(!animationDrawable.isRunning()){
					common_progress_tv.setText("正在加载数据...");
					common_progressbar.setVisibility(View.VISIBLE);
					animationDrawable.start();
				}
				if(data != null){
					data.clear();
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Request fields; pageIndex is the 1-based page, for example page 2 with pageSize 5
			// asks for rows 6 to 10.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pageSize", pageSize+"");
			map.put("pageIndex", page+"");
			if(Common.mCurrentPosition != null){
				map.put("oldMapX", Common.mCurrentPosition.getLongitude()+"");
				map.put("oldMapY", Common.mCurrentPosition.getLatitude()+"");
				map.put("orderType", dist+"");
			}
			map.put("service", "1");
			if(youZhan != 0){
				map.put("youZhan", youZhan+"");
			}
			if(youHao != 0){
				map.put("youHao", youHao+"");
			}
			try {
				// A reply counts as success only when Status is "y"; its PageTotal becomes allPage
				// and each Data element becomes one row. Any exception while posting or parsing
				// ends with false.
				String json = HttpTool.postHttp("/indexs/SearchShop", map);
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("Status");
				if("y".equals(status)){
					allPage = obj.getInt("PageTotal");
					JSONArray array = obj.getJSONArray("Data");
					for(int i = 0 ; i< array.length();i++){
						rows.add(CustomInfo.getInstance(array.getJSONObject(i)));
					}
					// Only a non-empty first page is written, so an empty reply keeps the earlier
					// cache file.
					if(page == 1){
						if(rows.size() > 0){
							CustomInfo.saveToLocal(rows, dataStr);
						}
					}
					return true;
				}else{
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Rows are merged here on the UI thread, even when the result is false.
			data.addAll(rows);
			// A failed next page is asked for again by the next pull from the bottom.
			if(!result && page > 1) page--;
			// Hides the overlay started in onPreExecute; for later pages it was never started.
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			
			// Shows the empty view whenever the merged list has no rows.
			if(data.size() <= 0){
				common_nothing.setVisibility(View.VISIBLE);
			}else{
				common_nothing.setVisibility(View.GONE);
			}
			// Ends the pull gesture that started this load, if any.
			if(pull_listview.isRefreshing() ){
				pull_listview.onRefreshComplete();
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * item 1 is a station row and item 2 is a sort row; position is the row within that group.
	 */
	public class MyOnclickListener implements View.OnClickListener{
		int position;
		int item;
		public MyOnclickListener(int item,int position) {
			this.position = position;
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			// Tapping the row that is already selected starts no reload.
			if(item == 1 && position == selectIfItem_0){
				return ;
			}
			if(item == 2 && position == selectIfItem_1){
				return ;
			}
			// A changed filter always starts over at page 1. For example, tapping station row 3
			// while row 1 is selected clears row 1's icon, highlights row 3, sets youZhan to 2 and
			// loads page 1.
			page = 1;
			if(item == 1){
				checkIfItem_0(selectIfItem_0,false);
					selectIfItem_0 = position;
					checkIfItem_0(selectIfItem_0,true);
				youZhan = selectIfItem_0 - 1;
			}
			
			if(item == 2){
				// Sort row 1 sets dist 0 and row 2 sets dist 1; the two check icons show which is
				// active.
				if(position == 1){
					refuel_item_iv_1_1.setVisibility(View.VISIBLE);
					refuel_item_iv_1_2.setVisibility(View.GONE);
					dist = 0;
				}else{
					refuel_item_iv_1_1.setVisibility(View.GONE);
					refuel_item_iv_1_2.setVisibility(View.VISIBLE);
					dist = 1;
				}
				selectIfItem_1 = position;
			}
			new LoadInfos().execute();
		}
		
	}
	
	/**
	 * Binds the views in doInBackground and wires everything in onPostExecute. The activity is
	 * kept for the network checks and toasts.
	 */
	public class LoadViews extends AsyncTask<String, String, String>{
		
		private Activity activity;
		public LoadViews(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			refuel_item_ll_0 = (LinearLayout)rootView.findViewById(R.id.refuel_item_ll_0);
			refuel_item_ll_1 = (LinearLayout)rootView.findViewById(R.id.refuel_item_ll_1);
			refuel_item_ll_0_0 = (LinearLayout)rootView.findViewById(R.id.refuel_item_ll_0_0);
			refuel_item_ll_1_0 = (LinearLayout)rootView.findViewById(R.id.refuel_item_ll_1_0);
			refuel_item_iv_0 = (ImageView)rootView.findViewById(R.id.refuel_item_iv_0);
			refuel_item_iv_1 = (ImageView)rootView.findViewById(R.id.refuel_item_iv_1);
			refuel_item_ll_0_1 = (LinearLayout)rootView.findViewById(R.id.refuel_item_ll_0_1);
			refuel_item_ll_0_2 = (LinearLayout)rootView.findViewById(R.id.refuel_item_ll_0_2);
			refuel_item_ll_0_3 = (LinearLayout)rootView.findViewById(R.id.refuel_item_ll_0_3);
			refuel_item_ll_0_4 = (LinearLayout)rootView.findViewById(R.id.refuel_item_ll_0_4);
			refuel_item_rb_0_1 = (RadioButton)rootView.findViewById(R.id.refuel_item_rb_0_1);
			refuel_item_rb_0_2 = (RadioButton)rootView.findViewById(R.id.refuel_item_rb_0_2);
			refuel_item_rb_0_3 = (RadioButton)rootView.findViewById(R.id.refuel_item_rb_0_3);
			refuel_search_iv_1 = (ImageView) rootView.findViewById(R.id.refuel_search_iv_1);
			refuel_search_iv_2 = (ImageView) rootView.findViewById(R.id.refuel_search_iv_2);
			refuel_search_iv_3 = (ImageView) rootView.findViewById(R.id.refuel_search_iv_3);
			refuel_search_iv_4 = (ImageView) rootView.findViewById(R.id.refuel_search_iv_4);
			refuel_item_rl_1_1 = (RelativeLayout)rootView.findViewById(R.id.refuel_item_rl_1_1);
			refuel_item_rl_1_2 = (RelativeLayout)rootView.findViewById(R.id.refuel_item_rl_1_2);
			refuel_item_iv_1_1 = (ImageView)rootView.findViewById(R.id.refuel_item_iv_1_1);
			refuel_item_iv_1_2 = (ImageView)rootView.findViewById(R.id.refuel_item_iv_1_2);
			
			
			pull_listview = (PullToRefreshListView)rootView.findViewById(R.id.pull_listview);
			common_nothing = (LinearLayout)rootView.findViewById(R.id.common_nothing);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Default selection is station row 1, which matches youZhan 0.
			selectIfItemiv_0 = refuel_search_iv_1;
			selectIfItem_0 = 1;
			
			refuel_item_ll_0_1.setOnClickListener(new MyOnclickListener(1,1));
			refuel_item_ll_0_2.setOnClickListener(new MyOnclickListener(1,2));
			refuel_item_ll_0_3.setOnClickListener(new MyOnclickListener(1,3));
			refuel_item_ll_0_4.setOnClickListener(new MyOnclickListener(1,4));
			
			// The button is checked before its listener is attached, so this default starts no
			// load.
			refuel_item_rb_0_1.setChecked(true);
			refuel_item_rb_0_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The youHao guard skips a reload when the checked grade is already the active
					// filter. Unchecking events from the other buttons do nothing because
					// isChecked is false.
					if(youHao == 0){
						return ;
					}
					if(isChecked){
							page = 1;
							youHao = 0;
							new LoadInfos().execute();
					}
				}
			});
			refuel_item_rb_0_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(youHao == 1){
						return ;
					}
					if(isChecked){
						page = 1;
						youHao = 1;
						new LoadInfos().execute();
					}
				}
			});
			refuel_item_rb_0_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(youHao == 2){
						return ;
					}
					if(isChecked){
						page = 1;
						youHao = 2;
						new LoadInfos().execute();
					}
				}
			});
			// Opens the station panel, or closes whichever panel is open, so a click while open
			// never switches panels.
			refuel_item_ll_0.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isshow){
						selectItemiv.setImageResource(R.drawable.gray_triangle);
						selectItemll.setVisibility(View.GONE);
					}else{
						selectItemiv = refuel_item_iv_0;
						selectItemll = refuel_item_ll_0_0;
						selectItemiv.setImageResource(R.drawable.orange_triangle);
						selectItemll.setVisibility(View.VISIBLE);
					}
					isshow = !isshow;
				}
			});
			refuel_item_ll_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isshow){
						selectItemiv.setImageResource(R.drawable.gray_triangle);
						selectItemll.setVisibility(View.GONE);
					}else{
						selectItemiv = refuel_item_iv_1;
						selectItemll = refuel_item_ll_1_0;
						selectItemiv.setImageResource(R.drawable.orange_triangle);
						selectItemll.setVisibility(View.VISIBLE);
					}
					isshow = !isshow;
				}
			});
			
			// Sort row 1, matching dist 0, is the default.
			selectIfItem_1 = 1;
			refuel_item_rl_1_1.setOnClickListener(new MyOnclickListener(2, 1));
			refuel_item_rl_1_2.setOnClickListener(new MyOnclickListener(2, 2));
			
			
			// Both drop-down panels start hidden, matching isshow being false.
			refuel_item_ll_0_0.setVisibility(View.GONE);
			refuel_item_ll_1_0.setVisibility(View.GONE);
			
			pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// A pull from the top reloads page 1. A pull from the bottom moves to page + 1
					// only if it is within allPage. With page 2 and allPage 3, page 3 is loaded;
					// at page 3 the last-page toast shows instead.
					if (pull_listview.hasPullFromTop()) {
						page = 1;
						if (!Utils.isOpenNetwork(activity.getApplicationContext())) {
							MyToast.show(activity, "当前网络不可用", Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
						} else {
							new LoadInfos().execute();
						}
					} else {
						if ((page + 1) <= allPage) {
							// page is raised before the request so LoadInfos sends the new value,
							// and it is lowered again if the network is down.
							page++;
							if (!Utils.isOpenNetwork(activity)) {
								page--;
								MyToast.show(activity, "当前网络不可用", Toast.LENGTH_LONG);
								pull_listview.onRefreshComplete();

							} else {
								new LoadInfos().execute();
							}
						} else {
							MyToast.show(activity, "已是最后页", Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
						}
					}
				}
			});
			
			// A cached list is shown at once as page 1.
			data = CustomInfo.toRead(dataStr);
			if(data != null){
				page = 1;
				// The cache keeps no page total, so a pull from the bottom may ask for page 2.
				allPage = page + 1;
				// The new list object gets a newly attached adapter through message 0.
				adapter = null;
				handler.sendEmptyMessage(0);
			}else{
				data = new ArrayList<CustomInfo>();
			}
			
			if (Utils.isOpenNetwork(activity.getApplicationContext())) {
				File sdFile = new File(Common.DIR_CACHE, dataStr);
				// reload when there is no cache file or it was not written today
				if (!sdFile.exists()
						|| !Utils.getTimeStr3_2(0L).equals(
								Utils.getTimeStr3_2(sdFile.lastModified()))) {
					// A stale or missing cache is dropped and page 1 is fetched; a cache written
					// the same day means no network load here.
					data = new ArrayList<CustomInfo>();
					adapter = null;
					page = 1;
					new LoadInfos().execute();
				}
			} else {
				// Offline, only the cached rows, if any, are shown.
				MyToast.show(getActivity(), "当前网络不可用",Toast.LENGTH_SHORT);
			}

			pull_listview.getRefreshableView()
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(getActivity(), CustomDetailActivity.class);
							// The tapped row goes to the shared Common.customInfo field, not to an
							// Intent extra, before CustomDetailActivity starts.
							Common.customInfo = data.get(position);
							getActivity().startActivity(intent);
						}
					});
		}
	}
}
