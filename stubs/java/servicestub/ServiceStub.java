// Stand-in for the car-pool web service (service.asmx): a small HTTP server on loopback only,
// keeping its state in memory (Store) from the seed data.
package servicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceStub {

	/** One service method: answers the Info object of a request, or null to drop the connection as an unreachable service does. */
	public interface ServiceMethod {
		JsonObject call(JsonObject info, Store store) throws Exception;
	}

	private static final Map<String, ServiceMethod> METHODS = new HashMap<String, ServiceMethod>();
	private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	private static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static String base;
	private static Store store;

	public static void main(String[] args) throws Exception {
		System.out.println(serve(args.length > 0 ? Integer.parseInt(args[0]) : 12091));
		Thread.currentThread().join();
	}

	/** Starts the server once on a free loopback port; sets and returns the service address. */
	public static synchronized String start() {
		if (base == null) {
			try {
				serve(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("carmanage.service", base);
		return base;
	}

	private static synchronized String serve(int port) throws IOException {
		reset();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/service.asmx/GetInformation", ServiceStub::getInformation);
		server.createContext("/service.asmx/UploadFiles", ServiceStub::uploadFiles);
		server.createContext("/service.asmx/Download", ServiceStub::download);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/service.asmx";
		return base;
	}

	private static void registerAll() {
		// area method files register here
		DispatchMethods.registerAll();
		TrackMethods.registerAll();
		ApplyMethods.registerAll();
		CarInfoMethods.registerAll();
		AccountMethods.registerAll();
	}

	public static void register(String methodName, ServiceMethod m) {
		METHODS.put(methodName, m);
	}

	/** Back to the seed data and the area files' methods. */
	public static synchronized void reset() {
		registerAll();
		store = new Store();
	}

	private static void getInformation(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject answer;
		synchronized (ServiceStub.class) {
			try {
				String reqData = body.substring(body.indexOf("reqData=") + 8);
				if (!reqData.trim().startsWith("{")) {
					reqData = form(body).get("reqData");
				}
				JsonObject info = JsonParser.parseString(reqData).getAsJsonObject()
						.getAsJsonArray("Info").get(0).getAsJsonObject();
				ServiceMethod m = METHODS.get(str(info, "MethodName"));
				if (m == null) {
					answer = fail("101");
					answer.addProperty("resultMsg", "unknown method");
				} else {
					answer = m.call(info, store);
				}
			} catch (Exception e) {
				answer = fail("102");
				answer.addProperty("resultMsg", e.toString());
			}
		}
		if (answer == null) {
			ex.close();
			return;
		}
		send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Body: the form fields fileData (base64) and fileName. Answers the new file id as FileInfo. */
	private static void uploadFiles(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject answer;
		synchronized (ServiceStub.class) {
			try {
				Map<String, String> f = form(body);
				answer = ok();
				answer.addProperty("FileInfo", store.putFile(f.get("fileName"),
						Base64.getDecoder().decode(f.get("fileData"))));
			} catch (Exception e) {
				answer = fail("102");
				answer.addProperty("resultMsg", e.toString());
			}
		}
		send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void download(HttpExchange ex) throws IOException {
		String id = form(ex.getRequestURI().getRawQuery()).get("id");
		String name;
		byte[] data;
		synchronized (ServiceStub.class) {
			name = store.fileName(id);
			data = store.fileData(id);
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String type = URLConnection.guessContentTypeFromName(name);
		send(ex, type == null ? "application/octet-stream" : type, data);
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	private static Map<String, String> form(String s) {
		Map<String, String> f = new HashMap<String, String>();
		for (String pair : (s == null ? "" : s).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	/** {"resultCode":"100"} */
	public static JsonObject ok() {
		return fail("100");
	}

	/** {"resultCode":code} */
	public static JsonObject fail(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", code);
		return o;
	}

	/** {"resultCode":"100","dataList":rows} */
	public static JsonObject dataList(JsonArray rows) {
		JsonObject r = ok();
		r.add("dataList", rows);
		return r;
	}

	/** The rows as a JsonArray. */
	public static JsonArray rows(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	/** A string field of the request; missing or null gives "". */
	public static String str(JsonObject info, String key) {
		JsonElement e = info.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** Page PageIndex (from 0) of PageSize rows of the request; PageSize missing, 0 or less gives all rows. */
	public static JsonArray page(JsonArray list, JsonObject info) {
		String index = str(info, "PageIndex");
		String size = str(info, "PageSize");
		int pageIndex = index.isEmpty() ? 0 : Integer.parseInt(index);
		int pageSize = size.isEmpty() ? 0 : Integer.parseInt(size);
		int from = pageSize <= 0 ? 0 : pageIndex * pageSize;
		int to = pageSize <= 0 ? list.size() : Math.min(list.size(), from + pageSize);
		JsonArray out = new JsonArray();
		for (int i = from; i < to; i++) {
			out.add(list.get(i));
		}
		return out;
	}

	/** Millis of yyyy-MM-dd HH:mm[:ss] or yyyy/MM/dd HH:mm[:ss]. */
	public static long parseTime(String s) {
		String t = s.trim().replace('/', '-');
		if (t.length() == 16) {
			t += ":00";
		}
		return LocalDateTime.parse(t, IN).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** yyyy/MM/dd HH:mm:ss */
	public static String formatTime(long millis) {
		return OUT.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
	}
}
