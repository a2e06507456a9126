/*
 * Lists the signed-in user's own listings page by page in a pull-to-refresh list: goods sources
 * when the intent extra "type" is 0, used cars for any other value. Marked rows can be deleted.
 * LoadInfos fetches a page: page 1 clears data, later pages append, and each finished load posts
 * message 0 so the handler creates or refreshes MyAdapter. Edit mode lives in isDelete and the
 * marked row positions in map. clickRight toggles the mode or, when rows are marked, confirms
 * through show(), which runs DeleteItem; a successful delete and every onResume reload from page
 * 1. The background steps read page, type, key, map and data and write allPage.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.carclub.R;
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
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的二手车 or 我的货源
 */
public class MeCarOrGoodsActivity1 extends Activity {
	private ImageView dock_left_iv;
	private TextView dock_center_tv, dock_right_tv;
	private PullToRefreshListView pull_listview;
	private MyAdapter adapter = null;
	private boolean isDelete = false;
	private int pageSize = 10;
	/**
	 * 1-based index of the page last requested; the pull-up handler advances it and a failed load
	 * steps it back.
	 */
	private int page = 1;
	/**
	 * Server's PageTotal from the last successful response. It starts at 1, so a pull-up shows the
	 * last-page toast until a load reports more pages.
	 */
	private int allPage = 1;
	/**
	 * Optional filter, added to the request only when not empty.
	 */
	private String key;
	private List<SecodCar> data = new ArrayList<SecodCar>();
	/**
	 * Marked row positions in edit mode, each stored as both key and value; only the key set is
	 * read, by getView to tick boxes and by DeleteItem to pick ids.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	// The running load; a newer one cancels it so that two loads' rows never mix
	private LoadInfos loading;

	private LinearLayout common_progressbar, common_nothing;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;// 动画
	private int type = -1;
	DisplayImageOptions options;// 图片下载的配置
	/**
	 * Message 0 is the single refresh signal: the first one builds MyAdapter and attaches it,
	 * later ones only notify, so the adapter is created once and always reads data directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (adapter == null) {
					adapter = new MyAdapter();
					pull_listview.getRefreshableView().setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_or_goods);
		type = getIntent().getIntExtra("type", -1);// 类型：0:我的货源；其他:我的二手车
		dock_left_iv = (ImageView) this.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_right_tv = (TextView) this.findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.VISIBLE);
		dock_right_tv.setText("编辑");
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		if (type == 0)
			dock_center_tv.setText("我的货源");
		else
			dock_center_tv.setText("我的二手车");
		common_progressbar = (LinearLayout) this
				.findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) this
				.findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		// The AnimationDrawable below is taken from this background, so the resource has to be set
		// before the cast.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv
				.getBackground();
		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		common_nothing = (LinearLayout) findViewById(R.id.common_nothing);
		// Same placeholder for stub, empty URI and failure, with memory and disk caching.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.me_placeholder)
				.showImageForEmptyUri(R.drawable.me_placeholder)
				.showImageOnFail(R.drawable.me_placeholder).cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A pull from the top restarts at page 1, and LoadInfos then clears data;
						// a pull from the bottom asks for the next page.
						if (pull_listview.hasPullFromTop()) {
							page = 1;
							if (!Utils.isOpenNetwork(getApplicationContext())) {
								MyToast.show(MeCarOrGoodsActivity1.this,
										"当前网络不可用", Toast.LENGTH_LONG);
								// No load starts here, so the refresh header has to be closed now
								// because no onPostExecute will do it.
								pull_listview.onRefreshComplete();
							} else {
								new LoadInfos().execute();
							}
						} else {
							// Advance only while within allPage: page 2 of allPage 3 moves to 3,
							// but page 3 of 3 just shows the last-page toast.
							if (page + 1 <= allPage) {
								page++;
								if (!Utils
										.isOpenNetwork(getApplicationContext())) {
									// Undo the increment so a later pull retries the same page.
									page--;
									MyToast.show(MeCarOrGoodsActivity1.this,
											"当前网络不可用", Toast.LENGTH_LONG);
									pull_listview.onRefreshComplete();
								} else {
									new LoadInfos().execute();
								}
							} else {
								MyToast.show(MeCarOrGoodsActivity1.this,
										"已是最后页", Toast.LENGTH_LONG);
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
						// In edit mode a tap toggles the row's mark and redraws so its checkbox
						// follows map; otherwise it opens the detail screen.
						if (isDelete) {
							if (map.containsKey(position)) {
								map.remove(position);
							} else {
								map.put(position, position);
							}
							handler.sendEmptyMessage(0);
						} else {
							Intent intent = new Intent(
									MeCarOrGoodsActivity1.this,
									SecodCarDeatilActivity.class);
							// The tapped entry is handed over through the static Common.cars, and
							// the extra type is 3 for goods and 4 for used cars.
							Common.cars = data.get(position);
							if (type == 0)
								intent.putExtra("type", 3);
							else
								intent.putExtra("type", 4);
							startActivity(intent);
							overridePendingTransition(R.anim.translate_in,
									R.anim.translate_out);
						}

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1, which clears and refills data.
		page = 1;
		new LoadInfos().execute();
	}

	public void clickAdd(View view) {
		if (Common.userInfo==null||!Common.userInfo.isLogin()) {
			MyToast.show(this, "该功能需要登录才能操作!",Toast.LENGTH_SHORT);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		} else {
			// 添加二手车
			Intent intent = new Intent(this, AddSecodCarActivity.class);
			// The add screen always gets type 1, whichever list this screen shows; it opens only
			// for a logged-in user, others are sent to login.
			intent.putExtra("type", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		}
	}

	public void clickLeft(View view) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	public void clickRight(View view) {
		// First press enters edit mode and relabels the button. A later press asks for
		// confirmation if any row is marked, or just leaves edit mode if none is.
		if (!isDelete) {
			// 进入删除模式
			dock_right_tv.setText("删除");
			isDelete = !isDelete;
			handler.sendEmptyMessage(0);
		} else {
			if (map.size() > 0) {
				show();
			} else {
				dock_right_tv.setText("编辑");
				isDelete = !isDelete;
				handler.sendEmptyMessage(0);
			}
		}
	}

	public void show() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		View view = View.inflate(this, R.layout.dialog_notice, null);
		dialog.setContentView(view);
		// Back cannot close the dialog; only its cancel or confirm button does, and confirm starts
		// DeleteItem.
		dialog.setCancelable(false);
		dialog.show();

		TextView dialog_textview_title = (TextView) view
				.findViewById(R.id.dialog_textview_title);
		TextView dialog_textview_content = (TextView) view
				.findViewById(R.id.dialog_textview_content);
		TextView dialog_textview_cancel = (TextView) view
				.findViewById(R.id.dialog_textview_cancel);
		TextView dialog_textview_enter = (TextView) view
				.findViewById(R.id.dialog_textview_enter);

		dialog_textview_title.setText("删除");
		dialog_textview_content.setText("你确定要删除吗？");

		dialog_textview_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_textview_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new DeleteItem().execute();
			}
		});

	}

	// 加载数据
	public class LoadInfos extends AsyncTask<String, String, Boolean> {
		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<SecodCar> rows = new ArrayList<SecodCar>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelling with false lets the old task's request finish, but AsyncTask then skips
			// its onPostExecute, so its rows never reach data.
			if (loading != null) loading.cancel(false);
			loading = this;
			// Only a first-page load shows the spinner and empties data; later pages append to
			// what is already shown.
			if (page == 1) {
				if (animationDrawable != null && !animationDrawable.isRunning()) {
					common_progress_tv.setText("正在加载数据...");
					common_progressbar.setVisibility(View.VISIBLE);
					animationDrawable.start();
				}
				data.clear();
				// Notifying right after the clear keeps the list from showing rows data no longer
				// holds.
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			// This local map shadows the selection map and only holds the request's form fields.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pageSize", pageSize + "");
			map.put("pageIndex", page + "");
			map.put("userId", Common.userInfo.getId());
			if (!TextUtils.isEmpty(key)) {
				map.put("key", key);
			}
			try {
				String json="";
				// Type 0 queries goods; any other value queries used cars.
				if (type==0)
                     json = HttpTool.postHttp("/Goods/GetDataList", map);
				else
                     json = HttpTool.postHttp("/UsedCar/GetDataList", map);
				JSONObject obj = new JSONObject(json);
				String statu = obj.getString("Status");
				// Only Status "y" counts as success. Another status, bad JSON or an exception
				// leaves flag false, though rows parsed before an exception stay in rows.
				if ("y".equals(statu)) {
					flag = true;
					allPage = obj.getInt("PageTotal");
					JSONArray array = obj.getJSONArray("Data");
					for (int i = 0; i < array.length(); i++) {
						rows.add(SecodCar.getInstance(array.getJSONObject(i)));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Rows join data on the UI thread, the same thread where the adapter reads it.
			data.addAll(rows);
			if (!result) {
				MyToast.show(MeCarOrGoodsActivity1.this, "数据加载失败", Toast.LENGTH_LONG);
				// A failed later page steps page back: a failed page 3 leaves page at 2, so the
				// next pull-up asks for 3 again.
				if (page > 1) page--;
			}
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			if (pull_listview.isRefreshing()) {
				pull_listview.onRefreshComplete();
			}
			// The empty view follows data as a whole: a failed page 1 shows it, while a failed
			// later page keeps the earlier rows.
			if (data.size() <= 0) {
				// 无数据
				common_nothing.setVisibility(View.VISIBLE);
			} else {
				common_nothing.setVisibility(View.GONE);
			}
			handler.sendEmptyMessage(0);
		}
	}

	private class MyAdapter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the entry; rows are read from data by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(MeCarOrGoodsActivity1.this,
						R.layout.sourceofgoodsitem1, null);
			}
			CheckBox item_cb = (CheckBox) convertView
					.findViewById(R.id.item_cb);
			// Visibility and tick are set on every call because a recycled row view keeps the
			// previous row's checkbox state.
			if (isDelete) {
				//显示checkBox
				item_cb.setVisibility(View.VISIBLE);
			} else {
				item_cb.setVisibility(View.GONE);

			}
			if (map.containsKey(position)) {
				item_cb.setChecked(true);
			} else {
				item_cb.setChecked(false);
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

			SecodCar cars = data.get(position);
			// Sell type is prefixed in parentheses: sell type A and title B give "(A)B".
			textview_name.setText("(" + cars.getSellType() + ")"
					+ cars.getTitle());
			// Each present field is appended with a trailing slash and the last slash is cut off.
			// Only licence time T and car type X give "上牌时间:T/车辆类型:X".
			StringBuffer content = new StringBuffer();
			if (!TextUtils.isEmpty(cars.getLicenseTime())) {
				content.append("上牌时间:" + cars.getLicenseTime() + "/");
			}
			if (!TextUtils.isEmpty(cars.getCarType())) {
				content.append("车辆类型:" + cars.getCarType() + "/");
			}
			if (!TextUtils.isEmpty(cars.getKmNumber())) {
				content.append("行驶公里数:" + cars.getKmNumber() + "/");
			}
			if (!TextUtils.isEmpty(cars.getUseYear())) {
				content.append("使用年限:" + cars.getUseYear() + "/");
			}
			if (TextUtils.isEmpty(content)) {
				textview_content.setText("");
			} else {
				textview_content.setText(content.toString().substring(0,
						content.length() - 1));
			}
			if (TextUtils.isEmpty(cars.getPrices())) {
				textview_price.setText("");
			} else {
				textview_price.setText(cars.getPrices());
			}

			textview_phone.setText(cars.getMobile());
			textview_date.setText(cars.getAddDate());

			return convertView;
		}
	}

	public class DeleteItem extends AsyncTask<String, String, Boolean> {
		/**
		 * Toast text kept if the request fails before the server's Msg is read.
		 */
		private String msg = "删除失败";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (animationDrawable != null && !animationDrawable.isRunning()) {
				common_progress_tv.setText("正在删除...");
				common_progressbar.setVisibility(View.VISIBLE);
				animationDrawable.start();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			HashMap<String, String> map = new HashMap<String, String>();
			// Ids of the marked positions are joined, each followed by a comma: positions 0 and 2
			// holding ids 7 and 9 give "7,9,", in the HashMap's key order.
			Set<Integer> keys = MeCarOrGoodsActivity1.this.map.keySet();
			String id = "";
			for (int key : keys) {
				id += data.get(key).getId() + ",";
			}
			map.put("id", id);
			try {
				String json="";
				if (type==0)//我的货源
                    json = HttpTool.postHttp("/Goods/Deletes", map);
				else//我的二手车
					json = HttpTool.postHttp("/UsedCar/Deletes", map);
				JSONObject obj = new JSONObject(json);
				String statu = obj.getString("Status");
				// Msg is read whatever the status, so the toast shows the server's own text for
				// both outcomes.
				msg = obj.getString("Msg");
				if ("y".equals(statu)) {
					flag = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			dock_right_tv.setText("编辑");
			MyToast.show(MeCarOrGoodsActivity1.this, msg, Toast.LENGTH_LONG);
			// Marks and edit mode are reset whether or not the delete succeeded.
			map.clear();
			isDelete = false;
			// Success reloads page 1, which clears data and refills it; failure only redraws to
			// hide the checkboxes.
			if (result) {
				page = 1;
				new LoadInfos().execute();
			}else{
				handler.sendEmptyMessage(0);
			}

		}
	}

	/**
	 * Fades an image in only the first time its URI finishes loading; the URI list is static and
	 * synchronized, so it is shared by every listener instance.
	 */
	private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

static final List<String> displayedImages = Collections
		.synchronizedList(new LinkedList<String>());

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
