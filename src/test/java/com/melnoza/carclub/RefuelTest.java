package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.melnoza.carclub.activity.MainActivity;
import com.melnoza.carclub.activity.RefuelMapActivity;
import com.melnoza.carclub.server.ClubServer;

public class RefuelTest extends ClubTest {

	/** The first line (the shop's title) of each row. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (String row : rows(list)) {
			// The title is the text before the first newline, so "东城加油站\n3.6km\n中石化..." gives
			// "东城加油站".
			titles.add(row.split("\n")[0]);
		}
		return titles;
	}

	/** The server's list of that name (shops, banners...), to change what it answers. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> serverList(ClubServer server, String name) throws Exception {
		// Reaches the server's private "data" field by name. Renaming that field or the list field
		// in its class breaks every test that calls this.
		Field field = ClubServer.class.getDeclaredField("data");
		field.setAccessible(true);
		Object data = field.get(server);
		field = data.getClass().getDeclaredField(name);
		field.setAccessible(true);
		// Returns the server's own list rather than a copy, so changes made to it show in the
		// server's later answers.
		return (List<Map<String, Object>>) field.get(data);
	}

	/** Gives the server a second shop ("二店") beside each of its shops, so lists run to two pages. */
	static void doubleShops(ClubServer server) throws Exception {
		List<Map<String, Object>> shops = serverList(server, "shops");
		// Walks a snapshot because the loop adds to shops; walking the live list would also reach
		// the copies.
		for (Map<String, Object> shop : new ArrayList<Map<String, Object>>(shops)) {
			Map<String, Object> copy = new HashMap<String, Object>(shop);
			// The id grows with the list, so with four shops the copies get ids 5, 6, 7 and 8.
			copy.put("id", shops.size() + 1);
			copy.put("title", shop.get("title") + "二店");
			shops.add(copy);
		}
	}

	@Test
	public void fuelTabListsStationsFiltersGradeAndOpensShop() throws Exception {
		Activity main = launch();
		View fuel = tab(main, 1);
		ListView list = (ListView) fuel.findViewById(R.id.pull_listview);
		assertEquals(4, list.getCount());
		assertEquals("东城加油站\n3.6km\n中石化\n全部\n东城区东直门南大街8号", rows(list).get(0));

		fuel.findViewById(R.id.refuel_item_ll_0).performClick();
		fuel.findViewById(R.id.refuel_item_rb_0_3).performClick();
		settle();
		assertEquals("[东城加油站, 海淀桥加油站, 丰台加油救援站]", titles(list).toString());

		// Position 1 is the second filtered row, 海淀桥加油站, whose shop screen must open.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(texts(next(main).getWindow().getDecorView()).contains("海淀桥加油站\n3分"));

		fuel.findViewById(R.id.dock_right_tv).performClick();
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(RefuelMapActivity.class.getName(), map.getComponent().getClassName());
		// The extra's default is 0, so the assertion fails if the map intent carries no "service"
		// extra.
		assertEquals(1, map.getIntExtra("service", 0));
	}

	@Test
	public void brandAndSortReachServerPagingStopsAndCacheShowsOffline() throws Exception {
		Activity main = launch();
		View fuel = tab(main, 1);
		ListView list = (ListView) fuel.findViewById(R.id.pull_listview);
		fuel.findViewById(R.id.refuel_item_ll_0).performClick();
		click(main, R.id.refuel_item_ll_0_3);
		assertEquals("[朝阳路加油站]", titles(list).toString());
		assertEquals("朝阳路加油站\n7.3km\n中石油\n92/93#\n朝阳区朝阳路甲12号", rows(list).get(0));
		click(main, R.id.refuel_item_ll_0_2);
		assertEquals("[东城加油站, 丰台加油救援站]", titles(list).toString());
		click(main, R.id.refuel_item_ll_0_1);

		// the second sort option: the label says how the rows come back
		fuel.findViewById(R.id.refuel_item_ll_1).performClick();
		View byStars = fuel.findViewById(R.id.refuel_item_rl_1_2);
		byStars.performClick();
		settle();
		assertEquals("按评分", texts(byStars));
		assertEquals("[朝阳路加油站, 东城加油站, 丰台加油救援站, 海淀桥加油站]", titles(list).toString());

		// All four stations fit on the first page, so a pull from the bottom finds no further
		// page.
		pull(list, true);
		assertEquals("已是最后页", toast());
		assertEquals(4, list.getCount());

		// with the server gone a pull from the top reloads page 1 and finds nothing
		server.stop();
		pull(list, false);
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, fuel.findViewById(R.id.common_nothing).getVisibility());

		// today's cached first page is shown at the next start
		ListView again = (ListView) tab(launch(), 1).findViewById(R.id.pull_listview);
		assertEquals(4, again.getCount());
	}

	@Test
	public void pagesAndFiltersReachTheListWhenLoadedAndTheCachedPageStillPages() throws Exception {
		doubleShops(server);
		View fuel = tab(launch(), 1);
		ListView list = (ListView) fuel.findViewById(R.id.pull_listview);
		// After doubling there are eight shops. The first page holds five and the second the other
		// three.
		assertEquals(5, list.getCount());

		// today's cached first page is shown at the next start, and the second page follows it
		View again = tab(launch(), 1);
		ListView cached = (ListView) again.findViewById(R.id.pull_listview);
		assertEquals(5, cached.getCount());
		pull(cached, true);
		assertEquals(8, cached.getCount());

		// the next page is added when it has arrived, and a filter empties the list at once
		drag(list, true);
		redraw(list);
		settle();
		assertEquals(8, list.getCount());
		fuel.findViewById(R.id.refuel_item_ll_0).performClick();
		fuel.findViewById(R.id.refuel_item_ll_0_3).performClick();
		redraw(list);
		settle();
		assertEquals("[朝阳路加油站, 朝阳路加油站二店]", titles(list).toString());

		// of two quick filters, the last one's stations alone are listed
		fuel.findViewById(R.id.refuel_item_ll_0_1).performClick();
		fuel.findViewById(R.id.refuel_item_ll_0_2).performClick();
		settle();
		assertEquals(4, list.getCount());
		assertTrue(titles(list).toString(), titles(list).containsAll(Arrays.asList("东城加油站", "丰台加油救援站二店")));
	}

	@Test
	public void firstStartWithoutCacheOrNetworkLoadsOnPull() throws Exception {
		// With no active network at start nothing is fetched. The network is put back before the
		// pull so that the pull can load.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The activity is built directly here rather than through launch().
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		ListView list = (ListView) tab(main, 1).findViewById(R.id.pull_listview);
		assertEquals(0, list.getCount());
		pull(list, false);
		assertEquals(4, list.getCount());
	}
}
