/*
 * Stand-in for the BOMA app's backend service: the "bomaAPI v1.1" HTTP/JSON server that the API
 * classes in com.garsatec.bomaapi.imp call (every endpoint of inventory/server-api.md), and for the
 * qiniu upload service the avatar upload goes to. Written from the app's callers, not from the
 * real service. It keeps its data in memory; what only the service's staff create comes from
 * seed.json beside this file, and the pictures it names are solid-colour PNGs drawn here. The staff's
 * side answers questions at run time through POST /staff/Answers (below).
 *
 * Requests: GET/DELETE params in the query string, POST/PUT params as a JSON object body (form or
 * query params are merged in as well). Success: 200 with the payload under "data" (POST /Questions:
 * "Data"). Errors: 400 (or 404 when something does not exist) with {"meta":{"code":N,"message":".."}}.
 * Codes: 210 data does not exist, 211 bad parameter, 212 please log in, 213 user does not exist /
 * search content not found / dietitian does not exist / best answer already set, 214 mobile already
 * registered, 215 wrong password, 216 favorite type does not exist, 217 favorite item does not exist,
 * 218 already favorited, 219 not enough points, 220 favorite type does not exist (DELETE) / none of that type (GET),
 * 221 already praised / not praised.
 *
 * Points ("默豆"), one simple rule: registering earns 20; the first weight recorded on a day of a
 * pregnancy earns 1; asking a question (type 1) spends 5 and is refused (219) when fewer are
 * available; the automatic weight report to the dietitians (type 2) is free. total = earned,
 * used = spent, available = total - used, none expire. A member's level is 1 + total / 50, at most 5.
 *
 * Avatar: GET /QiniuToken {id, sourceType} issues a token bound to that member; POST /qiniu/upload
 * with that token stores the file (key = the given key, else its SHA-1) and, for source type 1,
 * makes /qiniu/<key> the picture of the member named by "x:id" (else the token's member). The
 * picture is the server's: PUT /Members ignores the headIcon the app sends back (it is the value
 * the app last read, and the app sends it while the upload runs), and level, which is computed.
 */
package bomaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BomaServer {
	static final String API = "/bomaAPI/v1.1";
	static final String TIME = "yyyy-MM-dd HH:mm:ss";
	static final int POINTS_REGISTER = 20, POINTS_WEIGHT_DAY = 1, POINTS_QUESTION = 5;
	static final long WINDOW_MS = 48L * 3600 * 1000;
	/** Advertisement picture size per screen type 1..7 (CommonController.getAdPicType). */
	static final int[][] AD_SIZES = {{320, 480}, {480, 850}, {640, 960}, {720, 1280}, {750, 1334}, {1080, 1920}, {1242, 2208}};
	static final int[] PALETTE = {0xF48FB1, 0x80CBC4, 0x9FA8DA, 0xFFCC80, 0xA5D6A7, 0xCE93D8, 0x90CAF9, 0xBCAAA4};

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A reply whose body is given whole instead of under "data". */
	static class Whole {
		final JSONObject body;

		Whole(JSONObject body) {
			this.body = body;
		}
	}

	/** A failed request: HTTP status plus the meta code and message. */
	static class Fail extends RuntimeException {
		final int status, code;

		Fail(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** The generic store: table name to rows; every row has a unique "id". */
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private long seq;
	private final Map<String, Object[]> files = new HashMap<String, Object[]>();
	private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();
	private final Map<Long, JSONObject> items = new LinkedHashMap<Long, JSONObject>();
	private final SecureRandom random = new SecureRandom();
	private JSONObject seed;

	private BomaServer(int port) throws IOException {
		loadSeed();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "boma-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		routes();
		http.start();
	}

	public static BomaServer start(int port) {
		try {
			return new BomaServer(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		BomaServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("BOMA stand-in server at " + s.getUrl() + API);
	}

	// ------------------------------------------------------------------ requests

	/** One request: its merged parameters and the base URL pictures are served from. */
	class Req {
		final JSONObject p;
		final String base;
		final HttpExchange ex;
		final byte[] body;

		Req(HttpExchange ex, JSONObject p, byte[] body) {
			this.ex = ex;
			this.p = p;
			this.body = body;
			String host = ex.getRequestHeaders().getFirst("Host");
			base = host != null ? "http://" + host : getUrl();
		}

		String s(String k) {
			return p.isNull(k) ? "" : p.optString(k, "").trim();
		}

		long l(String k) {
			return p.optLong(k, 0);
		}

		int i(String k, int def) {
			return p.has(k) ? p.optInt(k, def) : def;
		}

		double d(String k) {
			return p.optDouble(k, 0);
		}

		boolean b(String k) {
			return flag(p.opt(k));
		}

		/** A picture reference as a URL: a seed name becomes /img/<name>.png, a path gets the host. */
		String url(String ref) {
			if (ref == null || ref.isEmpty() || ref.startsWith("http")) return ref == null ? "" : ref;
			return base + (ref.startsWith("/") ? ref : "/img/" + ref + ".png");
		}
	}

	static boolean flag(Object v) {
		String s = String.valueOf(v);
		return "true".equalsIgnoreCase(s) || "1".equals(s);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			byte[] body = readAll(ex.getRequestBody());
			if (method.equals("GET") && path.startsWith("/img/")) {
				sendPng(ex, path.substring(5).replaceAll("\\.png$", ""));
				return;
			}
			if (method.equals("GET") && path.startsWith("/qiniu/")) {
				Object[] f;
				synchronized (this) {
					f = files.get(URLDecoder.decode(path.substring(7), "UTF-8"));
				}
				if (f == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, (String) f[1], (byte[]) f[0]);
				return;
			}
			if (method.equals("GET") && path.startsWith("/pages/")) {
				String html;
				synchronized (this) {
					html = page(path);
				}
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
						(html == null ? "<p>页面不存在</p>" : html).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject out;
			int status = 200;
			try {
				Handler h = routes.get(method + " " + (path.startsWith(API + "/") ? path.substring(API.length()) : path.startsWith("/qiniu/") ? path : "?"));
				if (h == null) throw new Fail(404, 404, "no such endpoint: " + method + " " + path);
				Req r = new Req(ex, params(ex, body), body);
				synchronized (this) {
					Object o = h.handle(r);
					out = o instanceof Whole ? ((Whole) o).body : o("data", o);
				}
			} catch (Fail f) {
				status = f.status;
				out = o("meta", o("code", f.code, "message", f.getMessage()));
			} catch (Exception e) {
				status = 500;
				out = o("meta", o("code", 500, "message", String.valueOf(e)));
			}
			send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	/** Query string, then a JSON object body or a form body, merged into one object. */
	static JSONObject params(HttpExchange ex, byte[] body) throws Exception {
		JSONObject p = new JSONObject();
		form(p, ex.getRequestURI().getRawQuery());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) return p;
		String s = new String(body, StandardCharsets.UTF_8).trim();
		if (s.startsWith("{")) {
			JSONObject j = new JSONObject(s);
			for (Iterator<String> it = j.keys(); it.hasNext(); ) {
				String k = it.next();
				p.put(k, j.get(k));
			}
		} else form(p, s);
		return p;
	}

	static void form(JSONObject p, String q) throws Exception {
		if (q == null || q.isEmpty()) return;
		for (String pair : q.split("&")) {
			int e = pair.indexOf('=');
			if (e <= 0) continue;
			p.put(URLDecoder.decode(pair.substring(0, e), "UTF-8"), URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
		}
	}

	/** An array parameter: a JSON array, or its JSON text as a query/form value. */
	static JSONArray arr(Req r, String k) throws JSONException {
		Object v = r.p.opt(k);
		if (v instanceof JSONArray) return (JSONArray) v;
		if (v instanceof String && ((String) v).trim().startsWith("[")) return new JSONArray((String) v);
		return new JSONArray();
	}

	// ------------------------------------------------------------------ JSON and store helpers

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
		return j;
	}

	static JSONObject put(JSONObject j, String k, Object v) {
		try {
			j.put(k, v == null ? JSONObject.NULL : v);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return j;
	}

	static JSONArray list(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject j : l) a.put(j);
		return a;
	}

	static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
		return l;
	}

	List<JSONObject> rows(String t) {
		List<JSONObject> l = tables.get(t);
		if (l == null) tables.put(t, l = new ArrayList<JSONObject>());
		return l;
	}

	JSONObject add(String t, JSONObject row) {
		long id = row.optLong("id", 0);
		if (id <= 0) put(row, "id", id = ++seq);
		seq = Math.max(seq, id);
		rows(t).add(row);
		return row;
	}

	JSONObject byId(String t, long id) {
		for (JSONObject j : rows(t)) if (j.optLong("id") == id) return j;
		return null;
	}

	/** Rows whose fields equal the given values (compared as text). */
	List<JSONObject> where(String t, Object... kv) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		next:
		for (JSONObject j : rows(t)) {
			for (int i = 0; i + 1 < kv.length; i += 2)
				if (!String.valueOf(j.opt((String) kv[i])).equals(String.valueOf(kv[i + 1]))) continue next;
			l.add(j);
		}
		return l;
	}

	JSONObject first(String t, Object... kv) {
		List<JSONObject> l = where(t, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	static String now() {
		return new SimpleDateFormat(TIME, Locale.US).format(new Date());
	}

	static String ago(long hours) {
		return new SimpleDateFormat(TIME, Locale.US).format(new Date(System.currentTimeMillis() - hours * 3600 * 1000));
	}

	static Date time(String s) {
		try {
			return s == null || s.isEmpty() ? null : new SimpleDateFormat(TIME, Locale.US).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	static String day(String time) {
		return time.length() >= 10 ? time.substring(0, 10) : time;
	}

	static <T> List<T> page(List<T> l, Req r) {
		int index = Math.max(1, r.i("pageIndex", 1)), size = r.i("pageSize", 25);
		if (size < 1) size = 25;
		int from = (index - 1) * size;
		return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(l.size(), from + size)));
	}

	static Fail fail(int status, int code, String msg) {
		return new Fail(status, code, msg);
	}

	/** The member named by the key; 212 for a guest id, 213 for an unknown one. */
	JSONObject member(Req r, String key) {
		long id = r.l(key);
		if (id <= 0) throw fail(400, 212, "请先登录");
		JSONObject m = byId("member", id);
		if (m == null) throw fail(404, 213, "用户不存在");
		return m;
	}

	JSONObject pregnancy(long id) {
		JSONObject p = id > 0 ? byId("pregnancy", id) : null;
		if (p == null) throw fail(404, 210, "孕期信息不存在");
		return p;
	}

	JSONObject question(long id) {
		JSONObject q = byId("question", id);
		if (q == null) throw fail(404, 210, "问题不存在");
		return q;
	}

	JSONObject answer(long id) {
		JSONObject a = byId("answer", id);
		if (a == null) throw fail(404, 210, "回答不存在");
		return a;
	}

	// ------------------------------------------------------------------ seed

	private void loadSeed() throws IOException {
		InputStream in = BomaServer.class.getResourceAsStream("seed.json");
		if (in == null) in = new FileInputStream(new File("stubs/server/bomaserver/seed.json"));
		try {
			seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
			in.close();
			for (JSONObject m : objects(seed.optJSONArray("members"))) {
				put(m, "createDate", ago(24 * 30));
				add("member", m);
				addPoints(m.optLong("id"), 1, "注册奖励", POINTS_REGISTER);
			}
			// each seed member's current pregnancy with the weight of that day, as her registration made them 30 days ago
			SimpleDateFormat midnight = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.US);
			String registered = ago(24 * 30);
			for (JSONObject p : objects(seed.optJSONArray("pregnancies"))) {
				long lmp = System.currentTimeMillis() - p.optLong("lmpDaysAgo") * 86400000L;
				put(p, "lastMenstrualPeriod", midnight.format(new Date(lmp)));
				put(p, "expectedDateOfChildBirth", midnight.format(new Date(lmp + 280 * 86400000L)));
				put(p, "recordDate", registered);
				put(p, "isActive", true);
				add("pregnancy", p);
				add("weight", o("pregnancyID", p.optLong("id"), "weight", p.optDouble("measuredWeight"), "recordDate", day(registered) + " 00:00:00"));
				addPoints(p.optLong("memberID"), 2, "记录体重", POINTS_WEIGHT_DAY);
			}
			for (JSONObject d : objects(seed.optJSONArray("dietitians"))) add("dietitian", d);
			for (JSONObject q : objects(seed.optJSONArray("questions"))) {
				put(q, "createDate", ago(q.optLong("hoursAgo")));
				put(q, "status", 1);
				add("question", q);
			}
			for (JSONObject a : objects(seed.optJSONArray("answers"))) {
				JSONArray details = new JSONArray();
				for (JSONObject d : objects(a.optJSONArray("details")))
					details.put(o("id", ++seq, "type", d.optInt("type"), "content", d.optString("content"), "createDate", ago(d.optLong("hoursAgo"))));
				put(a, "details", details);
				add("answer", a);
			}
			JSONArray praises = seed.optJSONArray("praises");
			for (int i = 0; praises != null && i < praises.length(); i++)
				add("praise", o("questionID", praises.getJSONArray(i).getLong(0), "memberID", praises.getJSONArray(i).getLong(1)));
			for (String g : new String[] {"recipeGroups", "wikiGroups"})
				for (JSONObject group : objects(seed.optJSONArray(g))) {
					put(group, "lastModify", day(ago(24 * group.optLong("daysAgo"))));
					for (JSONObject it : objects(group.optJSONArray("items"))) {
						put(it, "kind", g.startsWith("recipe") ? 1 : 2);
						put(it, "groupNo", group.optLong("daysAgo"));
						items.put(it.optLong("id"), it);
					}
				}
		} catch (JSONException e) {
			throw new IOException("bad seed.json: " + e);
		}
	}

	// ------------------------------------------------------------------ views of the data

	/** The name a member is shown by: the nickname, else the masked mobile. */
	static String name(JSONObject m) {
		if (m == null) return "";
		String n = m.optString("nickName", "");
		String mobile = m.optString("mobile", "");
		return !n.isEmpty() ? n : mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
	}

	JSONObject memberOut(JSONObject m, Req r) {
		long total = points(m.optLong("id"))[0];
		return o("id", m.optLong("id"), "memberID", m.optLong("id"), "nickName", m.optString("nickName", ""),
				"age", m.optInt("age"), "city", m.optInt("city"), "mobile", m.optString("mobile"), "email", m.optString("email", ""),
				"ethnicity", m.optString("ethnicity", ""), "isHaveDiet", m.optBoolean("isHaveDiet"), "diet", m.optString("diet", ""),
				"isAllergic", m.optBoolean("isAllergic"), "allergicItems", m.optString("allergicItems", ""),
				"headIcon", r.url(m.optString("headIcon", "")), "level", Math.min(5, 1 + total / 50),
				"timesOfPregnancy", m.optInt("timesOfPregnancy"), "infoIntegrity", m.optDouble("infoIntegrity", 0));
	}

	static JSONObject pregnancyOut(JSONObject p) {
		return o("id", p.optLong("id"), "pregnancyID", p.optLong("id"), "memberID", p.optLong("memberID"),
				"height", p.optDouble("height", 0), "measuredWeight", p.optDouble("measuredWeight", 0),
				"progestationalWeight", p.optDouble("progestationalWeight", 0), "lastMenstrualPeriod", p.optString("lastMenstrualPeriod"),
				"expectedDateOfChildBirth", p.optString("expectedDateOfChildBirth"), "recordDate", p.optString("recordDate"),
				"isActive", p.optBoolean("isActive") ? "1" : "0", "name", p.optString("name", ""));
	}

	/** {total, used}: earned and spent points of a member. */
	long[] points(long memberId) {
		long total = 0, used = 0;
		for (JSONObject d : where("point", "memberID", memberId)) {
			if (d.optBoolean("isPositive")) total += d.optLong("score");
			else used += d.optLong("score");
		}
		return new long[] {total, used};
	}

	void addPoints(long memberId, int type, String description, int score) {
		add("point", o("memberID", memberId, "type", type, "description", description, "score", Math.abs(score),
				"isPositive", score > 0, "time", now()));
	}

	JSONObject pointsOut(long memberId) {
		long[] p = points(memberId);
		return o("id", memberId, "member_id", memberId, "availablePoint", p[0] - p[1], "totalPoint", p[0], "usedPoint", p[1],
				"expiredPoint", 0, "del", "0", "last_modify", now(), "times_tamp", String.valueOf(System.currentTimeMillis()));
	}

	List<JSONObject> answersOf(long questionId) {
		return where("answer", "questionID", questionId);
	}

	/** The answer a question is shown with: the best one, else the first. */
	JSONObject mainAnswer(long questionId) {
		List<JSONObject> l = answersOf(questionId);
		for (JSONObject a : l) if (a.optBoolean("isBestIdea")) return a;
		return l.isEmpty() ? null : l.get(0);
	}

	static JSONObject firstDetail(JSONObject a) {
		JSONObject d = a == null ? null : a.optJSONArray("details").optJSONObject(0);
		return d == null ? new JSONObject() : d;
	}

	boolean praised(long questionId, long memberId) {
		return first("praise", "questionID", questionId, "memberID", memberId) != null;
	}

	boolean favorited(int type, long source, long memberId) {
		return first("favorite", "type", type, "source", source, "memberID", memberId) != null;
	}

	int favoriteCount(int type, long source) {
		return where("favorite", "type", type, "source", source).size();
	}

	/** Completed: a best answer is chosen or the 48-hour answer window has closed. */
	boolean completed(JSONObject q) {
		for (JSONObject a : answersOf(q.optLong("id"))) if (a.optBoolean("isBestIdea")) return true;
		Date d = time(q.optString("createDate"));
		return d != null && System.currentTimeMillis() - d.getTime() > WINDOW_MS;
	}

	JSONObject issueOut(JSONObject q, long viewer, Req r) {
		long id = q.optLong("id");
		JSONObject m = byId("member", q.optLong("memberID"));
		JSONObject a = mainAnswer(id);
		JSONObject d = a == null ? null : byId("dietitian", a.optLong("dieticianID"));
		return o("id", id, "questionID", id, "memberID", q.optLong("memberID"), "memberName", name(m),
				"memberHeadIcon", r.url(m == null ? "" : m.optString("headIcon", "")), "createDate", q.optString("createDate"),
				"praiseCount", where("praise", "questionID", id).size(), "isPublic", q.optBoolean("isPublic"),
				"question", q.optString("question"), "status", q.optInt("status", 1), "type", q.optInt("type", 1),
				"dieticianID", d == null ? 0 : d.optLong("id"), "dieticianHeadIcon", r.url(d == null ? "" : d.optString("headIcon")),
				"answerCount", answersOf(id).size(), "favoriteCount", favoriteCount(3, id),
				"isPraised", praised(id, viewer), "isCollected", favorited(3, id, viewer), "answer", firstDetail(a).optString("content", ""));
	}

	JSONObject groupOut(JSONObject a, Req r) {
		JSONObject d = byId("dietitian", a.optLong("dieticianID"));
		return o("answerID", a.optLong("id"), "isBestIdea", a.optBoolean("isBestIdea") ? "1" : "0", "questionID", a.optLong("questionID"),
				"dieticianID", a.optLong("dieticianID"), "dieticianName", d == null ? "" : d.optString("userName"),
				"occupationLevel", d == null ? 0 : d.optInt("occupationLevel"), "dieticianHeadIcon", r.url(d == null ? "" : d.optString("headIcon")),
				"answerDetailList", a.optJSONArray("details"));
	}

	JSONObject itemOut(JSONObject it, long viewer, Req r) {
		int kind = it.optInt("kind");
		long id = it.optLong("id");
		return o("id", id, "type", kind, "groupNo", it.optLong("groupNo"), "preGroupNo", it.optLong("groupNo"), "title", it.optString("title"),
				"introduction", it.optString("introduction", ""), "unsuitableCrowd", it.optString("unsuitableCrowd", ""),
				"imageUrl", r.url(it.optString("image")), "contentUrl", r.url("/pages/" + (kind == 1 ? "recipe/" : "wiki/") + id),
				"favoriteCount", favoriteCount(kind, id), "collectionFlag", favorited(kind, id, viewer) ? 1 : 0, "del", "0");
	}

	JSONObject favoriteOut(JSONObject f, Req r) {
		int type = f.optInt("type");
		long source = f.optLong("source"), viewer = f.optLong("memberID");
		if (type != 3) return put(itemOut(items.get(source), viewer, r), "collectDate", f.optString("collectDate"));
		JSONObject q = byId("question", source);
		JSONObject a = mainAnswer(source), detail = firstDetail(a);
		JSONObject d = a == null ? null : byId("dietitian", a.optLong("dieticianID"));
		return o("id", source, "type", 3, "collectDate", f.optString("collectDate"), "question", q.optString("question"),
				"questionMemberName", name(byId("member", q.optLong("memberID"))), "createDate", q.optString("createDate"),
				"praiseCount", where("praise", "questionID", source).size(), "favoriteCount", favoriteCount(3, source),
				"isPraise", praised(source, viewer) ? 1 : 0, "status", q.optInt("status", 1), "isPublic", q.optBoolean("isPublic") ? "1" : "0",
				"memberID", q.optLong("memberID"), "answerID", a == null ? 0 : a.optLong("id"),
				"isBestIdea", a != null && a.optBoolean("isBestIdea") ? "1" : "0", "answerDetailID", detail.optLong("id"),
				"answerDetailContent", detail.optString("content", ""), "answerDetailType", detail.optInt("type"),
				"answerDetailCreateDate", detail.optString("createDate", ""), "dieticianID", d == null ? 0 : d.optLong("id"),
				"dieticianName", d == null ? "" : d.optString("userName"), "dieticianHeadIcon", r.url(d == null ? "" : d.optString("headIcon")));
	}

	/** Questions sorted by time (sortType 1) or praise count (2), descending (sortMode 1) or ascending (2). */
	List<JSONObject> sortQuestions(List<JSONObject> l, Req r) {
		final boolean heat = r.i("sortType", 1) == 2;
		Comparator<JSONObject> c = (x, y) -> {
			int k = heat ? Integer.compare(where("praise", "questionID", x.optLong("id")).size(), where("praise", "questionID", y.optLong("id")).size()) : 0;
			if (k == 0) k = x.optString("createDate").compareTo(y.optString("createDate"));
			return k != 0 ? k : Long.compare(x.optLong("id"), y.optLong("id"));
		};
		Collections.sort(l, r.i("sortMode", 1) == 2 ? c : c.reversed());
		return l;
	}

	/** Keyword filter on the question and its answers; a keyword matching nothing is error 213. */
	List<JSONObject> search(List<JSONObject> l, Req r) {
		String k = r.s("keyword").toLowerCase(Locale.ROOT);
		if (k.isEmpty()) return l;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject q : l) {
			StringBuilder text = new StringBuilder(q.optString("question"));
			for (JSONObject a : answersOf(q.optLong("id"))) text.append('\n').append(a.optJSONArray("details").toString());
			if (text.toString().toLowerCase(Locale.ROOT).contains(k)) found.add(q);
		}
		if (found.isEmpty()) throw fail(404, 213, "搜索内容不存在");
		return found;
	}

	JSONArray issues(List<JSONObject> l, Req r) {
		JSONArray a = new JSONArray();
		for (JSONObject q : page(l, r)) a.put(issueOut(q, r.l("memberID"), r));
		return a;
	}

	JSONArray groups(String key, Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject g : page(objects(seed.optJSONArray(key)), r)) {
			JSONArray content = new JSONArray();
			for (JSONObject it : objects(g.optJSONArray("items"))) content.put(itemOut(it, r.l("memberID"), r));
			out.put(o("lastModify", g.optString("lastModify"), "content", content));
		}
		return out;
	}

	static boolean mobileOk(String m) {
		return m.matches("\\d{11}");
	}

	// ------------------------------------------------------------------ endpoints

	private void on(String route, Handler h) {
		routes.put(route, h);
	}

	private void routes() {
		// --- members and accounts
		on("GET /login", r -> {
			JSONObject m = first("member", "mobile", r.s("mobile"));
			if (m == null) throw fail(404, 213, "用户不存在");
			if (!m.optString("password").equals(r.s("password"))) throw fail(400, 215, "密码错误");
			return memberOut(m, r);
		});
		on("POST /Members", r -> {
			String mobile = r.s("mobile");
			if (!mobileOk(mobile) || r.s("password").isEmpty()) throw fail(400, 211, "手机号或密码不正确");
			if (first("member", "mobile", mobile) != null) throw fail(400, 214, "手机号已注册");
			JSONObject m = add("member", o("mobile", mobile, "password", r.s("password"), "nickName", "", "createDate", now()));
			addPoints(m.optLong("id"), 1, "注册奖励", POINTS_REGISTER);
			return memberOut(m, r);
		});
		on("GET /Members", r -> memberOut(member(r, "id"), r));
		on("PUT /Members", r -> {
			JSONObject m = member(r, "id");
			String mobile = r.s("mobile");
			if (!mobile.isEmpty() && !mobile.equals(m.optString("mobile"))) {
				if (!mobileOk(mobile)) throw fail(400, 211, "手机号格式不正确");
				if (first("member", "mobile", mobile) != null) throw fail(400, 214, "手机号已注册");
				put(m, "mobile", mobile);
			}
			for (String k : new String[] {"nickName", "email", "ethnicity", "diet", "allergicItems"}) if (r.p.has(k)) put(m, k, r.s(k));
			for (String k : new String[] {"age", "city", "timesOfPregnancy"}) if (r.p.has(k)) put(m, k, r.i(k, 0));
			for (String k : new String[] {"isHaveDiet", "isAllergic"}) if (r.p.has(k)) put(m, k, r.b(k));
			if (r.p.has("infoIntegrity")) put(m, "infoIntegrity", r.d("infoIntegrity"));
			return memberOut(m, r);
		});
		on("PUT /MemberPassword", r -> {
			JSONObject m = member(r, "id");
			if (!m.optString("password").equals(r.s("oldPassword"))) throw fail(400, 215, "当前密码错误");
			if (r.s("newPassword").isEmpty()) throw fail(400, 211, "新密码不能为空");
			put(m, "password", r.s("newPassword"));
			return true;
		});
		on("PUT /retrievePw", r -> {
			JSONObject m = first("member", "mobile", r.s("mobileNum"));
			if (m == null) throw fail(404, 213, "用户不存在");
			if (r.s("npw").isEmpty()) throw fail(400, 211, "新密码不能为空");
			put(m, "password", r.s("npw"));
			return true;
		});
		on("GET /userInfoCheck/byMobile", r -> o("effectiveUserCount", where("member", "mobile", r.s("mobileNum")).size()));
		on("GET /AvailablePoints", r -> pointsOut(member(r, "memberID").optLong("id")));
		on("GET /MyPoints", r -> pointsOut(member(r, "memberID").optLong("id")));
		on("GET /MyPointsDetail", r -> {
			List<JSONObject> l = where("point", "memberID", member(r, "memberID").optLong("id"));
			Collections.reverse(l);
			JSONArray a = new JSONArray();
			for (JSONObject d : page(l, r))
				a.put(o("id", d.optLong("id"), "type", d.optInt("type"), "description", d.optString("description"), "score", d.optLong("score"),
						"recordDate", day(d.optString("time")), "isPositive", d.optBoolean("isPositive")));
			return a;
		});
		on("GET /QiniuToken", r -> {
			JSONObject m = byId("member", r.l("id") > 0 ? r.l("id") : r.l("memberID"));
			if (m == null) throw fail(404, 213, "用户不存在");
			byte[] b = new byte[16];
			random.nextBytes(b);
			// The token is 32 random hex digits that are kept in the token table and checked by
			// lookup. A real Qiniu upload token is different: it joins the access key, a signature
			// and the Base64 upload policy with colons, and Qiniu checks it by its signature.
			String token = hex(b);
			add("token", o("token", token, "memberID", m.optLong("id"), "sourceType", r.i("sourceType", 1)));
			return new Whole(o("id", m.optLong("id"), "data", token));
		});
		// POST /qiniu/upload: multipart token, key, x:id, file.
		on("POST /qiniu/upload", r -> {
			Map<String, Object[]> parts = multipart(r.body, String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type")));
			JSONObject t = first("token", "token", text(parts.get("token")));
			// Qiniu answers a bad upload token with status 401 and a body of the form {"error":
			// "..."}. This reply uses 401 but puts the code and message in the usual meta object
			// instead.
			if (t == null) throw fail(401, 401, "invalid upload token");
			byte[] data = parts.get("file") == null ? new byte[0] : (byte[]) parts.get("file")[0];
			if (data.length == 0) throw fail(400, 211, "no file");
			// The hash here is the lowercase hex SHA-1 of the file. Qiniu's reply hash is its own
			// etag instead: URL-safe Base64 of a prefix byte plus the SHA-1, computed block by
			// block for large files. Both the returned hash and the key that falls back to it
			// below therefore differ from what Qiniu would give for the same bytes.
			String hash = hex(MessageDigest.getInstance("SHA-1").digest(data));
			String key = text(parts.get("key"));
			if (key.isEmpty() || key.equals("null")) key = hash;
			String type = parts.get("file")[1] != null ? (String) parts.get("file")[1] : "application/octet-stream";
			if (type.startsWith("application/octet-stream"))
				type = data.length > 3 && (data[0] & 0xff) == 0x89 ? "image/png" : (data[0] & 0xff) == 0xff ? "image/jpeg" : type;
			files.put(key, new Object[] {data, type});
			if (t.optInt("sourceType") == 1) {
				String xid = text(parts.get("x:id"));
				JSONObject m = byId("member", xid.matches("\\d+") ? Long.parseLong(xid) : t.optLong("memberID"));
				if (m != null) put(m, "headIcon", "/qiniu/" + key);
			}
			return new Whole(o("hash", hash, "key", key));
		});

		// --- common data
		on("GET /CityVersion", r -> o("id", 0, "provinceName", "", "version", seed.optInt("cityVersion")));
		on("GET /Cities", r -> {
			int version = seed.optInt("cityVersion");
			if (r.i("version", version) != version) throw fail(404, 210, "该版本城市数据不存在");
			JSONArray out = new JSONArray();
			for (JSONObject p : objects(seed.optJSONArray("provinces"))) {
				JSONArray cities = new JSONArray(), c = p.optJSONArray("cities");
				for (int i = 0; c != null && i < c.length(); i++)
					cities.put(o("id", c.getJSONArray(i).getInt(0), "cityName", c.getJSONArray(i).getString(1), "provinceID", p.optInt("id")));
				out.put(o("id", p.optInt("id"), "provinceName", p.optString("provinceName"), "version", version, "cityList", cities));
			}
			return out;
		});
		on("GET /Advertisements", r -> {
			int type = r.i("type", 0);
			if (type < 1 || type > AD_SIZES.length) throw fail(404, 210, "没有该尺寸的广告");
			JSONObject ad = seed.getJSONObject("advertisement");
			return o("id", ad.optLong("id"), "type", type, "showTime", ad.optInt("showTime"), "clickURL", r.url(ad.optString("clickURL")),
					"picURL", r.url("/img/" + ad.optString("image") + ".png?w=" + AD_SIZES[type - 1][0] + "&h=" + AD_SIZES[type - 1][1]));
		});
		on("GET /Tags", r -> {
			JSONArray out = new JSONArray(), tags = seed.optJSONArray("tags");
			for (int i = 0; tags != null && i < tags.length(); i++) out.put(o("tag", tags.getString(i)));
			return out;
		});

		// --- dietitians, recipes, encyclopedia
		on("GET /Dieticians", r -> {
			JSONObject d = byId("dietitian", r.l("dieticianID"));
			if (d == null) throw fail(404, 213, "营养师不存在");
			return o("id", d.optLong("id"), "userName", d.optString("userName"), "systemLevel", d.optInt("systemLevel"),
					"isCertificate", d.optBoolean("isCertificate"), "introduction", d.optString("introduction"), "headIcon", r.url(d.optString("headIcon")),
					"employer", d.optString("employer"), "occupationLevel", d.optInt("occupationLevel"),
					"occupationLevelText", d.optString("occupationLevelText"), "staffTypeText", d.optString("staffTypeText"));
		});
		on("GET /DieticianAnswer", r -> {
			if (byId("dietitian", r.l("dieticianID")) == null) throw fail(404, 213, "营养师不存在");
			List<JSONObject> qs = new ArrayList<JSONObject>();
			for (JSONObject a : where("answer", "dieticianID", r.l("dieticianID"))) qs.add(byId("question", a.optLong("questionID")));
			JSONArray out = new JSONArray();
			for (JSONObject q : page(sortQuestions(qs, r), r)) {
				JSONObject a = first("answer", "questionID", q.optLong("id"), "dieticianID", r.l("dieticianID"));
				out.put(o("answerID", a.optLong("id"), "questionID", q.optLong("id"), "question", q.optString("question"),
						"answer", firstDetail(a).optString("content", ""), "createDate", firstDetail(a).optString("createDate", ""),
						"isBestIdea", a.optBoolean("isBestIdea"), "praiseCount", where("praise", "questionID", q.optLong("id")).size()));
			}
			return out;
		});
		on("GET /gestationMenu", r -> groups("recipeGroups", r));
		on("GET /EncyclopediaInfo", r -> groups("wikiGroups", r));

		// --- favorites: type 1 recipe, 2 encyclopedia article, 3 question; source = the item's id
		on("GET /Favorites", r -> {
			JSONObject m = member(r, "memberID");
			int type = r.i("type", 0);
			if (type < 1 || type > 3) throw fail(400, 216, "收藏类型不存在");
			List<JSONObject> l = where("favorite", "memberID", m.optLong("id"), "type", type);
			Collections.reverse(l);
			if (l.isEmpty()) throw fail(404, 220, "收藏内容不存在");
			JSONArray out = new JSONArray();
			for (JSONObject f : page(l, r)) out.put(favoriteOut(f, r));
			return out;
		});
		on("POST /Favorites", r -> {
			JSONObject m = member(r, "memberID");
			int type = r.i("type", 0);
			long source = r.l("source");
			if (type < 1 || type > 3) throw fail(400, 216, "收藏类型不存在");
			JSONObject it = type == 3 ? byId("question", source) : items.get(source);
			if (it == null || (type != 3 && it.optInt("kind") != type)) throw fail(404, 217, "收藏内容不存在");
			if (favorited(type, source, m.optLong("id"))) throw fail(400, 218, "已经收藏过了");
			String date = time(r.s("collectDate")) != null ? r.s("collectDate") : now();
			JSONObject f = add("favorite", o("memberID", m.optLong("id"), "type", type, "source", source, "collectDate", date));
			return favoriteOut(f, r);
		});
		on("DELETE /Favorites", r -> {
			JSONObject m = member(r, "memberID");
			int type = r.i("type", 0);
			if (type < 1 || type > 3) throw fail(400, 220, "收藏类型不存在");
			JSONObject f = first("favorite", "memberID", m.optLong("id"), "type", type, "source", r.l("source"));
			if (f == null) throw fail(404, 217, "收藏内容不存在");
			rows("favorite").remove(f);
			return true;
		});

		// --- questions and answers
		on("GET /Questions", r -> {
			long dietitian = r.l("dieticianID");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject q : where("question", "isPublic", true))
				if (dietitian <= 0 || first("answer", "questionID", q.optLong("id"), "dieticianID", dietitian) != null) l.add(q);
			JSONArray out = issues(sortQuestions(search(l, r), r), r);
			if (dietitian > 0)
				for (int i = 0; i < out.length(); i++) {
					JSONObject a = first("answer", "questionID", out.getJSONObject(i).getLong("id"), "dieticianID", dietitian);
					put(out.getJSONObject(i), "answer", firstDetail(a).optString("content", ""));
				}
			return out;
		});
		on("POST /Questions", r -> {
			JSONObject m = member(r, "memberID");
			String text = r.s("question");
			if (text.isEmpty()) throw fail(400, 211, "问题内容不能为空");
			int type = r.i("type", 1);
			if (type != 2) {
				long[] p = points(m.optLong("id"));
				if (p[0] - p[1] < POINTS_QUESTION) throw fail(400, 219, "默豆不足");
			}
			JSONObject q = add("question", o("memberID", m.optLong("id"), "question", text, "type", type,
					"isPublic", r.b("isPublic"), "status", 1, "createDate", now()));
			if (type != 2) addPoints(m.optLong("id"), 3, "提问", -POINTS_QUESTION);
			return new Whole(o("Data", issueOut(q, m.optLong("id"), r)));
		});
		on("POST /QuestionAgain", r -> {
			JSONObject a = answer(r.l("answerID"));
			if (r.s("content").isEmpty()) throw fail(400, 211, "补充内容不能为空");
			a.getJSONArray("details").put(o("id", ++seq, "type", 2, "content", r.s("content"), "createDate", now()));
			return groupOut(a, r);
		});
		// The service's staff side: dietitian dieticianID answers question questionID with content, or, when she has
		// answered it already, replies with content to the member's latest follow-up.
		on("POST /staff/Answers", r -> {
			JSONObject q = question(r.l("questionID"));
			if (byId("dietitian", r.l("dieticianID")) == null) throw fail(404, 213, "营养师不存在");
			if (r.s("content").isEmpty()) throw fail(400, 211, "回答内容不能为空");
			JSONObject a = first("answer", "questionID", q.optLong("id"), "dieticianID", r.l("dieticianID"));
			if (a == null) a = add("answer", o("questionID", q.optLong("id"), "dieticianID", r.l("dieticianID"), "isBestIdea", false, "details", new JSONArray()));
			JSONArray details = a.getJSONArray("details");
			if (details.length() > 0 && details.getJSONObject(details.length() - 1).optInt("type") != 2) throw fail(400, 211, "没有待回复的追问");
			details.put(o("id", ++seq, "type", details.length() == 0 ? 1 : 3, "content", r.s("content"), "createDate", now()));
			return groupOut(a, r);
		});
		on("GET /Answers", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject a : answersOf(question(r.l("questionID")).optLong("id"))) out.put(groupOut(a, r));
			return out;
		});
		on("PUT /SetBestIdea", r -> {
			JSONObject a = answer(r.l("answerID"));
			for (JSONObject other : answersOf(a.optLong("questionID")))
				if (other.optBoolean("isBestIdea")) throw fail(400, 213, "已设置最佳答案");
			put(a, "isBestIdea", true);
			return groupOut(a, r);
		});
		on("PUT /PriseQuestion", r -> {
			JSONObject m = member(r, "memberID"), q = question(r.l("questionID"));
			if (praised(q.optLong("id"), m.optLong("id"))) throw fail(400, 221, "已经赞过了");
			add("praise", o("questionID", q.optLong("id"), "memberID", m.optLong("id")));
			return issueOut(q, m.optLong("id"), r);
		});
		on("PUT /CancelPraisedOfQuestion", r -> {
			JSONObject m = member(r, "memberID"), q = question(r.l("questionID"));
			JSONObject p = first("praise", "questionID", q.optLong("id"), "memberID", m.optLong("id"));
			if (p == null) throw fail(400, 221, "还没有赞过");
			rows("praise").remove(p);
			return issueOut(q, m.optLong("id"), r);
		});
		on("PUT /QuestionDispute", r -> {
			JSONObject q = question(r.l("questionID"));
			if (q.optInt("status", 1) != 1) throw fail(400, 211, "已经申请过平台帮助");
			put(q, "status", 3);
			return issueOut(q, q.optLong("memberID"), r);
		});
		on("GET /MyCompletedQuestions", r -> myQuestions(r, true));
		on("GET /MyUncompletedQuestions", r -> myQuestions(r, false));

		// --- pregnancies; one of a member's pregnancies is the current (active) one
		on("GET /Pregnancies", r -> {
			JSONObject p = first("pregnancy", "memberID", member(r, "memberID").optLong("id"), "isActive", true);
			if (p == null) throw fail(404, 210, "孕期信息不存在");
			return pregnancyOut(p);
		});
		on("POST /Pregnancies", r -> {
			JSONObject m = member(r, "memberID");
			for (JSONObject old : where("pregnancy", "memberID", m.optLong("id"))) put(old, "isActive", false);
			JSONObject p = o("memberID", m.optLong("id"), "isActive", true, "name", r.s("name"), "height", r.d("height"),
					"progestationalWeight", r.d("progestationalWeight"), "measuredWeight", r.d("measuredWeight"));
			for (String k : new String[] {"expectedDateOfChildBirth", "lastMenstrualPeriod", "recordDate"}) {
				if (!r.s(k).isEmpty() && time(r.s(k)) == null) throw fail(400, 211, k + " 格式应为 " + TIME);
				put(p, k, r.s(k).isEmpty() ? (k.equals("recordDate") ? now() : "") : r.s(k));
			}
			return pregnancyOut(add("pregnancy", p));
		});
		on("PUT /Pregnancies", r -> {
			JSONObject p = pregnancy(r.l("pregnancyID"));
			for (String k : new String[] {"height", "progestationalWeight", "measuredWeight"}) if (r.p.has(k)) put(p, k, r.d(k));
			for (String k : new String[] {"name", "expectedDateOfChildBirth", "lastMenstrualPeriod"}) if (r.p.has(k)) put(p, k, r.s(k));
			for (JSONObject other : where("pregnancy", "memberID", p.optLong("memberID"))) put(other, "isActive", other == p);
			return pregnancyOut(p);
		});
		on("GET /GetMemberAllPregnancies", r -> {
			List<JSONObject> l = where("pregnancy", "memberID", member(r, "memberID").optLong("id"));
			Collections.reverse(l);
			JSONArray out = new JSONArray();
			for (JSONObject p : l) out.put(pregnancyOut(p));
			return out;
		});

		// --- records of a pregnancy, re-sent wholesale by the sync and upserted:
		// weight by record time, step by day (the larger count wins), check-up by its number (times)
		on("GET /Weight", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject w : sorted("weight", pregnancy(r.l("pregnancyID")).optLong("id")))
				out.put(o("weight", w.optDouble("weight"), "recordDate", w.optString("recordDate"), "pregnancyID", w.optLong("pregnancyID")));
			return out;
		});
		on("POST /Weight", r -> {
			List<Object[]> ok = new ArrayList<Object[]>();
			for (JSONObject w : objects(arr(r, "weightList"))) {
				long pid = w.optLong("pregnancyId", w.optLong("pregnancyID", 0));
				JSONObject p = pregnancy(pid > 0 ? pid : r.l("pregnancyID"));
				double kg;
				try {
					kg = Double.parseDouble(w.optString("weight", ""));
				} catch (NumberFormatException e) {
					throw fail(400, 211, "体重应为数字");
				}
				if (time(w.optString("recordDate")) == null) throw fail(400, 211, "recordDate 格式应为 " + TIME);
				ok.add(new Object[] {p, kg, w.optString("recordDate")});
			}
			for (Object[] w : ok) {
				JSONObject p = (JSONObject) w[0];
				String date = (String) w[2];
				JSONObject row = first("weight", "pregnancyID", p.optLong("id"), "recordDate", date);
				if (row != null) {
					put(row, "weight", w[1]);
					continue;
				}
				boolean newDay = true;
				for (JSONObject other : where("weight", "pregnancyID", p.optLong("id")))
					if (day(other.optString("recordDate")).equals(day(date))) newDay = false;
				add("weight", o("pregnancyID", p.optLong("id"), "weight", w[1], "recordDate", date));
				if (newDay) addPoints(p.optLong("memberID"), 2, "记录体重", POINTS_WEIGHT_DAY);
			}
			return o("count", ok.size());
		});
		on("GET /Steps", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject s : sorted("step", pregnancy(r.l("pregnancyID")).optLong("id")))
				out.put(o("id", s.optLong("id"), "step", s.optLong("step"), "recordDate", s.optString("recordDate"), "pregnancyID", s.optLong("pregnancyID")));
			return out;
		});
		on("POST /Steps", r -> {
			List<Object[]> ok = new ArrayList<Object[]>();
			for (JSONObject s : objects(arr(r, "stepList"))) {
				JSONObject p = pregnancy(s.optLong("pregnancyID") > 0 ? s.optLong("pregnancyID") : r.l("pregnancyID"));
				if (time(s.optString("recordDate")) == null) throw fail(400, 211, "recordDate 格式应为 " + TIME);
				ok.add(new Object[] {p, s.optLong("step"), s.optString("recordDate")});
			}
			for (Object[] s : ok) {
				long pid = ((JSONObject) s[0]).optLong("id");
				String date = (String) s[2];
				JSONObject row = null;
				for (JSONObject other : where("step", "pregnancyID", pid)) if (day(other.optString("recordDate")).equals(day(date))) row = other;
				if (row == null) add("step", o("pregnancyID", pid, "step", s[1], "recordDate", date));
				else if ((Long) s[1] >= row.optLong("step")) put(put(row, "step", s[1]), "recordDate", date);
			}
			return o("count", ok.size());
		});
		on("GET /PregnancyCheckUp", r -> {
			JSONObject p = pregnancy(r.l("pregnancyID") > 0 ? r.l("pregnancyID") : r.l("id"));
			List<JSONObject> l = where("checkup", "pregnancyID", p.optLong("id"));
			Collections.sort(l, (x, y) -> Integer.compare(x.optInt("times"), y.optInt("times")));
			return list(l);
		});
		on("POST /PregnancyCheckUp", r -> {
			JSONObject p = pregnancy(r.l("pregnancyID"));
			int times = r.i("times", 0);
			if (times < 1) throw fail(400, 211, "times 应为产检次数");
			if (time(r.s("checkupDate")) == null) throw fail(400, 211, "checkupDate 格式应为 " + TIME);
			JSONArray list = new JSONArray();
			for (JSONObject it : objects(arr(r, "checkupItemList")))
				list.put(o("id", ++seq, "measureItem", it.optString("measureItem"), "measureValue", it.optString("measureValue", ""),
						"isRequire", flag(it.opt("isRequire")), "unit", it.optString("unit", "")));
			JSONObject c = first("checkup", "pregnancyID", p.optLong("id"), "times", times);
			if (c == null) c = add("checkup", o("pregnancyID", p.optLong("id"), "times", times));
			put(c, "checkupDate", r.s("checkupDate"));
			put(c, "week", r.i("week", 0));
			put(c, "infoIntegrity", r.d("infoIntegrity"));
			put(c, "checkupItemList", list);
			return c;
		});
	}

	JSONArray myQuestions(Req r, boolean done) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject q : where("question", "memberID", member(r, "memberID").optLong("id"))) if (completed(q) == done) l.add(q);
		return issues(sortQuestions(search(l, r), r), r);
	}

	List<JSONObject> sorted(String table, long pregnancyId) {
		List<JSONObject> l = where(table, "pregnancyID", pregnancyId);
		Collections.sort(l, (x, y) -> x.optString("recordDate").compareTo(y.optString("recordDate")));
		return l;
	}

	// ------------------------------------------------------------------ pages, pictures, uploads

	/** The web page of a recipe or an encyclopedia article (the contentUrl the app opens). */
	String page(String path) {
		Matcher m = Pattern.compile("/pages/(recipe|wiki)/(\\d+)").matcher(path);
		if (!m.matches()) return null;
		JSONObject it = items.get(Long.parseLong(m.group(2)));
		if (it == null || it.optInt("kind") != (m.group(1).equals("recipe") ? 1 : 2)) return null;
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(it.optString("title")) + "</title></head><body>"
				+ "<h2>" + esc(it.optString("title")) + "</h2><img src=\"/img/" + esc(it.optString("image")) + ".png\" width=\"200\">"
				+ "<p>" + esc(it.optString("introduction")) + "</p><p>" + esc(it.optString("text")) + "</p>"
				+ (it.optString("unsuitableCrowd").isEmpty() ? "" : "<p>不宜人群：" + esc(it.optString("unsuitableCrowd")) + "</p>") + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void sendPng(HttpExchange ex, String name) throws IOException {
		JSONObject q = new JSONObject();
		try {
			form(q, ex.getRequestURI().getRawQuery());
		} catch (Exception e) {
			// no size given
		}
		int w = Math.max(1, Math.min(2400, q.optInt("w", 200))), h = Math.max(1, Math.min(2400, q.optInt("h", 200)));
		byte[] b;
		synchronized (this) {
			String k = name + "@" + w + "x" + h;
			b = pngs.get(k);
			if (b == null) pngs.put(k, b = png(w, h, PALETTE[(name.hashCode() & 0x7fffffff) % PALETTE.length]));
		}
		send(ex, 200, "image/png", b);
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] row = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		for (int y = 0; y < h; y++) d.write(row);
		d.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
				(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int n = data.length;
		out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x & 0xff));
		return s.toString();
	}

	static String text(Object[] part) {
		return part == null ? "" : new String((byte[]) part[0], StandardCharsets.UTF_8).trim();
	}

	/** multipart/form-data parts: name to {bytes, content type or null}. */
	static Map<String, Object[]> multipart(byte[] body, String contentType) {
		Map<String, Object[]> parts = new HashMap<String, Object[]>();
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!bm.find()) throw fail(400, 211, "not a multipart body");
		byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
			if (next < 0) break;
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher t = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
			if (n.find()) {
				byte[] data = new byte[next - headEnd - 4];
				System.arraycopy(b, headEnd + 4, data, 0, data.length);
				parts.put(n.group(1), new Object[] {data, t.find() ? t.group(1) : null});
			}
			pos = next;
		}
		return parts;
	}

	static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
			return i;
		}
		return -1;
	}
}
