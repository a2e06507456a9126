/*
 * A saved shop entry built by getInstace from a JSON object. optString turns any missing key into
 * an empty string rather than throwing, and the fields are read-only after parsing.
 */
package com.melnoza.carclub.entry;

import org.json.JSONObject;

/**
 * 收藏的商家
 * @class CollectInfo
 */
public class CollectInfo {

	private String id;
	private String shopid;
	private String shopname;
	private String shopaddress;

	public static CollectInfo getInstace(JSONObject obj) {
		CollectInfo info = new CollectInfo();
		info.id = obj.optString("id");
		info.shopid = obj.optString("shopid");
		info.shopname = obj.optString("shopname");
		info.shopaddress = obj.optString("shopaddress");
		return info;
	}

	public String getId() {
		return id;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getShopaddress() {
		return shopaddress;
	}
}
