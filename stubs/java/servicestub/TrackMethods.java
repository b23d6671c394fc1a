// Stand-in for the car-pool web service: returned-order history, car lists, positions and tracks.
// Positions go out as a GPS device sends them (WGS-84), the app converts them for the map.
package servicestub;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class TrackMethods {

	static void registerAll() {
		ServiceStub.register("QueryHistoryList", (info, store) -> {
			List<JsonObject> applies = ApplyMethods.visible(store, ServiceStub.str(info, "UserId"));
			applies.sort(Comparator.comparing((JsonObject a) -> a.get("ApplyDate").getAsString()).reversed());
			JsonArray rows = new JsonArray();
			for (JsonObject a : applies) {
				if ("6".equals(a.get("ISAPPROVAL").getAsString())) {
					JsonObject r = new JsonObject();
					r.add("BizId", a.get("BIZID"));
					r.add("ApplyName", a.get("ApplyName"));
					r.add("Preusetime", a.get("PREUSETIME"));
					r.add("Toplace", a.get("TOPLACE"));
					r.add("Returndate", a.get("ReturnDate"));
					r.add("Isapproval", a.get("ISAPPROVAL"));
					r.add("CarNo", a.get("CarNo"));
					r.add("DName", a.get("DriverName"));
					rows.add(r);
				}
			}
			return ServiceStub.dataList(ServiceStub.page(rows, info));
		});
		ServiceStub.register("CarPosition", (info, store) -> {
			long now = System.currentTimeMillis();
			String keyId = ServiceStub.str(info, "KeyId");
			JsonArray rows = new JsonArray();
			for (JsonObject car : cars(info, store)) {
				if (keyId.isEmpty() || keyId.equals(car.get("KeyId").getAsString())) {
					JsonObject p = Store.position(car, now);
					JsonObject r = gps(p);
					r.add("CarNo", car.get("CarNo"));
					r.add("Keyid", car.get("KeyId"));
					r.addProperty("Speed", p.get("speed").getAsString());
					r.addProperty("Time", ServiceStub.formatTime(now));
					rows.add(r);
				}
			}
			return ServiceStub.dataList(ServiceStub.page(rows, info));
		});
		ServiceStub.register("QueryCarNo", (info, store) -> carList(info, store, "Keyid"));
		ServiceStub.register("QueryPrivilegeCarList", (info, store) -> carList(info, store, "COMESOLARID"));
		ServiceStub.register("QueryCarHisTrace", (info, store) -> {
			JsonObject car = store.find("cars", "KeyId", ServiceStub.str(info, "KeyId"));
			JsonArray data = new JsonArray();
			if (car != null) {
				long from = ServiceStub.parseTime(ServiceStub.str(info, "BeginTime"));
				for (JsonElement e : Store.track(car, from, ServiceStub.parseTime(ServiceStub.str(info, "EndTime")), 30)) {
					JsonObject p = e.getAsJsonObject();
					JsonObject g = gps(p);
					g.addProperty("Sp", p.get("speed").getAsString());
					g.addProperty("Tm", p.get("time").getAsString());
					data.add(g);
				}
			}
			JsonObject r = ServiceStub.ok();
			r.add("data", data);
			return r;
		});
	}

	/** The company's cars (CompanyId, else the user's company) whose number holds CarNo. */
	private static List<JsonObject> cars(JsonObject info, Store store) {
		String company = ServiceStub.str(info, "CompanyId");
		if (company.isEmpty()) {
			company = store.find("users", "UserId", ServiceStub.str(info, "UserId")).get("CompanyId").getAsString();
		}
		String carNo = ServiceStub.str(info, "CarNo");
		List<JsonObject> cars = new ArrayList<JsonObject>();
		for (JsonObject car : store.where("cars", "CompanyId", company)) {
			if (car.get("CarNo").getAsString().contains(carNo)) {
				cars.add(car);
			}
		}
		return cars;
	}

	private static JsonObject carList(JsonObject info, Store store, String keyName) {
		JsonArray rows = new JsonArray();
		for (JsonObject car : cars(info, store)) {
			JsonObject r = new JsonObject();
			r.add(keyName, car.get("KeyId"));
			r.add("CarNo", car.get("CarNo"));
			rows.add(r);
		}
		return ServiceStub.dataList(ServiceStub.page(rows, info));
	}

	/** {Lat, Lon} in WGS-84 of a simulated position. */
	private static JsonObject gps(JsonObject p) {
		LatLng w = Store.gps(p);
		JsonObject g = new JsonObject();
		g.addProperty("Lat", String.valueOf(Math.round(w.latitude * 1e6) / 1e6));
		g.addProperty("Lon", String.valueOf(Math.round(w.longitude * 1e6) / 1e6));
		return g;
	}
}
