/*
 * A shop review built by getInstace from a JSON object. Missing text keys become empty strings,
 * and a missing or non-numeric starlevel becomes 0 through optInt.
 */
package com.melnoza.carclub.entry;

import org.json.JSONObject;

/**
 * 商家点评
 * @class CommentInfo
 */
public class CommentInfo {

	private String username;
	private String addtime;
	private String content;
	private int starlevel;

	public static CommentInfo getInstace(JSONObject obj) {
		CommentInfo info = new CommentInfo();
		info.username = obj.optString("username");
		info.addtime = obj.optString("addtime");
		info.content = obj.optString("content");
		info.starlevel = obj.optInt("starlevel");
		return info;
	}

	public String getUsername() {
		return username;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}

	public int getStarlevel() {
		return starlevel;
	}
}
