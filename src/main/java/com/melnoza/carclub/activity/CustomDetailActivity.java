/*
 * Shows one shop's details and its paged user comments in a single pull-to-refresh list, and lets
 * the user dial, navigate to, bookmark or comment on the shop. The shop record lives in the static
 * Common.customInfo: onCreate builds the views, then either fetches the shop by Common.customId
 * through LoadInfos, which on success starts LoadComment and fills the header through initData, or
 * fills the header straight away from the cached record. MyAdapter shows topView as row 0 and, on
 * the comment tab, one row per loaded comment or a single loading row; selectTab, showLoad and
 * infos decide its count. The LoadComment, AddComment and AddCollect tasks post to the server and
 * report back through toasts and a shared progress overlay, and onDestroy clears
 * Common.customInfo.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.CommentInfo;
import com.melnoza.carclub.entry.CustomInfo;
import com.melnoza.carclub.refresh.PullToRefreshBase;
import com.melnoza.carclub.refresh.PullToRefreshListView;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.LatLon;
import com.melnoza.carclub.utils.LoadImage;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.PositionUtil;
import com.melnoza.carclub.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家详情
 */

public class CustomDetailActivity extends Activity {
	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private ImageView dock_right_iv;	
	/**
	 * Shared progress overlay. LoadInfos, AddComment and AddCollect show it and start its
	 * animation; LoadComment and the two add tasks hide it only if that animation is running.
	 */
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	//加载等待动画
	private AnimationDrawable animationDrawable;
	/**
	 * One list serves both tabs: the adapter puts topView in row 0 and comment rows after it.
	 */
	private PullToRefreshListView pull_listview;
	/**
	 * Comment input area from the activity layout, visible only while the comment tab is selected.
	 */
	private LinearLayout custom_detail_ll_commont;
	/**
	 * Header inflated once in initView and returned by the adapter for position 0; loading_view is
	 * returned for row 1 while the first comment page is pending.
	 */
	private View topView;
	private View loading_view;
	
	/**
	 * Bookmark icon, switched to its selected image by AddCollect.
	 */
	private ImageView custom_detail_iv_collect;
	private ImageView custom_detail_bg;
	private TextView custom_detail_title;
	private TextView custom_detail_score;
	private TextView custom_detail_workdate;
	/**
	 * Header rating stars; initData fills the first N of them from the shop's star value.
	 */
	private ImageView custom_detail_star_1;
	private ImageView custom_detail_star_2;
	private ImageView custom_detail_star_3;
	private ImageView custom_detail_star_4;
	private ImageView custom_detail_star_5;
	private TextView custom_detail_address;
	private TextView custom_detail_phone;
	private ImageView custom_detail_iv;
	private TextView custom_detail_tv;
	private TextView custom_detail_tv_content;
	/**
	 * Shop information block inside topView, visible only on tab 1.
	 */
	private LinearLayout custom_detail_ll;	
	private ImageView custom_detail_iv_commont;
	private TextView custom_detail_tv_commont;
	/**
	 * Rating picker for a new comment, kept in comment_starts in index order 0 to 4; clickStar
	 * reads the clicked view's tag as that index.
	 */
	private ImageView custom_detail_iv_star_0;
	private ImageView custom_detail_iv_star_1;
	private ImageView custom_detail_iv_star_2;
	private ImageView custom_detail_iv_star_3;
	private ImageView custom_detail_iv_star_4;
	private EditText custom_detail_et_commont;
	
	/**
	 * Header stars in display order, so index i is star number i + 1.
	 */
	private List<ImageView> stars = new ArrayList<ImageView>();
	/**
	 * 1 is the details tab and 2 the comments tab; clickTab stores only these two values, never
	 * the action tags 3 to 5.
	 */
	private int selectTab = 1;
	//抖动动画
	private Animation shake;
	
