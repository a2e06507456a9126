package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.melnoza.carclub.activity.LoadingActivity;
import com.melnoza.carclub.activity.MainActivity;

public class StartTest extends ClubTest {

	@Test
	public void splashLeadsToMainWithHomeTabShown() throws Exception {
		Activity splash = start(LoadingActivity.class);
		settle(2000);
		Activity main = next(splash);
		assertTrue(main instanceof MainActivity);
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(texts(main.getWindow().getDecorView()).contains("首页"));

		((View) main.findViewById(R.id.dock_main_tv_3).getParent()).performClick();
		assertEquals(2, pager.getCurrentItem());
	}
}
