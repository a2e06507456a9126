/*
 * Shows the settings screen: it shows how big the audio and image caches are, clears them after a
 * confirm dialog, opens the help page, sends the user to password change or login, and checks for
 * and downloads an app update. clickTab picks the action from the tapped view's tag. For an
 * update, loadUpdateInfo stores the package path in rootPath, then agreementUpdate shows a dialog
 * whose confirm button calls downloadStart. downloadStart's worker thread shares length and
 * downloadedLength with the main-thread handler and sends it message codes. The handler hands the
 * file to the installer only after its package name and signatures match the installed app.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.refresh.PullToRefreshListView;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.LogUtil;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 系统设置
 */
public class SystemSettingActivity extends Activity {

	/**
	 * Frame animation of the shared loading overlay, which every async task here starts in
	 * onPreExecute and stops when done; it exists only after initView has run.
	 */
	private AnimationDrawable animationDrawable;
	private ImageView dock_left_iv;
	private ImageView common_progress_iv;
	private LinearLayout common_progressbar;
	private TextView common_progress_tv;
	private TextView dock_center_tv;
	private TextView setting_file_size;
	private TextView dock_right_tv;

	/**
	 * Total bytes in the audio and image cache directories, filled in the background by FileSize;
	 * clickTab reads it to decide whether there is anything to clear, so a tap before that task
	 * finishes sees 0.
	 */
	private double fileSize;
	private PullToRefreshListView pull_listview;
	private TextView dialog_textview_content;
	private ProgressBar numberProgressBar;
	private ImageView dialog_image_refresh;
	private Dialog dialog;

	/**
	 * Message codes for handler: the download thread sends INIT_BAR once the length is known,
	 * UPDATE_BAR after each chunk, and DOWNLOAD_FAILED on a non-200 status or any exception, while
	 * the confirm button sends ROTATE_IMAGE.
	 */
	private static final int INIT_BAR = 0;
	private static final int UPDATE_BAR = 1;
	private static final int ROTATE_IMAGE = 2;
	private static final int DOWNLOAD_FAILED = 3;

