/*
 * Robolectric tests of the My Goods and My Used Cars lists for user 1: listing the user's own
 * posts, changing a post's status from its detail screen, the publish button, selecting and
 * deleting posts, and paging. Posts are added and read back directly on the test server through
 * GoodsTest.post, and status() looks up a post's status by its title. Two helpers run the same
 * steps for both lists, passing type 0 for goods and 1 for cars.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.carclub.activity.AddSecodCarActivity;
import com.melnoza.carclub.activity.AddSourceOfGoodsActivity;
import com.melnoza.carclub.activity.MeCarOrGoodsActivity;
import com.melnoza.carclub.activity.MeCarOrGoodsActivity1;

public class MyPostsTest extends ClubTest {

	@Test
	public void myGoodsAndCarsListOwnPostsWhoseDetailChangesTheStatus() throws Exception {
		Activity main = launch();
		// The login comes after the launch, so the Me tab entries open the lists instead of the
		// login screen.
		login();
		click(main, R.id.me_rl_5);
		Activity goods = next(main);
		assertEquals("我的货源", text(goods, R.id.dock_center_tv));
		assertEquals("我的货源", texts(main.findViewById(R.id.me_rl_5)));
		ListView list = (ListView) goods.findViewById(R.id.pull_listview);
		// The test server starts user 1 with two goods posts and two car posts.
		assertEquals(2, list.getCount());
		assertTrue(texts(list).startsWith("车友小王\n北京市朝阳区\n→\n北京市通州区\n冷链运输蔬菜5吨。"));
		tapRow(list, 0);
		Activity detail = next(goods);
		assertEquals("修改发布状态", text(detail, R.id.deatil_bt));
		// The goods post starts with rb_1 checked; choosing rb_2 and saving sets its status on the
		// server to "3".
		assertTrue(((CompoundButton) detail.findViewById(R.id.rb_1)).isChecked());
		click(detail, R.id.rb_2);
		click(detail, R.id.deatil_bt);
		assertEquals("修改状态成功", toast());
		assertEquals("3", status("Goods/GetDataList", "蔬菜5吨"));
		button(goods, "发布").performClick();
		Intent add = shadowOf(goods).getNextStartedActivity();
		assertEquals(AddSourceOfGoodsActivity.class.getName(), add.getComponent().getClassName());

		click(main, R.id.me_rl_6);
		Activity cars = next(main);
		assertEquals("我的二手车", text(cars, R.id.dock_center_tv));
		assertEquals("我的二手车", texts(main.findViewById(R.id.me_rl_6)));
		list = (ListView) cars.findViewById(R.id.pull_listview);
		assertEquals(2, list.getCount());
		assertTrue(texts(list).startsWith("(个人)越野车转让"));
		tapRow(list, 0);
		detail = next(cars);
		// The car post starts with rb_2 checked; choosing rb_0 sets its status to "1".
		assertTrue(((CompoundButton) detail.findViewById(R.id.rb_2)).isChecked());
		click(detail, R.id.rb_0);
		click(detail, R.id.deatil_bt);
		assertEquals("修改状态成功", toast());
		assertEquals("1", status("UsedCar/GetDataList", "越野车转让"));
		button(cars, "发布").performClick();
		add = shadowOf(cars).getNextStartedActivity();
		assertEquals(AddSecodCarActivity.class.getName(), add.getComponent().getClassName());
	}

	@Test
	public void deleteSendsTheSelectedPostsIdsInBothLists() throws Exception {
		launch();
		login();
		// One more post in each list brings it to three rows, so rows 0 and 2 can be deleted while
		// row 1 stays.
		GoodsTest.post("Goods/Add", "userId", "1", "Title", "纸箱3吨", "City", "北京市");
		GoodsTest.post("UsedCar/Add", "userId", "1", "Title", "皮卡出售", "City", "北京市");
		deleteFirstAndLast(MeCarOrGoodsActivity.class, "Goods/GetDataList");
		deleteFirstAndLast(MeCarOrGoodsActivity1.class, "UsedCar/GetDataList");
		JSONArray goods = new JSONObject(GoodsTest.post("Goods/GetDataList", "userId", "1")).getJSONArray("Data");
		assertEquals(1, goods.length());
		// Only the goods post left at row 1, the one selected twice, remains.
		assertEquals("蔬菜5吨", goods.getJSONObject(0).getString("title"));
		JSONArray cars = new JSONObject(GoodsTest.post("UsedCar/GetDataList", "userId", "1")).getJSONArray("Data");
		assertEquals(1, cars.length());
		assertEquals("越野车转让", cars.getJSONObject(0).getString("title"));
	}

	/** Selects rows 0 and 2 of three (and row 1 twice, which unselects it), deletes, and confirms. */
	private void deleteFirstAndLast(Class<? extends Activity> type, String path) throws Exception {
		// The type extra picks the list: 0 for goods and 1 for cars.
		Activity mine = start(type, new Intent(app, type).putExtra("type", type == MeCarOrGoodsActivity.class ? 0 : 1));
		ListView list = (ListView) mine.findViewById(R.id.pull_listview);
		assertEquals(3, list.getCount());
		// The right dock button switches the list into edit mode and its label changes; in that
		// mode a row tap toggles the row's checkbox instead of opening the detail screen.
		click(mine, R.id.dock_right_tv);
		assertEquals("删除", text(mine, R.id.dock_right_tv));
		tapRow(list, 0);
		tapRow(list, 1);
		tapRow(list, 1);
		tapRow(list, 2);
		// With all three rows on screen, child index 2 is list position 2.
		assertTrue(((CompoundButton) list.getChildAt(2).findViewById(R.id.item_cb)).isChecked());
		click(mine, R.id.dock_right_tv);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_enter).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(1, list.getCount());
		// After deleting, the list reloads with the one remaining row and leaves edit mode.
		assertEquals("编辑", text(mine, R.id.dock_right_tv));
	}

	@Test
	public void secondPageRedrawResumeDuringPullAndDeleteThere() throws Exception {
		launch();
		login();
		// Ten posts added to the two posts already there make 12 in each list, which is more than
		// the first page of 10.
		for (int i = 0; i < 10; i++) {
			GoodsTest.post("Goods/Add", "userId", "1", "Title", "纸箱" + i, "City", "北京市");
			GoodsTest.post("UsedCar/Add", "userId", "1", "Title", "皮卡" + i, "City", "北京市");
		}
		pagesAndDelete(MeCarOrGoodsActivity.class, "Goods/GetDataList");
		pagesAndDelete(MeCarOrGoodsActivity1.class, "UsedCar/GetDataList");
	}

	/** Of 12 posts: page 2 drawn while it loads, a resume during a pull, a delete on page 2. */
	private void pagesAndDelete(Class<? extends Activity> type, String path) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
				new Intent(app, type).putExtra("type", type == MeCarOrGoodsActivity.class ? 0 : 1)).setup();
		settle();
		Activity mine = controller.get();
		ListView list = (ListView) mine.findViewById(R.id.pull_listview);
		assertEquals(10, list.getCount());
		drag(list, true);
		redraw(list);
		settle();
		// Once the second page is loaded, all 12 rows are shown.
		assertEquals(12, list.getCount());
		drag(list, false);
		controller.pause().resume();
		settle();
		// The resume during the pull leaves only the first page of 10 rows.
		assertEquals(10, list.getCount());
		pull(list, true);
		click(mine, R.id.dock_right_tv);
		// Row 11, the last of the 12, is on page 2, so the pull just before it has loaded that
		// page.
		tapRow(list, 11);
		click(mine, R.id.dock_right_tv);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_enter).performClick();
		settle();
		// A page size of 20 fetches all posts at once; 11 remain after the one deleted on page 2.
		assertEquals(11, new JSONObject(GoodsTest.post(path, "userId", "1", "pageSize", "20")).getJSONArray("Data").length());
		// After deleting, the list reloads only its first page of 10 rows.
		assertEquals(10, list.getCount());
	}

	/**
	 * This returns the status of the first post whose title matches, or null if none does.
	 */
	private static String status(String path, String title) throws Exception {
		JSONArray posts = new JSONObject(GoodsTest.post(path, "userId", "1")).getJSONArray("Data");
		for (int i = 0; i < posts.length(); i++) {
			if (title.equals(posts.getJSONObject(i).getString("title"))) {
				return posts.getJSONObject(i).getString("status");
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
