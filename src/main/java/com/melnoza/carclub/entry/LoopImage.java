/*
 * Holds one carousel or ad picture parsed from a JSON object, and reads or writes whole lists of
 * them through LocalCache by file name.
 */
package com.melnoza.carclub.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页轮播图与广告图
 * @class LoopImage
 */
public class LoopImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String picture_url;
	private String link;

	public static LoopImage getInstance(JSONObject obj) {
		LoopImage image = new LoopImage();
		// optString gives an empty string rather than null when the key is missing.
		image.title = obj.optString("title");
		image.picture_url = obj.optString("picture_url");
		image.link = obj.optString("link");
		return image;
	}

	/** 读取 Common.DIR_CACHE 下名为 name 的缓存列表, 没有则返回 null */
	@SuppressWarnings("unchecked")
	public static List<LoopImage> toRead(String name) {
		return (List<LoopImage>) LocalCache.read(name);
	}

	/** 把列表缓存到 Common.DIR_CACHE 下名为 name 的文件 */
	public static void saveToLocal(List<LoopImage> list, String name) {
		// The list is copied into an ArrayList first, so the object written is a serializable
		// ArrayList whatever List type the caller passed.
		LocalCache.write(new ArrayList<LoopImage>(list), name);
	}

	public String getTitle() {
		return title;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public String getLink() {
		return link;
	}
}
