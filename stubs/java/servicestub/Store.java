// State of the car-pool web service stand-in, in memory from /servicestub/seed.json, and the
// simulated GPS device of each car (a position along its seed route as a function of time).
package servicestub;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	/** Constant speed of a car that has a route, km/h. */
	static final int SPEED = 40;

	private final JsonObject tables;
	private final Map<String, String> fileNames = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextId = 1000;

	Store() {
		tables = JsonParser.parseReader(new InputStreamReader(
				ServiceStub.class.getResourceAsStream("/servicestub/seed.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** The rows of a table (a new empty table if there is none). */
	public JsonArray table(String name) {
		if (!tables.has(name)) {
			tables.add(name, new JsonArray());
		}
		return tables.getAsJsonArray(name);
	}

	/** The first row whose key equals value, or null. */
	public JsonObject find(String table, String key, String value) {
		List<JsonObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The rows whose key equals value. */
	public List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table(table)) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	/** A new id, unique in this store ("1000", "1001", ...). */
	public String nextId() {
		return String.valueOf(nextId++);
	}

	/** Keeps an uploaded file; returns its id. */
	public String putFile(String name, byte[] data) {
		String id = nextId();
		fileNames.put(id, name);
		files.put(id, data);
		return id;
	}

	public String fileName(String id) {
		return fileNames.get(id);
	}

	byte[] fileData(String id) {
		return files.get(id);
	}

	/** Absolute download address of a stored file. */
	public static String fileUrl(String id) {
		return ServiceStub.base + "/Download?id=" + id;
	}

	/**
	 * {lat, lng, speed (km/h)} of a car at a time: it drives its Route ([[lat, lng], ...], BD-09) round
	 * and round at SPEED from the epoch on; a route of one point is a parked car (speed 0).
	 */
	public static JsonObject position(JsonObject car, long timeMillis) {
		JsonArray route = car.getAsJsonArray("Route");
		int n = route.size();
		double[] seg = new double[n];
		double total = 0;
		for (int i = 0; i < n && n > 1; i++) {
			seg[i] = metres(route.get(i).getAsJsonArray(), route.get((i + 1) % n).getAsJsonArray());
			total += seg[i];
		}
		JsonArray a = route.get(0).getAsJsonArray();
		double lat = a.get(0).getAsDouble();
		double lng = a.get(1).getAsDouble();
		int speed = 0;
		if (total > 0) {
			double d = (timeMillis / 1000.0 * SPEED / 3.6) % total;
			int i = 0;
			while (d > seg[i]) {
				d -= seg[i++];
			}
			a = route.get(i).getAsJsonArray();
			JsonArray b = route.get((i + 1) % n).getAsJsonArray();
			double f = d / seg[i];
			lat = a.get(0).getAsDouble() + f * (b.get(0).getAsDouble() - a.get(0).getAsDouble());
			lng = a.get(1).getAsDouble() + f * (b.get(1).getAsDouble() - a.get(1).getAsDouble());
			speed = SPEED;
		}
		JsonObject p = new JsonObject();
		p.addProperty("lat", Math.round(lat * 1e6) / 1e6);
		p.addProperty("lng", Math.round(lng * 1e6) / 1e6);
		p.addProperty("speed", speed);
		return p;
	}

	/** The WGS-84 point of a simulated BD-09 position: the map's GPS to BD-09 conversion inverted by a few fixed-point steps. */
	public static LatLng gps(JsonObject position) {
		LatLng bd = new LatLng(position.get("lat").getAsDouble(), position.get("lng").getAsDouble());
		LatLng w = bd;
		for (int i = 0; i < 4; i++) {
			LatLng c = new CoordinateConverter().coord(w).convert();
			w = new LatLng(w.latitude + bd.latitude - c.latitude, w.longitude + bd.longitude - c.longitude);
		}
		return w;
	}

	/** Positions from..to every stepSeconds, each with its time (yyyy/MM/dd HH:mm:ss). */
	public static JsonArray track(JsonObject car, long from, long to, int stepSeconds) {
		JsonArray points = new JsonArray();
		for (long t = from; t <= to; t += stepSeconds * 1000L) {
			JsonObject p = position(car, t);
			p.addProperty("time", ServiceStub.formatTime(t));
			points.add(p);
		}
		return points;
	}

	private static double metres(JsonArray a, JsonArray b) {
		double lat = a.get(0).getAsDouble();
		double dy = (b.get(0).getAsDouble() - lat) * 111320;
		double dx = (b.get(1).getAsDouble() - a.get(1).getAsDouble()) * 111320 * Math.cos(Math.toRadians(lat));
		return Math.sqrt(dx * dx + dy * dy);
	}
}
