package com.melnoza.carclub.entry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

import com.melnoza.carclub.common.Common;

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
		info.id = obj.optString("id");
		info.user_name = obj.optString("user_name");
		info.mobile = obj.optString("mobile");
		info.faceimg = obj.optString("faceimg");
		return info;
	}

	/** 读取本地保存的用户, 没有则返回 null */
	public static UserInfo toRead() {
		File file = new File(Common.DIR_CACHE, FILE_NAME);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return (UserInfo) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 保存到本地 */
	public void saveToLocal() {
		try {
			new File(Common.DIR_CACHE).mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(Common.DIR_CACHE, FILE_NAME)));
			try {
				out.writeObject(this);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
