/*
 * Hosts four fragment pages in a ViewPager, with a dock of four icon and label pairs whose
 * highlight follows the selected page. On creation it starts a location client that copies fixes
 * into Common.mCurrentPosition, and it registers a broadcast receiver that restarts that client.
 * It also asks the server for update info in the background; when Status is "y" it shows an update
 * dialog, and accepting it downloads an apk on a worker thread. That thread sends progress
 * messages to a main-thread Handler, which installs the apk once the download is complete. Images
 * returned from request codes 10 and 20 end up as head.jpg, which LoadHead uploads before
 * refreshing the MeFragment page.
 */
package com.melnoza.carclub.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.fragment.MainFragment;
import com.melnoza.carclub.fragment.MeFragment;
import com.melnoza.carclub.fragment.RefuelFragment;
import com.melnoza.carclub.fragment.RescueFragment;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.ImageTool;
import com.melnoza.carclub.utils.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	/**
	 * Loading overlay shown while LoadHead uploads; animationDrawable is the frame animation that
	 * onCreate sets as the image's background.
	 */
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;

	private ViewPager mViewPager;
	/**
	 * Index i in both dock lists matches ViewPager page i, because initView fills them in the same
	 * order as fragmentsList.
	 */
	private List<TextView> dock_tv_list = new ArrayList<TextView>();
	private List<ImageView> dock_iv_list = new ArrayList<ImageView>();
	// 当前fragment
	private int selectIndex = 0;
	// 上个fragment
	@SuppressWarnings("unused")
	private int lastIndex = 0;

	/**
	 * Pages in order MainFragment, RefuelFragment, RescueFragment, MeFragment; LoadHead casts
	 * index 3 to MeFragment, so this order must be kept.
	 */
	private ArrayList<Fragment> fragmentsList;

	// 定位
	LocationClient mLocClient;
	/**
	 * Gates copying location fixes into Common.mCurrentPosition; RestartLocationReceiver sets it
	 * back to true.
	 */
	boolean isFirstLoc = true;
	public MyLocationListenner myListener = new MyLocationListenner();
	private RestartLocationReceiver restartLocationReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Runs before the overlay lookups, so the pager, dock lists, location client and receiver
		// exist before anything else touches them.
		initView();

		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);

		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		// The background must be set before getBackground is cast, and the cast only succeeds if
		// R.anim.loading_image is a frame animation.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();

		// The update check runs on every creation, and its result alone decides whether
		// agreementUpdate shows the dialog.
		new loadUpdateInfo().execute();

	}

	public void initView() {

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// With only four pages, a limit of 4 keeps every fragment alive as the user swipes between
		// them.
		mViewPager.setOffscreenPageLimit(4);
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new MainFragment());
		fragmentsList.add(new RefuelFragment());
		fragmentsList.add(new RescueFragment());
		fragmentsList.add(new MeFragment());

		FragmentManager fragmentManager = getSupportFragmentManager();
		mViewPager.setCurrentItem(0);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(fragmentManager));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		dock_tv_list.add((TextView) findViewById(R.id.dock_main_tv_1));
		dock_tv_list.add((TextView) findViewById(R.id.dock_main_tv_2));
		dock_tv_list.add((TextView) findViewById(R.id.dock_main_tv_3));
		dock_tv_list.add((TextView) findViewById(R.id.dock_main_tv_4));

		dock_iv_list.add((ImageView) findViewById(R.id.dock_main_iv_1));
		dock_iv_list.add((ImageView) findViewById(R.id.dock_main_iv_2));
		dock_iv_list.add((ImageView) findViewById(R.id.dock_main_iv_3));
		dock_iv_list.add((ImageView) findViewById(R.id.dock_main_iv_4));

		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		// A scan span of 1000 ms asks for a fix about once a second until onDestroy calls stop.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();

		registerReceive();

	}

	public void registerReceive() {
		restartLocationReceiver = new RestartLocationReceiver();
		IntentFilter intentfilter = new IntentFilter();
		// The action is the package name plus "." plus Common.BR_RESTARTLOCAL, so senders must
		// build exactly the same string.
		intentfilter.addAction(getPackageName() + "." + (Common.BR_RESTARTLOCAL));
		registerReceiver(restartLocationReceiver, intentfilter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 取消
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (10 == requestCode) {
			if (data != null) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {

					InputStream in = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// The old head.jpg is removed first, so the exists check below passes only if
					// the new head.jpg was written.
					File myFile = new File(ImageTool.ALBUM_PATH + "head.jpg");
					if (myFile.exists())
						myFile.delete();

					// The full picture goes to head1.jpg, is read back through getLocalImage with
					// argument 5, and that result becomes head.jpg, the file LoadHead uploads.
					ImageTool.saveFile(bitmap, "head1.jpg");
					bitmap = ImageTool.getLocalImage(ImageTool.ALBUM_PATH + "head1.jpg", 5);
					ImageTool.saveFile(bitmap, "head.jpg");

					File myCaptureFile = new File(ImageTool.ALBUM_PATH + "head.jpg");
					if (myCaptureFile.exists()) {
						new LoadHead().execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 20) {
			if (resultCode == RESULT_OK) {
				try {
					File myCaptureFile = new File(ImageTool.ALBUM_PATH + "head.jpg");
					@SuppressWarnings("unused")
					Bitmap bitmap = ImageTool.getLocalImage(myCaptureFile.getAbsolutePath(), 5);
					// Only the presence of head.jpg decides whether the upload starts.
					if (myCaptureFile.exists()) {
						new LoadHead().execute();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void clickDock(View view) {
		// Dock views carry tags 1 to 4, so tag 3 selects page index 2; a missing or non-numeric
		// tag throws.
		int tag = Integer.valueOf(view.getTag().toString());
		mViewPager.setCurrentItem(tag - 1);
	}

	public void back(int tag) {
		// Takes a zero-based page index directly, unlike clickDock.
		mViewPager.setCurrentItem(tag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes what initView started: the receiver registration and the location updates.
		unregisterReceiver(restartLocationReceiver);
		mLocClient.stop();
	}

	class RestartLocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-arms isFirstLoc and restarts the client, so the next fix again lands in
			// Common.mCurrentPosition.
			isFirstLoc = true;
			mLocClient.start();
			mLocClient.requestLocation();
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are dropped, so Common.mCurrentPosition keeps its last value.
			if (location == null)
				return;
			if (location != null && isFirstLoc) {
				Common.mCurrentPosition = location;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Returns the prebuilt fragments from fragmentsList instead of creating new ones in getItem.
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}
	}

	/**
	 * Position must be 0 to 3. A selected tab gets its _1 icon and the dock_selected colour;
	 * otherwise it gets its _0 icon and dock_unselected.
	 */
	public void checkDock(int position, boolean selected) {
		if (position == 0) {
			if (selected) {
				dock_iv_list.get(position).setImageResource(R.drawable.dock_main_1_1);
			} else {
				dock_iv_list.get(position).setImageResource(R.drawable.dock_main_1_0);
			}
		} else if (position == 1) {
			if (selected) {
				dock_iv_list.get(position).setImageResource(R.drawable.dock_main_2_1);
			} else {
				dock_iv_list.get(position).setImageResource(R.drawable.dock_main_2_0);
			}
		} else if (position == 2) {
			if (selected) {
				dock_iv_list.get(position).setImageResource(R.drawable.dock_main_3_1);
			} else {
				dock_iv_list.get(position).setImageResource(R.drawable.dock_main_3_0);
			}
		} else if (position == 3) {
			if (selected) {
				dock_iv_list.get(position).setImageResource(R.drawable.dock_main_4_1);
			} else {
				dock_iv_list.get(position).setImageResource(R.drawable.dock_main_4_0);
			}
		}
		if (selected) {
			dock_tv_list.get(position).setTextColor(getResources().getColor(R.color.dock_selected));
		} else {
			dock_tv_list.get(position).setTextColor(getResources().getColor(R.color.dock_unselected));
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The old tab is cleared before the new one is marked; selectIndex starts at 0 to
			// match the first page.
			if (selectIndex != position) {
				lastIndex = selectIndex;
				checkDock(selectIndex, false);
				selectIndex = position;
				checkDock(selectIndex, true);
			}
		}
	}

	private Dialog dialog;
	String downloadPath;// 下载路径
	double length;// 文件总大小
	double downloadedLength = 0; // 已下载大小

	private TextView dialog_textview_content;
	private ProgressBar numberProgressBar;
	private ImageView dialog_image_refresh;
	/**
	 * Message codes the download thread sends to handler, because only the main thread may touch
	 * the dialog views.
	 */
	private static final int INIT_BAR = 0;
	private static final int UPDATE_BAR = 1;
	private static final int ROTATE_IMAGE = 2;
	private static final int DOWNLOAD_FAILED = 3;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_BAR:
				// length holds the byte count set by the download thread, so the bar's maximum is
				// measured in bytes.
				numberProgressBar.setMax((int) length);
				break;
			case UPDATE_BAR:
				// Pattern ".##" prints up to two decimals; for example, 1536 of 4096 bytes shows
				// 37.5.
				DecimalFormat df = new DecimalFormat(".##");
				// 下载完成
				if (downloadedLength / length == 1 && dialog.isShowing()) {
					Toast.makeText(MainActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
					installApk(downloadPath + "/temp.apk");
					dialog.dismiss();
				}
				// 更新滚动条进度
				numberProgressBar.setProgress((int) downloadedLength);// 下载进度同事更新到滚动条
				dialog_textview_content.setText("已完成：" + df.format(downloadedLength / length * 100) + "%");
				break;
			case ROTATE_IMAGE:
				// Starts the refresh icon spinning at a constant rate as soon as the download
				// begins.
				Animation rotate = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_update_image);
				LinearInterpolator lin = new LinearInterpolator();
				rotate.setInterpolator(lin);
				dialog_image_refresh.setAnimation(rotate);

				break;
			case DOWNLOAD_FAILED:
				Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Download path from the update info; it is appended to Common.HOST1 to form the apk URL.
	 */
	private String rootPath;

	public class loadUpdateInfo extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("versionnum", "3.0.0.1");

			boolean status = false;
			String result;
			try {
				result = HttpTool.postHttp("/SysInfo/GetUpdateInfo", map);
				JSONObject obj = new JSONObject(result);
				String Status = obj.getString("Status");
				if ("y".equals(Status)) {
					JSONArray array = obj.getJSONArray("Data");
					// Element 1 of the Data array holds the download path in its "value" field.
					JSONObject pathItem = array.getJSONObject(1);
					rootPath = pathItem.getString("value");

					status = true;

				}
			} catch (Exception e) {
				// Any failure, whether network, JSON or a missing index, leaves status false, so
				// no dialog appears.
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				agreementUpdate();
			}
		}
	}

	public void agreementUpdate() {
		dialog = new Dialog(MainActivity.this, R.style.Theme_dialog);
		View view = View.inflate(MainActivity.this, R.layout.dialog_notice_update, null);
		dialog.setContentView(view);
		// Not cancelable, so the dialog can only close through its cancel button, a finished
		// download or a failure.
		dialog.setCancelable(false);
		dialog.show();

		TextView dialog_textview_title = (TextView) view.findViewById(R.id.dialog_textview_title);
		dialog_textview_content = (TextView) view.findViewById(R.id.dialog_textview_content);

		TextView dialog_textview_cancel = (TextView) view.findViewById(R.id.dialog_textview_cancel);
		TextView dialog_textview_enter = (TextView) view.findViewById(R.id.dialog_textview_enter);

		numberProgressBar = (ProgressBar) view.findViewById(R.id.numberProgressBar);
		dialog_image_refresh = (ImageView) view.findViewById(R.id.dialog_image_refresh);
		final LinearLayout dialog_bottom_ll1 = (LinearLayout) view.findViewById(R.id.dialog_bottom_ll1);
		final View dialog_bottom_line1 = view.findViewById(R.id.dialog_bottom_line1);
		final View dialog_bottom_line2 = view.findViewById(R.id.dialog_bottom_line2);

		dialog_textview_title.setText("更新");
		dialog_textview_enter.setText("更新");
		dialog_textview_cancel.setText("取消");
		dialog_textview_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_textview_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the buttons for the progress bar; after this the dialog closes only on
				// completion or failure.
				dialog_textview_content.setText("正在下载中...");
				numberProgressBar.setVisibility(View.VISIBLE);
				dialog_bottom_line1.setVisibility(View.INVISIBLE);
				dialog_bottom_line2.setVisibility(View.INVISIBLE);
				dialog_bottom_ll1.setVisibility(View.GONE);

				handler.sendEmptyMessage(ROTATE_IMAGE);
				downloadStart();
			}
		});
	}

	// 下载开始
	public void downloadStart() {
		// 下载到的目标文件夹
		downloadPath = Common.DIR_CACHE;
		File file = new File(downloadPath);
		// A missing directory is created. In an existing one, any old temp.apk is removed so the
		// download writes a fresh file.
		if (!file.exists()) {
			file.mkdir();
		} else {
			file = new File(downloadPath + "/temp.apk");
			if (file.exists()) {
				file.delete();
			}
		}

		// 启动后台任务下载apk
		new Thread() {
			public void run() {
				// Runs off the main thread because the blocking HTTP call and file writes would
				// otherwise freeze the UI.
				HttpGet httpGet = new HttpGet(Common.HOST1 + rootPath);
				HttpClient client = new DefaultHttpClient();
				HttpResponse httpResponse;
				try {
					httpResponse = client.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						InputStream is = httpResponse.getEntity().getContent();
						// 长度
						length = httpResponse.getEntity().getContentLength();
						handler.sendEmptyMessage(INIT_BAR);// 初始化进度条最大值

						FileOutputStream fos = new FileOutputStream(downloadPath + "/temp.apk");
						try {
							byte[] buffer = new byte[8192];
							int count = 0;
							while ((count = is.read(buffer)) != -1) {
								fos.write(buffer, 0, count);
								// 已下载文件长度
								downloadedLength += count;
								// 不能再这个线程中改主界面的UI(滚动条)
								handler.sendEmptyMessage(UPDATE_BAR);
							}
						} finally {
							fos.close();
							is.close();
						}
						// 服务器未给出长度时, 以已下载大小为总大小
						if (length < 0) {
							length = downloadedLength;
							// This extra update makes the ratio exactly 1, so the handler installs
							// the apk.
							handler.sendEmptyMessage(UPDATE_BAR);
						}
					} else {
						handler.sendEmptyMessage(DOWNLOAD_FAILED);
					}
				} catch (Exception e) {
					// Network or file errors are reported the same way as a non-200 status.
					handler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			};
		}.start();
	}

	// 安装apk
	private void installApk(String filename) {
		File file = new File(filename);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		// Viewing the file with the package-archive MIME type hands it to the system installer;
		// NEW_TASK lets it start as its own task.
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	public class LoadHead extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shows the overlay on the main thread before doInBackground starts the upload.
			common_progress_tv.setText("正在上传头像...");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Common.userInfo must already be set, or this throws outside the try.
			map.put("userId", Common.userInfo.getId());

			File myCaptureFile = new File(ImageTool.ALBUM_PATH + "head.jpg");
			String result;
			try {
				// Sends head.jpg as the multipart field "headPic" along with userId.
				result = HttpTool.postHttp("User/ModfiyPicture", map, myCaptureFile, "headPic");
				JSONObject obj = new JSONObject(result);
				String status = obj.getString("Status");
				if ("y".equals(status)) {
					String path = obj.getString("Data");
					// Data holds the new picture path, stored in Common.userInfo before
					// updateHeadImage reads it.
					Common.userInfo.setFaceimg(path);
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
			// The overlay is hidden only while its animation is running, the state onPreExecute
			// left it in.
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}

			if (result) {
				MyToast.show(MainActivity.this, "上传成功", Toast.LENGTH_SHORT);

				// Index 3 of fragmentsList is the MeFragment, so the new head image appears on
				// that page.
				MeFragment fragment = (MeFragment) fragmentsList.get(3);
				fragment.updateHeadImage();
			} else {
				MyToast.show(MainActivity.this, "上传失败", Toast.LENGTH_SHORT);
			}
		}
	}

}
