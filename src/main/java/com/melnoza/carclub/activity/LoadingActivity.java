package com.melnoza.carclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.UserInfo;
import com.melnoza.carclub.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

//tải màn hình
public class LoadingActivity extends Activity {
	private ImageView loading_iv_soso;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		// The map SDK is initialised with the application context before any map view exists.
		// Doing it on the splash screen runs it before MainActivity starts.
		SDKInitializer.initialize(getApplicationContext());  
		loading_iv_soso = (ImageView) findViewById(R.id.loading_iv_soso);
		
		// The screen height sets the drop distance. On a 1920 px tall screen the image falls from
		// -960 px to 0.
		int screenHeight = Utils.getScreenHeight(LoadingActivity.this);
		
		
		// Passing true makes the child animations share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		
		// The app directories are created before initLoadImage(), whose disk cache lives in
		// Common.DIR_IMAGES. mkdirs() also creates missing parents, and its false result is
		// ignored.
		File audio=new File(Common.DIR_AUDIO);
		if (!audio.exists()) {
			audio.mkdirs();
		}
	
		File cache=new File(Common.DIR_CACHE);
		if (!cache.exists()) {
			cache.mkdirs();
		}
		
		File images=new File(Common.DIR_IMAGES);
		if (!images.exists()) {
			images.mkdirs();
		}
		
		File root=new File(Common.DIR_ROOT);
		if (!root.exists()) {
			root.mkdirs();
		}
		
		File video=new File(Common.DIR_VIDEOS);
		if (!video.exists()) {
			video.mkdirs();
		}
		
		// The image loader is a process-wide singleton. It must be configured before any screen
		// asks it to display an image.
		initLoadImage();

		TranslateAnimation ta = new TranslateAnimation(0.0F, 0.0F, -screenHeight/2, 0.0F);
		ta.setInterpolator(new AccelerateInterpolator());
		ta.setDuration(1500);
		animationSet.addAnimation(ta);

		// Width grows from 0 to full while height stays at 1, pivoting on the image centre, so the
		// logo unfolds sideways.
		ScaleAnimation sa = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		sa.setInterpolator(new AccelerateInterpolator());
		sa.setDuration(1500);
		animationSet.addAnimation(sa);

		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setInterpolator(new AccelerateInterpolator());
		alpha.setDuration(1500);
		animationSet.addAnimation(alpha);

		/**
		 * Đầu tiên đọc thông tin người dùng trong địa phương
		 */
		Common.userInfo=UserInfo.toRead();
		/**
		 * Bắt đầu hiệu ứng
		 */
		loading_iv_soso.startAnimation(animationSet);
		
		// The listener sits on the translation only. All three parts last 1500 ms, so its end
		// marks the end of the entrance. onCreate returns before the first frame starts the
		// animation, so the listener is in place in time.
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				loading_iv_soso.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The splash is finished after MainActivity starts, so back never returns to it.
				Intent intent=new Intent(LoadingActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
				finish();
			}
		});
	}
	
	
	/**
	 * Memory cache is 2 * 1024 * 1024 = 2,097,152 bytes. Disk cache is 50 * 1024 * 1024 =
	 * 52,428,800 bytes under Common.DIR_IMAGES.
	 */
	public void initLoadImage() {
		/** Thư mục bộ nhớ cache hình ảnh */
		File cacheDir = new File(Common.DIR_IMAGES);
		/**
		 * Cấu hình
		 */
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
		        .threadPriority(Thread.NORM_PRIORITY - 2) //Đặt mức ưu tiên sợi
				.threadPoolSize(3) // Đặt số lượng chủ đề hiển thị hình ảnh song song
				.threadPriority(Thread.NORM_PRIORITY - 1) //Đặt mức độ ưu tiên của chủ đề
				.tasksProcessingOrder(QueueProcessingType.FIFO) //Thiết lập thứ tự xử lý nhiệm vụ
				.denyCacheImageMultipleSizesInMemory() // Vô hiệu hóa việc sử dụng bộ nhớ cache URI bộ nhớ trùng lặp cho các kích thước mục tiêu khác nhau.
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) //Đặt đĩa cache  name generator
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)) //nguyên liệu bộ nhớ cache
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCache(new TotalSizeLimitedDiscCache(cacheDir, 50 * 1024 * 1024)) // 设置磁盘缓存目录
				.discCacheSize(50 * 1024 * 1024) // 磁盘缓存最大50MB
				.discCacheFileCount(100) // 磁盘缓存最多有100个文件
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 设置文件名的生成器
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext()))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // 默认图片配置
				.writeDebugLogs() // 打印debug
				.build();
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

}
