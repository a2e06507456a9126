/*
 * Shows a paged, searchable list of used-car listings fetched from /UsedCar/GetDataList. onCreate
 * wires the title bar, search box, pull-to-refresh list and row clicks, then starts LoadInfos for
 * page 1. Later loads come from the Enter key, a pull from the top (page 1 again), a pull from the
 * bottom (the next page, up to allPage) or a city chosen in CityActivity. The page, allPage, key,
 * City and data fields are shared by these handlers and the task. The task reads page, key and
 * City in the background, clears data on page 1 and appends rows afterwards, then messages the
 * handler to attach or refresh MyAdapter.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.carclub.R;
import com.melnoza.carclub.city.CityActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.SecodCar;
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

/**
 * 二手车
 * 
 */
public class SecodCarActivity extends Activity {

	private ImageView dock_left_iv;// 左边的图片
	private TextView dock_right_tv;// 右边的文字
	private TextView dock_center_tv;// 中间的文字
	private LinearLayout common_progressbar;// 进度条
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private LinearLayout common_nothing;// 空的图片
	private AnimationDrawable animationDrawable;
	private PullToRefreshListView pull_listview;// 自定义刷新

	private MyAdapter adapter = null;
	/**
	 * Sent as pageSize with every request.
	 */
	private int pageSize = 10;// 每页10条
	/**
	 * A 1-based index sent as pageIndex. It is set before each task starts and moved back by one
	 * when a next-page load cannot run or fails.
	 */
	private int page = 1;// 当前页码
	/**
	 * Replaced by PageTotal after each successful load. Starting at 1 means a pull from the bottom
	 * before any load succeeds reports the last page.
	 */
	private int allPage = 1;// 总共页数
	/**
	 * Backs MyAdapter. It is only cleared in onPreExecute and appended to in onPostExecute, both
	 * on the UI thread.
	 */
	private List<SecodCar> data = new ArrayList<SecodCar>();// 列表数据
	private EditText me_frament_search_tv;
	/**
	 * Read from the search box on Enter or on a pull from the top; when empty, no key parameter is
	 * sent.
	 */
	private String key;// 搜索的关键词
	/**
	 * Sent as the City parameter; a city picked in CityActivity replaces it.
	 */
	private String City;// 当前城市的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.secod_car);

