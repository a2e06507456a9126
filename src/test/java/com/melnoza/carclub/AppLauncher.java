/*
 * Runs the app under Robolectric against a local ClubServer with a simulated GPS fix, and follows
 * the chain of started activities from the launcher one onward. start drives that loop. settle
 * advances the main looper while real time passes, so background work can deliver its results.
 * save renders each screen to a PNG and gathers its shown texts through collectTexts.
 */
package com.melnoza.carclub;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnoza.carclub.activity.MainActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.server.ClubServer;

/**
 * Starts the app in Robolectric, its host, as Android does: the manifest's launcher activity first,
 * then each activity the app starts from there, until the splash has led to MainActivity. Each
 * screen reached is saved as target/screens/N-Name.png and its visible texts are printed.
 * Not part of the test run; start it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LegacyToast.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// The port comes from the carclub.port system property, or 8090 when it is unset.
		ClubServer server = ClubServer.start(Integer.getInteger("carclub.port", 8090));
		// Both host fields point at the local server before any activity starts, so requests built
		// from them go there.
		Common.HOST = Common.HOST1 = "http://127.0.0.1:" + server.getPort() + "/";
		System.out.println("server: " + Common.HOST);
		Application app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// The location defaults to 39.915, 116.404 unless carclub.lat and carclub.lon are set.
		here.setLatitude(Double.parseDouble(System.getProperty("carclub.lat", "39.915")));
		here.setLongitude(Double.parseDouble(System.getProperty("carclub.lon", "116.404")));
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
				.simulateLocation(here);

		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The loop ends at MainActivity or when no further activity was started; n numbers the
		// screenshots from 1.
		for (int n = 1; next != null; n++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup runs create, start, postCreate, resume and visible, so the layout is attached
			// before anything is drawn.
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			settle(4000);
			save(activity, n + "-" + type.getSimpleName());
			if (activity instanceof MainActivity) {
				break;
			}
			// Takes the first started intent not yet consumed, or null if there is none.
			next = shadowOf(app).getNextStartedActivity();
		}
		server.stop();
	}

	/** Lets animations, AsyncTasks and the server's answers run their course. */
	static void settle(long millis) throws InterruptedException {
		// Each pass idles the looper 100 ms of fake time and sleeps 100 ms of real time, so 4000
		// means 40 passes and gives other threads time to post back.
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window must already be laid out, because createBitmap rejects a width or height of
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("screen " + name + " -> " + file + "\n" + texts);
	}

	static void collectTexts(View view, StringBuilder texts) {
		// Hidden views and everything under them are skipped, so only texts on screen are printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
