/*
 * Robolectric tests of the used-car list screen against the test server. The first test covers the
 * list, search, the detail page and its images, dialing the seller and the city filter. The second
 * posts cars through the server, logs in under the GoodsTest.InBeijing shadow, publishes a car
 * from the form, then checks the stored record and the list's paging. The list and the form
 * exchange data only through the server, which the second test reads back with GoodsTest.post.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.carclub.activity.SecodCarActivity;

public class SecodCarTest extends ClubTest {

	/**
	 * Starts with the nationwide list ("全国") of three cars, which the search "轿车" narrows to one.
	 */
	@Test
	public void usedCarsSearchDetailImagesDialAndCityFilter() throws Exception {
		launch();
		SecodCarActivity cars = start(SecodCarActivity.class);
		ListView list = (ListView) cars.findViewById(R.id.pull_listview);
		assertEquals("全国", text(cars, R.id.dock_right_tv));
		assertEquals(3, list.getCount());
		assertTrue(texts(list), texts(list).startsWith("(个人)小型货车\n上牌时间:2011-01/车辆类型:货车/行驶公里数:20万公里/使用年限:4年"));

		search(cars, R.id.me_frament_search_tv, "轿车");
		assertEquals(1, list.getCount());
		tapRow(list, 0);
		Activity detail = next(cars);
		assertEquals("(个人)九成新家用轿车", text(detail, R.id.deatil_tv_title));
		assertTrue(text(detail, R.id.deatil_tv_content).endsWith("交易城市:北京市\n发布时间:2015-03-02"));
		GridView grid = (GridView) detail.findViewById(R.id.mGridview);
		// The detail grid has three images. Tapping the third opens the viewer on "3/3".
		assertEquals(3, grid.getChildCount());
		grid.getChildAt(2).findViewById(R.id.publish_message_image).performClick();
		settle();
		Activity viewer = next(detail);
		assertEquals("3/3", text(viewer, R.id.imagetosee_tv_page));
		click(detail, R.id.deatil_bt);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());

		// Scans the picker's items until it finds "上海市". That city has no cars while the search
		// box holds "轿车": the list is empty and the nothing view shows. Once the search is
		// cleared, one car appears.
		click(cars, R.id.dock_right_tv);
		Activity picker = next(cars);
		ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
		int shanghai = 0;
		while (!"上海市".equals(cities.getItemAtPosition(shanghai))) {
			shanghai++;
		}
		tapRow(cities, shanghai);
		answer(picker, cars);
		assertEquals("上海市", text(cars, R.id.dock_right_tv));
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, cars.findViewById(R.id.common_nothing).getVisibility());
		search(cars, R.id.me_frament_search_tv, "");
		assertEquals(1, list.getCount());
		assertTrue(texts(list).startsWith("(个人)小型货车"));
		// This search's rows are checked only after the list is redrawn and settled, when none
		// match.
		enter(cars, R.id.me_frament_search_tv, "没有的车");
		redraw(list);
		settle();
		assertEquals(0, list.getCount());
	}

	@Test
	@Config(shadows = GoodsTest.InBeijing.class)
	public void postedCarIsCheckedSentAndListedInTheCityWithPaging() throws Exception {
		// Eight cars posted by user 2 in 北京市 join those already on the server before the app
		// starts.
		for (int i = 1; i <= 8; i++) {
			GoodsTest.post("UsedCar/Add", "userId", "2", "Title", "旧车" + i, "City", "北京市");
		}
		launch();
		login();
		SecodCarActivity cars = start(SecodCarActivity.class);
		ListView list = (ListView) cars.findViewById(R.id.pull_listview);
		// Under the InBeijing shadow, the screen opens on 北京市 and its first page holds ten rows.
		assertEquals("北京市", text(cars, R.id.dock_right_tv));
		assertEquals(10, list.getCount());
		button(cars, "发布").performClick();
		settle();
		Activity add = next(cars);
		// The form fills the mobile number from the logged-in account.
		assertEquals("13800138000", text(add, R.id.add_et_phone));
		((TextView) add.findViewById(R.id.add_et_title)).setText("收购面包车");
		((TextView) add.findViewById(R.id.add_et_context)).setText("五年内面包车。");
		click(add, R.id.rb_1);
		// The first submit has no price. The price field gets an animation, no toast shows, and
		// the form stays open.
		add.findViewById(R.id.add_bt).performClick();
		assertNotNull(add.findViewById(R.id.add_et_price).getAnimation());
		settle();
		assertNull(toast());
		((TextView) add.findViewById(R.id.add_et_price)).setText("2万");
		((TextView) add.findViewById(R.id.add_et_phone1)).setText("010-88886666");
		click(add, R.id.add_bt);
		assertEquals("发布成功", toast());
		assertTrue(add.isFinishing());
		// The newest car of user 1 on the server carries the form's fields. Choosing rb_1 stored
		// the sell type "求购".
		JSONObject car = new JSONObject(GoodsTest.post("UsedCar/GetDataList", "userId", "1")).getJSONArray("Data").getJSONObject(0);
		assertEquals("收购面包车", car.getString("title"));
		assertEquals("求购", car.getString("sellType"));
		assertEquals("2万", car.getString("prices"));
		assertEquals("13800138000", car.getString("mobile"));
		assertEquals("010-88886666", car.getString("phone"));
		assertEquals("北京市", car.getString("city"));

		// A pull from the top reloads page one with the new car first and still shows ten rows.
		// The next page adds one row, to 11, after which a further pull only shows the last-page
		// toast.
		pull(list, false);
		assertEquals(10, list.getCount());
		assertTrue(texts(list).startsWith("(求购)收购面包车"));
		drag(list, true);
		redraw(list);
		settle();
		assertEquals(11, list.getCount());
		pull(list, true);
		assertEquals("已是最后页", toast());
		assertEquals(11, list.getCount());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
