/*
 * Home screen fragment that shows a banner carousel, four ad tiles and five shortcut tabs that
 * open other activities. Banners and ads are first read from the cached files loops.data and
 * advs.data. The two AsyncTasks LoadLooping and LoadAdvret fetch fresh lists when a cache is
 * missing or was written on an earlier day, save them, and rebuild the views. The carousel uses a
 * ViewPager with an almost unlimited page count and a Handler tick every 3 seconds. The tick, the
 * adapter and the page listener all share mImageListViews, loop_sliders and selectIndex on the UI
 * thread. onActivityCreated binds the views and builds the image options before initLoop can use
 * them, onResume starts the tick and onPause stops it.
 */
package com.melnoza.carclub.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.carclub.R;
import com.melnoza.carclub.activity.CustomDefaultActivity;
import com.melnoza.carclub.activity.MainActivity;
import com.melnoza.carclub.activity.MsgWebActivity;
import com.melnoza.carclub.activity.RefuelMapActivity;
import com.melnoza.carclub.activity.SecodCarActivity;
import com.melnoza.carclub.activity.SourceOfGoodsActivity;
import com.melnoza.carclub.activity.SystemNotificationActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.LoopImage;
import com.melnoza.carclub.ui.RoundedImageView;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.LoadImage;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends MyFragment{
	
	private View rootView;
	private ImageView dock_left_iv;
	private ImageView dock_right_iv;
	private TextView dock_center_tv;
	private FrameLayout main_fragment_fl;
	private ViewPager mViewPager;
	/**
	 * Carousel pages, one inflated view per banner, rebuilt by initLoop and read modulo their
	 * count by the adapter, the tick handler and the page listener.
	 */
	private List<View> mImageListViews=new ArrayList<View>();
	private LinearLayout main_tab_0;
	private LinearLayout main_tab_1;
	private LinearLayout main_tab_2;
	private LinearLayout main_tab_3;
	private LinearLayout main_tab_4;
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;
	private int loopCount=0;
	private FrameLayout advert_icon_fl_1,advert_icon_fl_2,advert_icon_fl_3,advert_icon_fl_4;
	private RoundedImageView advert_icon_1,advert_icon_2,advert_icon_3,advert_icon_4;
	/**
	 * The four ad image views in slot order, so initAdv draws advs entry i into images entry i.
	 */
	private List<RoundedImageView> images;
	private LinearLayout loop_ll;//轮播图标签容器
	private TextView loop_tv;
	/**
	 * One indicator dot per banner, kept parallel to mImageListViews so the same modulo index
	 * picks both the page and its dot.
	 */
	private ArrayList<ImageView> loop_sliders=new ArrayList<ImageView>();
	/**
	 * Counter that starts at 0 in initLoop and only grows; the shown slide is selectIndex modulo
	 * the page count, so with 3 banners a value of 7 shows slide 1.
	 */
	private int selectIndex=0;
    protected ImageLoader imageLoader = ImageLoader.getInstance();   
    /**
     * Built in onActivityCreated before initLoop can pass it to displayImage; it uses a small
     * placeholder for stub, empty URI and failure, and caches in memory and on disk.
     */
    DisplayImageOptions options;		    
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * After onActivityCreated, loops and advs are never reassigned, only cleared and refilled, so
     * listeners that read these fields always see the current contents.
     */
    private List<LoopImage> loops;
    private List<LoopImage> advs;
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView= inflater.inflate(R.layout.main_fragment, container,false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dock_left_iv= (ImageView)rootView.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.navication_left);
		dock_right_iv= (ImageView)rootView.findViewById(R.id.dock_right_iv);
		dock_right_iv.setVisibility(View.VISIBLE);
		dock_right_iv.setImageResource(R.drawable.navication_right);
		dock_center_tv=(TextView)rootView.findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("首页");
		main_fragment_fl=(FrameLayout)rootView.findViewById(R.id.main_fragment_fl);
		
		float screen_width=Utils.getScreenWidth(getActivity());
		// The banner area is full width at 16:9; the cast binds to screen_width before the
		// arithmetic, so a width of 1080 gives 1080*9/16 = 607 by integer division.
		main_fragment_fl.setLayoutParams(new LinearLayout.LayoutParams((int)screen_width, (int)screen_width*9/16));	
		mViewPager=(ViewPager)rootView.findViewById(R.id.mViewPager);
		loop_ll=(LinearLayout)rootView.findViewById(R.id.loop_ll);
		loop_tv = (TextView) rootView.findViewById(R.id.loop_tv);
		
		dock_left_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).back(3);
			}
		});
		dock_right_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SystemNotificationActivity.class);
				startActivity(intent);
				// The slide-in transition is applied right after startActivity so it animates this
				// launch.
				getActivity().overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		});
		main_tab_0=(LinearLayout)rootView.findViewById(R.id.main_tab_0);
		main_tab_0.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), RefuelMapActivity.class);
				intent.putExtra("service", 2);
				getActivity().startActivity(intent);
			}
		});
		main_tab_1=(LinearLayout)rootView.findViewById(R.id.main_tab_1);
		main_tab_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), SourceOfGoodsActivity.class);
				getActivity().startActivity(intent);	
			}
		});
		main_tab_2=(LinearLayout)rootView.findViewById(R.id.main_tab_2);
		main_tab_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), SecodCarActivity.class);
				getActivity().startActivity(intent);
			}
		});
		main_tab_3=(LinearLayout)rootView.findViewById(R.id.main_tab_3);
		main_tab_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tabs 3 and 4 open the same activity and differ only in the "type" extra, 4 or 0.
				Intent intent=new Intent(getActivity(), CustomDefaultActivity.class);
				intent.putExtra("type", 4);
				getActivity().startActivity(intent);
			}
		});
		main_tab_4=(LinearLayout)rootView.findViewById(R.id.main_tab_4);
		main_tab_4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), CustomDefaultActivity.class);
				intent.putExtra("type", 0);
				getActivity().startActivity(intent);
			}
		});	
		common_progressbar=(LinearLayout) rootView.findViewById(R.id.common_progressbar);
		common_progress_iv=(ImageView) rootView.findViewById(R.id.common_progress_iv);
		common_progress_tv=(TextView) rootView.findViewById(R.id.common_progress_tv);
		// The loading spinner is a frame animation set as the background, which is why
		// getBackground can be cast to AnimationDrawable; both load tasks start and stop it.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable)common_progress_iv.getBackground() ;
		advert_icon_1=(RoundedImageView)rootView.findViewById(R.id.advert_icon_1);
		advert_icon_2=(RoundedImageView)rootView.findViewById(R.id.advert_icon_2);
		advert_icon_3=(RoundedImageView)rootView.findViewById(R.id.advert_icon_3);
		advert_icon_4=(RoundedImageView)rootView.findViewById(R.id.advert_icon_4);
		images=new ArrayList<RoundedImageView>();
		images.add(advert_icon_1);
		images.add(advert_icon_2);
		images.add(advert_icon_3);
		images.add(advert_icon_4);
		
		advert_icon_fl_1=(FrameLayout)rootView.findViewById(R.id.advert_icon_fl_1);
		advert_icon_fl_2=(FrameLayout)rootView.findViewById(R.id.advert_icon_fl_2);
		advert_icon_fl_3=(FrameLayout)rootView.findViewById(R.id.advert_icon_fl_3);
		advert_icon_fl_4=(FrameLayout)rootView.findViewById(R.id.advert_icon_fl_4);
		
		// Each ad tile gets half of the screen width left after 24 dp is taken off, and is half as
		// tall as it is wide; if 24 dp were 72 px on a 1080 px screen, each tile would be 504 by
		// 252.
		float ad_icon_width=(screen_width-Utils.dip2px(getActivity(), 24))/2;
		advert_icon_fl_1.setLayoutParams(new LinearLayout.LayoutParams((int)ad_icon_width, (int)ad_icon_width*1/2));
		advert_icon_fl_2.setLayoutParams(new LinearLayout.LayoutParams((int)ad_icon_width, (int)ad_icon_width*1/2));
		advert_icon_fl_3.setLayoutParams(new LinearLayout.LayoutParams((int)ad_icon_width, (int)ad_icon_width*1/2));
		advert_icon_fl_4.setLayoutParams(new LinearLayout.LayoutParams((int)ad_icon_width, (int)ad_icon_width*1/2));
		
		rootView.findViewById(R.id.advert_icon_ll_1).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A tile opens the web page only if advs has an entry at its slot and that entry
				// has a link; a short list or an empty link shows a toast instead. Tiles 2 to 4
				// repeat this check with indexes 1 to 3.
				if(advs!=null&&advs.size()>0&&!TextUtils.isEmpty((advs.get(0).getLink()))){
					Intent intent=new Intent(getActivity(), MsgWebActivity.class);
					intent.putExtra("uri", advs.get(0).getLink());
					getActivity().startActivity(intent);
				}else{
					MyToast.show(getActivity(), "没有相关内容", Toast.LENGTH_SHORT);
				}
				
			}
		});
		rootView.findViewById(R.id.advert_icon_ll_2).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(advs!=null&&advs.size()>1&&!TextUtils.isEmpty((advs.get(1).getLink()))){
					Intent intent=new Intent(getActivity(), MsgWebActivity.class);
					intent.putExtra("uri", advs.get(1).getLink());
					getActivity().startActivity(intent);
				}else{
					MyToast.show(getActivity(), "没有相关内容", Toast.LENGTH_SHORT);
				}
				
			}
		});
		rootView.findViewById(R.id.advert_icon_ll_3).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(advs!=null&&advs.size()>2&&!TextUtils.isEmpty((advs.get(2).getLink()))){
					Intent intent=new Intent(getActivity(), MsgWebActivity.class);
					intent.putExtra("uri", advs.get(2).getLink());
					getActivity().startActivity(intent);
				}else{
					MyToast.show(getActivity(), "没有相关内容", Toast.LENGTH_SHORT);
				}
				
			}
		});
		rootView.findViewById(R.id.advert_icon_ll_4).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(advs!=null&&advs.size()>3&&!TextUtils.isEmpty((advs.get(3).getLink()))){
					Intent intent=new Intent(getActivity(), MsgWebActivity.class);
					intent.putExtra("uri", advs.get(3).getLink());
					getActivity().startActivity(intent);
				}else{
					MyToast.show(getActivity(), "没有相关内容", Toast.LENGTH_SHORT);
				}
				
			}
		});
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.placeholder_small)
				.showImageForEmptyUri(R.drawable.placeholder_small)												
				.showImageOnFail(R.drawable.placeholder_small)				
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	
		// Cached banners are read first so the carousel can appear before any network reply; null
		// is treated as having no cache.
		loops=LoopImage.toRead("loops.data");	
		// yyyyMMdd strings compare correctly as integers, because a later day always gives a
		// larger eight-digit number.
		SimpleDateFormat sdf_=new SimpleDateFormat("yyyyMMdd");
		String nowData=sdf_.format(new Date());
		if(loops!=null){
			initLoop();
			File sdFile=new File(Common.DIR_CACHE, "loops.data");
			// File.lastModified returns 0 for a missing file; that formats as a very early day and
			// so counts as stale.
			String lastData=sdf_.format(new Date(sdFile.lastModified()));	
			// A refresh starts only when the cache was written on an earlier calendar day; on the
			// same day the cached carousel stays as it is.
			if(Integer.valueOf(nowData)>Integer.valueOf(lastData)){
				new LoadLooping().execute();
			}
		}	
		else{
			// An empty list makes onPreExecute show the spinner and gives onPostExecute a list to
			// refill.
			loops=new ArrayList<LoopImage>();
			new LoadLooping().execute();
		}
		
		// Ads follow the same cache-then-refresh path as banners, with their own file and their
		// own task.
		advs=LoopImage.toRead("advs.data");	
		if(advs!=null){
			initAdv();
			File sdFile=new File(Common.DIR_CACHE, "advs.data");
			String lastData=sdf_.format(new Date(sdFile.lastModified()));	
			if(Integer.valueOf(nowData)>Integer.valueOf(lastData)){
				new LoadAdvret().execute();
			}
		}	
		else{
			advs=new ArrayList<LoopImage>();
			new LoadAdvret().execute();
		}
		
		
		// Separately from the date checks above, when a network is available each cache's
		// Utils.getTimeStr3_2 string for its modification time is compared with the string for 0,
		// and a load starts if the file is missing or the two differ; with no network only a toast
		// appears and cached content stays.
		if(Utils.isOpenNetwork(getActivity().getApplicationContext())){//判断网络是否可用
			File sdFile=new File(Common.DIR_CACHE, "loops.data");
			if(!sdFile.exists()||!Utils.getTimeStr3_2(0).equals(Utils.getTimeStr3_2(sdFile.lastModified()))){
				new LoadLooping().execute();
			}	
			sdFile=new File(Common.DIR_CACHE, "advs.data");
			if(!sdFile.exists()||!Utils.getTimeStr3_2(0).equals(Utils.getTimeStr3_2(sdFile.lastModified()))){
				new LoadAdvret().execute();
			}
		}else{
			MyToast.show(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT);
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();		
		// Each tick schedules the next, so pending ticks are removed before sending a new one to
		// keep a single chain alive; the immediate message advances one slide on return.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dropping the pending tick ends the chain, so the carousel does not advance while the
		// fragment is paused.
		handler.removeMessages(0);
	}
	
	@Override
	public void onStop() {
		super.onStop();

	}
	
	public void initLoop(){
		// The tick is stopped first so it cannot read the page and dot lists while they are being
		// cleared and rebuilt.
		handler.removeMessages(0);		
		mImageListViews.clear();	
		loop_sliders.clear();
		loop_ll.removeAllViews();
		loopCount=loops.size();
		selectIndex=0;	
		// Needs loops to hold at least one entry; the network path calls this only after two or
		// more entries arrive.
		loop_tv.setText(loops.get(selectIndex).getTitle());
		for(int i=0;i<loops.size();i++){
			View view = View.inflate(getActivity(), R.layout.main_fragment_loop_item, null);
			ImageView loop_item_iv=(ImageView)view.findViewById(R.id.loop_item_iv);
			// Each image gets a listener that holds its own index, so a click opens that banner's
			// link.
			loop_item_iv.setOnClickListener(new ImageClick(i));
			// Picture URLs are stored as relative paths and joined to Common.HOST1 here.
			imageLoader.displayImage(Common.HOST1 + loops.get(i).getPicture_url(), loop_item_iv, options,animateFirstListener);
			mImageListViews.add(view);
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);					
			imageView.setLayoutParams(lp);
			// The first dot starts selected to match selectIndex 0; the other dots get 10 dp of
			// left padding as spacing.
			if(i==0){				
				imageView.setImageResource(R.drawable.loop_select);	
				
			}else{							
				imageView.setPadding(Utils.dip2px(getActivity(), 10), 0, 0, 0);
				imageView.setImageResource(R.drawable.loop_unselect);
			}					
			loop_ll.addView(imageView);
			loop_sliders.add(imageView);
		}
		mViewPager.setCurrentItem(0);
		// A new adapter makes the pager ask again for its pages, which are now the rebuilt views.
		mViewPager.setAdapter(new MyImagePageAdapter()); 			
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());	
		// The first automatic advance comes 3 seconds after the rebuild.
		handler.sendEmptyMessageDelayed(0, 3000);
	}
	
	public void initAdv(){
		// Fills at most four tiles, or fewer when advs is shorter; with 2 ads, tiles 3 and 4 keep
		// whatever they showed before.
		for(int i=0;i<4&&i<advs.size();i++){
			new LoadImage(images.get(i)).execute(Common.HOST1+advs.get(i).getPicture_url());
		}	
	}
	
	
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		  
        /**
         * Static and synchronized, so the record of URIs already faded in is shared by all
         * listeners in the process. Each URI therefore fades in only on its first successful load.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
  
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade and is not recorded, so a later successful load of the
            // same URI still fades in.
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
	
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:{
				// With no pages the tick ends here without scheduling another, and the chain
				// restarts only from initLoop or onResume.
				if(mImageListViews.isEmpty()){
					break;
				}
				// Moves the dot from the current slide to the next. With 3 pages, selectIndex
				// going from 2 to 3 moves the dot from 2 to 0, while the pager goes to page 3,
				// which the adapter maps to slide 0, so the motion keeps going forward instead of
				// jumping back.
				loop_sliders.get(selectIndex%mImageListViews.size()).setImageResource(R.drawable.loop_unselect);
				selectIndex++;	
				loop_sliders.get(selectIndex%mImageListViews.size()).setImageResource(R.drawable.loop_select);
				loop_tv.setText(loops.get(selectIndex%mImageListViews.size()).getTitle());//设置轮播图标题
				mViewPager.setCurrentItem(selectIndex);								
				// Reschedules itself every 3 seconds until removeMessages(0) is called in onPause
				// or initLoop.
				handler.sendEmptyMessageDelayed(0, 3000);
				break;
			}
			}
		}
	};

	private class ImageClick implements OnClickListener{

		/**
		 * Index of the banner this listener was built for in initLoop.
		 */
		int position=0;
		
		public ImageClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The index is checked against the current size because loops may have been refilled
			// with fewer entries since this listener was made.
			if(loops!=null&&position<loops.size()){
				String link=loops.get(position).getLink();//轮播图链接
				if(!TextUtils.isEmpty(link)){
					Intent intent=new Intent(getActivity(), MsgWebActivity.class);
					intent.putExtra("uri", link);
					getActivity().startActivity(intent);
				}else{
					MyToast.show(getActivity(), "没有相关内容", Toast.LENGTH_SHORT);
				}
			}
		}		
	}
		
	private class MyImagePageAdapter extends PagerAdapter{  
    	  
        @Override    
        public int getCount() {    
            // A near-unlimited count lets the pager keep paging forward; each position is mapped
            // back onto the real pages modulo their number.
            return Integer.MAX_VALUE;    
        }   
        @Override    
        public boolean isViewFromObject(View view, Object object) {    
            return view == object;    
        }    
    
        /**
         * Pages are never removed here; instead, instantiateItem detaches a reused view from its
         * old parent.
         */
        @Override    
        public void destroyItem(ViewGroup view, int position, Object object) {    
        }  
    
        @Override   
        public Object instantiateItem(ViewGroup view, int position) {    
            // One view serves many positions, and a view can have only one parent, so it is taken
            // off its current parent before being added. With 3 pages, positions 1 and 4 both use
            // view 1.
            if(mImageListViews.get(position % mImageListViews.size()).getParent()!=null){
            	((ViewPager)mImageListViews.get(position % mImageListViews.size()).getParent()).removeView(mImageListViews.get(position % mImageListViews.size())); 
            }
            ((ViewPager)view).addView(mImageListViews.get(position % mImageListViews.size()), 0);
            return mImageListViews.get(position % mImageListViews.size());   
        }           
    }    

	public class MyOnPageChangeListener implements OnPageChangeListener { 
        @Override  
        public void onPageScrollStateChanged(int arg0) {
        
        }  
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {
           
        }  
        @Override  
        public void onPageSelected(int position) {
        	// The tick's own setCurrentItem reports a position equal to selectIndex, which is
        	// ignored here; any other position, as from a swipe, advances selectIndex by one and
        	// moves the dot, title and pager with it.
        	if(selectIndex!=position){
        		loop_sliders.get(selectIndex%mImageListViews.size()).setImageResource(R.drawable.loop_unselect);
				selectIndex++;	
				loop_sliders.get(selectIndex%mImageListViews.size()).setImageResource(R.drawable.loop_select);
				loop_tv.setText(loops.get(selectIndex%mImageListViews.size()).getTitle());//设置轮播图标题
				mViewPager.setCurrentItem(selectIndex);		
        	}			
        } }
	
	//加载轮播图
	public class LoadLooping extends AsyncTask<String, String, Boolean>{

		// This load's rows; onPostExecute adds them to loops on the UI thread.
		private List<LoopImage> rows = new ArrayList<LoopImage>();

		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			// The spinner shows only when there are no cached banners, so a refresh over cached
			// content runs silently.
			if(loops.size()<=0){
				common_progress_tv.setText("正在加载轮播图...");
				common_progressbar.setVisibility(View.VISIBLE);
				animationDrawable.start();
			}
			
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			boolean result=false;
			try {
				// Posts with no parameters and expects JSON with Status "y" and a Data array; any
				// exception in the request or parsing leaves result false.
				String json=HttpTool.postHttp("/indexs/banner", null);
				JSONObject ob=new JSONObject(json);
				String status=ob.getString("Status");
				if("y".equals(status)){
					// Results are published only if at least 2 items arrive; with fewer, or on an
					// error, loops and the slides built from it stay as they were.
					JSONArray array=ob.getJSONArray("Data");
					for(int i=0;i<array.length();i++){
						rows.add(LoopImage.getInstance(array.getJSONObject(i)));
					}
					if(rows.size()>=2){
					    LoopImage.saveToLocal(rows, "loops.data");
						result=true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {			
			super.onPostExecute(result);
			// The two loads share one spinner, so whichever finishes first stops it and hides the
			// progress bar.
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}	
			if(result){
				// The tick is stopped before the list it reads is replaced.
				handler.removeMessages(0);
				loops.clear();
				loops.addAll(rows);
				// A fragment that has left its activity has no context to build the slides with.
				if(getActivity()!=null){
					initLoop();
				}
			}
			
		}	
	}
	
	//加载广告图
	public class LoadAdvret extends AsyncTask<String, String, Boolean> {

		// This load's rows; onPostExecute adds them to advs on the UI thread.
		private List<LoopImage> rows = new ArrayList<LoopImage>();

		@Override
		protected void onPreExecute() {			
			super.onPreExecute();	
			// The ad load does not restart or relabel the spinner if the banner load is already
			// showing it.
			if(advs.size()<=0&&!animationDrawable.isRunning()){
				common_progress_tv.setText("正在加载广告图...");
				common_progressbar.setVisibility(View.VISIBLE);
				animationDrawable.start();
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			boolean result=false;
			try {
				// Same request and parsing as the banner load, against the ad endpoint.
				String json=HttpTool.postHttp("/indexs/IndexAdv", null);
				JSONObject ob=new JSONObject(json);
				String status=ob.getString("Status");
				if("y".equals(status)){
					JSONArray array=ob.getJSONArray("Data");
					for(int i=0;i<array.length();i++){
						rows.add(LoopImage.getInstance(array.getJSONObject(i)));
					}
					// As with banners, fewer than two ads leaves advs.data unsaved, and the icons
					// and the list their click handlers read unchanged.
					if(rows.size()>=2){
					    LoopImage.saveToLocal(rows, "advs.data");
						result=true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {			
			super.onPostExecute(result);
			// Stops the shared spinner if it is still running, whichever load started it.
			if(animationDrawable.isRunning()){
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}
			if(result){
				// Refilling in place keeps the list that the tile click listeners read, and
				// initAdv then reloads the tile images from it.
				advs.clear();
				advs.addAll(rows);
				initAdv();
			}
		}	
	}


}
