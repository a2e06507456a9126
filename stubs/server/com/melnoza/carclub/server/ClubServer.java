// Stand-in for the app's server: a small JDK-only HTTP server answering the paths the app calls,
// from data held in memory (ClubData). Answers are JSON {"Status","Msg","Data"}; pages, images,
// uploads and the update package are served by GET.
package com.melnoza.carclub.server;

import static com.melnoza.carclub.server.ServerUtil.answer;
import static com.melnoza.carclub.server.ServerUtil.empty;
import static com.melnoza.carclub.server.ServerUtil.m;
import static com.melnoza.carclub.server.ServerUtil.page;
import static com.melnoza.carclub.server.ServerUtil.toDouble;
import static com.melnoza.carclub.server.ServerUtil.toInt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ClubServer {

	private final HttpServer server;
	private final ExecutorService executor;
	private final ClubData data = new ClubData();

	private ClubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "club-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::exchange);
		server.start();
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port). */
	public static ClubServer start(int port) {
		try {
			return new ClubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		ClubServer s = start(Integer.parseInt(System.getProperty("carclub.port", "8090")));
		System.out.println("ClubServer listening on http://127.0.0.1:" + s.getPort() + "/");
	}

	/** A parsed request: form fields (query and body), and uploaded files by field name. */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		final Map<String, String> fileTypes = new HashMap<String, String>();
	}

	/** A response body with its status code and content type. */
	record Res(int code, String type, byte[] body) {
	}

	private void exchange(HttpExchange ex) throws IOException {
		Res res;
		try {
			String target = ex.getRequestURI().toString();
			int q = target.indexOf('?');
			String query = q < 0 ? "" : target.substring(q + 1);
			String path = q < 0 ? target : target.substring(0, q);
			if (path.startsWith("http://"))
				path = path.substring(path.indexOf('/', 7) < 0 ? path.length() : path.indexOf('/', 7));
			path = path.replaceAll("/+", "/").replaceAll("^/", "");
			Req req = new Req();
			form(req.p, query);
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/form-data"))
				multipart(req, body, ct);
			else
				form(req.p, new String(body, StandardCharsets.UTF_8));
			synchronized (data) {
				res = route(path, req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = jsonRes(500, answer(false, "服务器错误：" + e, null));
		}
		ex.getResponseHeaders().set("Content-Type", res.type());
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(res.code(), res.body().length == 0 ? -1 : res.body().length);
		OutputStream os = ex.getResponseBody();
		os.write(res.body());
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	private static void form(Map<String, String> p, String s) throws IOException {
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Splits a multipart/form-data body into text fields and files. */
	private static void multipart(Req req, byte[] body, String ct) {
		String boundary = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2 >= headEnd + 4 ? next - 2 : next;
			byte[] part = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
			String name = head.replaceAll("(?is).*[; ]name=\"([^\"]*)\".*", "$1");
			if (head.matches("(?is).*filename=\".*")) {
				req.files.put(name, part);
				req.fileNames.put(name, head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"));
				req.fileTypes.put(name, head.matches("(?is).*content-type:.*") ? head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream");
			} else {
				req.p.put(name, new String(part, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static Res jsonRes(int code, Object o) {
		return new Res(code, "application/json; charset=utf-8", ServerUtil.json(o).getBytes(StandardCharsets.UTF_8));
	}

	private Res route(String path, Req r) throws IOException {
		Map<String, String> p = r.p;
		switch (path) {
		case "User/Login": return jsonRes(200, login(p));
		case "User/Register": return jsonRes(200, register(p));
		case "User/ModfiyPass": return jsonRes(200, modifyPass(p));
		case "User/ModfiyPicture": return jsonRes(200, modifyPicture(r));
		case "indexs/banner": return jsonRes(200, answer(true, "获取成功", data.banners));
		case "indexs/IndexAdv": return jsonRes(200, answer(true, "获取成功", data.advs));
		case "indexs/SearchShop": return jsonRes(200, page(searchShop(p), p));
		case "indexs/GetShopById": {
			Map<String, Object> s = ClubData.byId(data.shops, p.get("id"));
			return jsonRes(200, answer(s != null, s != null ? "获取成功" : "商铺不存在", s));
		}
		case "User/GetCommentList": return jsonRes(200, page(filter(data.comments, "shopid", p.get("shopid"), true), p));
		case "User/InsertComment": return jsonRes(200, insertComment(p));
		case "User/InsertCollectShop": return jsonRes(200, insertCollect(p));
		case "User/GetCollectionShopList": return jsonRes(200, page(filter(data.collects, "userid", p.get("userid"), true), p));
		case "User/DelectCollectShop": return jsonRes(200, delete(data.collects, p.get("id")));
		case "Goods/GetDataList": return jsonRes(200, page(posts(data.goods, p), p));
		case "UsedCar/GetDataList": return jsonRes(200, page(posts(data.cars, p), p));
		case "Goods/Deletes": return jsonRes(200, delete(data.goods, p.get("id")));
		case "UsedCar/Deletes": return jsonRes(200, delete(data.cars, p.get("id")));
		case "Goods/ModfiyStatus": return jsonRes(200, modifyStatus(data.goods, p));
		case "UsedCar/ModfiyStatus": return jsonRes(200, modifyStatus(data.cars, p));
		case "Goods/Add": return jsonRes(200, addGoods(p));
		case "UsedCar/Add": return jsonRes(200, addCar(p));
		case "SysInfo/GetSysInfoList": return jsonRes(200, page(filter(data.sysinfo, "category", p.get("category"), false), p));
		case "SysInfo/GetUpdateInfo": return jsonRes(200, updateInfo(p));
		case "SysInfo/GetShareInfo":
			return jsonRes(200, answer(true, "获取成功", m("title", "车友会", "content", "加油、救援、保养、维修、洗车，一个客户端全搞定。", "link", data.packagePath)));
		}
		if (path.equals(data.packagePath))
			return new Res(200, "application/vnd.android.package-archive", ServerUtil.updatePackage(data.latestVersion));
		if (path.startsWith("getsysinfo/Index/")) {
			Map<String, Object> s = ClubData.byId(data.sysinfo, path.substring(17));
			if (s != null) {
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ServerUtil.html((String) s.get("title"))
						+ "</title></head><body><h3>" + ServerUtil.html((String) s.get("title")) + "</h3><p>" + s.get("addtime")
						+ "</p><div>" + ServerUtil.html((String) s.get("content")) + "</div></body></html>";
				return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		if (data.uploads.containsKey(path))
			return new Res(200, data.uploadTypes.get(path), data.uploads.get(path));
		Res img = image(path);
		return img != null ? img : jsonRes(404, answer(false, "未找到：" + path, null));
	}

	/** Placeholder images: img/{kind}/{name}.png, one colour and shape per kind; "_s" names are thumbnails. */
	private static Res image(String path) throws IOException {
		String[] parts = path.split("/");
		if (parts.length != 3 || !parts[0].equals("img") || !parts[2].endsWith(".png"))
			return null;
		Object[] kind = IMAGE_KINDS.get(parts[1]);
		if (kind == null)
			return null;
		boolean thumb = parts[2].endsWith("_s.png");
		int w = thumb ? 80 : (Integer) kind[0], h = thumb ? 80 : (Integer) kind[1];
		return new Res(200, "image/png", ServerUtil.png(w, h, (Integer) kind[2], (String) kind[3]));
	}

	private static final Map<String, Object[]> IMAGE_KINDS = new HashMap<String, Object[]>();
	static {
		IMAGE_KINDS.put("shop", new Object[] { 320, 200, 0xFF7F00, "rect" });
		IMAGE_KINDS.put("banner", new Object[] { 480, 200, 0x2E6FD8, "rect" });
		IMAGE_KINDS.put("adv", new Object[] { 160, 160, 0x2EA043, "circle" });
		IMAGE_KINDS.put("face", new Object[] { 120, 120, 0x8E44AD, "circle" });
		IMAGE_KINDS.put("goods", new Object[] { 320, 240, 0x16A085, "rect" });
		IMAGE_KINDS.put("car", new Object[] { 320, 240, 0xC0392B, "triangle" });
	}

	/** A user as answered: every key but the password. */
	private static Map<String, Object> publicUser(Map<String, Object> u) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(u);
		copy.remove("pwd");
		return copy;
	}

	private Map<String, Object> login(Map<String, String> p) {
		Map<String, Object> u = data.userByMobile(p.get("mobile"));
		if (u == null || !((String) u.get("pwd")).equalsIgnoreCase(String.valueOf(p.get("pwd"))))
			return answer(false, "手机号或密码错误", null);
		return answer(true, "登录成功", publicUser(u));
	}

	private Map<String, Object> register(Map<String, String> p) {
		String mobile = p.get("mobile"), pwd = p.get("pwd");
		if (empty(mobile) || empty(pwd))
			return answer(false, "手机号和密码不能为空", null);
		if (data.userByMobile(mobile) != null)
			return answer(false, "该手机号已注册", null);
		int id = ClubData.nextId(data.users);
		Map<String, Object> u = m("id", id, "mobile", mobile, "user_name", mobile, "faceimg", "img/face/" + id + ".png", "pwd", pwd.toLowerCase());
		data.users.add(u);
		return answer(true, "注册成功", publicUser(u));
	}

	private Map<String, Object> modifyPass(Map<String, String> p) {
		Map<String, Object> u = ClubData.byId(data.users, p.get("userId"));
		if (u == null)
			return answer(false, "用户不存在", null);
		if (empty(p.get("newPass")))
			return answer(false, "新密码不能为空", null);
		u.put("pwd", p.get("newPass").toLowerCase());
		return answer(true, "修改密码成功", null);
	}

	private Map<String, Object> modifyPicture(Req r) {
		Map<String, Object> u = ClubData.byId(data.users, r.p.get("userId"));
		byte[] file = r.files.get("headPic");
		if (u == null || file == null || file.length == 0)
			return answer(false, u == null ? "用户不存在" : "没有收到头像文件", null);
		String name = r.fileNames.get("headPic");
		String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
		String path = "upload/face_" + u.get("id") + "_" + (data.uploads.size() + 1) + ext;
		data.uploads.put(path, file);
		data.uploadTypes.put(path, r.fileTypes.get("headPic"));
		u.put("faceimg", path);
		return answer(true, "上传成功", path);
	}

	private List<Map<String, Object>> searchShop(Map<String, String> p) {
		String service = p.get("service"), youZhan = p.get("youZhan"), youHao = p.get("youHao"), key = p.get("key");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : data.shops) {
			if (!empty(service) && !"0".equals(service.trim()) && !ClubData.ids((String) s.get("services")).contains(service.trim()))
				continue;
			if (!empty(youZhan) && !youZhan.trim().equals(s.get("youZhan")))
				continue;
			// A station selling all grades (youHao 0) matches every grade filter.
			if (!empty(youHao) && !youHao.trim().equals(s.get("youHao")) && !"0".equals(s.get("youHao")))
				continue;
			if (!empty(key) && !((String) s.get("title")).contains(key.trim()) && !((String) s.get("address")).contains(key.trim()))
				continue;
			out.add(s);
		}
		// oldMapX is the longitude and oldMapY the latitude of the point to sort from.
		final boolean located = !empty(p.get("oldMapX")) && !empty(p.get("oldMapY"));
		final double lng = toDouble(p.get("oldMapX"), 0), lat = toDouble(p.get("oldMapY"), 0);
		Comparator<Map<String, Object>> near = Comparator.comparingDouble(s -> distance(lat, lng, (Double) s.get("mapY"), (Double) s.get("mapX")));
		if ("1".equals(p.get("orderType"))) {
			Comparator<Map<String, Object>> stars = Comparator.comparingInt(s -> -toInt(s.get("star"), 0));
			Collections.sort(out, located ? stars.thenComparing(near) : stars);
		} else if (located) {
			Collections.sort(out, near);
		}
		return out;
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Records whose key equals value, newest (highest id) first when newestFirst. */
	private static List<Map<String, Object>> filter(List<Map<String, Object>> list, String key, String value, boolean newestFirst) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : list)
			if (value != null && String.valueOf(r.get(key)).equals(value.trim()))
				out.add(r);
		if (newestFirst)
			Collections.reverse(out);
		return out;
	}

	private Map<String, Object> insertComment(Map<String, String> p) {
		Map<String, Object> shop = ClubData.byId(data.shops, p.get("shopid"));
		Map<String, Object> u = ClubData.byId(data.users, p.get("userid"));
		int star = toInt(p.get("starlevel"), 0);
		if (shop == null || u == null)
			return answer(false, shop == null ? "商铺不存在" : "请先登录", null);
		if (empty(p.get("content")) || star < 1 || star > 5)
			return answer(false, "请填写点评内容并选择星级", null);
		data.comments.add(m("id", ClubData.nextId(data.comments), "shopid", shop.get("id"), "userid", u.get("id"),
				"username", empty(p.get("username")) ? u.get("mobile") : p.get("username"), "starlevel", star,
				"content", p.get("content").trim(), "addtime", ClubData.now()));
		// The shop's star becomes the rounded average of its comments.
		int sum = 0, n = 0;
		for (Map<String, Object> c : filter(data.comments, "shopid", String.valueOf(shop.get("id")), false)) {
			sum += toInt(c.get("starlevel"), 0);
			n++;
		}
		shop.put("star", Math.round((float) sum / n));
		return answer(true, "点评成功", null);
	}

	private Map<String, Object> insertCollect(Map<String, String> p) {
		Map<String, Object> shop = ClubData.byId(data.shops, p.get("shopid"));
		Map<String, Object> u = ClubData.byId(data.users, p.get("userid"));
		if (shop == null || u == null)
			return answer(false, shop == null ? "商铺不存在" : "请先登录", null);
		for (Map<String, Object> c : filter(data.collects, "userid", String.valueOf(u.get("id")), false))
			if (c.get("shopid").equals(shop.get("id")))
				return answer(false, "收藏失败，您已收藏该商铺！", null);
		data.collect((Integer) u.get("id"), (Integer) shop.get("id"));
		return answer(true, "收藏成功", null);
	}

	/** Deletes the records named in an id list such as "3,7,". */
	private static Map<String, Object> delete(List<Map<String, Object>> list, String idList) {
		int removed = 0;
		List<String> ids = ClubData.ids(idList);
		for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext();)
			if (ids.contains(String.valueOf(it.next().get("id")))) {
				it.remove();
				removed++;
			}
		return answer(removed > 0, removed > 0 ? "删除成功" : "删除失败，没有找到要删除的记录", removed);
	}

	/** Goods or used-car posts: by userId (any status), else by Status; key and City ("全国" = any). */
	private static List<Map<String, Object>> posts(List<Map<String, Object>> list, Map<String, String> p) {
		String userId = p.get("userId"), status = p.get("Status"), key = p.get("key"), city = p.get("City");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : list) {
			if (!empty(userId) && !String.valueOf(r.get("userId")).equals(userId.trim()))
				continue;
			if (empty(userId) && !empty(status) && !status.trim().equals(r.get("status")))
				continue;
			if (!empty(key) && !(r.get("title") + " " + r.get("contents") + " " + r.get("address") + " " + r.get("endAddress")).contains(key.trim()))
				continue;
			if (!empty(city) && !"全国".equals(city.trim()) && !stripCity(city).equals(stripCity((String) r.get("city"))))
				continue;
			out.add(r);
		}
		Collections.sort(out, Comparator.comparing((Map<String, Object> r) -> (String) r.get("addDate")).reversed());
		return out;
	}

	private static String stripCity(String city) {
		return city == null ? "" : city.trim().replaceAll("市$", "");
	}

	private static Map<String, Object> modifyStatus(List<Map<String, Object>> list, Map<String, String> p) {
		Map<String, Object> r = ClubData.byId(list, p.get("id"));
		int status = toInt(p.get("status"), -1);
		if (r == null)
			return answer(false, "信息不存在", null);
		if (status < 1 || status > 3)
			return answer(false, "请选择发布状态", null);
		r.put("status", String.valueOf(status));
		return answer(true, "修改状态成功", null);
	}

	private Map<String, Object> addGoods(Map<String, String> p) {
		if (ClubData.byId(data.users, p.get("userId")) == null)
			return answer(false, "请先登录", null);
		if (empty(p.get("Title")))
			return answer(false, "标题不能为空", null);
		Map<String, Object> g = data.goods(toInt(p.get("userId"), 0), p.get("Title"), v(p, "Contents"), v(p, "Address"), v(p, "EndAddress"),
				v(p, "Prices"), v(p, "MapX"), v(p, "MapY"), v(p, "City"), "1", 0, ClubData.now());
		if (!empty(p.get("Mobile")))
			g.put("mobile", p.get("Mobile"));
		return answer(true, "发布成功", g);
	}

	private Map<String, Object> addCar(Map<String, String> p) {
		if (ClubData.byId(data.users, p.get("userId")) == null)
			return answer(false, "请先登录", null);
		if (empty(p.get("Title")))
			return answer(false, "标题不能为空", null);
		Map<String, Object> c = data.car(toInt(p.get("userId"), 0), p.get("Title"), v(p, "SellType"), v(p, "LicenseTime"), v(p, "CarType"),
				v(p, "KmNumber"), v(p, "UseYear"), v(p, "Prices"), v(p, "Phone"), v(p, "Address"), v(p, "Contents"), v(p, "City"), "1", 0,
				ClubData.now());
		if (!empty(p.get("Mobile")))
			c.put("mobile", p.get("Mobile"));
		return answer(true, "发布成功", c);
	}

	private static String v(Map<String, String> p, String key) {
		return p.get(key) == null ? "" : p.get(key).trim();
	}

	/** "y" with Data [{version}, {package path}] only when the latest version is newer than versionnum. */
	private Map<String, Object> updateInfo(Map<String, String> p) {
		String current = empty(p.get("versionnum")) ? "0" : p.get("versionnum");
		if (ServerUtil.compareVersions(data.latestVersion, current) <= 0)
			return answer(false, "已是最新版本", null);
		List<Object> d = new ArrayList<Object>();
		d.add(m("name", "versionnum", "value", data.latestVersion));
		d.add(m("name", "path", "value", data.packagePath));
		return answer(true, "发现新版本" + data.latestVersion, d);
	}
}
