/*
 * Process-wide static state shared by the screens: server base addresses, storage folders, the
 * logged-in user, items handed between list, detail and route screens, location results, a picked
 * coordinate pair, and the image viewer's inputs. A screen writes these fields before starting
 * another and reads them afterwards, and values last until they are overwritten.
 */
package com.melnoza.carclub.common;

import java.util.ArrayList;
import java.util.List;

import android.os.Environment;

import com.baidu.location.BDLocation;
import com.melnoza.carclub.entry.CustomInfo;
import com.melnoza.carclub.entry.SecodCar;
import com.melnoza.carclub.entry.SourceOfGoods;
import com.melnoza.carclub.entry.UserInfo;

/**
 * 公共常量与全局状态
 * @class Common
 */
public class Common {

	/** 服务器地址, 以"/"结尾; 系统属性 carclub.host 可覆盖 */
	public static String HOST = System.getProperty("carclub.host", "http://127.0.0.1:8090/");
	/** 网页与更新包地址 */
	public static String HOST1 = System.getProperty("carclub.host", "http://127.0.0.1:8090/");
	/** 导航引擎的key (占位, 无人校验) */
	public static final String API_KEY = "carclub-navi-key";
	/** 重新定位广播的action后缀 (包名 + "." + 此值) */
	public static final String BR_RESTARTLOCAL = "RESTART_LOCATION";

	/** 文件目录, 都以"/"结尾 */
	public static final String DIR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/carclub/";
	/**
	 * Built from DIR_ROOT, and each ends in "/" so a file name can be appended directly.
	 */
	public static final String DIR_CACHE = DIR_ROOT + "cache/";
	public static final String DIR_IMAGES = DIR_ROOT + "images/";
	public static final String DIR_AUDIO = DIR_ROOT + "audio/";
	public static final String DIR_VIDEOS = DIR_ROOT + "videos/";
	/** 数据库目录, DBHelper 在后面加 "data" */
	public static final String DATABASE = DIR_ROOT + "database/";

	/** 当前用户, 未登录为 null */
	public static UserInfo userInfo;
	/** 当前商家 (详情页) */
	public static CustomInfo customInfo;
	/** 按id加载详情时的商家id */
	public static String customId;
	/** 路线规划的目的商家 */
	public static CustomInfo line_CustomInfo;
	/** 当前货源 */
	public static SourceOfGoods goods;
	/** 当前二手车 */
	public static SecodCar cars;

	/** 定位结果 */
	public static BDLocation mCurrentPosition;
	public static BDLocation mCurrentlocation;
	/** 选定的纬度, 经度 */
	public static String Latitude;
	/**
	 * Stored as text. The freight form and the map screen pass a picked point back and forth
	 * through these, and an empty value means no location is known yet.
	 */
	public static String Longitude;

	/** 看图页的图片地址, 起始位置, 是否显示删除 */
	public static List<String> imageToSeeList = new ArrayList<String>();
	/**
	 * Start page for the image viewer, which falls back to 0 when it is out of range.
	 */
	public static int selectIndex;
	public static boolean imageToSeeIshowDetele;
}
