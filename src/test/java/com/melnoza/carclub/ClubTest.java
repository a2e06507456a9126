package com.melnoza.carclub;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.UserInfo;
import com.melnoza.carclub.server.ClubServer;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MD5;

/**
 * Base of the app's tests: each test gets its own server of stubs/ on a free port, with Common
 * pointed at it, no user logged in, and the device standing in Beijing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyToast.class)
public abstract class ClubTest {
	protected ClubServer server;
	protected Application app;

	@Before
	public void startServer() {
		// Port 0 lets the server take any free port; getPort() then reports the one it took.
		server = ClubServer.start(0);
		// Both hosts point at this test's server. The trailing slash matters because paths such as
		// "User/Login" are appended straight after it.
		Common.HOST = Common.HOST1 = "http://127.0.0.1:" + server.getPort() + "/";
		// Common is static and outlives a test, so the login and both positions are cleared before
		// every test.
		Common.userInfo = null;
		Common.mCurrentPosition = Common.mCurrentlocation = null;
		app = RuntimeEnvironment.getApplication();
		// The directory is removed and then made again, so every test starts with an empty cache
		// that still exists.
		com.melnoza.carclub.utils.Utils.deletefile(Common.DIR_CACHE); // no cached lists from an earlier test
		new java.io.File(Common.DIR_CACHE).mkdirs();
		// The default position used by every test. Assertions elsewhere expect 39.915, 116.404.
		locate(39.915, 116.404);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Sets where the device is, as the host's location service reports it. */
	protected void locate(double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(here);
	}

	/** Lets the main looper, the AsyncTasks and the server's answers run for a while. */
	protected static void settle(long millis) {
		// Runs ceil(millis / 50) rounds: 1500 gives 30 rounds, 120 gives 3 rounds (150 ms), and 0
		// gives none.
		for (long waited = 0; waited < millis; waited += 50) {
			// Each round advances the main looper's clock by 50 ms and also sleeps 50 ms of real
			// time. Background threads and the server only make progress during the sleep.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than cutting the wait short without notice.
				throw new AssertionError(e);
			}
		}
	}

	protected static void settle() {
		settle(1500);
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible before
		// the wait.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The activity the given one started last, built as the host would, or null. */
	protected static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// Only explicit intents can be followed. One without a component has no class to build.
		// The intent itself is handed on so its extras reach the new activity.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Logs the seeded user 13800138000 in, as LoginActivity leaves it. */
	protected static UserInfo login() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", "13800138000");
		// The password is sent as its MD5 hash, not as plain text.
		map.put("pwd", MD5.getMD5("123456"));
		UserInfo user = UserInfo.getInstance(new JSONObject(HttpTool.postHttp("User/Login", map)).getJSONObject("Data"));
		// The flag and Common.userInfo are set here directly. The screens under test therefore see
		// a logged-in user without going through the login screen.
		user.setLogin(true);
		Common.userInfo = user;
		return user;
	}

	/** Clicks the view with that id, as a tap would. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** The text of the last MyToast shown, or null. */
	protected static String toast() {
		// Null when no toast has been shown in this test.
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		// The text is collected from the toast's own view, so any text view inside it counts.
		return texts(ShadowToast.getLatestToast().getView());
	}

	/** The texts of the visible text views under view, one per line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		// trim() drops the newline after the last text.
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not visible hides its whole subtree, including children that are visible
		// themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons and edit boxes are TextViews too, so their text is included.
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Taps the dock button of MainActivity's tab index (0-3) and gives that tab's root view. */
	protected static View tab(Activity main, int index) {
		// An index outside 0-3 throws here.
		int[] docks = { R.id.dock_main_tv_1, R.id.dock_main_tv_2, R.id.dock_main_tv_3, R.id.dock_main_tv_4 };
		((View) main.findViewById(docks[index]).getParent()).performClick();
		settle();
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	/** The texts of each row the list holds, as its adapter draws them. */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// A list with no adapter yields no rows. The count is read again on every pass.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh row, so rows that are scrolled off screen are read
			// as well.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** Drags the list down at its top, or (up) up at its bottom, far enough to refresh. */
	protected static void pull(ListView list, boolean up) {
		drag(list, up);
		settle();
	}

	/** A pull without letting the load it starts finish. */
	protected static void drag(ListView list, boolean up) {
		// The gesture starts at the end being pulled: the last row for up, the first row for down.
		// The 200 ms wait lets that scroll take effect.
		list.setSelection(up ? list.getCount() - 1 : 0);
		settle(200);
		long t = SystemClock.uptimeMillis();
		float y = list.getHeight() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int action : actions) {
			// All three events share one timestamp and x = 10. DOWN is at half height; MOVE and UP
			// are 400 px above it for up, or 400 px below it for down.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == actions[0] ? y : y + (up ? -400 : 400), 0));
		}
	}

	/** Starts the app from its splash screen and gives the MainActivity it opens. */
	protected static Activity launch() throws Exception {
		Activity splash = start(com.melnoza.carclub.activity.LoadingActivity.class);
		// This wait comes on top of the 1500 ms already spent in start() before the splash
		// screen's next activity is read.
		settle(2000);
		return next(splash);
	}

	/** The root view of MainActivity's me tab. */
	protected static View meTab(Activity main) {
		View view = main.findViewById(R.id.me_username);
		// Precondition: me_username must sit under the ViewPager, otherwise the walk runs past the
		// view tree and fails.
		while (!(view.getParent() instanceof ViewPager)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The button showing that text. */
	protected static View button(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Matching is by contained text, so the first Button whose label contains the text is
		// returned.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof android.widget.Button) {
				return view;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Hands the result a finished activity set back to the activity that started it for a result. */
	protected static void answer(Activity from, Activity to) {
		// The started activity's own intent is offered as the request, so it must be the intent
		// the other activity started for a result.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		settle();
	}

	/**
	 * Lets a load that has started run its background part without the main looper, then lays the
	 * list out one pixel shorter and back, as a resize of the window does meanwhile. A list that
	 * holds other rows than its adapter was last told of throws here, as ListView does on a device.
	 */
	protected static void redraw(ListView list) throws InterruptedException {
		// A real sleep with the main looper held: the background part finishes, but its result is
		// not yet posted to the list.
		Thread.sleep(1500);
		// Shrinking by one pixel and restoring forces two layout passes while the adapter holds
		// the new rows.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
	}

	/** Taps row position of a list. */
	protected static void tapRow(ListView list, int position) {
		// The row must be on screen, because getChildAt counts only from the first visible
		// position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Types text into the search box with that id and presses Enter. */
	protected static void search(Activity activity, int id, String text) {
		enter(activity, id, text);
		settle();
	}

	/** Types text into the search box with that id and presses Enter, leaving the search running. */
	protected static void enter(Activity activity, int id, String text) {
		TextView box = (TextView) activity.findViewById(id);
		box.setText(text);
		// Only a key-down is sent. The box must react to that alone.
		box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
	}
}