	private MyAdapter adapter = null;
	/**
	 * Comments loaded so far across all pages, appended only on the UI thread in
	 * LoadComment.onPostExecute and read by MyAdapter.
	 */
	private List<CommentInfo> infos = new ArrayList<CommentInfo>();
	private List<ImageView> comment_starts = new  ArrayList<ImageView>();
	
	//每次查询数据条数
	private int pageSize = 10;
	//当前正在查询页
	private int page = 1;
	//总页数
	private int allPage = 1;
	/**
	 * True from LoadComment.onPreExecute until its onPostExecute; the refresh listener refuses new
	 * pulls while it is set, and clickTab does not start a second load.
	 */
	private boolean isLoadComment = false;
	// The comment load in progress; a new one cancels it so two loads never fill the list together.
	private LoadComment loadComment = null;
	/**
	 * Set when the comment tab opens with no comments, so the adapter shows loading_view; cleared
	 * when a load finishes or tab 1 is chosen.
	 */
	private boolean showLoad = false;	
	
	/**
	 * Created on the main thread, so message 0 redraws the list there; clickTab and LoadComment
	 * post it after changing selectTab, showLoad or infos so that getCount is read again.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(adapter != null)
				   adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_detail);
		initView();
		//初始化百度导航引擎
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
                Common.API_KEY, null);
	}
	
	//导航引擎是否初始化成功
	private boolean mIsEngineInitSuccess = false;
	
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
        public void engineInitSuccess() {
        	mIsEngineInitSuccess = true;
        }

        public void engineInitStart() {
               //导航初始化开始
        }

        public void engineInitFail() {
              //导航初始化失败
        }
   };
	    
	/**
     * 获取SD卡目录，未挂载时返回null
     */
    private String getSdcardDir() {
        // Returns the external storage root only when it is mounted with read and write access;
        // otherwise null goes to initEngine as the engine's directory.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
	
	/**
	 * Must run after setContentView. The adapter is created before any load starts, so LoadComment
	 * always has an adapter to notify; the load itself is chosen at the end by whether a shop is
	 * cached.
	 */
	public void initView() {
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("商家详情");
		dock_right_iv = (ImageView) findViewById(R.id.dock_right_iv);
		dock_right_iv.setVisibility(View.VISIBLE);
		dock_right_iv.setImageResource(R.drawable.icon_mark_navicaion);
		
		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		// The frame animation is set as the background and read back as an AnimationDrawable, so
		// the tasks can start and stop it directly.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();
		
		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		custom_detail_ll_commont = (LinearLayout) findViewById(R.id.custom_detail_ll_commont);
		topView = View.inflate(this, R.layout.custom_detail_top_item, null);
		loading_view = View.inflate(this, R.layout.common_loading2, null);
		//topView控件
		custom_detail_iv_collect = (ImageView) topView.findViewById(R.id.custom_detail_iv_collect);
		float width = Utils.getScreenWidth(this);
		FrameLayout rescue_item_fl=(FrameLayout)topView.findViewById(R.id.rescue_item_fl);
		// The header image frame spans the screen width at a 16:9 ratio; a 1080 px wide screen
		// gives 1080 * 9 / 16 = 607 px high after integer division.
		rescue_item_fl.setLayoutParams(new LinearLayout.LayoutParams((int)width,(int)width*9/16));
		custom_detail_bg = (ImageView) topView.findViewById(R.id.custom_detail_bg);
		custom_detail_title = (TextView) topView.findViewById(R.id.custom_detail_title);
		custom_detail_score = (TextView) topView.findViewById(R.id.custom_detail_score);
		custom_detail_workdate = (TextView) topView.findViewById(R.id.custom_detail_workdate);
		custom_detail_star_1 = (ImageView) topView.findViewById(R.id.custom_detail_star_1);
		custom_detail_star_2 = (ImageView) topView.findViewById(R.id.custom_detail_star_2);
		custom_detail_star_3 = (ImageView) topView.findViewById(R.id.custom_detail_star_3);
		custom_detail_star_4 = (ImageView) topView.findViewById(R.id.custom_detail_star_4);
		custom_detail_star_5 = (ImageView) topView.findViewById(R.id.custom_detail_star_5);
		stars.add(custom_detail_star_1);
		stars.add(custom_detail_star_2);
		stars.add(custom_detail_star_3);
		stars.add(custom_detail_star_4);
		stars.add(custom_detail_star_5);
		custom_detail_address = (TextView) topView.findViewById(R.id.custom_detail_address);
		custom_detail_phone = (TextView) topView.findViewById(R.id.custom_detail_phone);
		custom_detail_iv = (ImageView) topView.findViewById(R.id.custom_detail_iv);
		custom_detail_tv = (TextView) topView.findViewById(R.id.custom_detail_tv);
		custom_detail_ll = (LinearLayout) topView.findViewById(R.id.custom_detail_ll);
		custom_detail_tv_content = (TextView) topView.findViewById(R.id.custom_detail_tv_content);		
		custom_detail_iv_commont = (ImageView) topView.findViewById(R.id.custom_detail_iv_commont);
		custom_detail_tv_commont = (TextView) topView.findViewById(R.id.custom_detail_tv_commont);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		//点评控件
		custom_detail_iv_star_0 = (ImageView) findViewById(R.id.custom_detail_iv_star_0);
		custom_detail_iv_star_1 = (ImageView) findViewById(R.id.custom_detail_iv_star_1);
		custom_detail_iv_star_2 = (ImageView) findViewById(R.id.custom_detail_iv_star_2);
		custom_detail_iv_star_3 = (ImageView) findViewById(R.id.custom_detail_iv_star_3);
		custom_detail_iv_star_4 = (ImageView) findViewById(R.id.custom_detail_iv_star_4);
		comment_starts.add(custom_detail_iv_star_0);
		comment_starts.add(custom_detail_iv_star_1);
		comment_starts.add(custom_detail_iv_star_2);
		comment_starts.add(custom_detail_iv_star_3);
		comment_starts.add(custom_detail_iv_star_4);
		custom_detail_et_commont = (EditText) findViewById(R.id.custom_detail_et_commont);
		//pull_listview设置，统一下拉刷新、上拉刷新的Listener
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only one comment load runs at a time; a pull during a load just closes the
				// refresh indicator.
				if(isLoadComment){
					MyToast.show(CustomDetailActivity.this, "正在加载中...", Toast.LENGTH_LONG);
					pull_listview.onRefreshComplete();
					return ;
				}else{
					// A pull from the top resets to page 1, which makes LoadComment empty infos
					// before it fetches.
					if(pull_listview.hasPullFromTop()){
						//下拉刷新 第一页
						page = 1;
						if(!Utils.isOpenNetwork(getApplicationContext())){
							MyToast.show(CustomDetailActivity.this, "当前网络不可用", Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
							return ;
						}
						new LoadComment().execute();
					}else{
						//上拉加载更多
						if((page + 1) <= allPage){
							page += 1;
							if(!Utils.isOpenNetwork(getApplicationContext())){
								MyToast.show(CustomDetailActivity.this, "当前网络不可用", Toast.LENGTH_LONG);
								pull_listview.onRefreshComplete();
								// page is rolled back so the next pull-up asks for the same page
								// again.
								page -= 1;
								return ;
							}
							new LoadComment().execute();
						}else{
							//是最后一页，不加载
							MyToast.show(CustomDetailActivity.this, "已是最后页", Toast.LENGTH_LONG);
							pull_listview.onRefreshComplete();
						}
					}
				}
			}  
       });
		adapter = new MyAdapter();
		pull_listview.getRefreshableView().setAdapter(adapter);
		//加载数据
		if(Common.customInfo == null){
			new LoadInfos().execute();
		}			
		else{
			initData();
		}		
	}
	
	//初始化静态数据
	public void initData() {
		if(Common.customInfo == null){
			MyToast.show(this, "数据加载失败", Toast.LENGTH_SHORT);
			clickLeft(null);
		}
		new LoadImage(custom_detail_bg).execute(Common.HOST + Common.customInfo.getImgSrc());
		custom_detail_title.setText(Common.customInfo.getTitle());
		int star = Integer.valueOf(Common.customInfo.getStar());
		for (int i = 0; i < star; i++)
			stars.get(i).setImageResource(R.drawable.star_select);
		custom_detail_score.setText(star + "分");
		custom_detail_address.setText("地址：" + Common.customInfo.getAddress());
		// When either number is missing, the one present is shown, the mobile first, or a
		// not-provided text if both are empty; when both exist they are shown on two lines, the
		// landline first.
		if (TextUtils.isEmpty(Common.customInfo.getTel())
				|| TextUtils.isEmpty(Common.customInfo.getMobile())){
			String phone = TextUtils.isEmpty(Common.customInfo.getMobile()) ? 
					(TextUtils.isEmpty(Common.customInfo.getTel())? "暂未提供" : Common.customInfo.getTel())
					: Common.customInfo.getMobile();
			custom_detail_phone.setText("电话：" + phone);
		}
		else
			custom_detail_phone.setText("电话："
					+ Common.customInfo.getTel() + "\n  　　  " 
					+ Common.customInfo.getMobile());
		custom_detail_workdate.setText("营业时间：" + Common.customInfo.getYingYeDate());
		custom_detail_tv_content.setText(Common.customInfo.getSummary());		
	}
	
	//评点星级点击监听
	public void clickStar(View view) {
		String tag = view.getTag().toString();
		int selectStar = Integer.valueOf(tag);
		if(selectStar <= lastSelectStar){
			for(int i = selectStar; i < comment_starts.size(); i++){
				comment_starts.get(i).setImageResource(R.drawable.star_unselect);
			}
			lastSelectStar = selectStar -1;
		}else{
			for(int i = 0; i <= selectStar; i++){
				comment_starts.get(i).setImageResource(R.drawable.star_select);
			}
			lastSelectStar = selectStar;
		}
	}
	
	/**
	 * Starts at 3, so a comment posted without touching the picker carries starlevel 4.
	 */
	public int lastSelectStar = 3;
	
	/**
	 * Dispatches the screen's buttons by their integer tag: 1 details tab, 2 comments tab, 3 dial,
	 * 4 bookmark, 5 post comment. Tapping the tab that is already selected does nothing. Other tag
	 * values pass the same network and login checks as 4 and 5 but then do nothing.
	 */
	public void clickTab(View view) {
		String tag = view.getTag().toString();
		int current = Integer.valueOf(tag);
		if (current == selectTab)
			return ;
		switch (current) {
		case 1:
		case 2:
			if(current == 1){
				showLoad = false;
				//数据tab选中
				custom_detail_ll.setVisibility(View.VISIBLE);
				custom_detail_ll_commont.setVisibility(View.GONE);
				custom_detail_iv.setImageResource(R.drawable.custom_detail_select);
				custom_detail_tv.setTextColor(getResources().getColor(R.color.dock_selected));
				custom_detail_iv_commont.setImageResource(R.drawable.comment_unselect);
				custom_detail_tv_commont.setTextColor(getResources().getColor(R.color.dock_unselected));
			}else{
				// The first visit with no comments sets showLoad so row 1 becomes loading_view,
				// and starts LoadComment unless one is already running; comments that are already
				// loaded are kept.
				if(infos.size() <= 0){
					showLoad = true;
					//加载点评
					if(!isLoadComment)
						new LoadComment().execute();
				}
				//点评tab选中
				custom_detail_ll.setVisibility(View.GONE);
				custom_detail_ll_commont.setVisibility(View.VISIBLE);
				custom_detail_iv.setImageResource(R.drawable.custom_detail_unselect);
				custom_detail_tv.setTextColor(getResources().getColor(R.color.dock_unselected));
				custom_detail_iv_commont.setImageResource(R.drawable.comment_select);
				custom_detail_tv_commont.setTextColor(getResources().getColor(R.color.dock_selected));
			}
			selectTab = current;
			// Redraws so getCount matches the newly selected tab.
			handler.sendEmptyMessage(0);
			break;
		case 3:
			//电话
			if(Common.customInfo == null || (TextUtils.isEmpty(Common.customInfo.getTel()) && TextUtils.isEmpty(Common.customInfo.getMobile())))
				MyToast.show(this, "电话号码为空", Toast.LENGTH_SHORT);
			else{
				// 打开拨号界面
				String phone = TextUtils.isEmpty(Common.customInfo.getMobile()) ? Common.customInfo.getTel() : Common.customInfo.getMobile();
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}
			break;
		default:
			// Bookmarking and posting need a network, a logged-in user and a loaded shop, checked
			// in that order; without a login it opens LoginActivity and stops there.
			if (!Utils.isOpenNetwork(getApplicationContext())){
				MyToast.show(this, "当前网络不可用", Toast.LENGTH_LONG);
			}else{
				if(Common.userInfo == null || !Common.userInfo.isLogin()){
					MyToast.show(this, "该功能需要登录才能操作!", Toast.LENGTH_SHORT);
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
					break;				
				}
				if(Common.customInfo == null)
					MyToast.show(this, "加载信息失败", Toast.LENGTH_SHORT);
				else{
					if(current == 4)
						new AddCollect().execute();
					else if(current == 5){
						String content = custom_detail_et_commont.getText().toString();
						// An empty comment shakes the input instead of being sent.
						if(TextUtils.isEmpty(content))
							custom_detail_et_commont.startAnimation(shake);
						else
							new AddComment().execute(content);
					}					
				}				
			}
			break;
		}
	}
	
	//返回
	public void clickLeft(View view) {
		finish();
		overridePendingTransition(R.anim.translate_out_back, R.anim.translate_in_back);
	}
	
	//导航
	public void clickRight(View view) {		
		if(Common.customInfo == null){
			MyToast.show(this, "加载信息失败", Toast.LENGTH_SHORT);
			return ;
		}
		if(Common.mCurrentPosition != null){
			LatLon latLon = PositionUtil.bd09_To_Gcj02(Common.mCurrentPosition.getLatitude(), Common.mCurrentPosition.getLongitude());
			LatLon endLatLon = PositionUtil.bd09_To_Gcj02(Double.valueOf(Common.customInfo.getMapY()), Double.valueOf(Common.customInfo.getMapX()));
			BaiduNaviManager.getInstance().launchNavigator(this, latLon.getWgLat(), latLon.getWgLon(), "当前位置",  endLatLon.getWgLat(),  endLatLon.getWgLon(),  Common.customInfo.getAddress(), 
					2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {
				//跳转导航
				@Override
				public void onJumpToNavigator(Bundle configParams) {
					// The engine's config bundle is passed unchanged to BNavigatorActivity.
					Intent intent = new Intent(CustomDetailActivity.this, BNavigatorActivity.class);
	                intent.putExtras(configParams);
	                startActivity(intent);
				}
				
				@Override
				public void onJumpToDownloader() {
					
				}
			});
		}else{
			//无法导航定位失败，重启定位
			Intent it = new Intent(getApplication().getPackageName() + "." + Common.BR_RESTARTLOCAL);
			getApplication().sendBroadcast(it);
			MyToast.show(this, "定位失败、请稍后重试!", Toast.LENGTH_SHORT);
		}
	}
	
	//异步加载数据
	public class LoadInfos extends AsyncTask<String, String, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progress_tv.setText("正在加载数据...");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", Common.customId);
			try {
				String url = "/indexs/GetShopById";
				String result = HttpTool.postHttp(url, map);
				JSONObject json = new JSONObject(result);
				String status = json.getString("Status");
				if("y".equals(status)){
					Common.customInfo = CustomInfo.getInstance(json.getJSONObject("Data"));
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
			// Comments are requested only when the shop loaded. On failure the activity is closed
			// by clickLeft.
			if(result){
				// Common.customInfo was set in doInBackground before this point, and LoadComment
				// needs it for the shop id.
				new LoadComment().execute();
				initData();
			}else{
				MyToast.show(CustomDetailActivity.this, "加载信息失败", Toast.LENGTH_SHORT);
				clickLeft(null);
			}				
		}		
	}
	
	//异步加载Comment
	public class LoadComment extends AsyncTask<String, String, Boolean>{
		// This load's rows; onPostExecute adds them to infos on the UI thread.
		private List<CommentInfo> rows = new ArrayList<CommentInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(loadComment != null) loadComment.cancel(false);
			loadComment = this;
			isLoadComment = true;
			// With no comments yet, the redraw lets the adapter show loading_view right away.
			if(infos.size() <= 0)
				handler.sendEmptyMessage(0);
			// Page 1 means a fresh list, so old comments are removed before the request rather
			// than after it.
			if(page == 1){
				infos.clear();
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("shopid", Common.customInfo.getId());
			map.put("pageSize", String.valueOf(pageSize));
			map.put("pageIndex", String.valueOf(page));
			try {
				String url = "User/GetCommentList";
				String result = HttpTool.postHttp(url, map);
				JSONObject json = new JSONObject(result);
				String status = json.getString("Status");
				if("y".equals(status)){
					// allPage bounds the pull-up paging in the refresh listener.
					allPage = json.getInt("PageTotal");
					JSONArray array = json.getJSONArray("Data");
					for(int i = 0; i < array.length(); i++)
						rows.add(CommentInfo.getInstace(array.getJSONObject(i)));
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
			// Any rows parsed before a failure are still added.
			infos.addAll(rows);
			if(!result){
				MyToast.show(CustomDetailActivity.this, "网络错误、请稍后重试", Toast.LENGTH_SHORT);
				// A failed page above 1 is stepped back so the next pull-up retries it; page 1
				// stays as it is.
				if(page > 1) page--;
			}
			isLoadComment = false;
			// LoadInfos leaves the overlay running, so on that path the first comment load is what
			// hides it.
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			if(pull_listview.isRefreshing())
				pull_listview.onRefreshComplete();
			showLoad = false;
			handler.sendEmptyMessage(0);					
		}		
	}
	
	//点评
	public class AddComment extends AsyncTask<String, String, Boolean>{
		private String msg = "发布失败!";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 点击提交时，关闭软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			common_progress_tv.setText("正在发布...");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("shopid", Common.customInfo.getId());
			map.put("userid", Common.userInfo.getId());
			map.put("username", Common.userInfo.getMobile());
			map.put("starlevel", String.valueOf(lastSelectStar +1));
			map.put("content", params[0]);
			try {
				String url = "User/InsertComment";
				String result = HttpTool.postHttp(url, map);
				JSONObject json = new JSONObject(result);
				String status = json.getString("Status");
				msg = json.getString("Msg");
				if("y".equals(status))
					return true;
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
			MyToast.show(CustomDetailActivity.this, msg, Toast.LENGTH_SHORT);
			if(result){
				custom_detail_et_commont.setText("");
				page = 1;
				new LoadComment().execute();
			}
		}		
	}
	
	//收藏
	public class AddCollect extends AsyncTask<String, String, Boolean>{
		private String msg = "收藏失败!";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progress_tv.setText("正在收藏...");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("shopid", Common.customInfo.getId());
			map.put("userid", Common.userInfo.getId());
			try {
				String url = "User/InsertCollectShop";
				String result = HttpTool.postHttp(url, map);
				JSONObject json = new JSONObject(result);
				String status = json.getString("Status");
				msg = json.getString("Msg");
				if("y".equals(status))
					return true;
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
			MyToast.show(CustomDetailActivity.this, msg, Toast.LENGTH_SHORT);
			// The icon is also selected when the server's message exactly matches the
			// already-bookmarked text, so an earlier bookmark still shows as set.
			if(result || "收藏失败，您已收藏该商铺！".equals(msg))
				custom_detail_iv_collect.setImageResource(R.drawable.custom_collect_select);
		}		
	}
	
	/**
	 * Rows per tab: the details tab has only the header. The comment tab has the header plus a
	 * loading row while showLoad is set and nothing is loaded, otherwise the header plus one row
	 * per comment, so 10 comments give 11 rows.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			int size = 0;
			if(selectTab != 1){
				//点评加载中且暂无数据时，多显示一行加载视图
				if(showLoad && infos.size() <= 0)
					size = 2;
				else
					size = infos.size() + 1;
			}else
				size = 1;
			return size;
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
			View view = null;
			if(position == 0)
				view = topView;
			else{
				//点评加载中且暂无数据时，显示加载视图
				if(selectTab == 2 && showLoad && infos.size() <= 0)
					return loading_view;
				HolderView holderView = null;
				// topView and loading_view are excluded from reuse because only the inflated
				// comment rows carry a HolderView tag.
				if(convertView != null && convertView != topView && convertView != loading_view)
					holderView = (HolderView) convertView.getTag();
				else{
					holderView = new HolderView();
					convertView = View.inflate(CustomDetailActivity.this, R.layout.custom_detail_item_center, null);
					ImageView custom_detail_center_item_star_0 = (ImageView) convertView.findViewById(R.id.custom_detail_center_item_star_0);
					holderView.stars.add(custom_detail_center_item_star_0);
					ImageView custom_detail_center_item_star_1 = (ImageView) convertView.findViewById(R.id.custom_detail_center_item_star_1);
					holderView.stars.add(custom_detail_center_item_star_1);
					ImageView custom_detail_center_item_star_2 = (ImageView) convertView.findViewById(R.id.custom_detail_center_item_star_2);
					holderView.stars.add(custom_detail_center_item_star_2);
					ImageView custom_detail_center_item_star_3 = (ImageView) convertView.findViewById(R.id.custom_detail_center_item_star_3);
					holderView.stars.add(custom_detail_center_item_star_3);
					ImageView custom_detail_center_item_star_4 = (ImageView) convertView.findViewById(R.id.custom_detail_center_item_star_4);
					holderView.stars.add(custom_detail_center_item_star_4);
					holderView.custom_detail_center_item_name = (TextView) convertView.findViewById(R.id.custom_detail_center_item_name);
					holderView.custom_detail_center_item_date = (TextView) convertView.findViewById(R.id.custom_detail_center_item_date);
					holderView.custom_detail_center_item_content = (TextView) convertView.findViewById(R.id.custom_detail_center_item_content);
					convertView.setTag(holderView);
				}
				// Row 1 maps to infos[0], since row 0 is the header.
				CommentInfo info = infos.get(position -1);
				// Every star is set explicitly because rows are recycled; starlevel 3 selects
				// stars 0 to 2 and unselects 3 and 4.
				for(int i = 0; i < holderView.stars.size(); i++){
					if(i < info.getStarlevel())
						holderView.stars.get(i).setImageResource(R.drawable.star_select);
					else
						holderView.stars.get(i).setImageResource(R.drawable.star_unselect);
				}
				holderView.custom_detail_center_item_name.setText(Utils.showNumber(info.getUsername()));
				holderView.custom_detail_center_item_date.setText(Utils.getTimeStr1(info.getAddtime()));
				holderView.custom_detail_center_item_content.setText(info.getContent());
				view = convertView;
			}
			return view;
		}
		
		/**
		 * Caches one comment row's views so that a recycled row skips the findViewById lookups.
		 */
		class HolderView{
			public List<ImageView> stars = new ArrayList<ImageView>();
			public TextView custom_detail_center_item_name;
			public TextView custom_detail_center_item_date;
			public TextView custom_detail_center_item_content;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Common.customInfo = null;
	}
	
}
