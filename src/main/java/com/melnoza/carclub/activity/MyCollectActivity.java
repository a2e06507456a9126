/*
 * Lists the user's collected shops page by page in a pull-to-refresh list and lets the user tick
 * and delete them. LoadCollect fetches page `page` of pageSize rows and appends them to data; a
 * top pull resets page to 1, which makes the load clear data first, and a bottom pull advances
 * page up to allPage. Every list redraw goes through handler message 0, which builds the adapter
 * the first time and notifies it afterwards. clickRight toggles isEdit; in edit mode taps toggle
 * ids in map, and confirming the dialog runs DeleteCollect, which posts those ids and reloads from
 * page 1.
 */
package com.melnoza.carclub.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.CollectInfo;
import com.melnoza.carclub.refresh.PullToRefreshBase.OnRefreshListener;
import com.melnoza.carclub.refresh.PullToRefreshListView;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectActivity extends Activity {
	
	private ImageView dock_left_iv;
	private TextView  dock_center_tv;
	private TextView dock_right_tv;
	private PullToRefreshListView pull_listview;
	
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;
	
	/**
	 * page is 1-based; allPage holds PageTotal from the last successful response and caps bottom
	 * pulls.
	 */
	private int pageSize = 5;
	private int page = 1;
	private int allPage = 1;
	private List<CollectInfo> data = new ArrayList<CollectInfo>();
	
	/**
	 * Used as a set of ticked collection ids, each stored as both key and value; keying by id
	 * rather than list position keeps ticks on the right rows after redraws.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * Decides whether a tap opens a shop or toggles a tick, and whether rows show their checkbox.
	 */
	private boolean isEdit = false;
	/**
	 * Stays null until the first message 0 reaches the handler, which then creates and attaches
	 * it.
	 */
	private MyAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		initView();
		// The first load runs with page 1, so its onPreExecute shows the overlay and clears data.
		new LoadCollect().execute();
	}

	
	public void initView(){
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("我的收藏");
		
		dock_right_tv = (TextView) findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.VISIBLE);
		dock_right_tv.setText("编辑");
		
		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable)common_progress_iv.getBackground();
		
		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		pull_listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A top pull restarts at page 1; with the network down the pull is ended at once
				// and data is left as it was.
				if(pull_listview.hasPullFromTop()){
					page = 1;
					if(!Utils.isOpenNetwork(getApplicationContext())){
						MyToast.show(MyCollectActivity.this, "当前网络不可用", Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					}else{
						new LoadCollect().execute();
					}
				}else{
					// Example: on page 2 with allPage 3, a bottom pull requests page 3; on page 3
					// of 3 it only shows the last-page toast and ends the pull.
					if(page+1<=allPage){
						// page is advanced before the network check and taken back when the network
						// is down, so the next bottom pull asks for the same page again.
						page++;
						if(!Utils.isOpenNetwork(getApplicationContext())){
							page--;
							MyToast.show(MyCollectActivity.this, "当前网络不可用", Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
						}else{
							new LoadCollect().execute();
						}
					}else{
						MyToast.show(MyCollectActivity.this, "已是最后页", Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					}
				}
			}
		});
		
		pull_listview.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				
				if(!isEdit){
					// The detail screen gets its shop through the Common statics, not intent
					// extras, so customInfo is cleared and customId set before starting it.
					Intent intent = new Intent(MyCollectActivity.this, CustomDetailActivity.class);
					Common.customInfo = null;
					Common.customId = data.get(position).getShopid();
					startActivity(intent);
				}else{
					CollectInfo collectInfo = data.get(position);
					// position indexes data directly; tapping the row with id 12 once adds 12 to
					// map, tapping it again removes it, and the redraw updates its checkbox.
					int id = Integer.valueOf(collectInfo.getId());
					if(!map.containsKey(id)){
						map.put(id, id);
					}else{
						map.remove(Integer.valueOf(id));
					}

					handler.sendEmptyMessage(0);
				}
				
			}

		});
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(adapter==null){
					adapter = new MyAdapter();
					pull_listview.getRefreshableView().setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};
	
	public void clickLeft(View v){
		MyCollectActivity.this.finish();
		overridePendingTransition(R.anim.translate_out_back,R.anim.translate_in_back);

	}
	
	public void clickRight(View v){
		// First tap enters edit mode; a tap in edit mode with nothing ticked leaves it again with
		// a toast, otherwise it asks for confirmation before deleting.
		if(!isEdit){
			dock_right_tv.setText("删除");
			isEdit = !isEdit;
			handler.sendEmptyMessage(0);
		}else{
			if(map.size()<=0){
				MyToast.show(this, "请先选择再删除", Toast.LENGTH_SHORT);
				dock_right_tv.setText("编辑");
				isEdit = !isEdit;
				handler.sendEmptyMessage(0);
			}else{
				deleteCollect();
			}
		}
	}
	
	public void deleteCollect(){
		// Cancel only dismisses, keeping the ticks and edit mode; confirm dismisses and starts
		// DeleteCollect, which reads map in the background.
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		View v = View.inflate(this, R.layout.dialog_notice, null);	
		dialog.setContentView(v);
		dialog.show();
		
		TextView dialog_textview_title = (TextView) v.findViewById(R.id.dialog_textview_title);
		TextView dialog_textview_content = (TextView) v.findViewById(R.id.dialog_textview_content);
		TextView dialog_textview_cancel = (TextView) v.findViewById(R.id.dialog_textview_cancel);
		TextView dialog_textview_enter = (TextView) v.findViewById(R.id.dialog_textview_enter);
		dialog_textview_title.setText("删除");
		dialog_textview_content.setText("你确定要删除收藏记录吗？");
		dialog_textview_enter.setText("删除");
		dialog_textview_cancel.setText("取消");
		
		dialog_textview_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog_textview_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new DeleteCollect().execute();
			}
		});
	}
	
	public class MyAdapter extends BaseAdapter{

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
			if(convertView == null){
				convertView = View.inflate(MyCollectActivity.this, R.layout.my_collect_item, null);
			}
			 
			CheckBox my_collect_item_cb  = (CheckBox) convertView.findViewById(R.id.my_collect_item_cb);
			TextView my_collect_item_name = (TextView) convertView.findViewById(R.id.my_collect_item_name);
			TextView my_collect_item_address = (TextView) convertView.findViewById(R.id.my_collect_item_address);
			
			CollectInfo info = data.get(position);
			// Row views are recycled, so the checkbox's visibility and checked state are set on
			// every call; otherwise a reused view could show another row's tick.
			if(isEdit){
				int id = Integer.valueOf(info.getId());
				my_collect_item_cb.setVisibility(View.VISIBLE);
				// Clearing the listener before setChecked keeps the programmatic change from
				// firing any listener left on the recycled view.
				my_collect_item_cb.setOnCheckedChangeListener(null);
				if(map.containsKey(id)){
					my_collect_item_cb.setChecked(true);
				}else{
					my_collect_item_cb.setChecked(false);
				}
				
			}else{
				my_collect_item_cb.setVisibility(View.GONE);
				my_collect_item_cb.setOnCheckedChangeListener(null);
				my_collect_item_cb.setChecked(false);
			}
			
			my_collect_item_name.setText(info.getShopname());
			my_collect_item_address.setText(info.getShopaddress());
			
			
			return convertView;
		}
		
	}
	
	public class LoadCollect extends AsyncTask<String, String, Boolean>{
		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<CollectInfo> rows = new ArrayList<CollectInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only a page-1 load shows the overlay and clears data; later pages append under the
			// pull footer without the overlay.
			if(page == 1){
				common_progress_tv.setText("正在加载列表数据...");
				common_progressbar.setVisibility(View.VISIBLE);
				animationDrawable.start();
				
				data.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// This local map of request fields shadows the activity's map of ticked ids.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pageSize", pageSize+"");
			map.put("pageIndex", page+"");
			map.put("userid", Common.userInfo.getId());
			try {
				String json = HttpTool.postHttp("User/GetCollectionShopList",map);
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("Status");
				if("y".equals(status)){
					// allPage changes only on a "y" response, so a failed load keeps the earlier
					// page limit.
					allPage = obj.getInt("PageTotal");
					JSONArray array = obj.getJSONArray("Data");
					for(int i=0;i<array.length();i++){
						// Kept apart from data, which the list may still be drawing, until
						// onPostExecute.
						rows.add(CollectInfo.getInstace(array.getJSONObject(i)));
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A non-"y" status or any exception returns null. onPostExecute takes back the page
			// and says the load failed, then finishes the UI the same way.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// rows is added even when result is null, so rows parsed before an exception partway
			// through the array still appear.
			data.addAll(rows);
			if(result == null){
				MyToast.show(MyCollectActivity.this, "数据加载失败", Toast.LENGTH_SHORT);
				// Example: a failed load of page 3 sets page back to 2, so the next bottom pull
				// asks for page 3 again; a failed page 1 leaves page at 1.
				if(page > 1) page--;
			}
			// The overlay is only running after a page-1 load or a delete, so loads of later pages
			// skip this.
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			
			if(pull_listview.isRefreshing()){
				pull_listview.onRefreshComplete();
			}
			
			// Redraws through the handler, which also creates the adapter if this is the first
			// load.
			handler.sendEmptyMessage(0);
			
		}
		
	}
	
	public class DeleteCollect extends AsyncTask<String, String, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progress_tv.setText("正在删除...");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The field is reached through MyCollectActivity.this because the local map shadows
			// it. Ticked ids 3 and 7 give "3,7," or "7,3," in key-set order, always with a
			// trailing comma.
			Set<Integer> set  = MyCollectActivity.this.map.keySet();
			String ids = "";
			for(int id:set){
				ids += id+",";
			}
			map.put("id", ids);
			try {
				String json = HttpTool.postHttp("User/DelectCollectShop", map);
				String status = new JSONObject(json).getString("Status");
				if("y".equals(status)){
					// Only status "y" counts as success; any other status or an exception gives
					// false.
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
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			
			// A successful delete reloads from page 1 so the removed rows disappear. The ticked
			// ids in map are cleared on both paths, so no later delete sends them again.
			map.clear();
			if(result){
				MyToast.show(MyCollectActivity.this, "删除成功", Toast.LENGTH_SHORT);
				page = 1;
				new LoadCollect().execute();
				
			}else{
				MyToast.show(MyCollectActivity.this, "删除失败", Toast.LENGTH_SHORT);
			}
			// DeleteCollect only runs from edit mode, so flipping isEdit here always leaves edit
			// mode, and the label and color return to the non-edit state.
			dock_right_tv.setText("编辑");
			dock_right_tv.setTextColor(getResources().getColor(R.color.common_white));
			isEdit = !isEdit;
			handler.sendEmptyMessage(0);
		}
		
	}
}
