/*
 * Robolectric tests of the Me tab: changing the avatar with a camera photo (request 20) or a
 * gallery picture (request 10), with the new face image uploaded to the test server and shown in
 * the header; entries that require login; and the about page. The camera and the gallery are
 * simulated by writing JPEGs made with javax.imageio and delivering results through Robolectric's
 * shadow activity.
 */
package com.melnoza.carclub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.carclub.activity.LoginActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.entry.UserInfo;
import com.melnoza.carclub.utils.ImageTool;
import com.melnoza.carclub.utils.Utils;

public class MeTest extends ClubTest {

	@Test
	public void cameraPhotoIsUploadedAndShownInTheHeader() throws Exception {
		// The session is saved to disk so that the launch starts logged in and the avatar tap
		// opens the camera instead of the login screen.
		login().saveToLocal();
		Activity main = launch();
		View me = meTab(main);
		ImageView head = (ImageView) me.findViewById(R.id.main_imageButton_head);
		head.performClick();
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(20, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(ImageTool.ALBUM_PATH + "head.jpg");
		// The capture goes to head.jpg under ImageTool.ALBUM_PATH, so the test writes its photo to
		// that same file.
		assertEquals(Uri.fromFile(photo), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// No camera runs in the test, so a 40×30 JPEG is made on the JVM and put where the capture
		// would have saved it.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		out.write(jpeg.toByteArray());
		out.close();
		// The result is matched to the camera request that was just consumed, which hands the
		// photo to the activity's result handling.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		settle(3000);
		assertEquals("上传成功", toast());

		Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		// A camera photo is shown at its full 40×30 size, while a gallery picture is shrunk.
		assertEquals(30, shown.getHeight());
		// A fresh login returns the new face path, which differs from the starting one.
		String face = login().getFaceimg();
		assertTrue(!face.equals("img/face/1.png"));
		InputStream served = new URL(Common.HOST + face).openStream();
		// The served file matches the written JPEG byte for byte, so the camera photo is uploaded
		// without being re-encoded.
		assertArrayEquals(jpeg.toByteArray(), served.readAllBytes());
		served.close();
	}

	/** A picture picked from the gallery (request 10) is uploaded at a fifth of its size. */
	@Test
	public void galleryPictureIsShrunkAndUploaded() throws Exception {
		login().saveToLocal();
		Activity main = launch();
		ImageView head = (ImageView) meTab(main).findViewById(R.id.main_imageButton_head);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The content resolver returns this JPEG for the picked URI, playing the part of the
		// gallery.
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
		Intent pick = new Intent(Intent.ACTION_PICK);
		// The request is started first so that receiveResult can match its intent to request code
		// 10.
		main.startActivityForResult(pick, 10);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		settle(3000);
		assertEquals("上传成功", toast());
		Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
		assertEquals(80, shown.getWidth());
		// Each side is divided by 5, so 400×300 becomes 80×60.
		assertEquals(60, shown.getHeight());
		Utils.deletefile(Common.DIR_IMAGES); // a camera capture expects no album folder yet
	}

	/** Logged out, or registered but not logged in: the avatar, collections, my cars and my goods lead to login. */
	@Test
	public void loggedOutEntriesLeadToLogin() throws Exception {
		Activity main = launch();
		View me = meTab(main);
		for (int id : new int[] { R.id.main_imageButton_head, R.id.me_rl_1, R.id.me_rl_5, R.id.me_rl_6 }) {
			// Only me_rl_1 is tried with a user that is registered but not logged in; the other
			// entries are tried with no session at all.
			Common.userInfo = id == R.id.me_rl_1 ? new UserInfo("13600136000", "abc123") : null;
			me.findViewById(id).performClick();
			assertEquals("该功能需要登录才能操作!", toast());
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Each tap started exactly one login screen, and nothing else was queued.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aboutPageOpensFromTheMeTab() throws Exception {
		Activity main = launch();
		meTab(main).findViewById(R.id.me_rl_4).performClick();
		Activity about = next(main);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.dock_center_tv)).getText().toString());
		// The about page loads from Common.HOST1, not from the Common.HOST that banner pages use.
		assertEquals(Common.HOST1 + "getsysinfo/Index/8", shadowOf((WebView) about.findViewById(R.id.msgweb_wv)).getLastLoadedUrl());
	}
}
