/*
 * Stateless helpers for network checks, phone-number checks, date and size formatting, recursive
 * folder sizing and deleting, dp-to-pixel conversion and screen size.
 */
package com.melnoza.carclub.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * 常用工具
 * @class Utils
 */
public class Utils {

	/** 网络是否可用 */
	public static boolean isOpenNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 是否为11位手机号 */
	public static boolean isMobileNO(String mobile) {
		// Accepts 11 digits: a 1, then 3 to 9, then nine more digits. 13812345678 passes, while
		// 12345678901 fails on its second digit.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** t 为 0 时返回今天的日期, 否则返回时间 t 的日期, 格式 yyyy-MM-dd */
	public static String getTimeStr3_2(long t) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formats in the device's default time zone; 0 means now, not the epoch.
		return sdf.format(t == 0 ? new Date() : new Date(t));
	}

	/** 把 "yyyy-MM-dd HH:mm:ss" 显示为 "yyyy-MM-dd" */
	public static String getTimeStr1(String time) {
		if (time == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			return new SimpleDateFormat("yyyy-MM-dd").format(date);
		} catch (Exception e) {
			// Text that does not parse is returned unchanged, so unexpected server values are
			// still shown.
			return time;
		}
	}

	/** 距离(米): 不到1公里显示 "123m", 否则 "1.5km" */
	public static String formetDistance(double distance) {
		if (distance < 1000) {
			// The cast truncates, so 999.9 shows as 999m.
			return (int) distance + "m";
		}
		return new DecimalFormat("0.0").format(distance / 1000) + "km";
	}

	/** 文件大小显示为 B, KB, MB, GB */
	public static String formetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each unit is 1024 times the last, so 1536 bytes shows as 1.50KB.
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		}
		return df.format((double) size / 1073741824) + "GB";
	}

	/** 文件夹大小(字节) */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		// A plain file counts its length, and a folder that cannot be listed counts as 0.
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += getDirSize(file);
			}
		}
		return size;
	}

	/** 删除文件, 或删除文件夹里的全部内容 (文件夹本身保留) */
	public static void deletefile(String path) {
		File file = new File(path);
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deletefile(child.getAbsolutePath());
				// Each child is emptied before it is deleted, because File.delete cannot remove a
				// non-empty folder.
				child.delete();
			}
		} else {
			file.delete();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 50dp at density 1.5 gives 75, and 15dp
		// at density 2.75 gives 41.75, which becomes 41.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** 隐藏手机号中间四位: 138****5678 */
	public static String showNumber(String number) {
		if (number == null || number.length() < 11) {
			return number;
		}
		// Keeps characters 0 to 2 and everything from index 7 on, so 13812345678 becomes
		// 138****5678.
		return number.substring(0, 3) + "****" + number.substring(7);
	}
}
