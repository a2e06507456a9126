/*
 * Tests the goods-source screens: the list with search, city picker and paging; posting a new item
 * with a point picked on the map; the detail's image viewer; and the goods map with navigation,
 * route, call, shop search and recentring. Most tests run launch() first and then start
 * SourceOfGoodsActivity on their own. One test swaps in the InBeijing geocoder shadow, so the list
 * opens on 北京市 instead of 全国. post() sends form fields straight to the server, either to seed
 * goods or to read them back.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.melnoza.carclub.activity.BNavigatorActivity;
import com.melnoza.carclub.activity.LoginActivity;
import com.melnoza.carclub.activity.ResourceRoutePlanActivity;
import com.melnoza.carclub.activity.SourceMapActivity;
import com.melnoza.carclub.activity.SourceOfGoodsActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.utils.HttpTool;

public class GoodsTest extends ClubTest {

	@Test
	public void goodsSearchDetailDialAndCityFilter() throws Exception {
		launch();
		SourceOfGoodsActivity goods = start(SourceOfGoodsActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.pull_listview);
		TextView city = (TextView) goods.findViewById(R.id.dock_right_tv);
		// With the default geocoder, the city label reads 全国 and all three seeded items show.
		assertEquals("全国", city.getText().toString());
		assertEquals(3, list.getCount());
		assertTrue(texts(list).startsWith("建材10吨(张师傅)"));

		// A search for 家具 leaves one row. Its detail's button starts ACTION_DIAL with the poster's
		// number.
		search(goods, R.id.me_frament_search_tv, "家具");
		assertEquals(1, list.getCount());
		tapRow(list, 0);
		Activity detail = next(goods);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("家具一批"));
		click(detail, R.id.deatil_bt);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900139000", dial.getDataString());

		click(goods, R.id.dock_right_tv);
		Activity picker = next(goods);
		ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
		// The scan has no bound, so it relies on 上海市 being one of the picker's items.
		int shanghai = 0;
		while (!"上海市".equals(cities.getItemAtPosition(shanghai))) {
			shanghai++;
		}
		tapRow(cities, shanghai);
		assertTrue(picker.isFinishing());
		// answer() hands the picker's result back to the goods screen. The city label changes, the
		// list comes back empty and the nothing view shows.
		answer(picker, goods);
		assertEquals("上海市", city.getText().toString());
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, goods.findViewById(R.id.common_nothing).getVisibility());
		// An empty search reloads within 上海市 and finds its one item.
		search(goods, R.id.me_frament_search_tv, "");
		assertEquals(1, list.getCount());
		assertTrue(texts(list).startsWith("建材10吨"));
		// The search is left running while redraw re-lays the list, so the list must stay in step
		// with its adapter; after settling, no rows match.
		enter(goods, R.id.me_frament_search_tv, "没有的货");
		redraw(list);
		settle();
		assertEquals(0, list.getCount());
	}

	@Test
	public void loadMoreAppendsPagesAndStopsAtTheLast() throws Exception {
		// Nine posts plus the three seeded items make 12: the first load shows 10, and the next
		// page adds 2 before the last-page toast.
		for (int i = 1; i <= 9; i++) {
			post("Goods/Add", "userId", "2", "Title", "货物" + i, "City", "北京市");
		}
		launch();
		SourceOfGoodsActivity goods = start(SourceOfGoodsActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.pull_listview);
		assertEquals(10, list.getCount());
		drag(list, true);
		redraw(list);
		settle();
		assertEquals(12, list.getCount());
		pull(list, true);
		assertEquals("已是最后页", toast());
		assertEquals(12, list.getCount());
		// The list is scrolled back to the top before pulling down; the reload keeps only page 1,
		// 10 rows.
		list.setSelection(0);
		settle(200);
		pull(list, false);
		assertEquals(10, list.getCount());
	}

	@Test
	@Config(shadows = InBeijing.class)
	public void postedGoodsKeepsThePickedPointAndShowsInTheCitysList() throws Exception {
		launch();
		SourceOfGoodsActivity goods = start(SourceOfGoodsActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.pull_listview);
		// InBeijing makes the list open on 北京市, which holds two of the seeded items.
		assertEquals("北京市", ((TextView) goods.findViewById(R.id.dock_right_tv)).getText().toString());
		assertEquals(2, list.getCount());
		// Without login, the post button toasts a login prompt and starts LoginActivity.
		button(goods, "发布").performClick();
		settle();
		assertEquals("该功能需要登录才能操作!", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

		login();
		button(goods, "发布").performClick();
		settle();
		Activity add = next(goods);
		((TextView) add.findViewById(R.id.add_et_title)).setText("木材8吨");
		((TextView) add.findViewById(R.id.add_et_address)).setText("北京市大兴区");
		((TextView) add.findViewById(R.id.add_et_address1)).setText("廊坊市");
		((TextView) add.findViewById(R.id.add_et_context)).setText("原木运输。");
		click(add, R.id.shopLocation);
		Activity map = next(add);
		View surface = ((ViewGroup) map.findViewById(R.id.bmapView)).getChildAt(0);
		// The tap lands 80 px right of and 40 px above the map's centre. The picked point must
		// differ from 39.915, 116.404 by more than 1e-4 and less than 0.01 degrees in each axis.
		float x = surface.getWidth() / 2f + 80, y = surface.getHeight() / 2f - 40;
		long t = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		settle(200);
		click(map, R.id.dock_right_tv);
		answer(map, add);
		String lat = Common.Latitude, lng = Common.Longitude;
		assertTrue(lat, Math.abs(Double.parseDouble(lat) - 39.915) > 1e-4 && Math.abs(Double.parseDouble(lat) - 39.915) < 0.01);
		assertTrue(lng, Math.abs(Double.parseDouble(lng) - 116.404) > 1e-4 && Math.abs(Double.parseDouble(lng) - 116.404) < 0.01);
		// The location view shows the picked point as "lat,lng".
		assertTrue(texts(add.findViewById(R.id.shopLocation)).contains(lat + "," + lng));

		click(add, R.id.add_bt);
		assertEquals("发布成功", toast());
		assertTrue(add.isFinishing());
		JSONObject mine = null;
		JSONArray posts = new JSONObject(post("Goods/GetDataList", "userId", "1")).getJSONArray("Data");
		// The loop keeps the last item with that title; if none is found, mine stays null and the
		// getString below throws.
		for (int i = 0; i < posts.length(); i++) {
			if ("木材8吨".equals(posts.getJSONObject(i).getString("title"))) {
				mine = posts.getJSONObject(i);
			}
		}
		// The server stores the picked point as mapX and mapY, and the logged-in user's number as
		// mobile.
		assertEquals(lat, mine.getString("mapX"));
		assertEquals(lng, mine.getString("mapY"));
		assertEquals("13800138000", mine.getString("mobile"));
		// A top pull reloads the Beijing list, with the new item first under the poster's name.
		pull(list, false);
		assertEquals(3, list.getCount());
		assertTrue(texts(list).startsWith("木材8吨(车友小王)"));
	}

	@Test
	public void goodsDetailOpensImagesAndTheMapWhichNavigatesAndRoutes() throws Exception {
		launch();
		SourceOfGoodsActivity goods = start(SourceOfGoodsActivity.class);
		tapRow((ListView) goods.findViewById(R.id.pull_listview), 2);
		Activity detail = next(goods);
		GridView grid = (GridView) detail.findViewById(R.id.mGridview);
		// The third item has two images; tapping the second opens the viewer at "2/2" with its
		// delete control shown.
		assertEquals(2, grid.getChildCount());
		grid.getChildAt(1).findViewById(R.id.publish_message_image).performClick();
		settle();
		Activity viewer = next(detail);
		assertEquals("2/2", text(viewer, R.id.imagetosee_tv_page));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.imagetosee_tv_delete).getVisibility());

		((ViewGroup) detail.findViewById(R.id.bmapView)).getChildAt(0).performClick();
		// Tapping the detail's map surface opens SourceMapActivity. Its navigation intent runs
		// from the device's position to the goods point, each within 0.01 degrees.
		settle();
		Activity map = next(detail);
		assertTrue(map instanceof SourceMapActivity);
		click(map, R.id.refuel_map_ll_navication);
		Intent navigation = shadowOf(map).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), navigation.getComponent().getClassName());
		assertEquals(39.915, navigation.getDoubleExtra("startLatitude", 0), 0.01);
		assertEquals(116.404, navigation.getDoubleExtra("startLongitude", 0), 0.01);
		assertEquals(39.86, navigation.getDoubleExtra("endLatitude", 0), 0.01);
		assertEquals(116.288, navigation.getDoubleExtra("endLongitude", 0), 0.01);
		click(map, R.id.refuel_map_ll_line);
		Activity route = next(map);
		assertTrue(route instanceof ResourceRoutePlanActivity);
		assertEquals("当前位置 → 终点", text(route, R.id.refuel_map_tv_title));
		// The route screen shows its title and the distance between the two points as text.
		assertEquals("相距11.6km", text(route, R.id.refuel_map_tv_distance));
	}

	@Test
	public void goodsMapCallsWithoutShopSearchesShopsAndRelocates() throws Exception {
		launch();
		SourceOfGoodsActivity goods = start(SourceOfGoodsActivity.class);
		tapRow((ListView) goods.findViewById(R.id.pull_listview), 2);
		Activity detail = next(goods);
		((ViewGroup) detail.findViewById(R.id.bmapView)).getChildAt(0).performClick();
		settle();
		Activity map = next(detail);
		// With no shop chosen, the call tab toasts a load failure and starts nothing.
		click(map, R.id.refuel_map_ll_phone);
		assertEquals("数据加载失败", toast());
		assertNull(shadowOf(map).getNextStartedActivity());

		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		ViewGroup surface = (ViewGroup) mapView.getChildAt(0);
		// Before any search the surface holds one child, the goods marker; a search for 加油 adds
		// four more.
		assertEquals(1, surface.getChildCount());
		search(map, R.id.me_frament_search_tv, "加油");
		assertEquals(1 + 4, surface.getChildCount());
		// a tapped shop's marker: the call tab dials that shop, also after a search that found none
		surface.getChildAt(4).performClick();
		click(map, R.id.refuel_map_ll_phone);
		assertEquals("tel:13511110002", shadowOf(map).getNextStartedActivity().getDataString());
		search(map, R.id.me_frament_search_tv, "没有这家店");
		assertEquals("没有相关数据", toast());
		click(map, R.id.refuel_map_ll_phone);
		assertEquals("tel:13511110002", shadowOf(map).getNextStartedActivity().getDataString());

		View goodsMarker = surface.getChildAt(0);
		// After the map is moved away, the goods marker's centre is more than 50 px off the
		// middle. Tapping tag 4 recentres the map, putting the marker's centre and bottom on the
		// surface's centre within 1 px.
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9, 116.3)));
		settle(200);
		assertTrue(Math.abs(centreX(goodsMarker) - surface.getWidth() / 2) > 50);
		map.getWindow().getDecorView().findViewWithTag("4").performClick();
		settle();
		assertEquals(surface.getWidth() / 2, centreX(goodsMarker), 1);
		assertEquals(surface.getHeight() / 2, goodsMarker.getBottom(), 1);
	}

	private static int centreX(View view) {
		// Integer midpoint of the view's left and right edges, in its parent's coordinates.
		return (view.getLeft() + view.getRight()) / 2;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String post(String path, String... fields) throws Exception {
		// The fields are read as key, value pairs; an odd count makes the last key throw
		// ArrayIndexOutOfBoundsException. The method returns the server's raw answer.
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < fields.length; i += 2) {
			map.put(fields[i], fields[i + 1]);
		}
		return HttpTool.postHttp(path, map);
	}

	/** A geocoder that names Beijing as the city of every point, as the device's would there. */
	@Implements(Geocoder.class)
	public static class InBeijing {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("北京市");
			return Collections.singletonList(address);
		}
	}
}
