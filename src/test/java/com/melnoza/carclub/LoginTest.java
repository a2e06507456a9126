/*
 * Robolectric tests of registration, login and logout against the test server. A session is kept
 * in Common.userInfo and in the user.data cache file; LoadingActivity reads that file back at
 * startup and gives a null session when the file is missing or unreadable. Two of the tests click
 * the login or register button again after each input change, checking in order which field shakes
 * and which message is shown. The type helper fills an EditText by id.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnoza.carclub.activity.LoadingActivity;
import com.melnoza.carclub.activity.LoginActivity;
import com.melnoza.carclub.activity.RegisterActivity;
import com.melnoza.carclub.common.Common;

public class LoginTest extends ClubTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registerThenLoginIsReadBackAtStartAndLogoutClearsIt() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// On the login screen the right dock button opens registration.
		click(login, R.id.dock_right_tv);
		Activity register = next(login);
		assertTrue(register instanceof RegisterActivity);
		type(register, R.id.register_name, "13600136000");
		type(register, R.id.register_pwd, "abc123");
		type(register, R.id.register_repwd, "abc123");
		button(register, "注册").performClick();
		settle();
		// toast() gives the latest toast text, so each message check reads the toast from the
		// click just before it.
		assertEquals("注册成功", toast());

		// Registering successfully opens a login screen with the new phone number already in
		// place.
		Activity login2 = next(register);
		assertEquals("13600136000", ((EditText) login2.findViewById(R.id.login_name)).getText().toString());
		// No password is typed here, and an empty password only makes its field shake, so the
		// login opened after registering must already hold it.
		button(login2, "登录").performClick();
		settle();
		assertTrue(login2.isFinishing());
		assertTrue(Common.userInfo.isLogin());

		// The in-memory session is cleared, so the launch that follows can only take it from
		// user.data.
		Common.userInfo = null;
		View me = meTab(launch());
		assertEquals("13600136000", Common.userInfo.getMobile());
		assertTrue(Common.userInfo.isLogin());
		assertTrue(texts(me).contains("13600136000"));
		assertEquals("注销", ((TextView) me.findViewById(R.id.dock_right_tv)).getText().toString());

		me.findViewById(R.id.dock_right_tv).performClick();
		// Logging out asks for confirmation in a dialog, and the test taps its confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_enter).performClick();
		settle();
		assertEquals("退出成功", toast());
		assertNull(Common.userInfo);
		assertTrue(texts(me).contains("未登录"));
		assertEquals("登录", ((TextView) me.findViewById(R.id.dock_right_tv)).getText().toString());

		// the next start stays logged out
		me = meTab(launch());
		assertFalse(Common.userInfo.isLogin());
		assertEquals("未登录", ((TextView) me.findViewById(R.id.me_username)).getText().toString());
	}

	/** Each check of clickLogin, in its order: a shake for an empty field, else a message. */
	@Test
	public void loginShowsEachValidationMessage() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		EditText name = (EditText) login.findViewById(R.id.login_name);
		EditText pwd = (EditText) login.findViewById(R.id.login_pwd);
		View go = button(login, "登录");

		go.performClick();
		// An empty name shakes only the name field and shows no toast, so the password check has
		// not run yet.
		assertTrue(name.getAnimation() != null && pwd.getAnimation() == null);
		assertNull(ShadowToast.getLatestToast());

		// This number has 11 digits like the valid one below but is still rejected, so the check
		// looks at more than the length.
		name.setText("12345678901");
		go.performClick();
		assertEquals("\u7528\u6237\u540d\u4e3a\u624b\u673a\u53f7", toast());

		// The animation is cleared here so that a null animation below proves the name check
		// passed.
		name.clearAnimation();
		name.setText("13800138000");
		go.performClick();
		assertTrue(pwd.getAnimation() != null && name.getAnimation() == null);

		pwd.setText("12345");
		go.performClick();
		assertEquals("\u5bc6\u7801\u57286\u523016\u4f4d", toast());
		pwd.setText("12345678901234567");
		// The toasts are reset because the next message is the same as the last one, and without a
		// reset a repeat could not be told apart from the earlier toast.
		ShadowToast.reset();
		go.performClick();
		assertEquals("\u5bc6\u7801\u57286\u523016\u4f4d", toast());

		// Seven characters fall in the accepted range, so the next check is the network, which is
		// switched off by removing the active network.
		pwd.setText("1234567");
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		go.performClick();
		assertEquals("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528", toast());

		// The original network is restored, so the request reaches the server, which rejects this
		// password for a known number: there is no session, the screen stays open and no session
		// file is written.
		shadowOf(cm).setActiveNetworkInfo(network);
		go.performClick();
		settle();
		assertEquals("手机号或密码错误", toast());
		assertNull(Common.userInfo);
		assertFalse(login.isFinishing());
		assertFalse(new File(Common.DIR_CACHE, "user.data").exists());
	}

	@Test
	public void registerShowsEachValidationMessage() throws Exception {
		RegisterActivity register = start(RegisterActivity.class);
		EditText name = (EditText) register.findViewById(R.id.register_name);
		EditText pwd = (EditText) register.findViewById(R.id.register_pwd);
		EditText repwd = (EditText) register.findViewById(R.id.register_repwd);
		View go = button(register, "注册");

		// Registration checks in this order: empty name, not a phone number, empty password,
		// password length, empty confirmation, confirmation length, then whether the two passwords
		// match.
		go.performClick();
		assertTrue(name.getAnimation() != null);
		name.setText("2380013800");
		go.performClick();
		assertEquals("请使用手机号登陆", toast());
		name.setText("13900139000");
		go.performClick();
		assertTrue(pwd.getAnimation() != null);
		pwd.setText("12345");
		go.performClick();
		assertEquals("密码必须在6到16位", toast());
		pwd.setText("654321");
		go.performClick();
		assertTrue(repwd.getAnimation() != null);
		repwd.setText("12345678901234567");
		go.performClick();
		assertEquals("确认密码必须在6到16位", toast());
		repwd.setText("654322");
		go.performClick();
		assertEquals("两次输入的密码不一致", toast());
		// No validation failure starts another screen.
		assertNull(shadowOf(register).getNextStartedActivity());

		repwd.setText("654321");
		go.performClick();
		settle();
		// This number is already registered on the test server, so registration fails there with
		// no session and no screen change.
		assertEquals("该手机号已注册", toast());
		assertNull(Common.userInfo);
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	/** Every field of the session survives saveToLocal and LoadingActivity's toRead; none saved or an unreadable file gives none. */
	@Test
	public void startReadsBackTheWholeSavedSessionOrNone() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_name, "13800138000");
		type(login, R.id.login_pwd, "123456");
		button(login, "登录").performClick();
		settle();

		// The session is cleared so that LoadingActivity has to rebuild every field from the file
		// saved at login.
		Common.userInfo = null;
		start(LoadingActivity.class);
		assertEquals("1", Common.userInfo.getId());
		assertEquals("车友小王", Common.userInfo.getUser_name());
		assertEquals("13800138000", Common.userInfo.getMobile());
		assertEquals("123456", Common.userInfo.getPassword());
		assertEquals("img/face/1.png", Common.userInfo.getFaceimg());
		assertTrue(Common.userInfo.isLogin());

		LoginActivity again = start(LoginActivity.class);
		// The saved session also fills in the password on a new login screen.
		assertEquals("123456", ((EditText) again.findViewById(R.id.login_pwd)).getText().toString());

		File saved = new File(Common.DIR_CACHE, "user.data");
		FileOutputStream out = new FileOutputStream(saved);
		// A file that cannot be parsed as a session gives a null session instead of an error.
		out.write("not a session".getBytes());
		out.close();
		start(LoadingActivity.class);
		assertNull(Common.userInfo);

		saved.delete();
		// A session set in memory is still cleared when no file exists, so startup takes the
		// session only from the file.
		Common.userInfo = login();
		start(LoadingActivity.class);
		assertNull(Common.userInfo);
	}
}
