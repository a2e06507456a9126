/*
 * Hashes the UTF-8 bytes of a string and writes each of the 16 digest bytes as two hex digits,
 * giving 32 characters.
 */
package com.melnoza.carclub.utils;

import java.security.MessageDigest;

/**
 * MD5 加密
 * @class MD5
 */
public class MD5 {

	/** 返回小写十六进制的 MD5 */
	public static String getMD5(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
