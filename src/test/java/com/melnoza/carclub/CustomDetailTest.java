/*
 * Tests the shop detail screen CustomDetailActivity: the info and comment tabs, comment paging,
 * star rating and posting, collecting, dialing and navigation, and the refusals for an unknown
 * shop, no login, a refused navigation and an empty comment. One test reaches the screen through
 * launch() and the stations tab; the others use byId. Views are tapped by their tag through tap().
 * Posting goes through post(). What the screen sent is checked by reading the server's newest
 * comment for that shop.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melnoza.carclub.activity.BNavigatorActivity;
import com.melnoza.carclub.activity.CustomDetailActivity;
import com.melnoza.carclub.activity.LoginActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.utils.HttpTool;

public class CustomDetailTest extends ClubTest {

	static Activity byId(String id) {
		// Clears Common.customInfo and sets Common.customId before the activity starts, so the
		// screen has only the id to load the shop by.
		Common.customInfo = null;
		Common.customId = id;
		return start(CustomDetailActivity.class);
	}

	/** Taps a view of the detail screen by its tag (1 info, 2 comments, 3 dial, 4 collect, 5 post). */
	static void tap(Activity detail, String tag) {
		// findViewWithTag returns the first view under the decor view whose tag equals the string;
		// a tag that is not found makes performClick throw.
		detail.getWindow().getDecorView().findViewWithTag(tag).performClick();
		settle();
	}

	static void post(Activity detail, String content) {
		// The box gets focus and text before tag 5 is tapped; the post and the list reload then
		// finish within tap's settle.
		EditText box = (EditText) detail.findViewById(R.id.custom_detail_et_commont);
		box.requestFocus();
		shadowOf(detail).setCurrentFocus(box); // Robolectric keeps its own focus record
		box.setText(content);
		tap(detail, "5");
	}

	/** The newest comment of a shop as the server holds it. */
	static JSONObject newestComment(String shop) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopid", shop);
		// Takes element 0, so it relies on the server listing comments newest first; a shop with
		// no comments makes getJSONObject throw.
		return new JSONObject(HttpTool.postHttp("User/GetCommentList", map)).getJSONArray("Data").getJSONObject(0);
	}

	@Test
	public void shopDetailShowsInfoCommentsRatesCollectsDialsAndNavigates() throws Exception {
		Activity main = launch();
		ListView stations = (ListView) tab(main, 1).findViewById(R.id.pull_listview);
		// The second row of the stations tab opens the detail of 朝阳路加油站, whose rating, hours,
		// address and phone show on the info tab.
		stations.performItemClick(stations.getChildAt(1), 1, 1);
		Activity detail = next(main);
		View screen = detail.getWindow().getDecorView();
		assertTrue(texts(screen), texts(screen).contains("朝阳路加油站\n5分\n营业时间：08:00-20:00\n地址：朝阳区朝阳路甲12号\n电话：010-65002002"));

		// Tag 2 switches to comments; the rows show phone numbers masked in the middle, such as
		// 137****7000.
		tap(detail, "2");
		ListView list = (ListView) detail.findViewById(R.id.pull_listview);
		assertEquals(2, list.getCount());
		assertTrue(rows(list).get(1), rows(list).get(1).contains("137****7000\n2015-03-06\n顺便洗了车，很干净。"));

		login();
		// Tapping star 1 before posting makes the server record starlevel 1; the list grows from 2
		// to 3 items and row 1 carries the logged-in user's masked number.
		detail.findViewById(R.id.custom_detail_iv_star_1).performClick();
		post(detail, "油品不错");
		assertEquals("点评成功", toast());
		assertEquals(3, list.getCount());
		assertTrue(rows(list).get(1), rows(list).get(1).contains("138****8000\n"));
		assertEquals(1, newestComment("2").getInt("starlevel"));

		tap(detail, "4");
		assertEquals("收藏成功", toast());
		// A second collect of the same shop is refused by the server, and the screen shows the
		// refusal text.
		tap(detail, "4");
		assertEquals("收藏失败，您已收藏该商铺！", toast());

		tap(detail, "3");
		assertEquals("tel:13511110002", shadowOf(detail).getNextStartedActivity().getData().toString());

		// peekNextStartedActivity leaves the intent queued, so next() can still build
		// BNavigatorActivity from it. That screen names the route from the current position to the
		// shop's address.
		click(detail, R.id.dock_right_iv);
		Intent navigation = shadowOf(detail).peekNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), navigation.getComponent().getClassName());
		assertTrue(texts(next(detail).getWindow().getDecorView()).contains("当前位置 → 朝阳区朝阳路甲12号"));
	}

	@Test
	public void refusesUnknownShopActionsWithoutLoginNavigationWithoutFixAndEmptyComment() throws Exception {
		final List<Throwable> crashes = new ArrayList<Throwable>();
		// The default handler collects any uncaught exception, on any thread, while the unknown
		// shop 99 loads, so a crash fails the check below. The host's handler is restored in
		// finally for later tests.
		Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				crashes.add(e);
			}
		});
		try {
			Activity missing = byId("99");
			// Shop 99 is not on the server: the screen toasts its load failure and finishes
			// itself.
			assertEquals("加载信息失败", toast());
			assertTrue(missing.isFinishing());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(host);
		}
		assertEquals("[]", crashes.toString());

		Activity detail = byId("6");
		assertTrue(texts(detail.getWindow().getDecorView()).contains("洁亮洗车美容\n5分"));
		// Without login, collecting toasts a login prompt and starts LoginActivity instead.
		tap(detail, "4");
		assertEquals("该功能需要登录才能操作!", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		click(detail, R.id.dock_right_iv);
		// Here navigation only toasts its failure and starts no activity.
		assertEquals("定位失败、请稍后重试!", toast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());

		login();
		tap(detail, "2");
		// An empty comment shows no toast at all and sends nothing: shop 6's newest comment stays
		// the seeded one.
		int shown = ShadowToast.shownToastCount();
		post(detail, "");
		assertEquals(shown, ShadowToast.shownToastCount());
		assertEquals("打蜡效果不错。", newestComment("6").getString("content"));
	}

	@Test
	public void commentsPageToTheEndAndTheChosenStarsReachServer() throws Exception {
		// Ten comments by user 2 are posted straight to shop 1 before the screen opens, so the
		// comment list needs a second page.
		for (int i = 1; i <= 10; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("shopid", "1");
			map.put("userid", "2");
			map.put("starlevel", "3");
			map.put("content", "点评" + i);
			HttpTool.postHttp("User/InsertComment", map);
		}
		Activity detail = byId("1");
		tap(detail, "2");
		ListView list = (ListView) detail.findViewById(R.id.pull_listview);
		// The first load shows 11 list items; a bottom pull adds 2, the last ending in the seeded
		// comment's text. A further pull hits the last page.
		assertEquals(11, list.getCount());
		pull(list, true);
		assertEquals(13, list.getCount());
		assertTrue(rows(list).get(12).endsWith("加油快，服务好。"));
		pull(list, true);
		assertEquals("已是最后页", toast());
		assertEquals(13, list.getCount());
		// A top pull with a redraw in between reloads page 1 only, so the count falls back from 13
		// to 11.
		drag(list, false);
		redraw(list);
		settle();
		assertEquals(11, list.getCount());

		// an unlit star lights all up to it (5), a lit one is cleared with those after it (2)
		login();
		detail.findViewById(R.id.custom_detail_iv_star_4).performClick();
		detail.findViewById(R.id.custom_detail_iv_star_2).performClick();
		post(detail, "两星");
		// Reading the server back shows the level the screen sent after the star-4 then star-2
		// taps.
		assertEquals(2, newestComment("1").getInt("starlevel"));
	}
}
