package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melnoza.carclub.server.ClubServer;

public class RescueTest extends ClubTest {

	/** Types text into the search box and presses Enter. */
	static void search(View screen, String text) {
		EditText box = (EditText) screen.findViewById(R.id.me_frament_search_tv);
		box.setText(text);
		// Sends a full key press, down then up. The search results are read after the settle.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
	}

	/** Taps the phone button of row position and gives the number the dialer was opened with. */
	static String dial(Activity activity, ListView list, int position, int phoneId) {
		// getView with a null convertView builds the row afresh, so a row off screen can also be
		// dialed.
		list.getAdapter().getView(position, null, list).findViewById(phoneId).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Only the dialer is opened; ACTION_DIAL places no call.
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		return intent.getData().toString();
	}

	@Test
	public void rescueTabSearchesDialsAndOpensShop() throws Exception {
		Activity main = launch();
		View rescue = tab(main, 2);
		ListView list = (ListView) rescue.findViewById(R.id.pull_listview);
		assertEquals("[安捷汽车救援, 速援道路救援, 丰台加油救援站]", RefuelTest.titles(list).toString());
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("安捷汽车救援\n6.4km\n"));

		search(rescue, "丰台");
		assertEquals("[速援道路救援, 丰台加油救援站]", RefuelTest.titles(list).toString());
		// After the search the first row is 速援道路救援, so its mobile number is dialed.
		assertEquals("tel:13511110004", dial(main, list, 0, R.id.rescue_item_phone));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(texts(next(main).getWindow().getDecorView()).contains("速援道路救援\n4分"));
	}

	@Test
	public void landlineWhenNoMobilePullKeepsSearchTextAndStopsAtLastPage() throws Exception {
		Activity main = launch();
		View rescue = tab(main, 2);
		ListView list = (ListView) rescue.findViewById(R.id.pull_listview);
		// Row 2, 丰台加油救援站, is dialed on its landline, 010-63009009.
		assertEquals("tel:010-63009009", dial(main, list, 2, R.id.rescue_item_phone));

		((EditText) rescue.findViewById(R.id.me_frament_search_tv)).setText("大望路");
		pull(list, false);
		assertEquals("[安捷汽车救援]", RefuelTest.titles(list).toString());

		pull(list, true);
		assertEquals("已是最后页", toast());
		assertEquals(1, list.getCount());
	}

	@Test
	public void nextPagesArriveWhenLoadedAfterAFailedOneAndAfterTheCachedPage() throws Exception {
		RefuelTest.doubleShops(server);
		View rescue = tab(launch(), 2);
		ListView list = (ListView) rescue.findViewById(R.id.pull_listview);
		assertEquals(5, list.getCount());

		// today's cached first page is shown at the next start, and the second page follows it
		ListView cached = (ListView) tab(launch(), 2).findViewById(R.id.pull_listview);
		assertEquals(5, cached.getCount());
		pull(cached, true);
		// After doubling there are six rescue rows: five on page 1 and one on page 2.
		assertEquals(6, cached.getCount());

		// a next page that failed is asked for again by the next pull, and added when it has arrived
		server.stop();
		// The bottom pull fails while the server is down, so the list keeps its five rows.
		pull(list, true);
		assertEquals(5, list.getCount());
		// The restarted server holds only the original shops, so they are doubled again to give
		// the second page a row.
		server = ClubServer.start(server.getPort());
		RefuelTest.doubleShops(server);
		drag(list, true);
		redraw(list);
		settle();
		assertEquals(6, list.getCount());

		// a search empties the list at once and fills it when its rows have arrived
		EditText box = (EditText) rescue.findViewById(R.id.me_frament_search_tv);
		box.setText("丰台");
		// Only the key-down event is sent here.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The redraw comes before the settle, so the list is emptied at once and filled when the
		// rows arrive.
		redraw(list);
		settle();
		assertEquals(4, list.getCount());
		assertTrue(RefuelTest.titles(list).containsAll(Arrays.asList("速援道路救援", "丰台加油救援站", "速援道路救援二店", "丰台加油救援站二店")));
	}
}
