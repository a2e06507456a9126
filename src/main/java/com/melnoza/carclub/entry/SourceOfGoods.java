/*
 * Parses one goods-source listing from a JSON object into a holder read through getters. Text
 * fields are copied with optString, so missing keys become empty strings. The list array becomes
 * ImageEntity objects, each holding a full-size and a small image address. getInstance can set
 * ImageEntity's private fields because it sits in the enclosing class.
 */
package com.melnoza.carclub.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 货源信息
 * @class SourceOfGoods
 */
public class SourceOfGoods {

	private String id;
	private String title;
	private String userName;
	private String contents;
	private String addDate;
	private String address;
	private String endAddress;
	private String faceimg;
	private String status;
	private String mobile;
	private String prices;
	private String mapX;
	private String mapY;
	/** 图片, 没有图片时为 null */
	private List<ImageEntity> list;

	public static SourceOfGoods getInstance(JSONObject obj) {
		SourceOfGoods goods = new SourceOfGoods();
		goods.id = obj.optString("id");
		goods.title = obj.optString("title");
		goods.userName = obj.optString("userName");
		goods.contents = obj.optString("contents");
		goods.addDate = obj.optString("addDate");
		goods.address = obj.optString("address");
		goods.endAddress = obj.optString("endAddress");
		goods.faceimg = obj.optString("faceimg");
		goods.status = obj.optString("status");
		goods.mobile = obj.optString("mobile");
		goods.prices = obj.optString("prices");
		goods.mapX = obj.optString("mapX");
		goods.mapY = obj.optString("mapY");
		JSONArray array = obj.optJSONArray("list");
		// A missing key and an empty array both leave list unset, so an empty array reads back the
		// same as no array.
		if (array != null && array.length() > 0) {
			goods.list = new ArrayList<ImageEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject imageObj = array.optJSONObject(i);
				// Elements that are not JSON objects are skipped, so the list can hold fewer
				// entries than the array, and it ends up empty rather than null when no element is
				// an object.
				if (imageObj != null) {
					ImageEntity image = new ImageEntity();
					image.imgUrl = imageObj.optString("imgUrl");
					image.imgSmall = imageObj.optString("imgSmall");
					goods.list.add(image);
				}
			}
		}
		return goods;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUserName() {
		return userName;
	}

	public String getContents() {
		return contents;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getAddress() {
		return address;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public String getStatus() {
		return status;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPrices() {
		return prices;
	}

	public String getMapX() {
		return mapX;
	}

	public String getMapY() {
		return mapY;
	}

	public List<ImageEntity> getList() {
		return list;
	}

	/**
	 * 货源图片: 原图与缩略图地址
	 */
	public static class ImageEntity {
		private String imgUrl;
		private String imgSmall;

		public String getImgUrl() {
			return imgUrl;
		}

		public String getImgSmall() {
			return imgSmall;
		}
	}
}
