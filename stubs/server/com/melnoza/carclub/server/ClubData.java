// Stand-in for the app's server: the in-memory data of the replacement server, seeded with a few
// entries of each kind. Records are maps whose keys are the JSON keys the app reads; keys the app
// must not see (pwd) are dropped when a record is answered.
package com.melnoza.carclub.server;

import static com.melnoza.carclub.server.ServerUtil.m;
import static com.melnoza.carclub.server.ServerUtil.toInt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ClubData {

	final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> collects = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> sysinfo = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> advs = new ArrayList<Map<String, Object>>();
	/** Uploaded files by path (relative to HOST), with their content types. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Map<String, String> uploadTypes = new HashMap<String, String>();
	/** The latest app version and the path of its package, relative to HOST1. */
	final String latestVersion = System.getProperty("carclub.latest", "3.0.0.2");
	final String packagePath = "download/app.apk";

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static int nextId(List<Map<String, Object>> list) {
		int max = 0;
		for (Map<String, Object> r : list)
			max = Math.max(max, toInt(r.get("id"), 0));
		return max + 1;
	}

	static Map<String, Object> byId(List<Map<String, Object>> list, Object id) {
		int want = toInt(id, -1);
		for (Map<String, Object> r : list)
			if (toInt(r.get("id"), 0) == want)
				return r;
		return null;
	}

	Map<String, Object> userByMobile(String mobile) {
		for (Map<String, Object> u : users)
			if (u.get("mobile").equals(mobile))
				return u;
		return null;
	}

	ClubData() {
		user("13800138000", "123456", "车友小王");
		user("13900139000", "654321", "老李");
		user("13700137000", "888888", "张师傅");

		// Around Beijing: mapX is the longitude and mapY the latitude of a shop. Services: 1 fuel,
		// 2 rescue, 3 care, 4 repair, 5 wash. youZhan 1/2/3 and youHao 0 (all)/1 (92/93)/2 (95/97)
		// are set for fuel stations only.
		shop("东城加油站", "东城区东直门南大街8号", "1", "1", "0", 4, 116.4330, 39.9380, "010-64001001", "");
		shop("朝阳路加油站", "朝阳区朝阳路甲12号", "1,5", "2", "1", 5, 116.4900, 39.9180, "010-65002002", "13511110002");
		shop("海淀桥加油站", "海淀区中关村大街105号", "1", "3", "2", 3, 116.3150, 39.9720, "", "13511110003");
		shop("速援道路救援", "丰台区南三环西路16号", "2,4", "", "", 4, 116.3700, 39.8580, "010-67003003", "13511110004");
		shop("安捷汽车救援", "朝阳区大望路3号", "2", "", "", 3, 116.4780, 39.9070, "", "13511110005");
		shop("洁亮洗车美容", "西城区金融街20号", "3,5", "", "", 5, 116.3630, 39.9150, "010-66006006", "");
		shop("精工汽修厂", "东城区广渠门内大街40号", "3,4", "", "", 4, 116.4350, 39.8950, "010-67007007", "13511110007");
		shop("快修连锁西直门店", "西城区西直门外大街1号", "3,4,5", "", "", 2, 116.3520, 39.9400, "", "13511110008");
		shop("丰台加油救援站", "丰台区丰台路66号", "1,2", "1", "2", 4, 116.2880, 39.8600, "010-63009009", "");

		comment(1, 1, 5, "加油快，服务好。", "2015-03-02 09:15:00");
		comment(1, 2, 3, "排队有点久。", "2015-03-05 18:40:00");
		comment(2, 3, 5, "顺便洗了车，很干净。", "2015-03-06 12:00:00");
		comment(4, 1, 4, "半夜拖车，来得很快。", "2015-03-07 23:10:00");
		comment(6, 2, 5, "打蜡效果不错。", "2015-03-08 14:20:00");
		comment(7, 3, 4, "价格公道。", "2015-03-09 10:05:00");

		collect(1, 1);
		collect(1, 6);
		collect(2, 4);

		goods(1, "钢材20吨", "求车运钢材20吨，要求高栏车。", "北京市丰台区", "天津市滨海新区", "800元", "39.8600", "116.2880", "北京市", "1", 2, "2015-03-01 08:00:00");
		goods(2, "家具一批", "搬家家具一批，约10方。", "北京市海淀区", "河北省石家庄市", "1500元", "39.9720", "116.3150", "北京市", "1", 1, "2015-03-03 10:30:00");
		goods(1, "蔬菜5吨", "冷链运输蔬菜5吨。", "北京市朝阳区", "北京市通州区", "300元", "39.9180", "116.4900", "北京市", "2", 0, "2015-03-04 16:00:00");
		goods(3, "建材10吨", "水泥建材，需当天送达。", "上海市浦东新区", "上海市嘉定区", "600元", "31.2200", "121.5400", "上海市", "1", 0, "2015-03-06 07:45:00");

		car(1, "九成新家用轿车", "个人", "2012-05", "轿车", "5万公里", "3年", "6.5万", "010-66001234", "北京市", "车况良好，无事故。", "北京市", "1", 3, "2015-03-02 11:00:00");
		car(2, "七座商务车", "商家", "2010-08", "商务车", "12万公里", "5年", "9.8万", "", "北京市", "定期保养，手续齐全。", "北京市", "1", 2, "2015-03-04 15:20:00");
		car(3, "小型货车", "个人", "2011-01", "货车", "20万公里", "4年", "3.2万", "", "上海市", "跑长途的货车，发动机好。", "上海市", "1", 0, "2015-03-05 09:40:00");
		car(1, "越野车转让", "个人", "2013-03", "越野车", "3万公里", "2年", "15万", "", "北京市", "已售出。", "北京市", "3", 1, "2015-03-07 20:00:00");

		// Category 1 are the notifications; 7 is the help page and 8 the about page.
		info("春节期间服务安排", "春节期间部分商铺营业时间调整，请出行前电话确认。", 1, "2015-02-10 09:00:00");
		info("新增洗车商铺", "本周新增洗车美容商铺三家，欢迎体验。", 1, "2015-02-20 10:00:00");
		info("货源信息发布须知", "发布货源请填写真实的联系方式与运费预算。", 1, "2015-03-01 08:30:00");
		info("二手车交易提醒", "交易前请核对车辆手续，谨防上当受骗。", 1, "2015-03-03 14:00:00");
		info("系统升级通知", "客户端新版本已发布，请在系统设置中检查更新。", 1, "2015-03-08 14:20:00");
		info("会员加油优惠", "会员到合作加油站加油可享优惠。", 2, "2015-03-09 09:00:00");
		info("使用帮助", "首页选择服务类别查找附近商铺；在商铺详情中可点评、收藏、导航和拨号。", 3, "2015-01-01 00:00:00");
		info("关于我们", "车友会客户端为车主提供加油、救援、保养、维修与洗车商铺信息。", 4, "2015-01-01 00:00:00");

		banners.add(m("id", 1, "title", "会员加油优惠", "picture_url", "img/banner/1.png", "link", "getsysinfo/Index/6"));
		banners.add(m("id", 2, "title", "新增洗车商铺", "picture_url", "img/banner/2.png", "link", "getsysinfo/Index/2"));
		banners.add(m("id", 3, "title", "系统升级通知", "picture_url", "img/banner/3.png", "link", "getsysinfo/Index/5"));
		advs.add(m("id", 1, "title", "会员加油优惠", "picture_url", "img/adv/1.png", "link", "getsysinfo/Index/6"));
		advs.add(m("id", 2, "title", "货源信息发布须知", "picture_url", "img/adv/2.png", "link", "getsysinfo/Index/3"));
		advs.add(m("id", 3, "title", "二手车交易提醒", "picture_url", "img/adv/3.png", "link", "getsysinfo/Index/4"));
		advs.add(m("id", 4, "title", "使用帮助", "picture_url", "img/adv/4.png", "link", "getsysinfo/Index/7"));
	}

	private void user(String mobile, String pwd, String name) {
		int id = nextId(users);
		users.add(m("id", id, "mobile", mobile, "user_name", name, "faceimg", "img/face/" + id + ".png", "pwd", ServerUtil.md5(pwd)));
	}

	private void shop(String title, String address, String services, String youZhan, String youHao, int star, double mapX, double mapY, String tel, String mobile) {
		int id = nextId(shops);
		shops.add(m("id", id, "title", title, "address", address, "services", services, "youZhan", youZhan, "youHao", youHao,
				"star", star, "mapX", mapX, "mapY", mapY, "tel", tel, "mobile", mobile, "imgSrc", "img/shop/" + id + ".png",
				"yingYeDate", "08:00-20:00", "summary", title + "，地址：" + address + "。"));
	}

	void comment(int shopid, int userid, int starlevel, String content, String addtime) {
		Map<String, Object> u = byId(users, userid);
		comments.add(m("id", nextId(comments), "shopid", shopid, "userid", userid, "username", u == null ? "" : u.get("mobile"),
				"starlevel", starlevel, "content", content, "addtime", addtime));
	}

	void collect(int userid, int shopid) {
		Map<String, Object> s = byId(shops, shopid);
		collects.add(m("id", nextId(collects), "userid", userid, "shopid", shopid, "shopname", s.get("title"), "shopaddress", s.get("address")));
	}

	/** A goods post; mapX is the latitude and mapY the longitude, as the goods screens read them. */
	Map<String, Object> goods(int userId, String title, String contents, String address, String endAddress, String prices, String mapX,
			String mapY, String city, String status, int images, String addDate) {
		int id = nextId(goods);
		List<Object> list = new ArrayList<Object>();
		for (int i = 1; i <= images; i++)
			list.add(m("imgUrl", "img/goods/" + id + "_" + i + ".png", "imgSmall", "img/goods/" + id + "_" + i + "_s.png"));
		Map<String, Object> g = m("id", id, "title", title, "contents", contents, "address", address, "endAddress", endAddress,
				"prices", prices, "mapX", mapX, "mapY", mapY, "city", city, "status", status, "addDate", addDate, "list", list);
		poster(g, userId);
		goods.add(g);
		return g;
	}

	Map<String, Object> car(int userId, String title, String sellType, String licenseTime, String carType, String kmNumber,
			String useYear, String prices, String phone, String address, String contents, String city, String status, int images,
			String addDate) {
		int id = nextId(cars);
		List<Object> items = new ArrayList<Object>(), thums = new ArrayList<Object>();
		for (int i = 1; i <= images; i++) {
			items.add("img/car/" + id + "_" + i + ".png");
			thums.add("img/car/" + id + "_" + i + "_s.png");
		}
		Map<String, Object> c = m("id", id, "title", title, "sellType", sellType, "licenseTime", licenseTime, "carType", carType,
				"kmNumber", kmNumber, "useYear", useYear, "prices", prices, "phone", phone, "address", address, "contents", contents,
				"city", city, "status", status, "addDate", addDate, "imgItems", items, "imgThum", thums);
		poster(c, userId);
		cars.add(c);
		return c;
	}

	/** Copies the poster's name, mobile and face image into a post. */
	private void poster(Map<String, Object> post, int userId) {
		Map<String, Object> u = byId(users, userId);
		post.put("userId", userId);
		post.put("userName", u.get("user_name"));
		post.put("user_name", u.get("user_name"));
		if (!post.containsKey("mobile") || ServerUtil.empty((String) post.get("mobile")))
			post.put("mobile", u.get("mobile"));
		post.put("faceimg", u.get("faceimg"));
	}

	private void info(String title, String content, int category, String addtime) {
		sysinfo.add(m("id", nextId(sysinfo), "title", title, "content", content, "category", category, "addtime", addtime));
	}

	static List<String> ids(String list) {
		return list == null ? new ArrayList<String>() : Arrays.asList(list.split("\\s*,\\s*"));
	}
}
