/*
 * Parses one system notification's id, title and add time from a JSON object into a read-only
 * holder; missing keys become empty strings through optString.
 */
package com.melnoza.carclub.entry;

import org.json.JSONObject;

/**
 * 系统通知
 * @class NotificationInfo
 */
public class NotificationInfo {

	private String id;
	private String title;
	private String addtime;

	public static NotificationInfo getInstance(JSONObject obj) {
		NotificationInfo info = new NotificationInfo();
		info.id = obj.optString("id");
		info.title = obj.optString("title");
		info.addtime = obj.optString("addtime");
		return info;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}
}
