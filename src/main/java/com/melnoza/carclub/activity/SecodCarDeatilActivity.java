/*
 * Shows one listing held in the shared Common.cars object: a title, a detail block, contact lines
 * and a grid of thumbnails, with a bottom button whose role depends on the "type" intent extra.
 * For types 1 and 2 the button opens the dialer; for types 3 and 4 the radio buttons pick a new
 * publish status and ModifyState posts it to the server. onCreate reads type, initView fills the
 * text and radio state, and a handler message attaches the grid adapter. clickTab hands full-size
 * image URLs to ImageToSeeActivity through Common fields. Common.cars must be set before this
 * screen starts, and clickLeft clears it.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class SecodCarDeatilActivity extends Activity {

	private GridView mGridview;
	private MyAdapter myAdapter;
	/**
	 * Read from the intent with -1 as default; 1 and 2 give the dial mode, 3 and 4 the status-edit
	 * mode, where 3 posts to the Goods path and 4 to the UsedCar path.
	 */
	private int type;
	private LinearLayout deatil_ll;
	private View deatil_line;
	private ImageView dock_left_iv;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private LinearLayout common_progressbar;
	private AnimationDrawable animationDrawable;
	private TextView deatil_tv_title;
	private TextView deatil_tv_content;
	private TextView deatil_tv_contact;
	private Animation shake;
	private TextView dock_center_tv;
	private LinearLayout deatil_bottom_ll;
	private RadioButton rb_0, rb_1, rb_2;
	private Button deatil_bt;
	/**
	 * -1 means no status is chosen yet; the radio listeners set 1, 2 or 3, and clickButton will
	 * not send while it is negative.
	 */
	private int status = -1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secod_car_deatil);
		type = getIntent().getIntExtra("type", -1);
		// initView reads Common.cars right away, so a null listing would throw here.
		initView();
		mGridview = (GridView) findViewById(R.id.mGridview);

		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.placeholder_big) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.placeholder_big) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.placeholder_big) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		// Message 0 builds the adapter the first time, so mGridview must already be found.
		handler.sendEmptyMessage(0);
		deatil_ll = (LinearLayout) findViewById(R.id.deatil_ll);
		deatil_line = findViewById(R.id.deatil_line);
		// The image row is hidden by the full-size list's size, while the grid counts the
		// thumbnail list.
		if (Common.cars.getImgItems().size() <= 0) {
			deatil_ll.setVisibility(View.GONE);
			deatil_line.setVisibility(View.GONE);
		} else {
			deatil_ll.setVisibility(View.VISIBLE);
			deatil_line.setVisibility(View.VISIBLE);
		}
	}

	public void initView() {
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		shake = AnimationUtils.loadAnimation(SecodCarDeatilActivity.this,
				R.anim.shake);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("详情");

		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);

		animationDrawable = (AnimationDrawable) common_progress_iv
				.getBackground();

		deatil_tv_title = (TextView) findViewById(R.id.deatil_tv_title);
		deatil_tv_content = (TextView) findViewById(R.id.deatil_tv_content);
		deatil_tv_contact = (TextView) findViewById(R.id.deatil_tv_contact);

		deatil_bottom_ll = (LinearLayout) findViewById(R.id.deatil_bottom_ll);
		rb_0 = (RadioButton) findViewById(R.id.rb_0);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		deatil_bt = (Button) findViewById(R.id.deatil_bt);
		// Only a check is handled; unchecking a radio is ignored because the newly checked one
		// writes its own value.
		rb_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					status = 1;
				}
			}
		});
		rb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					status = 2;
				}
			}
		});
		rb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					status = 3;
				}
			}
		});

		// Any other type, such as the default -1, leaves the bottom row and the button text as the
		// layout sets them.
		if (type == 1 || type == 2) {
			deatil_bottom_ll.setVisibility(View.GONE);
			deatil_bt.setText("一键拨号");
		} else if (type == 3 || type == 4) {
			if ("1".equals(Common.cars.getStatus())) {
				// setChecked fires the listener above, so status starts out as the listing's
				// current value. An unknown value leaves it at -1.
				rb_0.setChecked(true);
			} else if ("2".equals(Common.cars.getStatus())) {
				rb_1.setChecked(true);
			} else if ("3".equals(Common.cars.getStatus())) {
				rb_2.setChecked(true);
			}
			deatil_bottom_ll.setVisibility(View.VISIBLE);
			deatil_bt.setText("修改发布状态");
		}

		// A sell type "A" and title "B" show as "(A)B".
		deatil_tv_title.setText("(" + Common.cars.getSellType() + ")"
				+ Common.cars.getTitle());
		StringBuffer content = new StringBuffer();

		if (!TextUtils.isEmpty(Common.cars.getLicenseTime())) {
			content.append("上牌时间:" + Common.cars.getLicenseTime() + "\n");
		}
		if (!TextUtils.isEmpty(Common.cars.getCarType())) {
			content.append("车辆类型:" + Common.cars.getCarType() + "\n");
		}
		if (!TextUtils.isEmpty(Common.cars.getKmNumber())) {
			content.append("行驶公里数:" + Common.cars.getKmNumber() + "\n");
		}
		if (!TextUtils.isEmpty(Common.cars.getUseYear())) {
			content.append("使用年限:" + Common.cars.getUseYear() + "\n");
		}
		if (!TextUtils.isEmpty(Common.cars.getAddress())) {
			content.append("交易城市:" + Common.cars.getAddress() + "\n");
		}
		// The add date is always appended and cut to its first 11 characters, so a shorter date
		// string throws StringIndexOutOfBoundsException.
		content.append("发布时间:" + Common.cars.getAddDate().substring(0, 11));

		if (TextUtils.isEmpty(content)) {
			deatil_tv_content.setText(Common.cars.getContents());
		} else {
			// The listing text comes first, then a newline, then the detail lines with their final
			// character removed.
			deatil_tv_content.setText(Common.cars.getContents() + "\n"
					+ content.toString().substring(0, content.length() - 1));
		}

		// The landline row appears only when a phone is set; name, mobile and budget are always
		// shown.
		if (TextUtils.isEmpty(Common.cars.getPhone())) {
			deatil_tv_contact.setText("联系人:" + Common.cars.getUserName()
					+ "\n手机：" + Common.cars.getMobile() + "\n预算："
					+ Common.cars.getPrices());
		} else {
			deatil_tv_contact.setText("联系人:" + Common.cars.getUserName()
					+ "\n手机：" + Common.cars.getMobile() + "\n电话："
					+ Common.cars.getPhone() + "\n预算：" + Common.cars.getPrices());
		}

	}

	/**
	 * Dials the listing's mobile in types 1 and 2; in types 3 and 4 it asks for a status first,
	 * then starts ModifyState.
	 */
	public void clickButton(View view) {
		if (type == 1 || type == 2) {
			// 拨号：调用系统的拨号服务实现
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ Common.cars.getMobile()));
			startActivity(intent);
		} else if (type == 3 || type == 4) {
			if (status < 0) {
				MyToast.show(this, "请选择你要修改的状态", Toast.LENGTH_LONG);
			} else {
				new ModifyState().execute();
			}

		}
	}

	/**
	 * Feeds the grid from the thumbnail list; each cell is a square whose side is (screen width
	 * minus 30 dp) / 4.2, so a 1080 px screen with 90 px from dip2px gives 990 / 4.2 ≈ 235.7, cast
	 * to 235.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Common.cars.getImgThum().size();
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
			if (convertView == null) {
				convertView = View.inflate(SecodCarDeatilActivity.this,
						R.layout.publish_message_item, null);
				convertView.setTag(1);
			}
			ImageView publish_message_image = (ImageView) convertView
					.findViewById(R.id.publish_message_image);
			float width = (Utils.getScreenWidth(SecodCarDeatilActivity.this) - Utils
					.dip2px(SecodCarDeatilActivity.this, 30)) / 4.2f;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) width);
			publish_message_image.setLayoutParams(params);
			// Thumbnail paths are relative and joined to Common.HOST; the placeholder shows while
			// loading, on an empty URI and on failure.
			imageLoader.displayImage(Common.HOST
					+ Common.cars.getImgThum().get(position),
					publish_message_image, options);

			// The tag carries the cell position; clickTab parses a view's tag through toString to
			// get the index it opens.
			publish_message_image.setTag(position);
			return convertView;
		}
	}

	/**
	 * 点击某一个tab
	 * 
	 * @param view
	 */
	public void clickTab(View view) {
		// Integer.valueOf throws on a tag that is not a whole number. The viewer list is rebuilt
		// from the full-size image paths, not the thumbnails.
		int tag = Integer.valueOf(view.getTag().toString());
		Common.imageToSeeList.clear();
		for (int i = 0; i < Common.cars.getImgItems().size(); i++) {
			Common.imageToSeeList.add(Common.HOST
					+ Common.cars.getImgItems().get(i));
		}
		// selectIndex and the delete flag are read through Common by the viewer, so they must be
		// set before it starts.
		Common.selectIndex = tag;
		Common.imageToSeeIshowDetele = true;
		Intent intent = new Intent(SecodCarDeatilActivity.this,
				ImageToSeeActivity.class);
		// 打开图片浏览界面并且需要返回值
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
	}

	/**
	 * Only message 0 is handled: the first one creates and attaches the adapter, later ones redraw
	 * it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (myAdapter == null) {
					myAdapter = new MyAdapter();
					mGridview.setAdapter(myAdapter);
				} else {
					myAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	public void clickLeft(View view) {
		finish();
		// Common.cars is cleared here, so the next detail screen needs a new listing.
		Common.cars = null;
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	/**
	 * Shows the loading animation, posts the listing id and chosen status off the UI thread, then
	 * hides the animation and toasts the server's message.
	 */
	public class ModifyState extends AsyncTask<String, String, Boolean> {
		private String msg = "修改状态失败";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner is started only when it is not already running, so a second run does not
			// restart it.
			if (animationDrawable != null && !animationDrawable.isRunning()) {
				common_progress_tv.setText("正在修改状态...");
				common_progressbar.setVisibility(View.VISIBLE);
				animationDrawable.start();
			}

		}

		@SuppressWarnings("static-access")
		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", Common.cars.getId());
			map.put("status", status + "");
			try {
				String json = "";
				// The type picks the endpoint; any other type leaves json empty, the JSON parse
				// throws and the result stays false.
				if (type == 3) {
					json = HttpTool.postHttp("/Goods/ModfiyStatus", map);
				} else if (type == 4) {
					json = HttpTool.postHttp("/UsedCar/ModfiyStatus", map);
				}
				JSONObject obj = new JSONObject(json);
				// This local String shadows the int status field; the int was already put in the
				// map above.
				String status = obj.getString("Status");
				msg = obj.getString("Msg");
				// Only the exact value "y" counts as success; Msg replaces the default text even
				// when Status is not "y".
				if ("y".equals(status)) {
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
			// The toast shows msg whatever the result: the server's Msg if it was parsed, else the
			// default failure text.
			MyToast.show(SecodCarDeatilActivity.this, msg, Toast.LENGTH_LONG);
		}
	}
}