	/**
	 * Server-relative path of the update package, set by loadUpdateInfo and appended to
	 * Common.HOST1 by downloadStart; it stays null until a check succeeds.
	 */
	private String rootPath;
	/**
	 * Bytes written so far and the announced total are written by the download thread and read by
	 * handler on the main thread to draw progress; downloadPath is the directory that holds
	 * temp.apk.
	 */
	double downloadedLength = 0;
	double length;
	String downloadPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.system_setting);
		initView();
	}

	/**
	 * Binds the title bar and loading overlay, hides the right dock button, and starts FileSize so
	 * the cache size label fills in later.
	 */
	public void initView() {
		dock_left_iv = (ImageView) this.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) this.findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("设置");

		dock_right_tv = (TextView) this.findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.GONE);

		// 加载图片进度条
		common_progressbar = (LinearLayout) this.findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) this.findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) this.findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();

		setting_file_size = (TextView) this.findViewById(R.id.setting_file_size);

		new FileSize().execute();

	}

	public void clickLeft(View v) {
		finish();
		overridePendingTransition(R.anim.translate_out_back, R.anim.translate_in_back);
	}

	public void clickTab(View v) {
		// The action number is the clicked view's tag read as text and parsed, e.g. a tag of "3"
		// selects cache clearing; tags other than 1, 2, 3 and 5 do nothing.
		int index = Integer.valueOf(v.getTag().toString());

		// Tab 1 checks for updates, 2 opens help in WebViewActivity through the title and url
		// extras that screen reads, 3 clears the caches, and 5 changes the password.
		if (index == 1) {
			if (!Utils.isOpenNetwork(this)) {
				MyToast.show(this, "当前网络不可用", Toast.LENGTH_LONG);
			} else {
				new loadUpdateInfo().execute();
			}
		} else if (index == 2) {
			if (!Utils.isOpenNetwork(this)) {
				MyToast.show(this, "当前网络不可用", Toast.LENGTH_LONG);
			} else {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "帮助");
				intent.putExtra("url", Common.HOST1 + "getsysinfo/Index/7");
				this.startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		} else if (index == 3) {
			if (fileSize <= 0) {
				Toast.makeText(this, "没有可清空的数据", Toast.LENGTH_SHORT).show();
			} else {
				deleteFileDialog();
			}

		} else if (index == 5) {
			// 修改密码
			if (Common.userInfo != null && Common.userInfo.isLogin()) {
				Intent intent = new Intent(this, ModityPwdActivity.class);
				this.startActivity(intent);
			} else {
				MyToast.show(this, "该功能需要登录才能操作!", Toast.LENGTH_SHORT);
				Intent intent = new Intent(this, LoginActivity.class);
				this.startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}

		}
	}

	/**
	 * The dialog is a local, so each call builds its own; confirming dismisses it before
	 * DeleteFile starts, while cancelling only dismisses it.
	 */
	public void deleteFileDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		View view = View.inflate(this, R.layout.dialog_notice, null);
		dialog.setContentView(view);
		dialog.show();
		TextView dialog_textview_title = (TextView) view.findViewById(R.id.dialog_textview_title);
		TextView dialog_textview_content = (TextView) view.findViewById(R.id.dialog_textview_content);
		TextView dialog_textview_cancel = (TextView) view.findViewById(R.id.dialog_textview_cancel);
		TextView dialog_textview_enter = (TextView) view.findViewById(R.id.dialog_textview_enter);
		dialog_textview_title.setText("删除");
		dialog_textview_content.setText("你确定要删除本地数据吗？");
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
				new DeleteFile().execute();
			}
		});
	}

	/**
	 * 检查更新
	 */
	public void agreementUpdate() {
		// Stored in a field rather than a local because the handler dismisses it once the download
		// completes or fails.
		dialog = new Dialog(this, R.style.Theme_dialog);
		View view = View.inflate(this, R.layout.dialog_notice_update, null);
		dialog.setContentView(view);
		// Back and outside touches can't dismiss it, so it closes only through the cancel button
		// or through the handler when the download ends or fails.
		dialog.setCancelable(false);
		dialog.show();
		TextView dialog_textview_title = (TextView) view.findViewById(R.id.dialog_textview_title);
		// The content text, progress bar and refresh image go into fields because handler updates
		// them while the download runs.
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
		dialog_textview_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Confirm switches the dialog into download mode: it hides the buttons and both divider
		// lines, shows the progress bar, starts the image spinning, and then starts the download.
		dialog_textview_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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

	/**
	 * 下载
	 */
	public void downloadStart() {
		// Resetting the counter lets a second download start from zero, and the directory check
		// ensures the folder exists and holds no stale temp.apk before the thread writes there.
		downloadPath = Common.DIR_CACHE;
		downloadedLength = 0;

		File file = new File(downloadPath);
		if (!file.exists()) {
			file.mkdir();
		} else {
			File oldApk = new File(downloadPath + "/temp.apk");
			if (oldApk.exists()) {
				oldApk.delete();
			}
		}

		new Thread() {
			@Override
			public void run() {
				// The request runs on its own thread because Android does not allow network I/O on
				// the main thread; the URL is built from rootPath as set by the last update check.
				HttpGet httpGet = new HttpGet(Common.HOST1 + rootPath);
				try {
					HttpClient httpClient = new DefaultHttpClient();

					HttpResponse httpResponse = httpClient.execute(httpGet);

					int statusCode = httpResponse.getStatusLine().getStatusCode();

					if (statusCode == HttpStatus.SC_OK) {
						InputStream inputStream = httpResponse.getEntity().getContent();
						// getContentLength returns -1 when the server sends no length; the
						// downloaded size is then taken as the length once the stream ends.
						length = httpResponse.getEntity().getContentLength();
						handler.sendEmptyMessage(INIT_BAR);
						// Each read takes at most 8 KB and posts UPDATE_BAR, so a 20000-byte file
						// gives at least three messages, e.g. at 8192, 16384 and 20000 bytes.
						byte[] buffer = new byte[1024 * 8];
						int len = 0;
						FileOutputStream output = new FileOutputStream(downloadPath + "/temp.apk");
						try {
							while ((len = inputStream.read(buffer)) != -1) {
								output.write(buffer, 0, len);
								downloadedLength += len;
								handler.sendEmptyMessage(UPDATE_BAR);
							}
						} finally {
							output.close();
							inputStream.close();
						}
						if (length < 0) {
							length = downloadedLength;
							handler.sendEmptyMessage(UPDATE_BAR);
						}
					} else {
						handler.sendEmptyMessage(DOWNLOAD_FAILED);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			};
		}.start();
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * dialog views; the worker thread only posts codes and passes data through the fields.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_BAR:
				// The bar's max and progress are both in bytes, cast to int.
				numberProgressBar.setMax((int) length);
				break;
			case UPDATE_BAR:
				// The pattern ".##" allows up to two decimals and no leading zero, e.g. 37.5
				// prints as "37.5" and 0.5 as ".5".
				DecimalFormat df = new DecimalFormat(".##");
				// Completion is detected only when the byte count exactly equals the announced
				// length, e.g. 8192 read of 8192 gives 1.0; only the first such message acts,
				// while the dialog is still shown.
				if (downloadedLength / length == 1 && dialog.isShowing()) {
					Toast.makeText(SystemSettingActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
					installApk(downloadPath + "/temp.apk");
					dialog.dismiss();
				}
				numberProgressBar.setProgress((int) downloadedLength);
				// The percentage is downloadedLength / length * 100, e.g. 4096 of 16384 bytes
				// shows "已完成：25%".
				dialog_textview_content.setText("已完成：" + df.format(downloadedLength / length * 100) + "%");
				break;
			case ROTATE_IMAGE:
				// The rotation comes from an animation resource with a linear interpolator, so the
				// image turns at a constant speed.
				Animation rotate = AnimationUtils.loadAnimation(SystemSettingActivity.this, R.anim.rotate_update_image);
				LinearInterpolator lin = new LinearInterpolator();
				rotate.setInterpolator(lin);
				dialog_image_refresh.setAnimation(rotate);
				break;
			case DOWNLOAD_FAILED:
				Toast.makeText(SystemSettingActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A file that fails the signature check is deleted and reported in a toast instead of being
	 * opened; otherwise the system installer gets a file URI with the APK MIME type, and NEW_TASK
	 * lets it start in its own task.
	 */
	private void installApk(String filename) {
		File file = new File(filename);
		if (!matchesInstalledSignature(file)) {
			file.delete();
			Toast.makeText(SystemSettingActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		SystemSettingActivity.this.startActivity(intent);
	}

	/**
	 * Returns true only if the archive parses, carries at least one signature, names this app's
	 * package, and has a signature array equal to the installed app's; any exception gives false.
	 */
	private boolean matchesInstalledSignature(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 清空本地数据
	 */
	public class DeleteFile extends AsyncTask<String, String, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progress_tv.setText("正在删除数据...");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}

		/**
		 * Returns 0 on success and 1 if deleting or recreating throws; onPostExecute chooses its
		 * toast from that code and resets the size label to 0.0M only on success.
		 */
		@Override
		protected Integer doInBackground(String... params) {

			try {
				Utils.deletefile(Common.DIR_AUDIO);
				Utils.deletefile(Common.DIR_IMAGES);

				File file_audio = new File(Common.DIR_AUDIO);
				File file_image = new File(Common.DIR_IMAGES);

				if (file_audio.exists()) {
					file_audio.mkdirs();
				}

				if (file_image.exists()) {
					file_image.mkdirs();
				}
			} catch (Exception e) {
				return 1;
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				common_progressbar.setVisibility(View.GONE);
			}

			if (result == 0) {
				setting_file_size.setText("0.0M");
				Toast.makeText(SystemSettingActivity.this, "清空缓存数据成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SystemSettingActivity.this, "清空缓存数据失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 计算缓存文件的大小
	 */
	public class FileSize extends AsyncTask<String, String, Integer> {

		/**
		 * Adds up both cache directories off the main thread into fileSize and returns null;
		 * onPostExecute reads the field, not the result.
		 */
		@Override
		protected Integer doInBackground(String... params) {

			File file_audio = new File(Common.DIR_AUDIO);
			File file_image = new File(Common.DIR_IMAGES);
			fileSize = Utils.getDirSize(file_audio);
			fileSize += Utils.getDirSize(file_image);
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Sizes of zero or less show 0.0M directly; otherwise the byte count is cast to long
			// and formatted by Utils.formetFileSize.
			if (fileSize <= 0) {
				setting_file_size.setText("0.0M");
			} else {
				setting_file_size.setText(Utils.formetFileSize((long) fileSize));
			}
		}

	}

	/**
	 * 获取分享信息
	 */
	public class LoadShareInfo extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progress_tv.setText("正在初始化数据...");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}

		/**
		 * Posts to the share info endpoint with no arguments and only logs the response; it always
		 * returns null, and onPostExecute only hides the overlay.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String result = HttpTool.postHttp("/SysInfo/GetShareInfo", null);
				LogUtil.i(result);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (animationDrawable.isRunning()) {
				common_progressbar.setVisibility(View.GONE);
				animationDrawable.stop();
			}
		}

	}

	/**
	 * 获取升级信息
	 */
	public class loadUpdateInfo extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progress_tv.setText("正在检查最新版本");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// The request sends a fixed version string as versionnum, and the reply is read for a
			// Status field and, when Status is "y", a Data array.
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("versionnum", "3.0.0.1");
			// Three outcomes: true when Status is "y" and the path was read, false for any other
			// Status, and null when the request or parsing throws.
			try {
				String result = HttpTool.postHttp("/SysInfo/GetUpdateInfo", args);
				JSONObject obj = new JSONObject(result);
				String status = obj.getString("Status");
				if ("y".equals(status)) {
					JSONArray dataArray = obj.getJSONArray("Data");
					// Index 1 is read, so Data needs at least two entries or the JSON exception
					// path returns null.
					rootPath = dataArray.getJSONObject(1).getString("value");
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (animationDrawable.isRunning()) {
				common_progressbar.setVisibility(View.GONE);
				animationDrawable.stop();
			}

			// A network or parse error gives null and is reported as a failed check; a server
			// answer other than "y" means the app is already the latest version.
			if (result == null)
				MyToast.show(SystemSettingActivity.this, "检查更新失败", Toast.LENGTH_SHORT);
			else if (result)
				agreementUpdate();
			else
				MyToast.show(SystemSettingActivity.this, "已是最新版", Toast.LENGTH_SHORT);
		}

	}

}
