/*
 * Shows a paged, filterable list of shops fetched from the server's SearchShop endpoint, with a
 * service-type filter, a sort-order choice, a search box and pull-to-refresh paging. Start-up, a
 * filter or sort pick, Enter in the search box and a pull each set the shared page, key,
 * customType and orderType fields and then start a LoadInfos task. Its background step posts those
 * fields, and its UI step appends the returned rows to data and posts message 0 so the handler
 * creates or refreshes MyAdapter. A load for page 1 clears data first while later pages append, so
 * page must be set before the task is executed. Tapping a row opens a detail screen through static
 * fields in Common, and each row's phone icon opens the dialer.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.melnoza.carclub.R;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomDefaultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_default);
		initView();
		// The first load starts before options is built, which works because options is only read
		// in getView, and getView runs after onPostExecute on the UI thread, later than the end of
		// onCreate.
		new LoadInfos().execute();
		
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.placeholder_big) // 加载期间显示的图片
		.showImageForEmptyUri(R.drawable.placeholder_big)
		.showImageOnFail(R.drawable.placeholder_big) // 加载失败显示的图片
		.cacheInMemory(true) // 缓存
		.cacheOnDisc(true) // 缓存到硬盘
		.build();
	}

	private AnimationDrawable animationDrawable;// 帧动画
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	// 标题
	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private ImageView dock_right_iv;
	DisplayImageOptions options;
	private LinearLayout common_nothing;
	/**
	 * Search text sent as the key field; it is copied from the search box each time a load is
	 * triggered and left out of the request when empty.
	 */
	private String key;
	private EditText me_frament_search_tv;
	private ImageView selectItemiv;
	private LinearLayout selectItemll;
	/**
	 * True while one of the two dropdown panels is open; selectItemiv and selectItemll then point
	 * at that panel's arrow and body.
	 */
	private boolean isshow;
	private ImageView refuel_item_iv_0;
	private ImageView refuel_item_iv_1;
	private LinearLayout refuel_item_ll_0;
	private LinearLayout refuel_item_ll_1;
	private LinearLayout refuel_item_ll_0_0;
	private LinearLayout refuel_item_ll_1_0;
	private LinearLayout refuel_item_ll_0_1;
	private LinearLayout refuel_item_ll_0_2;
	private LinearLayout refuel_item_ll_0_3;
	private LinearLayout refuel_item_ll_0_4;
	private ImageView refuel_search_iv_1;
	private ImageView refuel_search_iv_2;
	private ImageView refuel_search_iv_3;
	private ImageView refuel_search_iv_4;
	private ImageView selectIfItemiv_0;
	/**
	 * Chosen sort option, 1 or 2; it starts at 1 to match orderType 0.
	 */
	private int selectIfItem_1;
	private RelativeLayout refuel_item_rl_1_1;
	private RelativeLayout refuel_item_rl_1_2;
	private ImageView refuel_item_iv_1_1;
	private ImageView refuel_item_iv_1_2;
	private PullToRefreshListView pull_listview;

	/**
	 * Chosen filter option, 1 to 4, or -1 when none is selected, in which case the next filter
	 * click skips clearing an old icon.
	 */
	private int selectIfItem_0 = -1;
	private List<CustomInfo> data = new ArrayList<CustomInfo>();
	/**
	 * page is 1-based and allPage is replaced from PageTotal after each successful load; paging
	 * forward stops once page reaches allPage.
	 */
	private int pageSize = 8;
	private int page = 1;
	private int allPage = 1;
	/**
	 * orderType is 0 or 1 from the sort panel; customType is the service code sent to the server,
	 * set to 0, 3, 4 or 5 by the filter options and otherwise taken from the starting intent.
	 */
	private int orderType = 0;
	private int customType = 0;
	/**
	 * Created by the handler once the first load has finished.
	 */
	private MyAdapter adapter = null;
	// The load in progress; a new load cancels it so two loads never fill the list together.
	private LoadInfos loading = null;
	/**
	 * Binds the views and wires every listener, and reads the starting service type from the
	 * intent; it has to run before any load, because LoadInfos and the listeners use the views it
	 * stores.
	 */
	public void initView()
	{
		// 初始化标题
		dock_left_iv = (ImageView) this.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);

		dock_center_tv = (TextView) this.findViewById(R.id.dock_center_tv);

		dock_right_iv = (ImageView) this.findViewById(R.id.dock_right_iv);
		dock_right_iv.setVisibility(View.GONE);

		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);

		// The loading animation is the frame animation set as this ImageView's background; page-1
		// loads start it and onPostExecute stops it.
		common_progress_iv.setBackgroundResource(R.anim.loading_image); // 设置帧动画背景
		animationDrawable = (AnimationDrawable) common_progress_iv
				.getBackground();
		
		refuel_item_ll_0 = (LinearLayout) this
				.findViewById(R.id.refuel_item_ll_0);

		refuel_item_ll_1 = (LinearLayout) this
				.findViewById(R.id.refuel_item_ll_1);

		refuel_item_ll_0_0 = (LinearLayout) this
				.findViewById(R.id.refuel_item_ll_0_0);
		refuel_item_ll_1_0 = (LinearLayout) this
				.findViewById(R.id.refuel_item_ll_1_0);
		
		refuel_item_iv_0 = (ImageView) this.findViewById(R.id.refuel_item_iv_0);
		refuel_item_iv_1 = (ImageView) this.findViewById(R.id.refuel_item_iv_1);
		refuel_item_ll_0_1 = (LinearLayout) this
		.findViewById(R.id.refuel_item_ll_0_1);

		refuel_item_ll_0_2 = (LinearLayout) this
		.findViewById(R.id.refuel_item_ll_0_2);

		refuel_item_ll_0_3 = (LinearLayout) this
		.findViewById(R.id.refuel_item_ll_0_3);

		refuel_item_ll_0_4 = (LinearLayout) this
		.findViewById(R.id.refuel_item_ll_0_4);

		refuel_search_iv_1 = (ImageView) this
		.findViewById(R.id.refuel_search_iv_1);

		refuel_search_iv_2 = (ImageView) this
		.findViewById(R.id.refuel_search_iv_2);

		refuel_search_iv_3 = (ImageView) this
		.findViewById(R.id.refuel_search_iv_3);

		refuel_search_iv_4 = (ImageView) this
		.findViewById(R.id.refuel_search_iv_4);

		refuel_item_rl_1_1 = (RelativeLayout) this
		.findViewById(R.id.refuel_item_rl_1_1);

		refuel_item_rl_1_2 = (RelativeLayout) this
		.findViewById(R.id.refuel_item_rl_1_2);

		refuel_item_iv_1_1 = (ImageView) this
		.findViewById(R.id.refuel_item_iv_1_1);
		refuel_item_iv_1_2 = (ImageView) this
		.findViewById(R.id.refuel_item_iv_1_2);
		// Header 0 toggles the filter panel. While any panel is open, this click closes whichever
		// one is open rather than opening its own, so moving from the sort panel to the filter
		// panel takes two clicks.
		refuel_item_ll_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isshow) {
					selectItemiv.setImageResource(R.drawable.gray_triangle);
					selectItemll.setVisibility(View.GONE);
				} else {
					selectItemiv = refuel_item_iv_0;
					selectItemll = refuel_item_ll_0_0;
					selectItemiv.setImageResource(R.drawable.orange_triangle);
					selectItemll.setVisibility(View.VISIBLE);
				}
				isshow = !isshow;
			}
		});
		// Header 1 toggles the sort panel and shares the isshow flag with header 0.
		refuel_item_ll_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isshow) {
					selectItemiv.setImageResource(R.drawable.gray_triangle);
					selectItemll.setVisibility(View.GONE);
				} else {
					selectItemiv = refuel_item_iv_1;
					selectItemll = refuel_item_ll_1_0;
					selectItemiv.setImageResource(R.drawable.orange_triangle);
					selectItemll.setVisibility(View.VISIBLE);
				}
				isshow = !isshow;
			}
		});
		// The type extra is a service code: 0 highlights option 1, and 3, 4 and 5 highlight
		// options 2, 3 and 4 through customType - 1, so 4 gives option 3. Codes other than 0, 3, 4
		// and 5 set no title and leave selectIfItem_0 at -1.
		customType = getIntent().getIntExtra("type", 0);
		
		if (customType == 0) {
			checkIfItem_0(1, true);
		} else {
			checkIfItem_0(customType - 1, true);
		}
		if (customType == 0) {
			dock_center_tv.setText("全部");
			selectIfItemiv_0 = refuel_search_iv_1;
			selectIfItem_0 = 1;
		} else if (customType == 3) {
			dock_center_tv.setText("保养");
			selectIfItemiv_0 = refuel_search_iv_2;
			selectIfItem_0 = 2;
		} else if (customType == 4) {
			dock_center_tv.setText("修理");
			selectIfItemiv_0 = refuel_search_iv_3;
			selectIfItem_0 = 3;
		} else if (customType == 5) {
			dock_center_tv.setText("洗车");
			selectIfItemiv_0 = refuel_search_iv_4;
			selectIfItem_0 = 4;
		}
		
		// Filter options use item 1 and sort options use item 2; the second argument is the
		// option's 1-based index within its group.
		refuel_item_ll_0_1.setOnClickListener(new MyOnclickListener(1, 1));
		refuel_item_ll_0_2.setOnClickListener(new MyOnclickListener(1, 2));
		refuel_item_ll_0_3.setOnClickListener(new MyOnclickListener(1, 3));
		refuel_item_ll_0_4.setOnClickListener(new MyOnclickListener(1, 4));
		
		selectIfItem_1 = 1;

		refuel_item_rl_1_1.setOnClickListener(new MyOnclickListener(2, 1));
		refuel_item_rl_1_2.setOnClickListener(new MyOnclickListener(2, 2));
		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A pull from the top reloads page 1 with the current search text; without
						// a network the pull gesture is ended at once and no load starts.
						if (pull_listview.hasPullFromTop()) {
							page = 1;
							key = me_frament_search_tv.getText()
									.toString();

							if (!Utils.isOpenNetwork(getApplicationContext())) {
								MyToast.show(CustomDefaultActivity.this,
										"当前网络不可用", Toast.LENGTH_LONG);
								pull_listview.onRefreshComplete();
							} else {
								new LoadInfos().execute();
							}
						} else {
							// A pull from the bottom asks for the next page only while one exists:
							// with allPage 3, page 2 moves to 3 and loads, while page 3 shows the
							// last-page toast. With no network the page is stepped back, so the
							// same page is asked for on the next try.
							if ((page + 1) <= allPage) {
								page++;
								key = me_frament_search_tv.getText()
										.toString();
								if (!Utils
										.isOpenNetwork(getApplicationContext())) {
									MyToast.show(CustomDefaultActivity.this,
											"当前网络不可用", Toast.LENGTH_LONG);
									pull_listview.onRefreshComplete();
									page--;
								} else {
									new LoadInfos().execute();
								}

							} else {
								MyToast.show(CustomDefaultActivity.this, "已是最后页",
										Toast.LENGTH_LONG);
								pull_listview.onRefreshComplete();
							}
						}
					}
				});
		pull_listview.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(CustomDefaultActivity.this,
								CustomDetailActivity.class);
						// The detail screen receives the chosen shop through static fields in
						// Common rather than intent extras.
						Common.customInfo = null;
						Common.customId = data.get(position).getId();
						startActivity(intent);
					}
				});
		// This runs after the refresh listener is set, which works because that listener reads the
		// field only when a pull happens.
		me_frament_search_tv = (EditText) this.findViewById(R.id.me_frament_search_tv);
		me_frament_search_tv.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter starts a search, and it resets to page 1 so the
				// results replace the list. Unlike a pull, it starts the load without checking the
				// network.
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					key = me_frament_search_tv.getText()
							.toString();
					page = 1;
					new LoadInfos().execute();
					return true;
				}
				return false;
			}
		});
		common_nothing = (LinearLayout) findViewById(R.id.common_nothing);
	}

	/**
	 * Swaps filter option position, 1 to 4, between its selected and unselected icon; any other
	 * value, such as 0 or -1, changes nothing.
	 */
	public void checkIfItem_0(int position, boolean isChecked) { // 选择一级栏目当前状态

		if (position == 1) {
			if (isChecked)
				refuel_search_iv_1
						.setImageResource(R.drawable.refuel_search_1_1);
			else
				refuel_search_iv_1
						.setImageResource(R.drawable.refuel_search_1_0);
		} else if (position == 2) {
			if (isChecked)
				refuel_search_iv_2
						.setImageResource(R.drawable.custom_search_2_1);
			else
				refuel_search_iv_2
						.setImageResource(R.drawable.custom_search_2_0);
		} else if (position == 3) {
			if (isChecked)
				refuel_search_iv_3
						.setImageResource(R.drawable.custom_search_3_1);
			else
				refuel_search_iv_3
						.setImageResource(R.drawable.custom_search_3_0);

		} else if (position == 4) {
			if (isChecked)
				refuel_search_iv_4
						.setImageResource(R.drawable.custom_search_4_1);
			else
				refuel_search_iv_4
						.setImageResource(R.drawable.custom_search_4_0);

		}
	}
	/**
	 * Closes the screen and plays the backward slide transition.
	 */
	public void clickLeft(View view) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}
	/**
	 * Fades a shop image in only the first time its URI finishes loading. displayedImages is
	 * static, so it is shared by every adapter for the life of the process, and a URI already in
	 * it is shown without the 500 ms fade.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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

	/**
	 * Fetches one page for the current page, key, customType and orderType values and merges it
	 * into data on the UI thread.
	 */
	public class LoadInfos extends AsyncTask<String, String, Boolean> {
		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<CustomInfo> rows = new ArrayList<CustomInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// With cancel(false) the old request still runs in the background, but a cancelled
			// AsyncTask gets onCancelled instead of onPostExecute, so its rows are never added.
			if (loading != null) loading.cancel(false);
			loading = this;
			// Page 1 means a new query: the spinner is shown, and data is emptied and the adapter
			// notified right away, so the old rows disappear before the new ones arrive. Later
			// pages keep data and append to it.
			if (page == 1) {
				common_progress_tv.setText("正在加载数据...");
				common_progressbar.setVisibility(View.VISIBLE);

				animationDrawable.start();

				data.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pageSize", pageSize + "");
			map.put("pageIndex", page + "");
			System.out.println("page" + page);
			// Location and sort order are sent only when a current position is known, longitude as
			// oldMapX and latitude as oldMapY; without a position the sort choice is not sent at
			// all.
			if (Common.mCurrentPosition != null) {
				map.put("oldMapX", Common.mCurrentPosition.getLongitude() + "");
				map.put("oldMapY", Common.mCurrentPosition.getLatitude() + "");
				map.put("orderType", orderType + "");
			}
			map.put("service", customType + "");
			if (!TextUtils.isEmpty(key))
				map.put("key", key);
			try {
				String json = HttpTool.postHttp("/indexs/SearchShop", map);
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("Status");
				// Only status y counts as success. PageTotal then replaces allPage, and each
				// element of Data is built into rows rather than data, because this code runs off
				// the UI thread.
				if ("y".equals(status)) {
					allPage = obj.getInt("PageTotal");

					JSONArray array = obj.getJSONArray("Data");
					for (int i = 0; i < array.length(); i++) {
						rows.add(CustomInfo.getInstance(array
								.getJSONObject(i)));
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any network, parse or non-"y" status leaves the list unchanged and returns false;
			// onPostExecute then shows an error and steps the page counter back.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Rows are added first, so on success they append after the rows already in data.
			data.addAll(rows);
			if (!result) {
				MyToast.show(CustomDefaultActivity.this, "网络错误、请稍后重试", Toast.LENGTH_SHORT);
				// A failed page after the first gives its number back: a failed page 3 leaves page
				// at 2, so the next pull from the bottom asks for 3 again.
				if (page > 1) page--;
			}
			// Only page-1 loads start the spinner, so for later pages this check skips hiding it.
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			// Ends the pull gesture for loads started by a pull; loads started by a search or a
			// filter choice are not refreshing, so nothing happens for them.
			if (pull_listview.isRefreshing())
				pull_listview.onRefreshComplete();
			// The empty view appears whenever data has no rows after this load, including after a
			// failed page-1 load.
			if (data.size() <= 0) {
				common_nothing.setVisibility(View.VISIBLE);
			} else {
				common_nothing.setVisibility(View.GONE);
			}
			// The adapter update is posted through the handler, so it runs after onPostExecute
			// returns.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * The handler is created on the UI thread and uses that thread's looper. Message 0 attaches
	 * MyAdapter after the first load and only notifies it afterwards, so the adapter is set on the
	 * list once.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (adapter == null) {
					adapter = new MyAdapter();
					pull_listview.getRefreshableView().setAdapter(
							adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	public class MyAdapter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the CustomInfo; the click listeners read rows from
			// data directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView = null;
			// New rows are inflated and their child views stored in a HolderView tag; recycled
			// rows reuse that holder and only have their contents rebound.
			if (convertView == null) {
				holderView = new HolderView();
				convertView = View.inflate(CustomDefaultActivity.this,
						R.layout.custom_default_item, null);
				// The image frame is 2/5 of the screen width with a 16:9 shape. The cast applies
				// to width before the integer math, so a 1080-pixel screen gives 432.0 and a frame
				// of 432 by 432*9/16 = 243.
				float width = Utils.getScreenWidth(CustomDefaultActivity.this) / 2.5f;
				FrameLayout rescue_item_fl = (FrameLayout) convertView
						.findViewById(R.id.rescue_item_fl);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						(int) width, (int) width * 9 / 16);
				rescue_item_fl.setLayoutParams(layoutParams);

				holderView.custom_item_bg = (ImageView) convertView
						.findViewById(R.id.custom_item_bg);
				holderView.custom_item_phone = (ImageView) convertView
						.findViewById(R.id.custom_item_phone);
				holderView.custom_item_name = (TextView) convertView
						.findViewById(R.id.custom_item_name);
				holderView.custom_item_mile = (TextView) convertView
						.findViewById(R.id.custom_item_mile);
				holderView.custom_description = (TextView) convertView
						.findViewById(R.id.custom_description);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			CustomInfo info = data.get(position);
			// The server's image path is appended to Common.HOST to form the URL.
			imageLoader.displayImage(Common.HOST + info.getImgSrc(), holderView.custom_item_bg, options, animateFirstListener);
			// Distance runs from the current position to the shop, with mapY as latitude and mapX
			// as longitude, the same pairing as the oldMapY and oldMapX request fields. With no
			// position the text is a fixed unknown label.
			if (Common.mCurrentPosition != null) {
				LatLng currentLatLng = new LatLng(
						Common.mCurrentPosition.getLatitude(),
						Common.mCurrentPosition.getLongitude());
				LatLng shopLatLng = new LatLng(Double.valueOf(info.getMapY()),
						Double.valueOf(info.getMapX()));
				double distance = DistanceUtil.getDistance(currentLatLng, shopLatLng);
				holderView.custom_item_mile.setText(Utils
						.formetDistance(distance));
			} else {
				holderView.custom_item_mile.setText("未知");
			}
			holderView.custom_item_name.setText(info.getTitle());
			// A new listener carrying this position is set on every bind, so a recycled row dials
			// the shop it now shows.
			holderView.custom_item_phone
					.setOnClickListener(new MyonClickItemListener(position));
			holderView.custom_description.setText(info.getAddress());
			return convertView;
		}

		class HolderView {
			public ImageView custom_item_bg;

			public ImageView custom_item_phone;

			public TextView custom_item_name;

			public TextView custom_item_mile;

			public TextView custom_description;
		}
	}

	/**
	 * Dials the phone of the shop at the given data position.
	 */
	private class MyonClickItemListener implements View.OnClickListener {
		private int position;

		public MyonClickItemListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			CustomInfo info = data.get(position);
			// Shows a toast when both numbers are empty; otherwise the mobile number is used
			// before the tel number. ACTION_DIAL opens the dialer with the number filled in and
			// places no call.
			if (TextUtils.isEmpty(info.getTel())
					&& TextUtils.isEmpty(info.getMobile())) {
				MyToast.show(CustomDefaultActivity.this, "电话号码为空",
						Toast.LENGTH_SHORT);
			} else {
				String phone;

				if (!TextUtils.isEmpty(info.getMobile())) {
					phone = info.getMobile();
				} else {
					phone = info.getTel();
				}
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
			}
		}
	}

	/**
	 * Handles both option groups: item 1 is the service filter and item 2 the sort order, and
	 * position is the option clicked within its group.
	 */
	public class MyOnclickListener implements View.OnClickListener {

		int position;
		int item;

		public MyOnclickListener(int item, int position) {
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			if ((item == 1 && position == selectIfItem_0)
					|| (item == 2 && position == selectIfItem_1))
				return;// 点击同一条目不做处理
			page = 1;
			// Clears the old option's icon, highlights the new one, and maps options 1 to 4 to
			// service codes 0, 3, 4 and 5, the reverse of the mapping from the intent in initView.
			if (item == 1) {// 一级条目，只能选择一个
				if (selectIfItem_0 != -1) {
					checkIfItem_0(selectIfItem_0, false);
				}
				selectIfItem_0 = position;
				checkIfItem_0(selectIfItem_0, true);

				if (selectIfItem_0 == 1) {
					customType = 0;
					dock_center_tv.setText("全部");
				} else if (selectIfItem_0 == 2) {
					customType = 3;
					dock_center_tv.setText("保养");
				} else if (selectIfItem_0 == 3) {
					customType = 4;
					dock_center_tv.setText("修理");
				} else if (selectIfItem_0 == 4) {
					customType = 5;
					dock_center_tv.setText("洗车");
				}
			}

			if (item == 2) {// 排序方式，只能选择一个

				// Option 1 gives orderType 0 and option 2 gives orderType 1; each shows its own
				// check mark and hides the other.
				if (position == 1) {
					refuel_item_iv_1_1.setVisibility(View.VISIBLE);
					refuel_item_iv_1_2.setVisibility(View.GONE);
					orderType = 0;
				} else {
					refuel_item_iv_1_1.setVisibility(View.GONE);
					refuel_item_iv_1_2.setVisibility(View.VISIBLE);
					orderType = 1;
				}
				selectIfItem_1 = position;
			}
			// Each accepted choice restarts at page 1 with the current search text, so a new
			// filter keeps the search and replaces the list. The open panel stays open.
			page = 1;
			key = me_frament_search_tv.getText().toString();
			new LoadInfos().execute();
		}
	}
}
