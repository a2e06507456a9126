/*
 * Shows the signed-in user's own goods-source posts or used-car posts in a paged pull-to-refresh
 * list, and lets the user select rows and delete them in one batch. The intent's type picks the
 * title and which server endpoints are used: 0 for goods, any other value for used cars. LoadInfos
 * fetches one page into data, and DeleteItem posts the selected ids and then reloads from page 1.
 * Both report to the UI through handler message 0, which creates MyAdapter on first use and
 * refreshes it afterwards. page, allPage, data, isDelete and the position-keyed selection map are
 * shared by the list listeners, the tasks and the adapter.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的货源 / 我的二手车
 */
public class MeCarOrGoodsActivity extends Activity {

	private ImageView dock_left_iv;// LeftImageView
	private TextView dock_center_tv;// center
	private TextView  dock_right_tv;// rightView

	private LinearLayout common_progressbar;// 加载数据
	private ImageView common_progress_iv;
	private TextView common_progress_tv;

	private PullToRefreshListView pull_listview;// 下拉刷新
	private LinearLayout common_nothing;// 没有内容

	private AnimationDrawable animationDrawable;
	/** 适配器 */
	private MyAdapter adapter = null;

	/**
	 * True while the list is in selection mode. In that mode checkboxes are shown and a tap
	 * toggles a row's selection instead of opening it.
	 */
	private boolean isDelete = false;
	/** 一页所加载数据条数 */
	private int pageSize = 10;
	/** 第几页 */
	private int page = 1;
	/** 总页数 */
	private int allPage = 1;

	/**
	 * Sent to the list endpoint only when non-empty; otherwise the request carries no key field.
	 */
	private String key;

	/** The running load; a newer one cancels it so that two loads' rows never mix. */
	private LoadInfos loading;

	/** 数据 */
	private List<SourceOfGoods> data = new ArrayList<SourceOfGoods>();
	/**
	 * Used as a set of selected list positions, each mapped to itself. Because keys are positions
	 * rather than ids, it must be cleared whenever data is rebuilt.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();

	// 0我的货源，其他为我的二手车
	private int type = -1;

	/**
	 * Message 0 is the only redraw path for the tasks and listeners. The first message attaches
	 * the adapter, so nothing is bound to the list until a load or a mode change has posted one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 更新界面
				if (adapter == null) {
					adapter = new MyAdapter();
					pull_listview.getRefreshableView()
							.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_or_goods);
		
		// A missing extra gives -1, which falls into the used-car branch everywhere type is
		// tested.
		type = getIntent().getIntExtra("type", -1);
		
		// 返回
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);

		dock_right_tv =(TextView) findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.VISIBLE);
		dock_right_tv.setText("编辑");
		
		dock_center_tv= (TextView) findViewById(R.id.dock_center_tv);
		if(type==0){
			dock_center_tv.setText("我的货源");	
		}else{
			dock_center_tv.setText("我的二手车");
		}
		
		// 加载
		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);

		// 加载
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		// The loading drawable comes from the background set just above, so these two steps must
		// stay in this order.
		animationDrawable = (AnimationDrawable) common_progress_iv
				.getBackground();

		// 刷新
		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		common_nothing = (LinearLayout) findViewById(R.id.common_nothing);

		// 图片
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.me_placeholder)
				.showImageForEmptyUri(R.drawable.me_placeholder)
				.showImageOnFail(R.drawable.me_placeholder)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling from the top restarts at page 1. Pulling from the bottom advances one
				// page only while page + 1 <= allPage: with page 2 and allPage 3 it loads page 3,
				// and a further pull shows the last-page toast. When offline, the increment is
				// undone so page still names the last page loaded.
				if (pull_listview.hasPullFromTop()) {
					page = 1;
					if (Utils.isOpenNetwork(getApplicationContext())) {
						new LoadInfos().execute();
					} else {
						MyToast.show(MeCarOrGoodsActivity.this, "当前网络不可用", Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					}
				} else {
					if ((page + 1) <= allPage) {
						page++;
						if (Utils.isOpenNetwork(getApplicationContext())) {
							new LoadInfos().execute();
						} else {
							page--;
							MyToast.show(MeCarOrGoodsActivity.this, "当前网络不可用", Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
						}
					} else {
						MyToast.show(MeCarOrGoodsActivity.this, "已是最后页", Toast.LENGTH_LONG);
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
						// In selection mode a tap toggles the position in map and redraws, so the
						// checkbox follows. Otherwise the row is handed over through Common.goods
						// and the detail screen is opened with type 3 for goods or 4 for used
						// cars.
						if (isDelete) {
							if (map.containsKey(position)) {
								map.remove(position);
							} else {
								map.put(position, position);
							}
							handler.sendEmptyMessage(0);
						} else {
							Intent intent = new Intent(
									MeCarOrGoodsActivity.this,
									SourceOfGoodsDeatilActivity.class);
							Common.goods = data.get(position);
							if(type==0){
								intent.putExtra("type", 3);	
							}else{
								intent.putExtra("type", 4);
							}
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
		// Every return to the foreground rebuilds the list from page 1, so posts added or changed
		// on other screens appear.
		page = 1;
		new LoadInfos().execute();
	}

	public void clickAdd(View view) {
		// Adding needs a logged-in user; otherwise the login screen is opened instead.
		if (Common.userInfo != null && Common.userInfo.isLogin()) {
			Intent intent = new Intent(this, AddSourceOfGoodsActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		} else {
			MyToast.show(MeCarOrGoodsActivity.this, "该功能需要登录才能操作!", Toast.LENGTH_SHORT);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		}
	}

	public void clickLeft(View view) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	/**
	 * The first press enters selection mode. A second press with nothing selected leaves it, and
	 * with at least one row selected it asks for confirmation before deleting.
	 */
	public void clickRight(View view) {
		if (!isDelete) {
			dock_right_tv.setText("删除");
			isDelete = !isDelete;
			handler.sendEmptyMessage(0);
		} else {
			if (map.size() <= 0) {
				dock_right_tv.setText("编辑");
				isDelete = !isDelete;
				handler.sendEmptyMessage(0);
			} else {
				show();
			}
		}
	}

