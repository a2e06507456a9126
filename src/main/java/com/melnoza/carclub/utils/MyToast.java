/*
 * Shows a toast whose default view is emptied and refilled with a single centered white text line,
 * sized to the screen width, on a custom background. Any timeTag other than Toast.LENGTH_LONG
 * gives the short duration.
 */
package com.melnoza.carclub.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.carclub.R;

/**
 * 消息提示
 * @class MyToast
 */
public class MyToast {

	public static void show(Activity context, String msg, int timeTag){
		
		int time = Toast.LENGTH_SHORT;
		if(timeTag == Toast.LENGTH_LONG){
			time = Toast.LENGTH_LONG;
		}

		// 构造Toast
		Toast toast = Toast.makeText(context, null, time);

		// 获得屏幕宽度相关参数并计算
		WindowManager mWindowManager = context.getWindowManager();
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

		// 获得Toast的View，清空后重新设置背景与布局方式
		LinearLayout layout = (LinearLayout) toast.getView();
		// Removes the default message view so only the custom TextView remains; the cast assumes
		// the toast's view is a LinearLayout.
		layout.removeAllViews();
		layout.setBackgroundResource(R.drawable.bg_msg_toast);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		
		// 创建一个TextView组件，并设置相关属性
		TextView tv = new TextView(context);
		// The width is 150 pixels less than the screen width, so on a 1080-pixel display the text
		// is 930 pixels wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth - 150, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#ffffffff"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setPadding(Utils.dip2px(context, 15), Utils.dip2px(context, 15),
				Utils.dip2px(context, 15), Utils.dip2px(context, 15));
		tv.setText(msg);
		
		// 添加到布局里
		layout.addView(tv);
		toast.show();
		
	}
	
}
