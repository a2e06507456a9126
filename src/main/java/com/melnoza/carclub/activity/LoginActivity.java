/*
 * Lets a user sign in with a mobile number and password. initView fills both fields from
 * Common.userInfo when a saved user exists. clickLogin validates the input in a fixed order and,
 * when the network is open, runs the Login task. That task posts to User/Login off the UI thread,
 * stores the returned user and shares it through Common.userInfo. The task shows the progress
 * overlay before the request and hides it afterwards, then either closes the screen or shows the
 * server's message; clickRight replaces this screen with RegisterActivity.
 */
package com.melnoza.carclub.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.melnoza.carclub.entry.UserInfo;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MD5;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivity{
	
	private ImageView dock_left_iv;	
	private TextView dock_center_tv;
	private TextView dock_right_tv;
	private EditText login_name;
	private EditText login_pwd;
	
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;
	
	/**
	 * Loaded once in initView and reused to shake whichever required field is empty.
	 */
	private Animation shake;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
	}
	/**
	 * Khởi tạo
	 */
	public void initView() {
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		
		dock_right_tv = (TextView) findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.VISIBLE);
		dock_right_tv.setText("\u6ce8\u518c");
		
		shake=AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);
		
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("\u767b\u5f55");
		login_name=(EditText) findViewById(R.id.login_name);
		login_pwd=(EditText) findViewById(R.id.login_pwd);
		
		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();
		
		// Fields are prefilled only when a user was read earlier; with null they stay empty, and
		// the password shown is the one saved by a previous login.
		if (Common.userInfo!=null) {
			login_name.setText(Common.userInfo.getUser_name());
			login_pwd.setText(Common.userInfo.getPassword());
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure: empty name, non-mobile name, empty
	 * password, then password length outside 6 to 16. For example, a valid number with a
	 * 5-character password passes three checks, fails the length check, gets a toast and starts no
	 * request.
	 */
	public void clickLogin(View v) {
		String name=login_name.getText().toString();
		String pwd=login_pwd.getText().toString();
		if (TextUtils.isEmpty(name)) {
			login_name.startAnimation(shake);
		}else if (!Utils.isMobileNO(name)) {
			MyToast.show(this, "\u7528\u6237\u540d\u4e3a\u624b\u673a\u53f7", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(pwd)) {
			login_pwd.startAnimation(shake);
		}else if (pwd.length()<6||pwd.length()>16) {
			MyToast.show(this, "\u5bc6\u7801\u57286\u523016\u4f4d", Toast.LENGTH_SHORT);
		}else if (Utils.isOpenNetwork(getApplicationContext())) {
			new Login().execute(name,pwd);
		}else {
			MyToast.show(this, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 登陆
	 */
	public class Login extends AsyncTask<String, String, String>{
		/**
		 * Starts as a default failure text and is replaced by the server's Msg once the reply
		 * parses, so a network or parse error shows the default in onPostExecute.
		 */
		private String msg="\u767b\u5f55\u5931\u8d25";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground, so the overlay and its
			// animation appear before the request begins.
			common_progressbar.setVisibility(View.VISIBLE);
			common_progress_tv.setText("\u6b63\u5728\u767b\u9646\u4e2d...");
			animationDrawable.start();
		}
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> param=new HashMap<String, String>();
			param.put("mobile", params[0]);
			// Only the MD5 hash of the password is sent; the typed password is kept on the user
			// object below.
			param.put("pwd", MD5.getMD5(params[1]));
			// Stays "n" unless the reply has Status "y" and every later step succeeds, because any
			// exception is caught and skips the assignment to "y".
			String isSuccess="n";
			try {
				String json = HttpTool.postHttp("User/Login", param);	
				JSONObject ob = new JSONObject(json);
				String Status=ob.getString("Status");
				msg=ob.getString("Msg");
				if ("y".equals(Status)) {
					// On success, the user is built from the Data object, marked logged in, saved
					// locally and published to Common.userInfo before the result becomes "y".
					ob=ob.getJSONObject("Data");
					UserInfo userInfo=UserInfo.getInstance(ob);
					userInfo.setPassword(params[1]);
					userInfo.setLogin(true);
					userInfo.saveToLocal();
					Common.userInfo=userInfo;
					isSuccess="y";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isSuccess;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The overlay and animation are stopped on the UI thread whether the login succeeded
			// or failed.
			animationDrawable.stop();
			common_progressbar.setVisibility(View.GONE);
			if ("y".equals(result)) {
				MyToast.show(LoginActivity.this, "\u767b\u9646\u6210\u529f", Toast.LENGTH_SHORT);
				// clickLeft does not read its View, so null is passed to close the screen with the
				// back transition.
				clickLeft(null);
			}else {
				MyToast.show(LoginActivity.this, msg, Toast.LENGTH_SHORT);
			}
		}	
		
	}
	/**
	 * Nhấp vào trả lại menu
	 * @param v
	 */
	public void clickLeft(View v) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,R.anim.translate_in_back);
	}
	/**
	 * Nhấp vào đăng ký
	 * @param v
	 */
	public void clickRight(View v) {
		Intent i=new Intent(this, RegisterActivity.class);
		startActivity(i);
		// finish after startActivity makes the register screen replace this one instead of
		// stacking above it.
		finish();
		overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
	}
	
	/**
	 * Nhấp vào Tìm mật khẩu 
	 * @param v
	 */
	public void clickFindPwd(View v) {
	}
	
}
