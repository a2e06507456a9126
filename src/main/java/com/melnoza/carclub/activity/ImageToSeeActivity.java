/*
 * Pages through the shared Common.imageToSeeList, starting at Common.selectIndex. When
 * Common.imageToSeeIshowDetele is set, a delete button removes the current image from that same
 * list, so the screen that opened this one sees the removal. The adapter reads the list's size and
 * items on every call. setPages therefore sets a fresh adapter after each change and moves to the
 * wanted page, and showPage keeps the "n/total" label in step.
 */
package com.melnoza.carclub.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.carclub.R;
import com.melnoza.carclub.common.Common;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图: pages through Common.imageToSeeList from Common.selectIndex; the delete button (shown
 * when Common.imageToSeeIshowDetele) removes the image shown from the list.
 */
public class ImageToSeeActivity extends Activity {

	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private ViewPager mViewPager;
	private TextView imagetosee_tv_page;
	private TextView imagetosee_tv_delete;

	/**
	 * options is built in onCreate before the adapter exists, so every page loads with the
	 * placeholder and caching settings.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * Keeps no copy of the list; each call reads Common.imageToSeeList directly.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Common.imageToSeeList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView. Returning that view as the page key lets
			// isViewFromObject match by identity and lets destroyItem remove it.
			ImageView imageView = new ImageView(ImageToSeeActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageLoader.displayImage(Common.imageToSeeList.get(position),
					imageView, options);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_to_see);

		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("查看图片");

		imagetosee_tv_page = (TextView) findViewById(R.id.imagetosee_tv_page);
		imagetosee_tv_delete = (TextView) findViewById(R.id.imagetosee_tv_delete);
		if (Common.imageToSeeIshowDetele) {
			imagetosee_tv_delete.setVisibility(View.VISIBLE);
		} else {
			imagetosee_tv_delete.setVisibility(View.GONE);
		}

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.placeholder_big)
				.showImageForEmptyUri(R.drawable.placeholder_big)
				.showImageOnFail(R.drawable.placeholder_big).cacheInMemory(true)
				.cacheOnDisc(true).build();

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// An out-of-range start, such as 5 with three images or -1, falls back to the first image.
		int index = Common.selectIndex;
		if (index < 0 || index >= Common.imageToSeeList.size()) {
			index = 0;
		}
		setPages(index);
	}

	/**
	 * 重新设置页面并显示第index张
	 */
	private void setPages(int index) {
		// A new adapter is set instead of notifying the old one, so the pager rebuilds its pages
		// from the current list.
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setCurrentItem(index, false);
		showPage(index);
	}

	/**
	 * Converts the 0-based position to a 1-based label: position 2 of 4 images shows "3/4".
	 */
	private void showPage(int position) {
		imagetosee_tv_page.setText((position + 1) + "/"
				+ Common.imageToSeeList.size());
	}

	/**
	 * 删除当前显示的图片
	 */
	public void clickDelete(View view) {
		// With three images and the last one shown (index 2), removal leaves two, index 2 is
		// clamped to 1, and the label reads "2/2". If the list becomes empty, the screen closes
		// instead.
		int index = mViewPager.getCurrentItem();
		if (index < Common.imageToSeeList.size()) {
			Common.imageToSeeList.remove(index);
		}
		if (Common.imageToSeeList.size() <= 0) {
			clickLeft(null);
			return;
		}
		if (index >= Common.imageToSeeList.size()) {
			index = Common.imageToSeeList.size() - 1;
		}
		setPages(index);
	}

	public void clickLeft(View view) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}
}
