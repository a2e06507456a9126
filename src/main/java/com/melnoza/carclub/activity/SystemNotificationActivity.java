/*
 * Shows a paged list of system notifications from the server, where pulling down reloads from the
 * first page and pulling up appends the next page. Each load runs a LoadNotification task:
 * onPreExecute clears the list and shows a loading animation only for page 1, doInBackground posts
 * pageSize, page and a fixed category and reads the rows and the page total, and onPostExecute
 * appends the rows and sends message 0 to the handler. The fields page, allPage and data are
 * shared by the refresh listener, the task and the adapter. Tapping a row opens a web view for
 * that notification's id.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.NotificationInfo;
import com.melnoza.carclub.refresh.PullToRefreshBase;
import com.melnoza.carclub.refresh.PullToRefreshListView;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemNotificationActivity extends Activity{
	
	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private TextView dock_right_tv;
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;
	private PullToRefreshListView pull_listview;
	private int pageSize = 10;
	/**
	 * One-based index of the page last asked for; a failed load of a later page steps it back by
	 * one.
	 */
	private int page = 1;
	/**
	 * Replaced by the server's PageTotal on each response with status "y", and compared against
	 * page before asking for another page.
	 */
	private int allPage = 1;

	
	private MyAdapter adapter = null;
	
	/**
	 * Rows on screen, read by position in the adapter and the item click listener; cleared only by
	 * a page-1 load and otherwise only appended to.
	 */
	private List<NotificationInfo> data = new ArrayList<NotificationInfo>();
	
	/**
	 * 加载完后下一步动作
	 */
	private Handler handler = new Handler() {
		// Only what 0 is acted on: the first message creates the adapter and attaches it to the
		// list, and later ones just tell it that data changed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (null == adapter) {
					adapter = new MyAdapter();
					pull_listview.getRefreshableView().setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_notification);
		initView();
	}
	
	public void initView(){
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("系统通知");
		dock_right_tv = (TextView) findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.GONE);
		dock_right_tv.setText("编辑");
		
		common_progressbar = (LinearLayout)findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView)findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView)findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		// The frame animation is taken from the background after it is set, and is started and
		// stopped by LoadNotification.
		animationDrawable = (AnimationDrawable)common_progress_iv.getBackground();
		
		pull_listview = (PullToRefreshListView)findViewById(R.id.pull_listview);
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if (pull_listview.hasPullFromTop()) {
					// Going back to page 1 makes onPreExecute clear data, so a pull from the top
					// replaces the list instead of adding to it.
					page = 1;
					if (!Utils.isOpenNetwork(getApplicationContext())) {
						MyToast.show(SystemNotificationActivity.this, "当前网络不可用", Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					}else{
						new LoadNotification().execute();
					}					
				}else {
					// Pulling from the bottom moves to the next page only while it does not pass
					// allPage. page is raised before the network check and lowered again if the
					// network is down, so the page is asked for on the next pull.
					if(page+1 <= allPage){
						page+=1;
						if (!Utils.isOpenNetwork(getApplicationContext())) {
							page--;
							MyToast.show(SystemNotificationActivity.this, "当前网络不可用", Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
						}else{
							new LoadNotification().execute();
						}				
					}else{						
						MyToast.show(SystemNotificationActivity.this, "已是最后页", Toast.LENGTH_LONG);
						pull_listview.onRefreshComplete();
					}
				}				
			}
		});
		pull_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SystemNotificationActivity.this, WebViewActivity.class);
				intent.putExtra("title", "通知详情");
				// The row's id is appended to HOST1 and a fixed path to form the page shown by
				// WebViewActivity.
				intent.putExtra("url", Common.HOST1+"getsysinfo/Index/"+data.get(position).getId());
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		});
		
		// The first load runs with page 1, so the progress bar is shown while it runs.
		new LoadNotification().execute();
	}
	
	public void clickLeft(View view){
		this.finish();
		overridePendingTransition(R.anim.translate_out_back, R.anim.translate_in_back);
	}
	
	public class LoadNotification extends AsyncTask<String, String, Boolean>{
		// This load's rows; onPostExecute adds them to data on the UI thread.
		private List<NotificationInfo> rows = new ArrayList<NotificationInfo>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Later pages leave data and the progress bar alone and only add their rows in
			// onPostExecute.
			if(page==1){
				common_progress_tv.setText("正在加载列表数据...");
				common_progressbar.setVisibility(View.VISIBLE);
				animationDrawable.start();
				data.clear();
				// The adapter is told at once so the list does not keep rows that are no longer in
				// data.
				if(adapter != null) adapter.notifyDataSetChanged();
			}
		}
		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pageSize", pageSize+"");
			// page is read here on the background thread, as it stands when the task runs.
			map.put("pageIndex", page+"");
			map.put("category", "1");
			try {
				String json = HttpTool.postHttp("/SysInfo/GetSysInfoList", map);
				JSONObject object = new JSONObject(json);
				String status = object.getString("Status");
				if("y".equals(status)){
					// Set before the rows are parsed, so if parsing then throws, allPage keeps the
					// new total even though the load counts as failed.
					allPage = object.getInt("PageTotal");
					JSONArray array = object.getJSONArray("Data");
					for(int i=0;i<array.length();i++){
						// Kept apart from data, which the adapter may still be reading on the UI
						// thread, until onPostExecute adds them and tells the list view through the
						// handler.
						rows.add(NotificationInfo.getInstance(array.getJSONObject(i)));
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A response with any status other than "y", or any failure while fetching or parsing,
			// ends here; onPostExecute takes back the page, says the load failed and still
			// refreshes the list with whatever rows are in data.
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread; rows parsed before a failure are appended too.
			data.addAll(rows);
			if(result == null){
				MyToast.show(SystemNotificationActivity.this, "数据加载失败", Toast.LENGTH_LONG);
				// A failed first page leaves page at 1, while for example a failed load of page 3
				// sets page back to 2, so the next pull from the bottom asks for page 3 again.
				if(page > 1) page--;
			}
			// The animation only runs for page-1 loads, so the progress bar is hidden only after
			// those.
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			if(pull_listview.isRefreshing()){
				pull_listview.onRefreshComplete();
			}
			handler.sendEmptyMessage(0);
		}
	}
	
	public class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the NotificationInfo; callers that need the row
			// read data directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(null == convertView){
				// A recycled row view is reused as is, and its two text views are looked up again
				// on every call.
				convertView = View.inflate(SystemNotificationActivity.this, R.layout.system_notification_item, null);
			}
			TextView notification_item_name = (TextView)convertView.findViewById(R.id.notification_item_name);
			TextView notification_item_date = (TextView)convertView.findViewById(R.id.notification_item_date);
			NotificationInfo info = data.get(position);
			notification_item_name.setText(info.getTitle());
			// The server's addtime in the first pattern is shown as year, month and day with
			// slashes; on a ParseException the date text is left unchanged.
			SimpleDateFormat serverFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat shownFormat=new SimpleDateFormat("yyyy/MM/dd");
			try {
				notification_item_date.setText(shownFormat.format(serverFormat.parse(info.getAddtime())));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
