/*
 * Shows a server page in a WebView behind a looping loading overlay. onCreate starts the overlay,
 * reads the "uri" extra, enables JavaScript and loads Common.HOST plus that path, and the
 * WebViewClient hides the overlay once a page finishes.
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
import com.melnoza.carclub.common.Common;

public class MsgWebActivity extends Activity {
	
	private WebView webView;
	
	private LinearLayout common_progressbar;
	private ImageView common_progress_iv;
	private TextView common_progress_tv;
	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgweb);
		
		webView = (WebView) findViewById(R.id.msgweb_wv);
		common_progressbar = (LinearLayout) findViewById(R.id.common_progressbar);
		common_progress_iv = (ImageView) findViewById(R.id.common_progress_iv);
		common_progress_tv = (TextView) findViewById(R.id.common_progress_tv);
		common_progress_iv.setBackgroundResource(R.anim.loading_image);
		// The drawable is read back from the background just set, so the cast needs loading_image
		// to be an animation-list resource, or it throws ClassCastException.
		animationDrawable = (AnimationDrawable)common_progress_iv.getBackground();
		
		common_progress_tv.setText("正在加载数据...");
		common_progressbar.setVisibility(View.VISIBLE);
		animationDrawable.start();
		
		String url = getIntent().getStringExtra("uri");
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The isRunning check means only the first finished page stops the animation and
				// hides the overlay; pages finishing later find it stopped and change nothing.
				if(animationDrawable.isRunning()){
					animationDrawable.stop();
					common_progressbar.setVisibility(View.GONE);
				}
				
			}
			
		});
		
		// With no "uri" extra nothing is loaded, so onPageFinished never runs and the overlay
		// stays on screen.
		if(url != null){
			webView.loadUrl(Common.HOST+url);
		}
		
	}
	
	
	/**
	 * Takes a View so it can serve as a click handler; it finishes the activity and plays the back
	 * slide transitions.
	 */
	public void clickLeft(View v){
		MsgWebActivity.this.finish();
		overridePendingTransition(R.anim.translate_out_back,R.anim.translate_in_back);

	}


}
