/*
 * Shows a paged, searchable list of goods-source entries loaded by POST from /Goods/GetDataList
 * and filtered by a city name, which defaults to 全国. Each load runs a LoadInfos task. Page 1
 * clears the shared data list before the request, later pages append to it, and onPostExecute
 * hands the result to the handler, which creates the adapter on first use or refreshes it. The
 * fields page, allPage, key and City are shared between the listeners and the task, and each
 * listener resets or advances them before starting a load. Tapping a row stores that entry in
 * Common.goods before opening the detail screen.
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
import com.melnoza.carclub.entry.SourceOfGoods;
import com.melnoza.carclub.refresh.PullToRefreshBase;
import com.melnoza.carclub.refresh.PullToRefreshListView;
import com.melnoza.carclub.ui.CircleImageView;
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
 * 货源信息
 */
@SuppressWarnings("deprecation")
public class SourceOfGoodsActivity extends Activity {

	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private TextView dock_right_tv;

	/**
	 * Loading overlay: its image's background is the loading_image animation, which runs only
	 * during page-1 loads.
	 */
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;

	/**
	 * Empty-state view, made visible after a load when data holds no rows.
	 */
	private LinearLayout common_nothing;
	private AnimationDrawable animationDrawable;
	private PullToRefreshListView pull_listview; // 上拉下拉刷新控件
	private MyAdapter adapter = null;
	private int pageSize = 10; // 每页加载数目
	private int page = 1; // 第几页
	/**
	 * Replaced by the response's PageTotal on each successful load. A pull-up loads only while
	 * page + 1 <= allPage; with allPage 3 and page 3 it shows 已是最后页 instead.
	 */
	private int allPage = 1; // 总页数

	/**
	 * Rows currently listed: the adapter reads it directly, and LoadInfos clears and extends it on
	 * the UI thread.
	 */
	private List<SourceOfGoods> data = new ArrayList<SourceOfGoods>();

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through convertView, but the child views are still looked up with
			// findViewById on every call.
			if (convertView == null) {
				convertView = View.inflate(SourceOfGoodsActivity.this,
						R.layout.sourceofgoodsitem, null);
			}
			CircleImageView imagview_head = (CircleImageView) convertView
					.findViewById(R.id.imagview_head);
			TextView textview_name = (TextView) convertView
					.findViewById(R.id.textview_name);
			TextView address = (TextView) convertView
					.findViewById(R.id.textview_address);
			TextView address1 = (TextView) convertView
					.findViewById(R.id.textview_address1);
			TextView textview_content = (TextView) convertView
					.findViewById(R.id.textview_content);

