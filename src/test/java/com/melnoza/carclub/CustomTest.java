/*
 * Tests the all-shops list that the home tab's shortcut opens, using helpers from RefuelTest and
 * RescueTest. It covers the type filter, search, dialing, opening a detail, paging through a
 * server outage, sorting by stars, and a filter change made while a load is still running.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.carclub.server.ClubServer;

public class CustomTest extends ClubTest {

	/** The shop list as the home tab's all-shops shortcut opens it. */
	static Activity allShops() throws Exception {
		// launch() runs the splash screen to MainActivity; the main_tab_4 click starts the list,
		// which next() then builds.
		Activity main = launch();
		main.findViewById(R.id.main_tab_4).performClick();
		return next(main);
	}

	@Test
	public void shopListFiltersSearchesDialsAndOpensDetailById() throws Exception {
		Activity shops = allShops();
		View screen = shops.getWindow().getDecorView();
		ListView list = (ListView) shops.findViewById(R.id.pull_listview);
		assertEquals("全部", ((TextView) shops.findViewById(R.id.dock_center_tv)).getText());
		assertEquals(8, list.getCount());

		// Opening filter 0 and choosing its option 4 sets the title to 洗车 and leaves three shops;
		// a search for 西城 then narrows within that filter.
		click(shops, R.id.refuel_item_ll_0);
		click(shops, R.id.refuel_item_ll_0_4);
		assertEquals("洗车", ((TextView) shops.findViewById(R.id.dock_center_tv)).getText());
		assertEquals("[洁亮洗车美容, 快修连锁西直门店, 朝阳路加油站]", RefuelTest.titles(list).toString());

		RescueTest.search(screen, "西城");
		assertEquals("[洁亮洗车美容, 快修连锁西直门店]", RefuelTest.titles(list).toString());
		assertEquals("洁亮洗车美容\n西城区金融街20号\n3.5km", rows(list).get(0));
		assertEquals("tel:010-66006006", RescueTest.dial(shops, list, 0, R.id.custom_item_phone));

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(texts(next(shops).getWindow().getDecorView()).contains("快修连锁西直门店\n2分"));
	}

	@Test
	public void pagingAppendsTheNextPageThenStopsAndSortByStars() throws Exception {
		Activity shops = allShops();
		ListView list = (ListView) shops.findViewById(R.id.pull_listview);
		// The port is kept so the restarted server answers at the same Common.HOST. While the
		// server is stopped, a bottom pull leaves the 8 rows unchanged.
		int port = server.getPort();
		server.stop();
		pull(list, true);
		assertEquals(8, list.getCount());
		server = ClubServer.start(port);
		// Once the server is back, the next page adds one shop, making 9; after that the last-page
		// toast shows.
		pull(list, true);
		assertEquals(9, list.getCount());
		pull(list, true);
		assertEquals("已是最后页", toast());
		assertEquals(9, list.getCount());

		// Sorting by stars reloads from page 1, so the count drops back to 8.
		click(shops, R.id.refuel_item_ll_1);
		click(shops, R.id.refuel_item_rl_1_2);
		assertEquals(8, list.getCount());
		assertEquals("[洁亮洗车美容, 朝阳路加油站, 精工汽修厂]", RefuelTest.titles(list).subList(0, 3).toString());
	}

	@Test
	public void aFilterTapDuringALoadShowsOnlyTheLastFiltersShops() throws Exception {
		Activity shops = allShops();
		ListView list = (ListView) shops.findViewById(R.id.pull_listview);
		// Filter 3's load runs its background part and the list is laid out again before filter 4
		// is tapped; only filter 4's three shops may remain after settling.
		shops.findViewById(R.id.refuel_item_ll_0_3).performClick();
		redraw(list);
		shops.findViewById(R.id.refuel_item_ll_0_4).performClick();
		settle();
		assertEquals("[洁亮洗车美容, 快修连锁西直门店, 朝阳路加油站]", RefuelTest.titles(list).toString());
	}
}
