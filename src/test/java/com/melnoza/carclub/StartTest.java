/*
 * Robolectric tests of app start: the splash screen leads to MainActivity on its home page, and
 * tapping a dock item switches the ViewPager. A second test destroys MainActivity and then asks
 * its location client, read through reflection, for another fix. Common.mCurrentPosition is
 * cleared first and must stay null, so no fix is recorded after destroy.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.baidu.location.LocationClient;
import com.melnoza.carclub.activity.LoadingActivity;
import com.melnoza.carclub.activity.MainActivity;
import com.melnoza.carclub.common.Common;

public class StartTest extends ClubTest {

	@Test
	public void splashLeadsToMainWithHomeTabShown() throws Exception {
		Activity splash = start(LoadingActivity.class);
		// Advances time by 2000 ms so the splash screen moves on to the next activity.
		settle(2000);
		Activity main = next(splash);
		assertTrue(main instanceof MainActivity);
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(texts(main.getWindow().getDecorView()).contains("首页"));

		((View) main.findViewById(R.id.dock_main_tv_3).getParent()).performClick();
		// The click goes to the parent of the third dock label, which selects pager page 2.
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void mainStopsLocatingWhenDestroyed() throws Exception {
		start(LoadingActivity.class); // sets the image loader up
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// mLocClient is private, so reflection reads the client the activity created.
		java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mLocClient");
		field.setAccessible(true);
		LocationClient client = (LocationClient) field.get(controller.get());
		controller.pause().stop().destroy();
		Common.mCurrentPosition = null;
		// the next of the client's once-a-second fixes
		client.requestLocation();
		settle(200);
		assertNull(Common.mCurrentPosition);
	}
}
