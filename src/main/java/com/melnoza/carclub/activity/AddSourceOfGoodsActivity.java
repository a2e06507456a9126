/*
 * Lets a user post a freight source with a start and end address and an optional map point.
 * clickLocation puts a starting point into the shared Common.Latitude and Common.Longitude and
 * opens MapActivity. When that returns with resultCode 99, onActivityResult copies the same Common
 * fields into mapX and mapY. clickAdd checks the required fields. AddInfo then reads the form on
 * the UI thread, posts it to "/Goods/Add", shows the server message and closes the screen when
 * Status is "y".
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.content.Intent;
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
 * 发布货源: the place is picked with MapActivity (resultCode 99) and sent as MapX = latitude,
 * MapY = longitude.
 */
public class AddSourceOfGoodsActivity extends Activity {

	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	/**
	 * Title, both addresses, mobile and description are required; the price may be sent empty.
	 */
	private EditText add_et_title, add_et_address, add_et_address1,
			add_et_price, add_et_phone, add_et_context;
	/**
	 * Shows the picked coordinates once a point has come back from the map.
	 */
	private TextView shopLocation;
	private Animation shake;

	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;

	/**
	 * Both stay null until a point is picked and are always set together, so mapY is non-null
	 * whenever mapX is.
	 */
	private String mapX, mapY; // 纬度，经度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_source_of_goods);

		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("发布货源");
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		add_et_title = (EditText) findViewById(R.id.add_et_title);
		add_et_address = (EditText) findViewById(R.id.add_et_address);
		add_et_address1 = (EditText) findViewById(R.id.add_et_address1);
		add_et_price = (EditText) findViewById(R.id.add_et_price);
		add_et_phone = (EditText) findViewById(R.id.add_et_phone);
		add_et_context = (EditText) findViewById(R.id.add_et_context);
		shopLocation = (TextView) findViewById(R.id.shopLocation);
		if (Common.userInfo != null) {
			add_et_phone.setText(Common.userInfo.getMobile());
		}

		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv
				.getBackground();
	}

	/**
	 * 选择货源位置, starting from the place picked before or the current position.
	 */
	public void clickLocation(View view) {
		// An earlier pick is preferred so the map reopens there; otherwise the current position is
		// used. If neither exists, whatever Common held before is kept.
		if (mapX != null) {
			Common.Latitude = mapX;
			Common.Longitude = mapY;
		} else if (Common.mCurrentPosition != null) {
			// Appending "" turns the double into text, e.g. 31.2 becomes "31.2", to fit the String
			// fields.
			Common.Latitude = Common.mCurrentPosition.getLatitude() + "";
			Common.Longitude = Common.mCurrentPosition.getLongitude() + "";
		}
		// Empty coordinates mean no location is known yet, so the map is not opened.
		if (TextUtils.isEmpty(Common.Latitude)
				|| TextUtils.isEmpty(Common.Longitude)) {
			MyToast.show(this, "正在定位,请稍后再试", Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent(this, MapActivity.class);
		// The request code 99 is not checked on return; onActivityResult acts on resultCode 99
		// instead.
		startActivityForResult(intent, 99);
		overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the map, leaves the previous mapX and mapY
		// untouched.
		if (resultCode == 99) { // 选择位置返回
			// The picked point comes back through Common rather than through the data Intent.
			mapX = Common.Latitude;
			mapY = Common.Longitude;
			shopLocation.setText("已选择位置(" + mapX + "," + mapY + ")");
		}
	}

	/**
	 * Stops at the first empty required field in screen order, so only that field shakes. With
	 * title and start address filled but the end address blank, only the end address shakes and
	 * nothing is sent. The network check comes last.
	 */
	public void clickAdd(View view) {
		if (TextUtils.isEmpty(add_et_title.getText().toString().trim())) {
			add_et_title.startAnimation(shake);
		} else if (TextUtils.isEmpty(add_et_address.getText().toString().trim())) {
			add_et_address.startAnimation(shake);
		} else if (TextUtils.isEmpty(add_et_address1.getText().toString().trim())) {
			add_et_address1.startAnimation(shake);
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

	public void clickLeft(View view) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	/**
	 * 发布货源
	 */
	public class AddInfo extends AsyncTask<String, String, Boolean> {
		/**
		 * Shown unchanged when the request or parsing fails before "Msg" is read.
		 */
		private String msg = "发布失败";
		/**
		 * Filled on the UI thread in onPreExecute and read in doInBackground.
		 */
		private HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progress_tv.setText("正在发布...");
			common_progressbar.setVisibility(View.VISIBLE);
			animationDrawable.start();
			map.put("Title", add_et_title.getText().toString().trim());
			map.put("Contents", add_et_context.getText().toString().trim());
			map.put("Address", add_et_address.getText().toString().trim());
			map.put("EndAddress", add_et_address1.getText().toString().trim());
			map.put("Prices", add_et_price.getText().toString().trim());
			map.put("Mobile", add_et_phone.getText().toString().trim());
			// MapX and MapY are sent only after a point was picked; checking mapX covers mapY
			// because both are set together.
			if (mapX != null) {
				map.put("MapX", mapX);
				map.put("MapY", mapY);
			}
			String city = null;
			if (Common.mCurrentPosition != null) {
				city = Common.mCurrentPosition.getCity();
			}
			// Falls back to 全国 when there is no position, an empty city, or the text "null".
			if (TextUtils.isEmpty(city) || "null".equals(city)) {
				city = "全国";
			}
			map.put("City", city);
			// Expects a logged-in user, because Common.userInfo is used without a null check.
			map.put("userId", Common.userInfo.getId());
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Any failure in the request, the parse or key lookup goes to the catch, and the
				// result is false with the default message.
				String json = HttpTool.postHttp("/Goods/Add", map);
				JSONObject obj = new JSONObject(json);
				msg = obj.getString("Msg");
				// Only a Status of exactly "y" is success; Msg is already stored, so the toast
				// shows the server's text even when Status is missing.
				return "y".equals(obj.getString("Status"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			animationDrawable.stop();
			common_progressbar.setVisibility(View.GONE);
			MyToast.show(AddSourceOfGoodsActivity.this, msg, Toast.LENGTH_SHORT);
			// Closes only on success, so a failed post keeps the form for another try.
			if (result) {
				clickLeft(null);
			}
		}
	}
}
