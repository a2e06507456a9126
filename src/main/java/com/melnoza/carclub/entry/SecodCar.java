/*
 * Parses one used-car listing from a JSON object into a holder that only exposes getters.
 * getInstance copies each text field with optString, so missing keys become empty strings, and
 * turns the two image arrays into string lists through toList. With no setters, values change only
 * by parsing a new object.
 */
package com.melnoza.carclub.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二手车信息
 * @class SecodCar
 */
public class SecodCar {

	private String id;
	private String title;
	private String sellType;
	private String licenseTime;
	private String carType;
	private String kmNumber;
	private String useYear;
	private String prices;
	private String mobile;
	private String phone;
	private String addDate;
	private String address;
	private String contents;
	private String userName;
	private String status;
	/** 原图与缩略图地址, 不为 null */
	private List<String> imgItems;
	/**
	 * Thumbnail addresses, filled from imgThum the same way; nothing here pairs them with imgItems
	 * by index or checks that the two lists have equal length.
	 */
	private List<String> imgThum;

	public static SecodCar getInstance(JSONObject obj) {
		SecodCar car = new SecodCar();
		car.id = obj.optString("id");
		car.title = obj.optString("title");
		car.sellType = obj.optString("sellType");
		car.licenseTime = obj.optString("licenseTime");
		car.carType = obj.optString("carType");
		car.kmNumber = obj.optString("kmNumber");
		car.useYear = obj.optString("useYear");
		car.prices = obj.optString("prices");
		car.mobile = obj.optString("mobile");
		car.phone = obj.optString("phone");
		car.addDate = obj.optString("addDate");
		car.address = obj.optString("address");
		car.contents = obj.optString("contents");
		car.userName = obj.optString("userName");
		car.status = obj.optString("status");
		car.imgItems = toList(obj.optJSONArray("imgItems"));
		car.imgThum = toList(obj.optJSONArray("imgThum"));
		return car;
	}

	/**
	 * Turns a JSON array into a list of its elements as strings, so ["a.jpg", 3] gives ["a.jpg",
	 * "3"]. A null array, from a missing key or a value that is not an array, gives an empty list,
	 * which keeps imgItems and imgThum non-null.
	 */
	private static List<String> toList(JSONArray array) {
		List<String> list = new ArrayList<String>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i));
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSellType() {
		return sellType;
	}

	public String getLicenseTime() {
		return licenseTime;
	}

	public String getCarType() {
		return carType;
	}

	public String getKmNumber() {
		return kmNumber;
	}

	public String getUseYear() {
		return useYear;
	}

	public String getPrices() {
		return prices;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getAddress() {
		return address;
	}

	public String getContents() {
		return contents;
	}

	public String getUserName() {
		return userName;
	}

	public String getStatus() {
		return status;
	}

	public List<String> getImgItems() {
		return imgItems;
	}

	public List<String> getImgThum() {
		return imgThum;
	}
}
