/*
 * Shop record built from JSON by getInstance and kept as a serialized list in the file cache
 * through LocalCache. Route screens read mapY as the latitude and mapX as the longitude.
 */
package com.melnoza.carclub.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商家信息 (加油站, 救援, 维修等)
 * @class CustomInfo
 */
public class CustomInfo implements Serializable {

	/**
	 * Fixed so that cache files written earlier keep deserializing while the fields stay
	 * compatible; an unreadable file makes toRead return null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String youZhan;
	private String youHao;
	private String address;
	private String mapX;
	private String mapY;
	private String imgSrc;
	private String tel;
	private String mobile;
	private String summary;
	private String services;
	private String star;
	private String yingYeDate;

	public static CustomInfo getInstance(JSONObject obj) {
		CustomInfo info = new CustomInfo();
		info.id = obj.optString("id");
		info.title = obj.optString("title");
		info.youZhan = obj.optString("youZhan");
		info.youHao = obj.optString("youHao");
		info.address = obj.optString("address");
		info.mapX = obj.optString("mapX");
		info.mapY = obj.optString("mapY");
		info.imgSrc = obj.optString("imgSrc");
		info.tel = obj.optString("tel");
		info.mobile = obj.optString("mobile");
		info.summary = obj.optString("summary");
		info.services = obj.optString("services");
		// Stored as the text of an integer, so a missing star becomes "0" and 4 becomes "4".
		info.star = String.valueOf(obj.optInt("star"));
		info.yingYeDate = obj.optString("yingYeDate");
		return info;
	}

	/** 读取 Common.DIR_CACHE 下名为 name 的缓存列表, 没有则返回 null */
	@SuppressWarnings("unchecked")
	public static List<CustomInfo> toRead(String name) {
		// The cast is unchecked and expects the file to hold a list written by saveToLocal.
		return (List<CustomInfo>) LocalCache.read(name);
	}

	/** 把列表缓存到 Common.DIR_CACHE 下名为 name 的文件 */
	public static void saveToLocal(List<CustomInfo> list, String name) {
		// Copying into an ArrayList gives a Serializable object whatever List type was passed in.
		LocalCache.write(new ArrayList<CustomInfo>(list), name);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getYouZhan() {
		return youZhan;
	}

	public String getYouHao() {
		return youHao;
	}

	public String getAddress() {
		return address;
	}

	public String getMapX() {
		return mapX;
	}

	public String getMapY() {
		return mapY;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public String getTel() {
		return tel;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSummary() {
		return summary;
	}

	public String getServices() {
		return services;
	}

	public String getStar() {
		return star;
	}

	public String getYingYeDate() {
		return yingYeDate;
	}
}
