/*
 * Lets a signed-in user set a new password. clickLogin checks the two entries in order (empty,
 * length 6 to 16, equal, network) and starts ChangePwd only when all pass. ChangePwd sends an MD5
 * hash of the new password with Common.userInfo's id and, on status "y", stores the plain password
 * back into Common.userInfo. The progress overlay runs from onPreExecute to onPostExecute, and
 * success closes the screen through clickLeft.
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
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MD5;
import com.melnoza.carclub.utils.MyToast;
import com.melnoza.carclub.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ModityPwdActivity extends FragmentActivity {
	private ImageView dock_left_iv;
	private TextView dock_center_tv, dock_right_tv;
	private EditText login_name, login_pwd;
	private Animation shake;
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;//动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd);
		initView();
	}

	public void initView() {
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_right_tv = (TextView) findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.GONE);
		// Played on the first field when it is left empty.
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);//抖动动画

		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("重置密码");
		login_name = (EditText) findViewById(R.id.login_name);
		login_pwd = (EditText) findViewById(R.id.login_pwd);
		common_progressbar = (LinearLayout) ModityPwdActivity.this
				.findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) ModityPwdActivity.this
				.findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		// The background has to be set first; the AnimationDrawable taken from it is started and
		// stopped by ChangePwd.
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		//获取AnimationDrawable对象
		animationDrawable=(AnimationDrawable) common_progress_iv.getBackground();
	}

	public void clickLogin(View view) {
		// login_name holds the new password and login_pwd its repeat entry.
		String pwd = login_name.getText().toString();
		String repwd = login_pwd.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			login_name.startAnimation(shake);
		} else if (pwd.length() < 6 || pwd.length() > 16) {
			MyToast.show(this, "密码在6到16位",Toast.LENGTH_SHORT);
		}else if (!pwd.equals(repwd)) {
			//两次输入的密码不一致
			MyToast.show(this, "两次输入的密码不一致",Toast.LENGTH_SHORT);
		} else if (!Utils.isOpenNetwork(getApplicationContext()))// 没有网络
		{
			MyToast.show(this, "当前网络不可用",Toast.LENGTH_SHORT);
		} else{
			//修改密码请求
			new ChangePwd().execute(pwd);
		}
	}

	public void clickLeft(View view) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}

	public void clickRight(View view) {
		//去注册
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		// Registration opens and this screen closes, so back does not return here.
		finish();
		overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
	}

	public void clickFindPwd(View view) {
	}

	public class ChangePwd extends AsyncTask<String, String, String> {
		/**
		 * Shown if the request throws before the server's Msg is read.
		 */
		private String msg = "登录失败";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			common_progressbar.setVisibility(View.VISIBLE);
			common_progress_tv.setText("正在登陆中...");
			animationDrawable.start();
		}

		@Override
		protected String doInBackground(String... params) {
			String statu = "n";// 是否修改成功;y:成功；n:失败
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", Common.userInfo.getId());// 用户id
			// Only the MD5 hash is sent; the plain text in params[0] is what gets stored locally
			// on success.
			map.put("newPass", MD5.getMD5(params[0]));// 密码
			try {
				String json = HttpTool.postHttp("User/ModfiyPass", map);
				JSONObject ob = new JSONObject(json);
				statu = ob.getString("Status");
				msg = ob.getString("Msg");
				if ("y".equals(statu)) {
					//保存userInfo
					Common.userInfo.setPassword(params[0]);
				} else {
					// Any status other than "y" becomes "n", so onPostExecute only has to test for
					// "y".
					statu = "n";
				}
			} catch (Exception e) {
				e.printStackTrace();
				statu = "n";
			}
			return statu;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			animationDrawable.stop();
			common_progressbar.setVisibility(View.GONE);
			if ("y".equals(result)) {
				//修改密码成功
				MyToast.show(ModityPwdActivity.this, "重置密码成功",Toast.LENGTH_SHORT);
				// Success leaves with the same back transition as the back button; null works
				// because clickLeft does not use its view.
				clickLeft(null);
			} else {
				MyToast.show(ModityPwdActivity.this, msg,Toast.LENGTH_SHORT);
			}

		}
	}

}
