/*
 * Robolectric tests that open the app's secondary screens, check what each displays and close it
 * with the back control, then check the city table that the city picker lists. The image viewer
 * and route screens depend on static fields of Common, so each test sets those fields before
 * starting the screen. These fields are shared by the whole test run, which is why the viewer
 * tests clear imageToSeeList first. The city tests read the table straight from DBHelper's
 * database and compare it with the picker's row count.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.melnoza.carclub.activity.AboutSystemActivity;
import com.melnoza.carclub.activity.BNavigatorActivity;
import com.melnoza.carclub.activity.ImageToSeeActivity;
import com.melnoza.carclub.activity.ResourceRoutePlanActivity;
import com.melnoza.carclub.activity.RoutePlanActivity;
import com.melnoza.carclub.city.CityActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.db.DBHelper;
import com.melnoza.carclub.entry.CustomInfo;

public class ScreensTest extends ClubTest {

	/**
	 * Runs after launch(), and then takes one screen at a time: start it, check its labels, and
	 * close it through back().
	 */
	@Test
	public void eachScreenOpensAndGoesBack() throws Exception {
		launch();
		Activity city = start(CityActivity.class);
		assertEquals("选择城市", text(city, R.id.dock_center_tv));
		assertEquals("全国", ((ListView) city.findViewById(R.id.country_lvcountry)).getItemAtPosition(0));
		back(city);

		// Sets up the viewer with two URLs and selectIndex 0, so its page label reads "1/2". With
		// imageToSeeIshowDetele false, the delete control is GONE.
		Common.imageToSeeList.clear();
		Common.imageToSeeList.addAll(Arrays.asList(Common.HOST + "img/goods/1_1.png", Common.HOST + "img/goods/1_2.png"));
		Common.selectIndex = 0;
		Common.imageToSeeIshowDetele = false;
		Activity viewer = start(ImageToSeeActivity.class);
		assertEquals("1/2", text(viewer, R.id.imagetosee_tv_page));
		assertEquals(View.GONE, viewer.findViewById(R.id.imagetosee_tv_delete).getVisibility());
		back(viewer);

		// Takes shop 1 from the server's GetShopById answer (its "Data" object) as the route
		// target. The title, distance and address checked below all come from that shop.
		Common.line_CustomInfo = CustomInfo.getInstance(new JSONObject(GoodsTest.post("indexs/GetShopById", "id", "1")).getJSONObject("Data"));
		Activity route = start(RoutePlanActivity.class);
		assertEquals("当前位置 → 东城加油站", text(route, R.id.refuel_map_tv_title));
		assertEquals("相距3.6km", text(route, R.id.refuel_map_tv_distance));
		assertEquals("东城区东直门南大街8号", text(route, R.id.refuel_map_tv_area));
		back(route);

		Common.mCurrentPosition = null; // not located yet: the end alone is shown
		// With mCurrentPosition null, only these end coordinates are known, so the screen shows a
		// "定位失败" toast, labels the end "终点" and leaves the distance empty.
		Common.Latitude = "39.86";
		Common.Longitude = "116.288";
		Activity resource = start(ResourceRoutePlanActivity.class);
		assertEquals("定位失败", toast());
		assertEquals("当前位置 → 终点", text(resource, R.id.refuel_map_tv_title));
		assertEquals("", text(resource, R.id.refuel_map_tv_distance));
		back(resource);

		// A one-slot array lets the anonymous listener hand the Bundle it receives back to the
		// test. That Bundle then becomes the extras of the BNavigatorActivity intent.
		final Bundle[] handed = new Bundle[1];
		BaiduNaviManager.getInstance().launchNavigator(route, 39.915, 116.404, "当前位置", 39.938, 116.433, "东城加油站", 2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {
					public void onJumpToNavigator(Bundle configParams) {
						handed[0] = configParams;
					}

					public void onJumpToDownloader() {
					}
				});
		Activity navigator = start(BNavigatorActivity.class, new Intent(app, BNavigatorActivity.class).putExtras(handed[0]));
		assertEquals("导航", text(navigator, R.id.dock_center_tv));
		assertEquals("当前位置 → 东城加油站", text(navigator, R.id.refuel_map_tv_title));
		assertEquals("相距3.6km", text(navigator, R.id.refuel_map_tv_distance));
		back(navigator);

		// The About screen is only checked for closing on back.
		back(start(AboutSystemActivity.class));
	}

	/**
	 * Three images with the last one selected show "3/3". One delete drops that image and shows
	 * "2/2" over the first two. The two deletes that follow empty the list, and then the viewer
	 * finishes.
	 */
	@Test
	public void imageViewerDeletesTheShownImageAndClosesWhenNoneIsLeft() throws Exception {
		launch();
		Common.imageToSeeList.clear();
		for (int i = 1; i <= 3; i++) {
			Common.imageToSeeList.add(Common.HOST + "img/car/1_" + i + ".png");
		}
		Common.selectIndex = 2;
		Common.imageToSeeIshowDetele = true;
		Activity viewer = start(ImageToSeeActivity.class);
		assertEquals("3/3", text(viewer, R.id.imagetosee_tv_page));
		click(viewer, R.id.imagetosee_tv_delete);
		assertEquals("2/2", text(viewer, R.id.imagetosee_tv_page));
		assertEquals(Arrays.asList(Common.HOST + "img/car/1_1.png", Common.HOST + "img/car/1_2.png"), Common.imageToSeeList);
		click(viewer, R.id.imagetosee_tv_delete);
		click(viewer, R.id.imagetosee_tv_delete);
		assertTrue(viewer.isFinishing());
		assertTrue(Common.imageToSeeList.isEmpty());
	}

	/**
	 * Walks the city rows in id order. A row with count > 0 opens a group and says how many
	 * entries follow it. Every other row is counted as an entry of the open group. For example, a
	 * header with count 2 followed by two entries matches; a third entry before the next header
	 * would be reported.
	 */
	@Test
	public void cityTableHeadersCountTheEntriesThatFollowThem() throws Exception {
		SQLiteDatabase db = new DBHelper(app).getReadableDatabase();
		Cursor cursor = db.rawQuery("select name,count from city order by id", null);
		StringBuilder wrong = new StringBuilder();
		int entries = 0;
		String group = null;
		int expected = 0, seen = 0;
		while (cursor.moveToNext()) {
			if (cursor.getInt(1) > 0) {
				if (group != null && seen != expected) {
					wrong.append(group).append(" says ").append(expected).append(" but holds ").append(seen).append('\n');
				}
				group = cursor.getString(0);
				expected = cursor.getInt(1);
				seen = 0;
			} else {
				seen++;
				entries++;
			}
		}
		// The last group has no header after it to trigger the check inside the loop, so it is
		// checked here.
		if (seen != expected) {
			wrong.append(group).append(" says ").append(expected).append(" but holds ").append(seen).append('\n');
		}
		cursor.close();
		db.close();
		// An empty report means every header's count matched its entries.
		assertEquals("", wrong.toString());

		Activity city = start(CityActivity.class);
		// The picker lists exactly as many rows as the table has entry rows, meaning rows with
		// count 0 or less.
		assertEquals(entries, ((ListView) city.findViewById(R.id.country_lvcountry)).getCount());
	}

	/**
	 * Calls onUpgrade directly, from version 1 to 2, on the writable database. The rebuilt table's
	 * first row by id is then "全国" with count 1.
	 */
	@Test
	public void cityTableIsBuiltAgainWhenTheDatabaseIsUpgraded() throws Exception {
		DBHelper helper = new DBHelper(app);
		SQLiteDatabase db = helper.getWritableDatabase();
		helper.onUpgrade(db, 1, 2);
		Cursor cursor = db.rawQuery("select name,count from city order by id", null);
		assertTrue(cursor.moveToFirst());
		assertEquals("全国", cursor.getString(0));
		assertEquals(1, cursor.getInt(1));
		cursor.close();
		db.close();
	}

	/**
	 * Taps the dock's left icon and fails, naming the activity class, if the screen does not
	 * finish.
	 */
	private static void back(Activity activity) {
		activity.findViewById(R.id.dock_left_iv).performClick();
		assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
