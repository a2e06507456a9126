/*
 * Robolectric tests of the system settings screen: cache size and clearing, the help page, and the
 * password change. Settings rows are reached by their view tags: "1" is the update check, "2" is
 * help, "3" clears the cache and "5" changes the password. Each password test ends by logging in
 * through the real HTTP client, so the server's answer shows whether a change was sent. Cache
 * tests first delete the audio and image directories, so the size shown counts only the files the
 * test writes.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melnoza.carclub.activity.LoginActivity;
import com.melnoza.carclub.activity.ModityPwdActivity;
import com.melnoza.carclub.activity.SystemSettingActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.utils.HttpTool;
import com.melnoza.carclub.utils.MD5;
import com.melnoza.carclub.utils.Utils;

public class SettingTest extends ClubTest {

	/**
	 * Finds the row by its tag anywhere in the settings window, clicks it and settles, so any
	 * resulting toast, dialog or started activity can be checked.
	 */
	private static void row(Activity settings, String tag) {
		settings.getWindow().getDecorView().findViewWithTag(tag).performClick();
		settle();
	}

	/**
	 * Creates any missing parent directories and writes a file of the given number of zero bytes,
	 * replacing an existing file.
	 */
	private static File write(String path, int bytes) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
		return file;
	}

	/** The server's answer to a login of user 1 with that password. */
	private static String loginStatus(String pwd) throws Exception {
		// Logs in as user 1's mobile number with the MD5 of the password and returns the "Status"
		// field. In these tests, "y" means accepted and "n" means refused.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", "13800138000");
		map.put("pwd", MD5.getMD5(pwd));
		return new JSONObject(HttpTool.postHttp("User/Login", map)).getString("Status");
	}

	/**
	 * The two files hold 2048 + 1024 = 3072 bytes, which shows as "3.00KB". After clearing, the
	 * size reads "0.0M" and both files are gone, but the image directory itself remains.
	 */
	@Test
	public void cacheSizeShownAndClearedAndHelpOpens() throws Exception {
		Utils.deletefile(Common.DIR_AUDIO);
		Utils.deletefile(Common.DIR_IMAGES);
		File image = write(Common.DIR_IMAGES + "album/head.jpg", 2048);
		File audio = write(Common.DIR_AUDIO + "a.amr", 1024);
		SystemSettingActivity settings = start(SystemSettingActivity.class);
		TextView size = (TextView) settings.findViewById(R.id.setting_file_size);
		assertEquals("3.00KB", size.getText().toString());

		row(settings, "3");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_enter).performClick();
		settle();
		assertEquals("清空缓存数据成功", toast());
		assertEquals("0.0M", size.getText().toString());
		assertFalse(image.exists() || audio.exists());
		assertTrue(new File(Common.DIR_IMAGES).isDirectory());

		row(settings, "2");
		Activity help = next(settings);
		assertEquals("帮助", ((TextView) help.findViewById(R.id.dock_center_tv)).getText().toString());
		// The help screen loads the system info page 7 from HOST1 in its WebView.
		assertEquals(Common.HOST1 + "getsysinfo/Index/7", shadowOf((WebView) help.findViewById(R.id.msgweb_wv)).getLastLoadedUrl());
	}

	/** Nothing cached: no dialog, a message; the password entry asks a logged-out user to log in. */
	@Test
	public void settingsRules() throws Exception {
		// With nothing cached, clearing shows a message and opens no confirm dialog.
		Utils.deletefile(Common.DIR_AUDIO);
		Utils.deletefile(Common.DIR_IMAGES);
		SystemSettingActivity settings = start(SystemSettingActivity.class);
		assertEquals("0.0M", ((TextView) settings.findViewById(R.id.setting_file_size)).getText().toString());
		row(settings, "3");
		assertEquals("没有可清空的数据", toast());
		assertNull(ShadowDialog.getLatestDialog());

		// Without a login, the password row shows a toast and starts LoginActivity instead of the
		// change screen.
		row(settings, "5");
		assertEquals("该功能需要登录才能操作!", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changedPasswordIsTheOneTheServerAccepts() throws Exception {
		// After the change, the server accepts "newpass1" and refuses the old "123456".
		login();
		SystemSettingActivity settings = start(SystemSettingActivity.class);
		row(settings, "5");
		Activity change = next(settings);
		assertTrue(change instanceof ModityPwdActivity);
		((EditText) change.findViewById(R.id.login_name)).setText("newpass1");
		((EditText) change.findViewById(R.id.login_pwd)).setText("newpass1");
		button(change, "确定").performClick();
		settle();
		assertEquals("重置密码成功", toast());
		assertTrue(change.isFinishing());
		assertEquals("y", loginStatus("newpass1"));
		assertEquals("n", loginStatus("123456"));
	}

	/** Each check of the password change, in its order; none of them sends anything. */
	@Test
	public void passwordChangeShowsEachValidationMessage() throws Exception {
		// The checks run in this order: empty input gives no message, then length 6 to 16 (5 and
		// 17 characters both fail), then the two entries must match, then the network must be up.
		login();
		ModityPwdActivity change = start(ModityPwdActivity.class);
		EditText pwd = (EditText) change.findViewById(R.id.login_name);
		EditText repwd = (EditText) change.findViewById(R.id.login_pwd);
		View go = button(change, "确定");

		go.performClick();
		assertNull(toast());
		pwd.setText("12345");
		go.performClick();
		assertEquals("密码在6到16位", toast());
		pwd.setText("12345678901234567");
		repwd.setText("12345678901234567");
		// Clears the toasts already shown, so the length message checked next must come from this
		// click.
		ShadowToast.reset();
		go.performClick();
		assertEquals("密码在6到16位", toast());
		pwd.setText("abcdef");
		repwd.setText("abcdeg");
		go.performClick();
		assertEquals("两次输入的密码不一致", toast());

		repwd.setText("abcdef");
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		go.performClick();
		assertEquals("当前网络不可用", toast());
		// The network is restored and the test settles. The screen is still open and "123456"
		// still logs in, so no request was sent.
		shadowOf(cm).setActiveNetworkInfo(network);
		settle();
		assertFalse(change.isFinishing());
		assertEquals("y", loginStatus("123456"));
	}
}