		// dock_left_iv left
		dock_left_iv = (ImageView) this.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);

		// dock_right_tv right
		dock_right_tv = (TextView) this.findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.VISIBLE);
		// The city comes from the shared location when one exists. If there is no location, or its
		// city is empty or the literal "null", the check below replaces it with 全国.
		if (Common.mCurrentPosition != null) {
			City = Common.mCurrentPosition.getCity();
			if (!TextUtils.isEmpty(City)) {
				dock_right_tv.setText(City);
			}
		}
		if (TextUtils.isEmpty(City) || "null".equals(City)) {
			City = "全国";
			dock_right_tv.setText(City);
		}

		// dock_center_tv center
		dock_center_tv = (TextView) this.findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("二手车");

		// progress dialog
		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) this
				.findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) this
				.findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv
				.getBackground();

		// listview
		pull_listview = (PullToRefreshListView) this
				.findViewById(R.id.pull_listview);
		common_nothing = (LinearLayout) findViewById(R.id.common_nothing);

		// 设置显示图片的信息
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.me_placeholder)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.me_placeholder)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.me_placeholder)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		me_frament_search_tv = (EditText) this
				.findViewById(R.id.me_frament_search_tv);
		// Only an Enter key-down starts a search from page 1 and returns true to consume the key.
		// Key-ups and other keys return false and pass through.
		me_frament_search_tv.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean falg = false;
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					key = me_frament_search_tv.getText().toString();
					page = 1;
					new LoadInfos().execute();
					falg = true;
				}
				return falg;
			}
		});
		// A pull from the top reloads page 1 with the current search text. A pull from the bottom
		// asks for the next page: with page 2 and allPage 3 it loads page 3, while with page 3 and
		// allPage 3 it only toasts that this is the last page.
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (pull_listview.hasPullFromTop()) {
					page = 1;
					key = me_frament_search_tv.getText().toString();
					if (!Utils.isOpenNetwork(getApplicationContext())) {
						MyToast.show(SecodCarActivity.this, "当前网络不可用",
								Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					} else {
						new LoadInfos().execute();
					}
				} else {
					if (page + 1 <= allPage) {
						page = page + 1;
						if (!Utils.isOpenNetwork(getApplicationContext())) {
							MyToast.show(SecodCarActivity.this, "当前网络不可用",
									Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
							// Undoes the increment so the next pull asks for the same page again.
							page--;
						} else {
							new LoadInfos().execute();
						}
					} else {
						MyToast.show(SecodCarActivity.this, "已是最后页",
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
						// The chosen SecodCar is handed to the detail screen through the static
						// Common.cars rather than through the intent; type 2 goes in the intent.
						Intent intent = new Intent(SecodCarActivity.this,
								SecodCarDeatilActivity.class);
						Common.cars = data.get(position);
						intent.putExtra("type", 2);
						SecodCarActivity.this.startActivity(intent);
						SecodCarActivity.this.overridePendingTransition(
								R.anim.translate_in, R.anim.translate_out);
					}
				});
		page = 1;
		new LoadInfos().execute();
	}

	/**
	 * Created on the UI thread, so its messages run there. Message 0 creates and attaches
	 * MyAdapter on the first load and only notifies it afterwards.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (adapter == null) {
					adapter = new MyAdapter();
					pull_listview.getRefreshableView()
							.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};

	public void clickAdd(View v) {
		// A missing or logged-out user is sent to LoginActivity instead. Otherwise
		// AddSecodCarActivity opens with type 1.
		if (Common.userInfo == null || !Common.userInfo.isLogin()) {
			MyToast.show(SecodCarActivity.this, "该功能需要登录才能操作!",
					Toast.LENGTH_SHORT);
			Intent intent = new Intent(SecodCarActivity.this,
					LoginActivity.class);
			SecodCarActivity.this.startActivity(intent);
			SecodCarActivity.this.overridePendingTransition(R.anim.translate_in,
					R.anim.translate_out);
			return;
		}
		Intent intent = new Intent(SecodCarActivity.this,
				AddSecodCarActivity.class);
		intent.putExtra("type", 1);
		SecodCarActivity.this.startActivity(intent);
		SecodCarActivity.this.overridePendingTransition(R.anim.translate_in,
				R.anim.translate_out);
	}

	// 点击返回按纽
	public void clickLeft(View view) {
		this.finish();
		this.overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	public void clickRight(View view) {
		Intent intent = new Intent(SecodCarActivity.this, CityActivity.class);
		// onActivityResult below tests the result code, not this request code, for 500.
		this.startActivityForResult(intent, 500);
		this.overridePendingTransition(R.anim.translate_in,
				R.anim.translate_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 500) {
			String cityName = data.getStringExtra("cityName");
			if (!TextUtils.isEmpty(cityName)) {
				dock_right_tv.setText(cityName);
				page = 1;
				City = cityName;
				new LoadInfos().execute();
			}
		}
	}

	public class LoadInfos extends AsyncTask<String, String, Boolean> {
		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<SecodCar> rows = new ArrayList<SecodCar>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// On page 1 the overlay starts only if it is not already running. data is cleared and
			// the adapter notified so the old rows vanish before the request returns.
			if (page == 1) {
				if (animationDrawable != null && !animationDrawable.isRunning()) {
					common_progress_tv.setText("正在加载数据...");
					common_progressbar.setVisibility(View.VISIBLE);
					animationDrawable.start();
				}
				data.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// key and City are left out when empty, and Status is always sent as "1".
			map.put("pageSize", String.valueOf(pageSize));
			map.put("pageIndex", String.valueOf(page));
			map.put("Status", "1");
			if (!TextUtils.isEmpty(key)) {
				map.put("key", key);
			}
			if (!TextUtils.isEmpty(City)) {
				map.put("City", City);
			}
			try {
				String json = HttpTool
						.postHttp("/UsedCar/GetDataList", map);
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("Status");
				// A Status other than "y" returns false. A missing field or a bad row throws and
				// also returns false, but rows parsed before the throw stay in rows.
				if ("y".equals(status)) {
					allPage = obj.getInt("PageTotal");
					JSONArray array = obj.getJSONArray("Data");
					for (int i = 0; i < array.length(); i++) {
						rows.add(SecodCar.getInstance(array.getJSONObject(i)));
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
			// rows are appended even on failure, so a partial parse still shows the rows read
			// before the error.
			data.addAll(rows);
			if (!result) {
				MyToast.show(SecodCarActivity.this, "网络错误、请稍后重试",
						Toast.LENGTH_SHORT);
				// A failed next-page load steps page back so the same page can be retried; page 1
				// stays at 1.
				if (page > 1) page--;
			}
			// The overlay runs only when onPreExecute started it for page 1, so later pages skip
			// this.
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			if (pull_listview.isRefreshing()) {
				pull_listview.onRefreshComplete();
			}
			// The empty view appears when no rows are held after this load, for example when page
			// 1 returns an empty Data array.
			if (data.size() <= 0) {
				common_nothing.setVisibility(View.VISIBLE);
			} else {
				common_nothing.setVisibility(View.GONE);
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Reads data when each row is drawn, which is why every change to data is followed by
	 * notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return data.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled row is reused, but its child views are looked up again each time.
			if (convertView == null) {
				convertView = View.inflate(SecodCarActivity.this,
						R.layout.sourceofgoodsitem1, null);
			}
			TextView textview_name = (TextView) convertView
					.findViewById(R.id.textview_name);
			TextView textview_content = (TextView) convertView
					.findViewById(R.id.textview_content);
			TextView textview_price = (TextView) convertView
					.findViewById(R.id.textview_price);
			TextView textview_phone = (TextView) convertView
					.findViewById(R.id.textview_phone);
			TextView textview_date = (TextView) convertView
					.findViewById(R.id.textview_date);
			SecodCar goods = data.get(position);
			textview_name.setText("(" + goods.getSellType() + ")"
					+ goods.getTitle());

			// Each present field is appended with a trailing "/", and the final "/" is cut off
			// below. For example, car type A and mileage B give 车辆类型:A/行驶公里数:B. A licence time of
			// the literal "null" keeps its label with an empty value.
			StringBuffer content = new StringBuffer();
			if (!TextUtils.isEmpty(goods.getLicenseTime())) {
				content.append("上牌时间:"
						+ ("null".equals(goods.getLicenseTime()) ? "" : goods
								.getLicenseTime()) + "/");
			}
			if (!TextUtils.isEmpty(goods.getCarType())) {
				content.append("车辆类型:" + goods.getCarType() + "/");
			}
			if (!TextUtils.isEmpty(goods.getKmNumber())) {
				content.append("行驶公里数:" + goods.getKmNumber() + "/");
			}
			if (!TextUtils.isEmpty(goods.getUseYear())) {
				content.append("使用年限:" + goods.getUseYear() + "/");
			}
			if (TextUtils.isEmpty(content)) {
				textview_content.setText("");
			} else {
				textview_content.setText(content.toString().substring(0,
						content.length() - 1));
			}
			// 价格
			if (TextUtils.isEmpty(goods.getPrices())) {
				textview_price.setText("");
			} else {
				textview_price.setText(goods.getPrices());
			}

			textview_phone.setText(goods.getMobile());
			textview_date.setText(goods.getAddDate());
			return convertView;
		}
	}

	/**
	 * Fades a loaded bitmap in over 500 ms only the first time its URI is shown. Later loads of
	 * the same URI appear without the fade.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener instance; it is wrapped in synchronizedList so
		 * that calls from different threads are serialized.
		 */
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

	DisplayImageOptions options;
}
