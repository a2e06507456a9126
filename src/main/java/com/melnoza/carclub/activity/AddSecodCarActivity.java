/*
 * Lets a user post a used car for sale. onCreate binds the form and fills in the logged-in user's
 * mobile. clickAdd checks the required fields and starts AddInfo. AddInfo reads the form on the UI
 * thread, posts it to "/UsedCar/Add" in the background, shows the server's message and closes the
 * screen when the reply's Status is "y". The loading overlay is shown in onPreExecute and hidden
 * in onPostExecute, so those two steps must stay paired.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发布二手车
 */
public class AddSecodCarActivity extends Activity {

	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	/**
	 * clickAdd requires only title, price, mobile and description, so the other fields can be sent
	 * as empty strings.
	 */
	private EditText add_et_title, add_et_date, add_et_type, add_et_number,
			add_et_year, add_et_price, add_et_phone, add_et_phone1,
			add_et_address, add_et_context;
	private RadioButton rb_0, rb_1;
	/**
	 * Played on the first empty required field so the user sees which one to fill.
	 */
	private Animation shake;

	/**
	 * This loading overlay and its frame animation are driven by AddInfo: started before the
	 * request, stopped after it.
	 */
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_source_of_goods1);

		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("发布二手车");
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		add_et_title = (EditText) findViewById(R.id.add_et_title);
		rb_0 = (RadioButton) findViewById(R.id.rb_0);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		add_et_date = (EditText) findViewById(R.id.add_et_date);
		add_et_type = (EditText) findViewById(R.id.add_et_type);
		add_et_number = (EditText) findViewById(R.id.add_et_number);
		add_et_year = (EditText) findViewById(R.id.add_et_year);
		add_et_price = (EditText) findViewById(R.id.add_et_price);
		add_et_phone = (EditText) findViewById(R.id.add_et_phone);
		add_et_phone1 = (EditText) findViewById(R.id.add_et_phone1);
		add_et_address = (EditText) findViewById(R.id.add_et_address);
		add_et_context = (EditText) findViewById(R.id.add_et_context);
		// The mobile is filled in only when someone is logged in, and the user can still edit it.
		if (Common.userInfo != null) {
			add_et_phone.setText(Common.userInfo.getMobile());
		}

		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		// The frame animation is inflated as the view's background, so animationDrawable must be
		// read back from getBackground after this call and before any AddInfo runs.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv
				.getBackground();
	}

	/**
	 * Checks title, price, mobile and description in that order and stops at the first empty one,
	 * so only one field shakes per tap. With the title filled and the price blank, only the price
	 * shakes and nothing is sent. The network check comes last.
	 */
	public void clickAdd(View view) {
		if (TextUtils.isEmpty(add_et_title.getText().toString().trim())) {
			add_et_title.startAnimation(shake);
		} else if (TextUtils.isEmpty(add_et_price.getText().toString().trim())) {
			add_et_price.startAnimation(shake);
		} else if (TextUtils.isEmpty(add_et_phone.getText().toString().trim())) {
			add_et_phone.startAnimation(shake);
		} else if (TextUtils.isEmpty(add_et_context.getText().toString().trim())) {
			add_et_context.startAnimation(shake);
		} else if (!Utils.isOpenNetwork(getApplicationContext())) {
			MyToast.show(this, "当前网络不可用", Toast.LENGTH_SHORT);
		} else {
			new AddInfo().execute();
		}
	}

	/**
	 * AddInfo also calls this with a null view after a successful post; the view argument is not
	 * read.
	 */
	public void clickLeft(View view) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	/**
	 * 发布二手车信息
	 */
	public class AddInfo extends AsyncTask<String, String, Boolean> {
		/**
		 * Shown as-is when the request or JSON parsing fails before "Msg" is read.
		 */
		private String msg = "发布失败";
		/**
		 * Filled on the UI thread in onPreExecute and only read in doInBackground, so no widget is
		 * touched off the UI thread.
		 */
		private HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progress_tv.setText("正在发布...");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
			map.put("Title", add_et_title.getText().toString().trim());
			// Sends the label text of the checked radio button, falling back to rb_0's label
			// whenever rb_1 is not checked.
			map.put("SellType", rb_1.isChecked() ? rb_1.getText().toString()
					: rb_0.getText().toString());
			map.put("LicenseTime", add_et_date.getText().toString().trim());
			map.put("CarType", add_et_type.getText().toString().trim());
			map.put("KmNumber", add_et_number.getText().toString().trim());
			map.put("UseYear", add_et_year.getText().toString().trim());
			map.put("Prices", add_et_price.getText().toString().trim());
			map.put("Mobile", add_et_phone.getText().toString().trim());
			map.put("Phone", add_et_phone1.getText().toString().trim());
			map.put("Address", add_et_address.getText().toString().trim());
			map.put("Contents", add_et_context.getText().toString().trim());
			// Falls back to 全国 when there is no position, the city is empty, or it is the literal
			// text "null".
			String city = null;
			if (Common.mCurrentPosition != null) {
				city = Common.mCurrentPosition.getCity();
			}
			if (TextUtils.isEmpty(city) || "null".equals(city)) {
				city = "全国";
			}
			map.put("City", city);
			// Expects a logged-in user, because Common.userInfo is dereferenced without a null
			// check.
			map.put("userId", Common.userInfo.getId());
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Any exception from the request, the JSON parse or a missing key is caught below,
				// and the task yields false with msg left at its default.
				String json = HttpTool.postHttp("/UsedCar/Add", map);
				JSONObject obj = new JSONObject(json);
				// Msg is read before Status, so a reply with Msg but no Status still updates the
				// toast text while the result stays false.
				msg = obj.getString("Msg");
				// Only a Status of exactly "y" counts as success.
				return "y".equals(obj.getString("Status"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The overlay is hidden and the toast shown for both outcomes.
			animationDrawable.stop();
			common_progressbar.setVisibility(View.GONE);
			MyToast.show(AddSecodCarActivity.this, msg, Toast.LENGTH_SHORT);
			// The screen closes only on success, so after a failure the user can correct the form
			// and send again.
			if (result) {
				clickLeft(null);
			}
		}
	}
}
