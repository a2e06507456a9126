/*
 * Sends POST requests to the configured host and returns the response body decoded as UTF-8 text.
 * Both postHttp variants share open, which builds the URL and sets the timeouts and method, and
 * read, which drains the reply and disconnects. They differ only in how the body is encoded:
 * URL-encoded pairs, or a multipart form with one file. Errors reach the caller as exceptions.
 */
package com.melnoza.carclub.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import com.melnoza.carclub.common.Common;

/**
 * 网络请求: 向 Common.HOST + path 提交表单, 返回响应文本
 * @class HttpTool
 */
public class HttpTool {

	private static final String BOUNDARY = "----CarClubFormBoundary7MA4YWxk";

	/** 普通表单提交, map 可为 null */
	public static String postHttp(String path, Map<String, String> map) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Pairs are joined with & in the map's iteration order; a map iterating a=1 then
				// b=x y gives a=1&b=x+y.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				// A null value still sends its key with an empty value, as in key=.
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		}
		HttpURLConnection conn = open(path);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(sb.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/** 带文件的表单提交 (multipart/form-data), 文件放在 field 字段 */
	public static String postHttp(String path, Map<String, String> map, File file, String field) throws Exception {
		HttpURLConnection conn = open(path);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Each text field becomes its own part: boundary line, Content-Disposition header,
				// blank line, UTF-8 value, then CRLF.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n").getBytes("UTF-8"));
				if (entry.getValue() != null) {
					out.write(entry.getValue().getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(file);
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// The leading CRLF ends the file bytes, and the trailing -- on the boundary ends the
		// multipart body.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static HttpURLConnection open(String path) throws Exception {
		// The host is joined directly to the path, so one leading slash is dropped; "/a" and "a"
		// give the same URL.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(Common.HOST + path).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			// Disconnecting in finally releases the connection even when getInputStream throws,
			// and the exception still reaches the caller.
			conn.disconnect();
		}
	}
}
