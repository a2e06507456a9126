/*
 * Robolectric tests of the home tab as the app starts against the test server: the banner carousel
 * and the ad row are fetched, written to the loops.data and advs.data caches and read back through
 * LoopImage.toRead, and a cache file modified today is used instead of fetching again. The helpers
 * find the home fragment's view, read the banner title shown, list the titles of a cache file and
 * tap a view, returning the activity start it queued. The last test drives MainFragment's
 * LoadLooping task by hand to check when fetched banners take the place of the slides already
 * shown.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnoza.carclub.activity.CustomDefaultActivity;
import com.melnoza.carclub.activity.MainActivity;
import com.melnoza.carclub.activity.MsgWebActivity;
import com.melnoza.carclub.activity.RefuelMapActivity;
import com.melnoza.carclub.activity.SecodCarActivity;
import com.melnoza.carclub.activity.SourceOfGoodsActivity;
import com.melnoza.carclub.activity.SystemNotificationActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.LoopImage;
import com.melnoza.carclub.fragment.MainFragment;

public class HomeTest extends ClubTest {

	/** The server's banners, in order, and their links. */
	private static final List<String> BANNERS = Arrays.asList("会员加油优惠", "新增洗车商铺", "系统升级通知");
	/**
	 * Matched to BANNERS by index, so the link for a banner is found at the index of its title.
	 */
	private static final List<String> LINKS = Arrays.asList("getsysinfo/Index/6", "getsysinfo/Index/2", "getsysinfo/Index/5");

	/** The home tab's view in the app started from its splash. */
	private View home(Activity main) {
		// This id is the activity's own tab pager; the home carousel reuses the same id inside
		// main_fragment_fl, so the carousel is looked up through that container instead.
		ViewPager tabs = (ViewPager) main.findViewById(R.id.mViewPager);
		// Position 0 is the home tab. getView is non-null only if getItem returns the fragment
		// already attached, because a newly created fragment has no view yet.
		return ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0).getView();
	}

	private static String banner(View home) {
		// loop_tv holds the title of the banner on screen, which the tests compare against the
		// titles in BANNERS.
		return ((TextView) home.findViewById(R.id.loop_tv)).getText().toString();
	}

	private static List<String> titles(String cacheFile) {
		List<String> titles = new ArrayList<String>();
		// Titles come back in the order the file stores them, so equality with BANNERS also checks
		// that the server's order was kept.
		for (LoopImage image : LoopImage.toRead(cacheFile)) {
			titles.add(image.getTitle());
		}
		return titles;
	}

	private static Intent tap(Activity main, View view) {
		view.performClick();
		// This consumes the most recent queued start, so each tap is checked on its own; it is
		// null if the click started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void bannersAndAdsFromServerRotateAndOpenTheirPages() throws Exception {
		// With no cache files, the launch cannot use a cache and has to fetch both lists.
		new File(Common.DIR_CACHE, "loops.data").delete();
		new File(Common.DIR_CACHE, "advs.data").delete();
		Activity main = launch();
		settle(); // both fetches of each list are done
		View home = home(main);
		assertEquals(BANNERS, titles("loops.data"));
		// The ad list holds 4 entries while there are 3 banners, so the two lists are fetched and
		// stored separately.
		assertEquals(4, LoopImage.toRead("advs.data").size());
		// loop_ll gets one child per fetched banner, which makes 3 here.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.loop_ll)).getChildCount());

		// the carousel moves on to the next banner every 3 seconds
		ViewPager pager = (ViewPager) home.findViewById(R.id.main_fragment_fl).findViewById(R.id.mViewPager);
		// The index of the title and the pager position are recorded before the wait, because the
		// carousel advances while the test settles.
		int shown = BANNERS.indexOf(banner(home)), item = pager.getCurrentItem();
		settle(3000);
		// Titles wrap around but the pager position only grows: if the title shown was index 2,
		// the next one is (2 + 1) % 3 = 0, while the position goes from, say, 4 to 5.
		assertEquals(BANNERS.get((shown + 1) % 3), banner(home));
		assertEquals(item + 1, pager.getCurrentItem());

		// a tap on the banner shown opens its page
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// ViewPager places the page for position p at left p × width, so with item 5 and a
			// width of 480 the page on screen is the child whose left is 2400.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				page = pager.getChildAt(i);
			}
		}
		Intent open = tap(main, page);
		assertEquals(MsgWebActivity.class.getName(), open.getComponent().getClassName());
		// The link is chosen by the title shown now rather than by shown, because the banner moved
		// on during the earlier 3 second wait.
		assertEquals(LINKS.get(BANNERS.indexOf(banner(home))), open.getStringExtra("uri"));
		Activity web = start(MsgWebActivity.class, open);
		// The web screen loads Common.HOST followed by the relative uri extra it was given.
		assertEquals(Common.HOST + open.getStringExtra("uri"),
				shadowOf((WebView) web.findViewById(R.id.msgweb_wv)).getLastLoadedUrl());

		// the second ad opens its own page
		assertEquals("getsysinfo/Index/3", tap(main, home.findViewById(R.id.advert_icon_ll_2)).getStringExtra("uri"));
	}

	@Test
	public void bannersCachedTodayAreShownWithoutTheServerAndOlderOnesRefreshed() throws Exception {
		// Two banners that differ from the server's three, so the tests can tell whether the
		// screen shows the cache or fetched data.
		List<LoopImage> cached = new ArrayList<LoopImage>();
		for (String title : new String[] { "缓存横幅一", "缓存横幅二" }) {
			cached.add(LoopImage.getInstance(new JSONObject().put("title", title).put("picture_url", "img/banner/1.png").put("link", "getsysinfo/Index/1")));
		}
		LoopImage.saveToLocal(cached, "loops.data");
		// Both files now have the current modification time and therefore count as cached today.
		LoopImage.saveToLocal(cached, "advs.data");

		View home = home(launch());
		// settle() is not called, so a cached title on screen and the unchanged files show that
		// nothing was fetched.
		assertTrue(banner(home).startsWith("缓存横幅"));
		assertEquals(Arrays.asList("缓存横幅一", "缓存横幅二"), titles("loops.data"));
		assertEquals(Arrays.asList("缓存横幅一", "缓存横幅二"), titles("advs.data"));

		// a cache from yesterday is fetched again
		long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
		new File(Common.DIR_CACHE, "loops.data").setLastModified(yesterday);
		new File(Common.DIR_CACHE, "advs.data").setLastModified(yesterday);
		home = home(launch());
		// This launch fetches again, so the cached titles are replaced on screen and both files
		// are overwritten with the server's lists.
		assertTrue(BANNERS.contains(banner(home)));
		assertEquals(BANNERS, titles("loops.data"));
		assertEquals(4, LoopImage.toRead("advs.data").size());
	}

	@Test
	public void shortcutsAndBellOpenTheirScreens() throws Exception {
		Activity main = launch();
		View home = home(main);
		Intent fuel = tap(main, home.findViewById(R.id.main_tab_0));
		assertEquals(RefuelMapActivity.class.getName(), fuel.getComponent().getClassName());
		// -1 is the value used when the extra is missing, so the assertion fails if the fuel
		// shortcut sends no service value; this shortcut sends 2.
		assertEquals(2, fuel.getIntExtra("service", -1));
		assertEquals(SourceOfGoodsActivity.class.getName(), tap(main, home.findViewById(R.id.main_tab_1)).getComponent().getClassName());
		assertEquals(SecodCarActivity.class.getName(), tap(main, home.findViewById(R.id.main_tab_2)).getComponent().getClassName());
		Intent repair = tap(main, home.findViewById(R.id.main_tab_3));
		assertEquals(CustomDefaultActivity.class.getName(), repair.getComponent().getClassName());
		// Repairs and shops open the same activity and are told apart only by the type extra: 4
		// for main_tab_3 and 0 for main_tab_4.
		assertEquals(4, repair.getIntExtra("type", -1));
		Intent shops = tap(main, home.findViewById(R.id.main_tab_4));
		assertEquals(CustomDefaultActivity.class.getName(), shops.getComponent().getClassName());
		assertEquals(0, shops.getIntExtra("type", -1));
		assertEquals(SystemNotificationActivity.class.getName(), tap(main, home.findViewById(R.id.dock_right_iv)).getComponent().getClassName());
	}

	@Test
	public void fetchedBannersReplaceTheSlidesOnlyWhenBuiltAndTwoOrMore() throws Exception {
		List<LoopImage> cached = new ArrayList<LoopImage>();
		for (String title : new String[] { "缓存横幅一", "缓存横幅二", "缓存横幅三" }) {
			cached.add(LoopImage.getInstance(new JSONObject().put("title", title).put("picture_url", "img/banner/1.png").put("link", "getsysinfo/Index/1")));
		}
		LoopImage.saveToLocal(cached, "loops.data");
		// A controller is built here instead of calling launch(), so the test can pause, stop and
		// destroy the activity at the end.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		ViewPager tabs = (ViewPager) controller.get().findViewById(R.id.mViewPager);
		// The cast gives access to MainFragment's inner LoadLooping task, which the test starts by
		// hand below.
		MainFragment fragment = (MainFragment) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0);
		View home = fragment.getView();
		ViewPager pager = (ViewPager) home.findViewById(R.id.main_fragment_fl).findViewById(R.id.mViewPager);
		assertTrue(banner(home).startsWith("缓存横幅"));

		// a swipe keeps to the cached slides until the fetched ones are built
		fragment.new LoadLooping().execute();
		// The fetch runs on for 1.5 s of real time, but its result is not applied until the main
		// looper settles, so the swipe that follows still sees the three cached slides.
		Thread.sleep(1500);
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		// The banner shown doubles as the failure message, so a fetched title that appears too
		// early is reported.
		assertTrue(banner(home), banner(home).startsWith("缓存横幅"));
		settle();
		// The fetched slides are in place only after settle() has run the task's result on the
		// main thread.
		assertTrue(BANNERS.contains(banner(home)));

		// a single banner fetched leaves the slides and the list they read as they were
		List<Map<String, Object>> banners = RefuelTest.serverList(server, "banners");
		// The sublist is copied because removeAll on the list that backs it would leave a live
		// sublist view invalid.
		List<Map<String, Object>> others = new ArrayList<Map<String, Object>>(banners.subList(1, banners.size()));
		// The server's banner list now holds only its first entry, so the next fetch returns a
		// single banner.
		banners.removeAll(others);
		fragment.new LoadLooping().execute();
		settle();
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertTrue(BANNERS.contains(banner(home)));
		// A single fetched banner was not written to the cache, so loops.data still holds the
		// earlier three.
		assertEquals(BANNERS, titles("loops.data"));

		// the screen is left before a fetch has ended
		banners.addAll(others);
		fragment.new LoadLooping().execute();
		Thread.sleep(1500);
		// The activity is torn down while the task is still running; the settle() after it passes
		// only if delivering the result to the destroyed screen throws nothing.
		controller.pause().stop().destroy();
		settle();
	}
}
