/*
 * Shows a paged list of rescue shops that the user can search, refresh from the top and extend
 * from the bottom. Each page is fetched by a LoadInfos task from the SearchShop service with
 * service "2", the user's position when known, and the search key. The task fills the shared data
 * list that MyAdapter draws. onResume first shows the cached first page and refetches when the
 * network is up and the cache file is missing or its time string differs from the current one. The
 * tapped row is put in Common.customInfo for the detail screen, and the phone icon opens the
 * dialer.
 */
package com.melnoza.carclub.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RescueFragment extends MyFragment {

	private View rootView;
	/**
	 * Image options shared by every row: the placeholder shows while loading, for an empty URI and
	 * on failure, and images are cached in memory and on disk.
	 */
	DisplayImageOptions options;
	private EditText me_frament_search_tv;
	private AnimationDrawable animationDrawable;
	private LinearLayout common_progressbar, common_nothing;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private PullToRefreshListView pull_listview;
	/**
	 * Name of the cache file for the first page; it is both read and written with CustomInfo and
	 * checked under Common.DIR_CACHE.
	 */
	private String dataStr = "custom2.data";
	private MyAdapter adapter = null;
	/**
	 * page is 1-based and is the page being loaded or last loaded, and allPage is overwritten by
	 * PageTotal on each successful response; pageSize 5 asks for five rows a page.
	 */
	private int pageSize = 5, page = 1, allPage = 1, orderType = 0;
	/**
	 * Read by the adapter through the field on every call, so onResume may swap in the cached list
	 * without rebuilding the adapter.
	 */
	private List<CustomInfo> data = new ArrayList<CustomInfo>();
	private ImageView dock_left_iv;
	private TextView dock_right_tv, dock_center_tv;
	/**
	 * Search text sent with each load; it is taken from the field only on a pull from the top or
	 * on Enter, so a bottom pull keeps the key of the list already shown.
	 */
	private String key;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.rescue_fragment, container,false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		dock_left_iv = (ImageView) rootView.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_right_tv = (TextView) rootView.findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.VISIBLE);
		dock_right_tv.setText("地图");
		dock_center_tv = (TextView) rootView.findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("救援");

		dock_left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).back(0);
			}
		});
		

		dock_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RefuelMapActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
			}
		});
		
		pull_listview = (PullToRefreshListView) rootView.findViewById(R.id.pull_listview);
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull from the top restarts at page 1 with the current search text;
				// onPreExecute then clears the list.
				if (pull_listview.hasPullFromTop()) {// 顶部下拉刷新
					page = 1;
					key = me_frament_search_tv.getText().toString();
					if (Utils.isOpenNetwork(getActivity().getApplicationContext())) {
						new LoadInfos().execute();
					} else {
						MyToast.show(getActivity(), "当前网络不可用", Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					}
				} else {// 底部刷新
					// With allPage 3 and page 3, 4 <= 3 fails and the last-page toast shows; the
					// refresh is always completed so the spinner does not stay.
					if ((page + 1) <= allPage) {
						page = page + 1;
						if (Utils.isOpenNetwork(getActivity().getApplicationContext())) {
							new LoadInfos().execute();
						} else {
							// Page is rolled back so that the next pull from the bottom asks for
							// the same page again.
							page--;
							MyToast.show(getActivity(), "当前网络不可用", Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
						}
					} else {
						MyToast.show(getActivity(), "已是最后页", Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					}
				}
			}
		});
		pull_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), CustomDetailActivity.class);
				// The row is handed over through the static field before the activity starts.
				Common.customInfo = data.get(position);
				getActivity().startActivity(intent);
			}
		});
		common_nothing = (LinearLayout) rootView.findViewById(R.id.common_nothing);
		common_progressbar = (LinearLayout) rootView.findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) rootView.findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) rootView.findViewById(R.id.common_progress_tv);
		// The loading frames are set as the background so that getBackground returns the
		// AnimationDrawable that LoadInfos starts and stops.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();

		me_frament_search_tv = (EditText) rootView.findViewById(R.id.me_frament_search_tv);
		me_frament_search_tv.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Only the key-down of Enter starts a search, so the key-up does not start a
				// second load; returning true consumes the key, and this path does no network
				// check.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					key = me_frament_search_tv.getText().toString();
					page = 1;
					new LoadInfos().execute();
					flag = true;
				}
				return flag;
			}
		});

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.placeholder_small).showImageForEmptyUri(R.drawable.placeholder_small).showImageOnFail(R.drawable.placeholder_small)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A non-null result replaces the list and is shown after one second through the handler;
		// the adapter is reset so that the handler makes and sets a new one.
		data = CustomInfo.toRead(dataStr);
		if (data != null) {
			page = 1;
			// The cache keeps no page total, so a pull from the bottom may ask for page 2.
			allPage = page + 1;
			adapter = null;
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			data = new ArrayList<CustomInfo>();
		}
		if (Utils.isOpenNetwork(getActivity().getApplicationContext())) {
			File sdFile = new File(Common.DIR_CACHE, dataStr);
			if (sdFile.exists()) {// 已经下载了
				String nowUpdateTime = Utils.getTimeStr3_2(0);// 当前的更新时间
				String lastUpdateTime = Utils.getTimeStr3_2(sdFile.lastModified());// 最近一次的更新时间
				// The time string for argument 0 is compared with the one for the file's
				// last-modified time, and a refetch starts only when they differ.
				if (!nowUpdateTime.equals(lastUpdateTime)) {// 如果时间不匹配，则更新资源
					page = 1;
					adapter = null;
					new LoadInfos().execute();
				}
			} else {// 如果没下载,则执行异步任务下载数据
				adapter = null;
				page = 1;
				new LoadInfos().execute();
			}
		} else {
			MyToast.show(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Message 0 sets the adapter the first time and only refreshes it afterwards; onResume, page-1
	 * loads and onPostExecute all go through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (adapter == null) {// 首次创建适配器
					adapter = new MyAdapter();
					pull_listview.getRefreshableView().setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	/**
	 * Runs one page load: onPreExecute resets the list for page 1, doInBackground builds the
	 * request and parses it off the UI thread, and onPostExecute merges the rows and settles the
	 * UI.
	 */
	public class LoadInfos extends AsyncTask<String, String, Boolean> {

		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<CustomInfo> rows = new ArrayList<CustomInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (page == 1) {// 如果是刷新状态，动画自动进入等待状态
				// The animation is started only if it is not already running, so two overlapping
				// page-1 loads keep a single progress view.
				if (animationDrawable != null && !animationDrawable.isRunning()) {
					common_progress_tv.setText("正在加载数据...");
					common_progressbar.setVisibility(View.VISIBLE);
					animationDrawable.start();
				}
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pageSize", pageSize + "");
			map.put("pageIndex", page + "");
			// Position and sort order are sent only when a position is known, as oldMapX as
			// longitude and oldMapY as latitude.
			if (Common.mCurrentPosition != null) {
				map.put("oldMapX", Common.mCurrentPosition.getLongitude() + "");
				map.put("oldMapY", Common.mCurrentPosition.getLatitude() + "");
				map.put("orderType", orderType + "");
			}
			map.put("service", "2");//服务编号
			if (!TextUtils.isEmpty(key))
				map.put("key", key);
			try {
				String json = HttpTool.postHttp("/indexs/SearchShop", map);
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("Status");
				if ("y".equals(status)) {
					// Any status other than "y", and any exception from the request or JSON
					// parsing, falls through to false.
					allPage = obj.getInt("PageTotal");
					JSONArray array = obj.getJSONArray("Data");
					for (int i = 0; i < array.length(); i++) {
						// onPostExecute appends this page's rows to the shared data list, which
						// onPreExecute has already cleared for page 1; later pages add on to
						// earlier ones.
						rows.add(CustomInfo.getInstance(array.getJSONObject(i)));
					}
					// 数据缓存起来，消除重复请求
					if (page == 1 && rows.size() > 0) {
						CustomInfo.saveToLocal(rows, dataStr);
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			data.addAll(rows);
			// A failed next page is asked for again by the next pull from the bottom.
			if (!result && page > 1) page--;
			if (animationDrawable.isRunning()) {// 动画正在运行，则停止
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			if (pull_listview.isRefreshing()) {
				pull_listview.onRefreshComplete();
			}
			// The empty view follows the merged list, so a failed later page keeps the rows
			// already loaded and hides it.
			if (data.size() <= 0) {
				common_nothing.setVisibility(View.VISIBLE);
			} else {
				common_nothing.setVisibility(View.GONE);
			}
			handler.sendEmptyMessage(0);
		}

	}

	public class MyAdapter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position itself, not the row; callers use data directly.
		 */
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
			HolderView holderView;
			if (convertView == null) {
				holderView = new HolderView();
				convertView = View.inflate(getActivity(), R.layout.rescue_fragment_item, null);
				// Each row box spans the screen less the width of 20 dip and has a 16:9 height: if
				// that margin is 60 px on a 1080 px screen, the width is 1020 and the height is
				// 1020*9/16 = 573 after integer division.
				float width = Utils.getScreenWidth(getActivity()) - Utils.dip2px(getActivity(), 20);
				FrameLayout rescue_item_fl = (FrameLayout) convertView.findViewById(R.id.rescue_item_fl);
				rescue_item_fl.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) width * 9 / 16));
				holderView.rescue_item_bg = (ImageView) convertView.findViewById(R.id.rescue_item_bg);
				holderView.rescue_item_phone = (ImageView) convertView.findViewById(R.id.rescue_item_phone);
				holderView.rescue_item_name = (TextView) convertView.findViewById(R.id.rescue_item_name);
				holderView.rescue_item_mile = (TextView) convertView.findViewById(R.id.rescue_item_mile);
				holderView.rescue_item_description = (TextView) convertView.findViewById(R.id.rescue_item_description);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView)convertView.getTag();
			}
			CustomInfo info = data.get(position);
			
			imageLoader.displayImage(Common.HOST + info.getImgSrc(), holderView.rescue_item_bg,options ,animateFirstListener);
	
			if (Common.mCurrentPosition != null) {
				// mapY of the shop is used as latitude and mapX as longitude, matching the order
				// sent in the request.
				double distance = DistanceUtil.getDistance(new LatLng(Common.mCurrentPosition.getLatitude(), Common.mCurrentPosition.getLongitude()),
						new LatLng(Double.valueOf(info.getMapY()), Double.valueOf(info.getMapX())));
				holderView.rescue_item_mile.setText(Utils.formetDistance(distance));
			} else {
				holderView.rescue_item_mile.setText("未知");
			}
			holderView.rescue_item_name.setText(info.getTitle());
			// A new listener is set on every bind, so a recycled row always dials the shop now at
			// that position.
			holderView.rescue_item_phone.setOnClickListener(new MyonClickListener(position));
			holderView.rescue_item_description.setText(info.getSummary());
			return convertView;
		}

		class HolderView {
			public ImageView rescue_item_bg;
			public ImageView rescue_item_phone;
			public TextView rescue_item_name;
			public TextView rescue_item_mile;
			public TextView rescue_item_description;
		}
	}

	/**
	 * Captures the row position at bind time and looks the row up again on click.
	 */
	private class MyonClickListener implements View.OnClickListener {

		private int position;

		public MyonClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			CustomInfo info = data.get(position);
			if (TextUtils.isEmpty(info.getTel()) && TextUtils.isEmpty(info.getMobile())) {
				MyToast.show(getActivity(), "电话号码为空", Toast.LENGTH_SHORT);
				return;
			}
			String phone;
			// The mobile number is preferred, and the landline is used only when the mobile is
			// empty; ACTION_DIAL opens the dialer with the number filled in and does not place the
			// call.
			if (!TextUtils.isEmpty(info.getMobile())) {
				phone = info.getMobile();
			} else {
				phone = info.getTel();
			}
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading; later loads of
	 * the same URI, for example when a row is recycled, are shown at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of URIs already shown is shared by all adapters
		 * for the life of the process and grows with each new URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
