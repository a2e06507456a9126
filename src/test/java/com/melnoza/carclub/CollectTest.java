/*
 * Tests the collections screen and the system-notification list against the stub server that
 * ClubTest starts. Each test drives MyCollectActivity or SystemNotificationActivity through the
 * ClubTest helpers: start, drag and redraw, pull, click and toast. It checks the rows the adapter
 * builds, and for collections it also checks the ids the server holds, read straight over
 * HttpTool. The collection tests call login() before the screen starts. Edit mode must be switched
 * on with the right dock button before row taps tick boxes instead of opening shops.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.carclub.activity.MyCollectActivity;
import com.melnoza.carclub.activity.SystemNotificationActivity;
import com.melnoza.carclub.activity.WebViewActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.server.ClubServer;
import com.melnoza.carclub.utils.HttpTool;

public class CollectTest extends ClubTest {

	/**
	 * Builds a fresh row from the adapter instead of reading the list's children, so it shows the
	 * adapter's current state, such as ticked boxes, for any position.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Unlike ClubTest.tapRow, this passes the position as the item id and settles only 300 ms; the
	 * child index is offset by the first visible position, so position must be among the rows on
	 * screen.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		settle(300);
	}

	/** The collection ids of user 1 the server holds, newest first. */
	private static String collections() throws Exception {
		// Asks for page 1 with 20 per page, so every collection in these tests fits in one answer,
		// independent of the screen's own paging.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", "1");
		map.put("pageSize", "20");
		map.put("pageIndex", "1");
		JSONArray data = new JSONObject(HttpTool.postHttp("User/GetCollectionShopList", map)).getJSONArray("Data");
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < data.length(); i++) {
			// Ids are joined by single spaces and the trailing one trimmed, giving strings such as
			// "8 7 6 5 4 2 1".
			ids.append(data.getJSONObject(i).getString("id")).append(' ');
		}
		return ids.toString().trim();
	}

	private static void confirm() {
		// Presses the enter button of the last dialog shown, which here is the delete
		// confirmation; settle lets the delete and the reload that follows finish.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_enter).performClick();
		settle();
	}

	@Test
	public void collectionsPageSelectDeleteAndOpenTheShop() throws Exception {
		login();
		for (String shop : new String[] { "2", "3", "4", "5", "7" }) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", "1");
			map.put("shopid", shop);
			HttpTool.postHttp("User/InsertCollectShop", map);
		}
		// The five inserts plus the seeded entries give seven collection ids, newest first; these
		// are collection ids, not the shop ids posted above.
		assertEquals("8 7 6 5 4 2 1", collections());
		MyCollectActivity collect = start(MyCollectActivity.class);
		ListView list = (ListView) collect.findViewById(R.id.pull_listview);
		// The first load shows 5 of the 7 collections, so the other 2 must come from a bottom
		// pull.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("精工汽修厂\n东城区广渠门内大街40号", texts(row(list, 0)));
		// Redraw lays the list out again while the next page is still loading, before the main
		// looper delivers it; it throws if the adapter's rows changed without notice. The settle
		// that follows lets the page land, giving 7 rows.
		drag(list, true);
		redraw(list);
		settle();
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("东城加油站\n东城区东直门南大街8号", texts(row(list, 6)));
		// A further bottom pull finds no more pages: the last-page toast shows and the count stays
		// at 7.
		pull(list, true);
		assertEquals("已是最后页", toast());
		assertEquals(7, list.getAdapter().getCount());

		click(collect, R.id.dock_right_tv);
		assertEquals("删除", ((TextView) collect.findViewById(R.id.dock_right_tv)).getText().toString());
		// In edit mode a row tap ticks that row's box instead of opening the shop; rows 1 and 5
		// are ticked here.
		tap(list, 1);
		tap(list, 5);
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.my_collect_item_cb)).isChecked());
		assertTrue(((CheckBox) row(list, 5).findViewById(R.id.my_collect_item_cb)).isChecked());
		// With boxes ticked, the button asks for confirmation. Once confirmed, the server drops
		// ids 7 and 2, the list reloads to 5 rows and the label returns to 编辑.
		click(collect, R.id.dock_right_tv);
		confirm();
		assertEquals("删除成功", toast());
		assertEquals("8 6 5 4 1", collections());
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("编辑", ((TextView) collect.findViewById(R.id.dock_right_tv)).getText().toString());

		// Outside edit mode a tap opens the shop: Common.customId is "7" when the detail starts,
		// and the detail shows the name that row 0 showed earlier.
		tap(list, 0);
		assertEquals("7", Common.customId);
		assertTrue(texts(next(collect).getWindow().getDecorView()).contains("精工汽修厂"));
	}

	/** A pull from the top reloads page 1; edit with nothing ticked leaves edit mode; a row tapped twice is not sent; cancel sends nothing. */
	@Test
	public void collectionsEditRules() throws Exception {
		login();
		MyCollectActivity collect = start(MyCollectActivity.class);
		ListView list = (ListView) collect.findViewById(R.id.pull_listview);
		TextView right = (TextView) collect.findViewById(R.id.dock_right_tv);
		// Without the inserts of the test above, user 1 holds two collections, and a pull from the
		// top reloads exactly those.
		pull(list, false);
		assertEquals(2, list.getAdapter().getCount());

		click(collect, R.id.dock_right_tv);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.my_collect_item_cb).getVisibility());
		// Pressing the button with nothing ticked only toasts and leaves edit mode, hiding the
		// boxes again; a tap then starts a new screen.
		click(collect, R.id.dock_right_tv);
		assertEquals("请先选择再删除", toast());
		assertEquals("编辑", right.getText().toString());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.my_collect_item_cb).getVisibility());
		tap(list, 0);
		assertNotNull(shadowOf(collect).getNextStartedActivity());

		click(collect, R.id.dock_right_tv);
		// Row 0 tapped twice ends unticked, so only row 1 is sent. Cancel keeps edit mode and the
		// ticks, and the server still holds "2 1".
		tap(list, 0);
		tap(list, 0);
		tap(list, 1);
		click(collect, R.id.dock_right_tv);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_cancel).performClick();
		settle();
		assertEquals("2 1", collections());
		// The same tick is confirmed this time, removing id 1 only.
		click(collect, R.id.dock_right_tv);
		confirm();
		assertEquals("2", collections());
		assertEquals(1, list.getAdapter().getCount());
		// The delete ended edit mode, so the first click re-enters it and the second, with nothing
		// ticked, is refused.
		click(collect, R.id.dock_right_tv);
		click(collect, R.id.dock_right_tv);
		assertEquals("请先选择再删除", toast());
	}

	@Test
	public void notificationsListPageAndOpen() throws Exception {
		SystemNotificationActivity notes = start(SystemNotificationActivity.class);
		ListView list = (ListView) notes.findViewById(R.id.pull_listview);
		// No login is needed: five notifications fill the first load, and a bottom pull finds the
		// last page.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("春节期间服务安排\n2015/02/10", texts(row(list, 0)));
		pull(list, true);
		assertEquals("已是最后页", toast());
		// The server is stopped, so a top pull and redraw run while the request fails; neither may
		// crash the list.
		server.stop();
		drag(list, false);
		redraw(list);
		settle();
		// The server restarts on the same port so Common.HOST still reaches it; after two more
		// pulls the list again holds 5 rows.
		server = ClubServer.start(server.getPort());
		drag(list, false);
		redraw(list);
		settle();
		pull(list, false);
		assertEquals(5, list.getAdapter().getCount());

		// The third row opens WebViewActivity with the notice title and a URL built from
		// Common.HOST1 and a path ending in 3.
		tap(list, 2);
		Activity page = next(notes);
		assertTrue(page instanceof WebViewActivity);
		assertEquals("通知详情", ((TextView) page.findViewById(R.id.dock_center_tv)).getText().toString());
		assertEquals(Common.HOST1 + "getsysinfo/Index/3", shadowOf((android.webkit.WebView) page.findViewById(R.id.msgweb_wv)).getLastLoadedUrl());
	}
}