	/**
	 * A non-cancelable confirm dialog; only the enter button starts DeleteItem, and cancel keeps
	 * the current selection and mode.
	 */
	public void show() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		View v = View.inflate(this, R.layout.dialog_notice, null);

		dialog.setContentView(v);
		dialog.setCancelable(false);
		dialog.show();

		TextView dialog_textview_title = (TextView) v.findViewById(R.id.dialog_textview_title);
		TextView dialog_textview_content = (TextView) v.findViewById(R.id.dialog_textview_content);

		TextView dialog_textview_cancel = (TextView) v.findViewById(R.id.dialog_textview_cancel);
		TextView dialog_textview_enter = (TextView) v.findViewById(R.id.dialog_textview_enter);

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

	// 删除
	public class DeleteItem extends AsyncTask<String, String, Boolean> {
		/**
		 * Shown when the request or parsing fails before the server's Msg is read; otherwise it is
		 * replaced by that Msg, whether the delete succeeded or not.
		 */
		private String msg = "删除失败";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner is started only if it is not already running, so a load in progress
			// keeps its own label.
			if (animationDrawable != null && !animationDrawable.isRunning()) {
				common_progress_tv.setText("正在删除...");
				common_progressbar.setVisibility(View.VISIBLE);
				animationDrawable.start();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> values = new HashMap<String, String>();
			String id = "";
			// Builds a comma-joined id list in the map's iteration order, with a trailing comma.
			// For example, selected rows with ids 5 and 9 give "5,9,".
			for (int key : MeCarOrGoodsActivity.this.map.keySet()) {
				id += data.get(key).getId() + ",";
			}
			values.put("id", id);
			try {
				String json ;
				if(type==0){
					json = HttpTool.postHttp("/Goods/Deletes",values);
				}else{
					json = HttpTool.postHttp("/UsedCar/Deletes",values);
				}
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("Status");
				msg = obj.getString("Msg");
				// Success is the Status field equal to "y"; any other status, or an exception,
				// counts as failure.
				if ("y".equals(status)) {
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
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			dock_right_tv.setText("编辑");
			MyToast.show(MeCarOrGoodsActivity.this, msg, Toast.LENGTH_LONG);
			// The selection is dropped and delete mode is left whatever the result.
			MeCarOrGoodsActivity.this.map.clear();
			isDelete = false;
			if(result){
				// A successful delete reloads from page 1, so the list is rebuilt without the
				// deleted rows.
				page = 1;
				new LoadInfos().execute();
			}else{
				// On failure the rows stay as they were; this message only redraws them without
				// checkboxes, since delete mode was just left.
				handler.sendEmptyMessage(0);	
			}
			
		}
	}
	
	// 加载数据
	public class LoadInfos extends AsyncTask<String, String, Boolean> {

		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<SourceOfGoods> rows = new ArrayList<SourceOfGoods>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// AsyncTask skips onPostExecute for a cancelled task, so a superseded load never adds
			// its rows to data.
			if (loading != null) loading.cancel(false);
			loading = this;
			// Only a first-page load shows the spinner and empties data; later pages append to
			// what is already listed.
			if (page == 1) {
				if (animationDrawable != null
						&& !animationDrawable.isRunning()) {
					common_progress_tv.setText("正在加载数据...");
					common_progressbar.setVisibility(View.VISIBLE);
					animationDrawable.start();
				}
				// Cleared on the main thread before this load's rows are added, so a first-page
				// load never mixes with older pages.
				data.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageSize", pageSize + "");
			map.put("pageIndex", page + "");
			// Requires Common.userInfo to be set, since its id is read here without a null check.
			map.put("userId", Common.userInfo.getId());
			if (!TextUtils.isEmpty(key)) {
				map.put("key", key);
			}
			try {
				String json ;
				if(type==0){
					json = HttpTool.postHttp("/Goods/GetDataList",map);
				}else{
					json = HttpTool.postHttp("/UsedCar/GetDataList",map);
				}
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("Status");
				if ("y".equals(status)) {
					// PageTotal bounds how far the bottom pull may advance page.
					allPage = obj.getInt("PageTotal");
					JSONArray array = obj.getJSONArray("Data");
					for (int i = 0; i < array.length(); i++) {
						// Kept apart from data until onPostExecute, which adds them and tells the
						// adapter through the handler.
						rows.add(SourceOfGoods.getInstance(array.getJSONObject(i)));
					}
					return true;
				} else {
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
			// Whatever rows this task collected are appended before the result is checked.
			data.addAll(rows);
			if (!result) {
				MyToast.show(MeCarOrGoodsActivity.this, "数据加载失败", Toast.LENGTH_LONG);
				// After a failed later page, page steps back so the next bottom pull asks for the
				// same page again; page 1 never goes below 1.
				if (page > 1) page--;
			}
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			if (pull_listview.isRefreshing()) {
				pull_listview.onRefreshComplete();
			}
			// The empty view reflects data after this load, so it shows when a first-page load
			// returns no rows.
			if (data.size() <= 0) {
				common_nothing.setVisibility(View.VISIBLE);
			} else {
				common_nothing.setVisibility(View.GONE);
			}
			handler.sendEmptyMessage(0);
		}

	}

	// adapter
	private class MyAdapter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(MeCarOrGoodsActivity.this,
						R.layout.sourceofgoodsitem, null);
			}
			CircleImageView imagview_head = (CircleImageView) convertView
					.findViewById(R.id.imagview_head);
			// The head image is hidden, yet the loader below still fills it for each row.
			imagview_head.setVisibility(View.GONE);
			TextView textview_name = (TextView) convertView
					.findViewById(R.id.textview_name);
			TextView textview_content = (TextView) convertView
					.findViewById(R.id.textview_content);
			TextView address = (TextView) convertView
					.findViewById(R.id.textview_address);
			TextView address1 = (TextView) convertView
					.findViewById(R.id.textview_address1);
			CheckBox item_cb = (CheckBox) convertView.findViewById(R.id.item_cb);

			// Checkbox visibility and checked state are set on every call, so a recycled view
			// never keeps another row's selection. For example, if position 3 is in map, its box
			// is shown checked while in selection mode.
			if (isDelete) {
				item_cb.setVisibility(View.VISIBLE);
			} else {
				item_cb.setVisibility(View.GONE);
			}

			if (map.containsKey(position)) {
				item_cb.setChecked(true);
			} else {
				item_cb.setChecked(false);
			}
			SourceOfGoods goods = data.get(position);

			// The image path is joined to Common.HOST. options must already be built by onCreate
			// before the first row is drawn.
			imageLoader.displayImage(Common.HOST+goods.getFaceimg(), imagview_head, options, animateFirstListener);
			textview_name.setText(goods.getUserName());
			textview_content.setText(goods.getContents() + "("
					+ Utils.getTimeStr1(goods.getAddDate()) + "发布)");
			address.setText(goods.getAddress());
			address1.setText(goods.getEndAddress());

			return convertView;
		}

	}

	/** 监听图片是否加载完毕 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every adapter and activity instance in the process;
		 * synchronized because the loader can call back from its own threads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A 500 ms fade runs only the first time a URI is shown in this process; later
				// displays of the same URI appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Built once in onCreate with the placeholder for stub, empty and failed loads, and with
	 * memory and disc caching.
	 */
	DisplayImageOptions options;
}
