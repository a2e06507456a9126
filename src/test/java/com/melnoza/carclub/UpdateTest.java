package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.melnoza.carclub.activity.SystemSettingActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.server.ClubServer;

/**
 * Robolectric tests of the app update flow against the test server: accepting the offer at start,
 * checking for an update from settings, and failing checks and downloads. acceptUpdate taps the
 * latest update dialog and waits long enough for the package download. The tests then read the
 * installer intent, the downloaded file and the toast. Stopping and restarting the server on the
 * same port between steps makes the later requests in a test fail or succeed.
 */
public class UpdateTest extends ClubTest {

	/** Taps "更新" in the update dialog the activity shows and lets the package download. */
	private static void acceptUpdate() {
		// Fails unless the latest dialog is showing and contains "更新". It taps the confirm
		// control, waits 2500 ms and expects the dialog to close.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("更新"));
		dialog.findViewById(R.id.dialog_textview_enter).performClick();
		settle(2500);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void updateOfferedAtStartDownloadsPackageAndOpensInstaller() throws Exception {
		Activity main = launch();
		acceptUpdate();

		// The installer intent views the downloaded file as an Android package, and that file is
		// temp.apk in DIR_CACHE.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Common.DIR_CACHE, "temp.apk"), apk);
		// the whole package the server serves: its version 3.0.0.2
		try (ZipFile zip = new ZipFile(apk)) {
			String readme = new String(zip.getInputStream(zip.getEntry("README.txt")).readAllBytes(), "UTF-8");
			assertTrue(readme.contains("3.0.0.2"));
		}
	}

	@Test
	public void updateFromSettingsRefusesPackageNotSignedLikeTheApp() throws Exception {
		// Tag "1" runs the update check. The package from this path fails the signature check, so
		// no installer starts, a failure toast shows and temp.apk is deleted.
		Activity settings = start(SystemSettingActivity.class);
		settings.getWindow().getDecorView().findViewWithTag("1").performClick();
		settle();
		acceptUpdate();

		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals("安装包校验失败", toast());
		assertFalse(new File(Common.DIR_CACHE, "temp.apk").exists());
	}

	/** A check or a download that cannot reach the server is told as a failure, and the dialog goes. */
	@Test
	public void failedCheckAndDownloadAreReported() throws Exception {
		launch();
		Dialog offer = ShadowDialog.getLatestDialog();
		// The server stops after the offer dialog appears, so only the download fails. The check
		// from settings then fails too.
		server.stop();
		offer.findViewById(R.id.dialog_textview_enter).performClick();
		settle();
		assertFalse(offer.isShowing());
		assertEquals("下载失败", toast());

		Activity settings = start(SystemSettingActivity.class);
		View check = settings.getWindow().getDecorView().findViewWithTag("1");
		check.performClick();
		settle();
		assertEquals("检查更新失败", toast());

		// Restarting on the same port lets the check succeed and show a new offer. Stopping the
		// server again makes that download fail.
		server = ClubServer.start(server.getPort());
		check.performClick();
		settle();
		offer = ShadowDialog.getLatestDialog();
		server.stop();
		offer.findViewById(R.id.dialog_textview_enter).performClick();
		settle();
		assertFalse(offer.isShowing());
		assertEquals("下载失败", toast());
	}
}
