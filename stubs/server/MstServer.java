/*
 * Stand-in for the app's server, which can't be had: GetInfo.aspx (a form POST with getkind),
 * version.asp, the pictures under /Upload and the wap pages WebActivity opens. It answers from
 * mst-data.txt and the pictures under Upload/ in its folder (stubs/server, or -Dmst.dir=...),
 * on 127.0.0.1 only. Accounts, favourites and reviews live in memory while it runs.
 * Run: java stubs/server/MstServer.java [port]   (from the project root; port 18001 by default)
 */
package mstserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

public class MstServer {
	final File dir;
	final Map<String, List<String[]>> data = new HashMap<>();
	final List<String[]> favorites = new ArrayList<>(), comments = new ArrayList<>();
	HttpServer http;

	public MstServer(File dir) throws IOException {
		this.dir = dir;
		for (String line : Files.readAllLines(new File(dir, "mst-data.txt").toPath(), StandardCharsets.UTF_8))
			put(line);
	}

	/** Starts a server on 127.0.0.1:port serving the folder named by mst.dir (default stubs/server). */
	public static MstServer start(int port) throws IOException {
		MstServer s = new MstServer(new File(System.getProperty("mst.dir", "stubs/server")));
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::handle);
		s.http.setExecutor(Executors.newCachedThreadPool());
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18001;
		start(port);
		System.out.println("MstServer: http://127.0.0.1:" + port + "/MSTClientWebServices/GetInfo.aspx");
	}

	/** Adds one data line "kind|field|field..."; blank lines and lines starting with '#' are skipped. */
	public synchronized void put(String line) {
		if (line.isBlank() || line.startsWith("#"))
			return;
		String[] f = line.trim().split("\\|", -1);
		if (f[0].equals("version"))
			data.remove("version");
		data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, f.length));
	}

	List<String[]> all(String kind) {
		return data.getOrDefault(kind, new ArrayList<>());
	}

	String[] find(String kind, int field, String value) {
		return all(kind).stream().filter(r -> r[field].equals(value)).findFirst().orElse(null);
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = form(ex.getRequestURI().getRawQuery(), "UTF-8");
		byte[] body;
		String type = "text/plain; charset=utf-8";
		int code = 200;
		if (path.endsWith("/GetInfo.aspx")) {
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String cs = ct.contains("charset=") ? ct.substring(ct.indexOf("charset=") + 8).trim() : "UTF-8";
			q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), cs));
			String reply;
			try {
				synchronized (this) {
					reply = getInfo(q);
				}
			} catch (Exception e) {
				reply = "error";
			}
			body = reply.getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/version.asp")) {
			body = all("version").get(0)[0].getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/Upload/") && picture(path.substring(8)) != null) {
			File f = picture(path.substring(8));
			body = Files.readAllBytes(f.toPath());
			type = f.getName().endsWith(".png") ? "image/png" : "image/jpeg";
		} else {
			String page = page(path.substring(path.lastIndexOf('/') + 1).toLowerCase(), q);
			code = page == null ? 404 : 200;
			body = (page == null ? "<html><body>没有该信息</body></html>" : page).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	static Map<String, String> form(String s, String charset) throws IOException {
		Map<String, String> m = new HashMap<>();
		if (s != null)
			for (String kv : s.split("&"))
				if (!kv.isEmpty()) {
					int i = kv.indexOf('=');
					m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), charset),
							i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), charset));
				}
		return m;
	}

	File picture(String rel) throws IOException {
		File root = new File(dir, "Upload").getCanonicalFile(), f = new File(root, rel).getCanonicalFile();
		return f.isFile() && f.toPath().startsWith(root.toPath()) ? f : null;
	}

	String getInfo(Map<String, String> q) throws IOException {
		Function<String, String> p = k -> {
			String v = q.get(k);
			if (v == null)
				throw new IllegalArgumentException("missing " + k);
			return v;
		};
		Function<String, String> enc = k -> URLDecoder.decode(p.apply(k), StandardCharsets.UTF_8);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		switch (p.apply("getkind")) {
		case "gettjfood":
			return foods(all("food").stream().filter(f -> f[6].equals("True")).limit(num(p)).collect(Collectors.toList()));
		case "getfoodlist":
			return foods(page(all("food"), p));
		case "searchfood":
			return foods(named(all("food"), 3, enc.apply("foodname")));
		case "getsjlist":
			return shops(page(all("shop").stream().filter(s -> s[16].equals(p.apply("areaname"))).collect(Collectors.toList()), p));
		case "searchshop":
			return shops(named(all("shop"), 3, enc.apply("shopname")));
		case "getsjph":
			return shops(all("shop").stream().sorted(Comparator.comparingInt((String[] s) -> -Integer.parseInt(s[17])))
					.limit(num(p)).collect(Collectors.toList()));
		case "getdtsjxx": {
			double lat = Double.parseDouble(p.apply("lat")), lot = Double.parseDouble(p.apply("lot"));
			double range = Double.parseDouble(p.apply("range"));
			boolean out = p.apply("outofrange").equals("1");
			return shops(all("shop").stream().filter(s -> (metres(lat, lot, s) > range) == out)
					.sorted(Comparator.comparingDouble(s -> metres(lat, lot, s))).limit(num(p)).collect(Collectors.toList()));
		}
		case "getjkys":
			return join(page(all("article"), p));
		case "addaccount": {
			String phone = enc.apply("phonenum"), psd = enc.apply("psd"), email = enc.apply("email");
			if (find("account", 0, phone) != null)
				return "该手机号已经注册过了";
			data.computeIfAbsent("account", k -> new ArrayList<>()).add(new String[] { phone, psd, email });
			return "注册成功";
		}
		case "login": {
			String[] a = find("account", 0, p.apply("phonenum"));
			return a == null ? "该手机号尚未注册" : a[1].equals(p.apply("pwd")) ? "登录成功" : "密码错误，请重新输入";
		}
		case "addFavorite": {
			String type = p.apply("type"), phone = p.apply("phonenum"), name = enc.apply("favoriteName"), id = p.apply("favoriteID");
			if (find("account", 0, phone) == null)
				return "该手机号尚未注册";
			if (favorites.stream().anyMatch(f -> f[3].equals(phone) && f[5].equals(type) && f[2].equals(id)))
				return type.equals("1") ? "已经收藏过该商家" : "已经收藏过该菜式";
			favorites.add(new String[] { "" + (favorites.size() + 1), name, id, phone, "客户端", type, now });
			return "收藏成功";
		}
		case "getFavorite": {
			String type = p.apply("type"), phone = p.apply("phonenum");
			return join(favorites.stream().filter(f -> f[3].equals(phone) && f[5].equals(type)).collect(Collectors.toList()));
		}
		case "addComment": {
			String[] stars = { "一星", "二星", "三星", "四星", "五星" };
			String kw = stars[Integer.parseInt(p.apply("kw")) - 1], hj = stars[Integer.parseInt(p.apply("hj")) - 1],
					fw = stars[Integer.parseInt(p.apply("fw")) - 1];
			String yx = String.join("、", enc.apply("yx").replaceAll("^#+|#+$", "").split("#+"));
			String[] shop = find("shop", 0, p.apply("shopid"));
			String phone = p.apply("phonenum");
			if (find("account", 0, phone) == null)
				return "该手机号尚未注册";
			if (shop == null)
				return "没有该商家";
			comments.add(new String[] { "" + (comments.size() + 1), shop[0], shop[3], kw, hj, fw, yx.isEmpty() ? "无" : yx, now, phone });
			return "点评成功";
		}
		case "getComment": {
			String shop = p.apply("shopid"), phone = p.apply("phonenum");
			if (shop.isEmpty() && phone.isEmpty())
				return "error";
			return join(comments.stream().filter(c -> shop.isEmpty() ? c[8].equals(phone) : c[1].equals(shop))
					.map(c -> Arrays.copyOf(c, 8)).collect(Collectors.toList()));
		}
		case "getdzyhlist":
		case "getdzyhlistall": {
			List<String[]> l = q.get("getkind").equals("getdzyhlist") ? page(all("coupon"), p) : all("coupon");
			return join(l.stream().map(c -> new String[] { c[0], c[1], find("shop", 0, c[8])[3] }).collect(Collectors.toList()));
		}
		case "getdzyhinfo": {
			String[] c = find("coupon", 0, p.apply("tid"));
			if (c == null)
				return "";
			String[] s = find("shop", 0, c[8]);
			String pic = Base64.getEncoder().encodeToString(Files.readAllBytes(picture(c[4]).toPath()));
			return String.join("*", c[0], c[1], c[2], c[3], pic, c[5], c[6], c[7], s[3], area(s), c[9], c[10], c[11]);
		}
		case "getsjyhlist":
			return join(page(all("offer"), p).stream().map(o -> {
				String[] s = find("shop", 0, o[2]);
				return new String[] { o[0], o[1], o[2], o[3], o[4], o[5], o[6], o[7], o[8], s[3], s[4], s[5], o[9], o[10] };
			}).collect(Collectors.toList()));
		default:
			return "error";
		}
	}

	static int num(Function<String, String> p) {
		return Integer.parseInt(p.apply("num"));
	}

	static <T> List<T> page(List<T> l, Function<String, String> p) {
		int num = num(p), from = (Integer.parseInt(p.apply("page")) - 1) * num;
		return from < 0 || from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + num));
	}

	static List<String[]> named(List<String[]> l, int field, String part) {
		return l.stream().filter(r -> r[field].contains(part)).collect(Collectors.toList());
	}

	static String join(List<String[]> records) {
		return records.stream().map(r -> String.join("*", r)).collect(Collectors.joining("#"));
	}

	/** A dish with its merchant's name, telephone and address: MFood's 15 fields. */
	String foods(List<String[]> l) {
		return join(l.stream().map(f -> {
			String[] s = find("shop", 0, f[2]), r = Arrays.copyOf(f, 15);
			r[12] = s[3];
			r[13] = s[5];
			r[14] = s[4];
			return r;
		}).collect(Collectors.toList()));
	}

	/** MSubdealer's 16 fields; the area and ranking score kept after them stay on the server. */
	static String shops(List<String[]> l) {
		return join(l.stream().map(s -> Arrays.copyOf(s, 16)).collect(Collectors.toList()));
	}

	String area(String[] shop) {
		return find("area", 0, shop[16])[1];
	}

	static double metres(double lat, double lot, String[] s) {
		double la = Math.toRadians(Double.parseDouble(s[14])), lb = Math.toRadians(lat);
		double dl = Math.toRadians(Double.parseDouble(s[15]) - lot);
		double h = Math.pow(Math.sin((la - lb) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	String page(String name, Map<String, String> q) {
		String[] r;
		if (name.equals("healthdietdetail.aspx") && (r = find("article", 0, q.getOrDefault("id", ""))) != null)
			return html(r[1], "发布：" + r[2] + "　" + r[3] + "　来源：" + r[5], r[4]);
		if (name.equals("preferentialsmsdetail.aspx") && (r = find("coupon", 0, q.getOrDefault("id", ""))) != null)
			return html(r[1], "商家：" + find("shop", 0, r[8])[3] + "　售价：" + r[5] + "元　有效期：" + r[10], r[3]);
		if (name.equals("showcouponinfo.aspx") && (r = find("offer", 9, q.getOrDefault("CouponID", ""))) != null)
			return html(r[3], "商家：" + find("shop", 0, r[2])[3] + "　" + r[4] + "至" + r[5], r[6]);
		return null;
	}

	static String html(String title, String line, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + line + "</p><p>" + text + "</p></body></html>";
	}
}
