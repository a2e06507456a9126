/*
 * Shows a web page whose address and title-bar text come from the url and title extras of the
 * starting intent. A loading animation covers the page until the first page finishes loading.
 * JavaScript is enabled for the page.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.carclub.R;

public class WebViewActivity extends Activity {

	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private TextView dock_right_tv;

	private WebView webView;

	private ImageView common_progress_iv;
	private LinearLayout common_progressbar;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_web_view);
		initView();
	}

	public void initView() {
		dock_left_iv = (ImageView) this.findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) this.findViewById(R.id.dock_center_tv);
		// The title extra may be absent; TextView then shows an empty title.
		String title = this.getIntent().getStringExtra("title");
		dock_center_tv.setText(title);

		dock_right_tv = (TextView) this.findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.GONE);

		// 加载图片进度条
		common_progressbar = (LinearLayout) this.findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) this.findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) this.findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		animationDrawable = (AnimationDrawable) common_progress_iv.getBackground();

		webView = (WebView) this.findViewById(R.id.msgweb_wv);

		common_progress_tv.setText("正在加载...");
		common_progressbar.setVisibility(View.VISIBLE);
		animationDrawable.start();

		String uri = this.getIntent().getStringExtra("url");

		webView.getSettings().setJavaScriptEnabled(true);

		// The overlay is hidden in onPageFinished; after the first stop isRunning is false, so
		// later page loads, such as followed links, leave it alone.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
					common_progressbar.setVisibility(View.GONE);
				}
			}
		});

		// Without a url extra nothing is loaded.
		if (uri != null) {
			webView.loadUrl(uri);
		}
	}

	/**
	 * Closes the screen with the reverse slide transition pair.
	 */
	public void clickLeft(View v) {
		finish();
		overridePendingTransition(R.anim.translate_out_back, R.anim.translate_in_back);
	}
}
