/*
 * Fetches and decodes a remote image, decodes a local file at reduced size, and writes bitmaps as
 * JPEG files into the album folder beneath the image directory.
 */
package com.melnoza.carclub.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melnoza.carclub.common.Common;

/**
 * 图片下载, 读取与保存
 * @class ImageTool
 */
public class ImageTool {

	/** 本地图片目录 */
	public static final String ALBUM_PATH = Common.DIR_IMAGES + "album/";

	/** 下载并解码网络图片, 失败返回 null */
	public static Bitmap getBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, so a null result can come from
			// a bad image as well as from a caught network error.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 按 sampleSize 缩小读取本地图片 */
	public static Bitmap getLocalImage(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With a sample size of 4, a 4000×3000 file decodes to about 1000×750; values of 1 or
		// below decode at full size.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 以 JPEG 保存到 ALBUM_PATH 下 */
	public static void saveFile(Bitmap bitmap, String fileName) throws IOException {
		File dir = new File(ALBUM_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
