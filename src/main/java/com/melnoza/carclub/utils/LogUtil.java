package com.melnoza.carclub.utils;

import android.util.Log;

import com.melnoza.carclub.BuildConfig;

/**
 * 调试日志, 只在 DEBUG 时输出
 * @class LogUtil
 */
public class LogUtil {

	private static final String TAG = "carclub";

	public static void i(String msg) {
		if (BuildConfig.DEBUG) {
			// String.valueOf makes a null msg log as "null".
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
