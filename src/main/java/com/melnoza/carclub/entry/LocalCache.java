/*
 * Stores and loads one Java-serialized object per file under Common.DIR_CACHE. Errors are printed
 * and not rethrown, so read then yields null and write may leave no file.
 */
package com.melnoza.carclub.entry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import com.melnoza.carclub.common.Common;

/**
 * 本地缓存: Common.DIR_CACHE 下按文件名保存的对象
 * @class LocalCache
 */
class LocalCache {

	/** 读取名为 name 的缓存, 没有或读不出则返回 null */
	static Object read(String name) {
		File file = new File(Common.DIR_CACHE, name);
		// A missing file returns null without opening a stream, the same result as a failed read.
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				// Closed in finally so the stream is released even when readObject throws.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 保存为名为 name 的缓存 */
	static void write(Serializable value, String name) {
		try {
			// The folder is created first, since the output stream cannot open a file whose parent
			// folder does not exist.
			new File(Common.DIR_CACHE).mkdirs();
			// Replaces any existing cache file of the same name.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(Common.DIR_CACHE, name)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
