/*
 * Collects a mobile number and a password typed twice and checks them on the UI thread. Only when
 * every check passes does it start the Register task. That task shows the progress overlay and
 * posts the mobile number and the MD5 of the password to /User/Register. It reads Status and Msg
 * from the JSON reply, and on "y" stores a UserInfo in Common.userInfo, then opens LoginActivity
 * and closes this screen.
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
import com.melnoza.carclub.entry.UserInfo;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MD5;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends Activity{
	
	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private ImageView dock_right_iv;
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;
	private EditText register_name;
	private EditText register_pwd;
	private EditText register_repwd;
	private Animation shake;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register);
		this.initView();
	}
	
	/**
	 * Every findViewById here looks in the register layout, so this has to run after
	 * setContentView, as onCreate does.
	 */
	public void initView(){
		dock_left_iv = (ImageView) this.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) this.findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("注册");
		dock_right_iv = (ImageView) this.findViewById(R.id.dock_right_iv);
		dock_right_iv.setVisibility(View.GONE);
		
		common_progressbar = (LinearLayout) this.findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) this.findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) this.findViewById(R.id.common_progress_tv);
		// The background is set from loading_image first so that getBackground can be cast to the
		// AnimationDrawable that the task starts and stops.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();
		
		register_name = (EditText) this.findViewById(R.id.register_name);
		register_pwd = (EditText) this.findViewById(R.id.register_pwd);
		register_repwd = (EditText) this.findViewById(R.id.register_repwd);
		
		shake = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.shake);
	}
	
	/**
	 * Checks run in order and stop at the first failure: an empty field shakes its box, and other
	 * failures show a toast. For example, a password of "12345" fails the inclusive 6 to 16 length
	 * rule. The pair "abc123" and "abc124" passes both length checks but fails the equality check,
	 * so no request is sent.
	 */
	public void clickRegister(View view) {
		String name = register_name.getText().toString();
		String pwd = register_pwd.getText().toString();
		String repwd = register_repwd.getText().toString();
		if (TextUtils.isEmpty(name)) {
			register_name.startAnimation(shake);
		} else if (!Utils.isMobileNO(name)) {
			MyToast.show(this, "请使用手机号登陆", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(pwd)) {
			register_pwd.startAnimation(shake);
		} else if (pwd.length() < 6 || pwd.length() > 16) {
			MyToast.show(this, "密码必须在6到16位", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(repwd)) {
			register_repwd.startAnimation(shake);
		} else if (repwd.length() < 6 || repwd.length() > 16) {
			MyToast.show(this, "确认密码必须在6到16位", Toast.LENGTH_SHORT);
		} else if (!pwd.equals(repwd)) {
			MyToast.show(this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
		} else {
			// The mobile number goes in as params[0] and the password as params[1], the order
			// doInBackground reads them in.
			new Register().execute(name, pwd);
		}
	}
	
	public void clickLeft(View view) {
		this.finish();
		this.overridePendingTransition(R.anim.translate_out_back, R.anim.translate_in_back);
	}

	public class Register extends AsyncTask<String, String, Boolean>
	{
		/**
		 * This default is shown whenever the reply never sets Msg, for example when the request or
		 * the JSON parsing throws.
		 */
		private String msg = "注册失败";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progressbar.setVisibility(View.VISIBLE);
			common_progress_tv.setText("正在注册中...");
			animationDrawable.start();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				map.put("mobile", params[0]);
				map.put("pwd", MD5.getMD5(params[1]));
				String json = HttpTool.postHttp("/User/Register", map);
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("Status");
				// Msg is read before Status is checked, so the server's own text is toasted on
				// success and on failure alike.
				msg = obj.getString("Msg");
				if ("y".equals(status)) {
					// Saves the login state for other screens, using the mobile number and the
					// password as typed, not its MD5.
					Common.userInfo = new UserInfo(params[0], params[1]);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			animationDrawable.stop();
			common_progressbar.setVisibility(View.GONE);
			MyToast.show(RegisterActivity.this, msg, Toast.LENGTH_SHORT);
			if(result)
			{
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				RegisterActivity.this.startActivity(intent);
				RegisterActivity.this.finish();
				RegisterActivity.this.overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		}
	}
}