			SourceOfGoods goods = data.get(position);
			// The avatar URL is Common.HOST followed by the entry's face image path. Options is
			// built in onCreate before the first load creates this adapter.
			imageLoader.displayImage(Common.HOST + goods.getFaceimg(),
					imagview_head, options, animateFirstListener);
			// Name line reads as title(userName), and the content line appends the formatted add
			// date followed by 发布.
			textview_name.setText(goods.getTitle() + "(" + goods.getUserName()
					+ ")");
			textview_content.setText(goods.getContents() + "("
					+ Utils.getTimeStr1(goods.getAddDate()) + "发布)");
			address.setText(goods.getAddress());
			address1.setText(goods.getEndAddress());
			return convertView;
		}
	}

	/**
	 * Sent as the City parameter when non-empty. It comes from the current position, the city
	 * picker, or the 全国 default.
	 */
	private String City;
	/**
	 * Search text, read from the search box on Enter and on every pull-down. It is sent only when
	 * non-empty.
	 */
	private String key;
	DisplayImageOptions options;
	private EditText me_frament_search_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.source_of_good);

		dock_left_iv = (ImageView) this.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);

		dock_right_tv = (TextView) this.findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.VISIBLE);
		// Takes the city from Common.mCurrentPosition when a position is known.
		if (Common.mCurrentPosition != null) {
			City = Common.mCurrentPosition.getCity();
			if (!TextUtils.isEmpty(City)) {
				dock_right_tv.setText(City);
			}
		}

		// Falls back to 全国 when no city was found or the city arrived as the literal string
		// "null".
		if (TextUtils.isEmpty(City) || "null".equals(City)) {
			City = "全国";
			dock_right_tv.setText("全国");
		}

		dock_center_tv = (TextView) this.findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("查找货源");

		this.common_progressbar = (LinearLayout) this
				.findViewById(R.id.common_progressbar);
		this.common_progress_iv = (ImageView) this
				.findViewById(R.id.common_progress_iv);
		this.common_progress_tv = (TextView) this
				.findViewById(R.id.common_progress_tv);
		this.common_progress_iv
				.setBackgroundResource(R.anim.loading_image);
		this.animationDrawable = (AnimationDrawable) common_progress_iv
				.getBackground();

		pull_listview = (PullToRefreshListView) this
				.findViewById(R.id.pull_listview);
		this.common_nothing = (LinearLayout) this
				.findViewById(R.id.common_nothing);

		// The placeholder stands in while loading, for an empty URI and on failure. Loaded avatars
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.me_placeholder)
				.showImageForEmptyUri(R.drawable.me_placeholder)
				.showImageOnFail(R.drawable.me_placeholder).cacheInMemory(true)
				.cacheOnDisc(true).build();
		me_frament_search_tv = (EditText) this
				.findViewById(R.id.me_frament_search_tv);
		 me_frament_search_tv.setOnKeyListener(new View.OnKeyListener() {

             @Override
             public boolean onKey(View v, int keyCode, KeyEvent event) {
                 // Only the key-down of Enter starts a search. It restarts from page 1 with the
                 // box's current text and consumes the event.
                 if ((KeyEvent.KEYCODE_ENTER == keyCode)
                         && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                	 key=me_frament_search_tv.getText().toString();
        			 page=1;
        			 new LoadInfos().execute();
                 
                     return true;
                 }
                 return false;
             }
         });
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-down resets to page 1 and rereads the search text, so an edited box takes
				// effect without pressing Enter.
				if (pull_listview.hasPullFromTop()) { // 下拉刷新
					page = 1;
					key=me_frament_search_tv.getText().toString();
					if (!Utils
							.isOpenNetwork(getApplicationContext())) {
						MyToast.show(SourceOfGoodsActivity.this, "当前网络不可用",
								Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					} else {
						new LoadInfos().execute();
					}
				} else {
					// A pull-up advances the page only within allPage. If the network is off, page
					// is stepped back, so the next pull asks for the same page again.
					if (page + 1 <= allPage) {
						page++;
						if (!Utils
								.isOpenNetwork(getApplicationContext())) {
							MyToast.show(SourceOfGoodsActivity.this, "当前网络不可用",
									Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
							page--;
						} else {
							new LoadInfos().execute();
						}
					} else {
						MyToast.show(SourceOfGoodsActivity.this, "已是最后页",
								Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					}
				}
			}
		});

		pull_listview.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(SourceOfGoodsActivity.this,
								SourceOfGoodsDeatilActivity.class);
						// The chosen entry is handed to the detail screen through the shared
						// Common.goods field rather than through the intent.
						Common.goods = data.get(position);
						intent.putExtra("type", 1);// 1为在货源页面点击
						startActivity(intent);
						SourceOfGoodsActivity.this.overridePendingTransition(
								R.anim.translate_in, R.anim.translate_out);
					}
				});
		// Initial load with the city resolved above and an empty key.
		page = 1;
		new LoadInfos().execute();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				// The adapter is created lazily on the first finished load. After that, only a
				// change notification is needed because it reads data directly.
				if (adapter == null) {
					adapter = new MyAdapter();
					pull_listview.getRefreshableView()
							.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	public void clickAdd(View v) {
		// 点击"+"号 添加货源 先判断是否登录
		if (Common.userInfo == null || !Common.userInfo.isLogin()) {
			MyToast.show(this, "该功能需要登录才能操作!", Toast.LENGTH_SHORT);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.translate_in,
					R.anim.translate_out);
			return;
		}
		Intent intent = new Intent(this, AddSourceOfGoodsActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
		this.overridePendingTransition(R.anim.translate_in,
				R.anim.translate_out);
	}

	public void clickLeft(View v) {
		this.finish();
		this.overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	public void clickRight(View v) {
		Intent intent = new Intent(this, CityActivity.class);
		// Opens the city picker with request code 500.
		startActivityForResult(intent, 500);
		this.overridePendingTransition(R.anim.translate_in,
				R.anim.translate_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a resultCode of 500 is handled here. A non-empty city replaces City and restarts
		// from page 1, keeping the current search key.
		if (resultCode == 500) { // 选择城市返回
			String cityName = data.getStringExtra("cityName");
			if (!TextUtils.isEmpty(cityName)) {
				dock_right_tv.setText(cityName);
				page = 1;
				City = cityName;
				new LoadInfos().execute();
			}
		}
	}

	/**
	 * Fades an avatar in only the first time its URI finishes loading. Later loads of the same
	 * URI, such as on a reused row, appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static and shared by every listener instance, with access wrapped in a synchronized
		 * list. The list only grows, and contains() scans it linearly.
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

	/**
	 * 加载 信息
	 */
	public class LoadInfos extends AsyncTask<String, String, Boolean> {
		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<SourceOfGoods> rows = new ArrayList<SourceOfGoods>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new first page shows the loader and empties the list at once, so rows from the
			// previous city or key are not left on screen during the request.
			if (page == 1) {
				if (animationDrawable != null
						&& !animationDrawable.isRunning()) {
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
			// Request parameters: pageSize 10, pageIndex as the current page, Status 1, plus key
			// and City when present.
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("pageSize", pageSize + "");
			values.put("pageIndex", page + "");
			values.put("Status", 1+"");
			if (!TextUtils.isEmpty(key)) {
				values.put("key", key);
			}
			if (!TextUtils.isEmpty(City)) {
				values.put("City", City);
			}
			String responseData;
			try {
				// A successful response must have Status "y", an int PageTotal and a Data array.
				// Any other Status, or any exception while posting or parsing, makes the task
				// return false.
				responseData = HttpTool.postHttp("/Goods/GetDataList", values);
				JSONObject json = new JSONObject(responseData);
				String Status = json.getString("Status");
				if ("y".equals(Status)) {
					allPage = json.getInt("PageTotal");
					JSONArray array = json.getJSONArray("Data");
					for (int i = 0; i < array.length(); i++) {
						// Rows are collected for onPostExecute, which appends them to the adapter's
						// list; page 1 starts from a list cleared in onPreExecute, later pages
						// extend it. A parse failure midway keeps the rows collected so far.
						rows.add(SourceOfGoods.getInstance(array
								.getJSONObject(i)));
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
			// Collected rows are appended even when the load failed. On failure, a page above 1 is
			// stepped back; for example, a failed page 2 leaves page at 1, so the next pull-up
			// asks for page 2 again.
			data.addAll(rows);
			if (!result) {
				MyToast.show(SourceOfGoodsActivity.this, "网络错误、请稍后重试",
						Toast.LENGTH_SHORT);
				if (page > 1) page--;
			}

			// The animation is stopped only if running, since later-page loads never start it.
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			if (pull_listview.isRefreshing()) {
				pull_listview.onRefreshComplete();
			}
			if (data.size() <= 0) {
				common_nothing.setVisibility(View.VISIBLE);
			} else {
				common_nothing.setVisibility(View.GONE);
			}
			
			// The adapter update is posted through the handler and runs after onPostExecute
			// returns.
			handler.sendEmptyMessage(0);
		}
	}

}
