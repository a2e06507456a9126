/*
 * Holds the signed-in user's profile, built either from a server JSON object or from a mobile
 * number and password after sign-up. The whole object is serialized to one cache file by
 * saveToLocal, and toRead loads it back.
 */
package com.melnoza.carclub.entry;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户信息, 保存在 Common.DIR_CACHE 下的 user.data
 * @class UserInfo
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String FILE_NAME = "user.data";

	private String id;
	private String user_name;
	private String mobile;
	private String password;
	private String faceimg;
	/**
	 * Neither constructor nor getInstance sets this, so it starts false until setLogin is called.
	 */
	private boolean login;

	public UserInfo() {
	}

	/** 注册成功后: 手机号即用户名 */
	public UserInfo(String mobile, String password) {
		this.user_name = mobile;
		this.mobile = mobile;
		this.password = password;
	}

	public static UserInfo getInstance(JSONObject obj) {
		UserInfo info = new UserInfo();
		// Parsing fills neither password nor login, so a parsed profile has a null password until
		// setPassword is called.
		info.id = obj.optString("id");
		info.user_name = obj.optString("user_name");
		info.mobile = obj.optString("mobile");
		info.faceimg = obj.optString("faceimg");
		return info;
	}

	/** 读取本地保存的用户, 没有则返回 null */
	public static UserInfo toRead() {
		return (UserInfo) LocalCache.read(FILE_NAME);
	}

	/** 保存到本地 */
	public void saveToLocal() {
		LocalCache.write(this, FILE_NAME);
	}

	public String getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
