/*
 * Shows a static screen: onCreate inflates the about_system layout, and initView wires the top
 * dock and the shared loading-indicator views. Its only behaviour is the back action, which closes
 * the screen with a reverse slide transition.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.carclub.R;
import com.melnoza.carclub.refresh.PullToRefreshListView;

public class AboutSystemActivity extends Activity{
	
	private PullToRefreshListView pull_listview;
	private ImageView dock_left_iv;	
	private TextView dock_center_tv;
	private TextView dock_right_tv;
	
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_system);
		// initView must run after setContentView, because findViewById only finds views in the
		// inflated layout; called earlier, it returns null and the setVisibility calls throw.
		initView();
	}
	/**
	 * Khởi tạo
	 */
	public void initView() {
		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("\u5173\u4e8e\u6211\u4eec");
		dock_right_tv = (TextView) findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.GONE);
		dock_right_tv.setText("\u7f16\u8f91");
		
		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		// The cast holds only because the background was set from R.anim.loading_image on the line
		// above, and only if that resource is an animation list, so these two lines must keep
		// their order.
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();		
	}
	/**
	 * Nhấp vào kết quả quay lại
	 * @param v
	 */
	public void clickLeft(View v) {
		finish();
		// Calling overridePendingTransition right after finish picks the animation pair used for
		// this close.
		overridePendingTransition(R.anim.translate_out_back,R.anim.translate_in_back);
	}
	
}
