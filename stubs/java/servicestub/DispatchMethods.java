// Stand-in for the car-pool web service: dispatch of car and driver to an order, and the car's return.
package servicestub;

import static servicestub.ServiceStub.parseTime;
import static servicestub.ServiceStub.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class DispatchMethods {

	/** Licence classes, widest first: a driver may drive a car of his class or any later one. */
	private static final String LICENCES = "A1B1C1";

	static void registerAll() {
		ServiceStub.register("LoadCarApply", DispatchMethods::loadCarApply);
		ServiceStub.register("QueryCarTeamList", (info, store) -> ServiceStub.dataList(store.table("carTeams")));
		ServiceStub.register("QueryCarList", (info, store) -> {
			long from = parseTime(str(info, "PreUseTime"));
			long to = parseTime(str(info, "PreReturnTime"));
			JsonArray rows = new JsonArray();
			for (JsonObject car : store.where("cars", "TeamId", str(info, "GroupId"))) {
				if (str(car, "Model").equals(str(info, "CarModel")) && !busy(store, "CarId", str(car, "CarId"), from, to, null)) {
					rows.add(car);
				}
			}
			return ServiceStub.dataList(ServiceStub.page(rows, info));
		});
		ServiceStub.register("QueryFreeDriverList", (info, store) -> {
			long from = parseTime(str(info, "PreUseTime"));
			long to = parseTime(str(info, "PreReturnTime"));
			int licence = LICENCES.indexOf(str(info, "License"));
			JsonArray rows = new JsonArray();
			for (JsonObject d : store.where("drivers", "TeamId", str(info, "GroupId"))) {
				if (str(d, "CarId").isEmpty() && LICENCES.indexOf(str(d, "License")) <= licence
						&& !busy(store, "DriverID", str(d, "DriverID"), from, to, null)) {
					rows.add(d);
				}
			}
			return ServiceStub.dataList(rows);
		});
		ServiceStub.register("GetDriverByCarID", (info, store) ->
				ServiceStub.dataList(ServiceStub.rows(store.where("drivers", "CarId", str(info, "CarID")))));
		ServiceStub.register("OperatorCarDispatch", DispatchMethods::dispatch);
		ServiceStub.register("QueryCarReturnWaitList", (info, store) -> {
			JsonArray rows = new JsonArray();
			for (JsonObject s : store.where("carSends", "Isreturn", "0")) {
				if (str(store.find("applies", "BIZID", str(s, "BizId")), "CompanyId").equals(str(info, "CompanyId"))) {
					rows.add(s);
				}
			}
			return ServiceStub.dataList(ServiceStub.page(rows, info));
		});
		ServiceStub.register("OperatorCarForChange", DispatchMethods::carReturn);
	}

	/** The order with its car-sends (one empty row while it has none: the dispatch screen's slot), keyed for both detail screens. */
	private static JsonObject loadCarApply(JsonObject info, Store store) {
		JsonObject order = store.find("applies", "BIZID", str(info, "BizId"));
		if (order == null) {
			return ServiceStub.fail("104");
		}
		JsonObject r = order.deepCopy();
		r.addProperty("resultCode", "100");
		r.add("ApproveDate", order.get("ApproverDate"));
		r.add("LinkPhone", order.get("CONTACTPERSONP"));
		List<JsonObject> sends = store.where("carSends", "BizId", str(order, "BIZID"));
		JsonArray rows = new JsonArray();
		for (int i = 0; i < Math.max(sends.size(), 1); i++) {
			JsonObject s = i < sends.size() ? sends.get(i) : new JsonObject();
			JsonObject car = store.find("cars", "CarId", str(s, "CarId"));
			JsonObject driver = store.find("drivers", "DriverID", str(s, "DriverID"));
			JsonObject row = new JsonObject();
			row.addProperty("CARSENDID", str(s, "CarSendId"));
			row.addProperty("CAR_ID", str(s, "CarId"));
			row.addProperty("CAR_NO", str(s, "CarNo"));
			row.addProperty("CAR_MODEL", str(order, "CarmodelID"));
			row.addProperty("MODEL_NAME", str(order, "Carmodel"));
			row.addProperty("D_NAME", str(s, "DName"));
			row.addProperty("DriverID", str(s, "DriverID"));
			row.addProperty("D_MOBILE", str(s, "DPhone"));
			row.addProperty("KEY_ID", car == null ? "" : str(car, "KeyId"));
			row.addProperty("DRIVERSCORE", driver == null ? "" : str(driver, "Score"));
			rows.add(row);
		}
		r.add("dataList", rows);
		return r;
	}

	/** Car and driver onto a new car-send of the order, or onto its last one when it has one (改派). */
	private static JsonObject dispatch(JsonObject info, Store store) {
		JsonObject order = store.find("applies", "BIZID", str(info, "BizId"));
		JsonObject car = store.find("cars", "CarId", str(info, "CarID"));
		JsonObject driver = store.find("drivers", "DriverID", str(info, "DriverID"));
		JsonObject team = store.find("carTeams", "Id", str(info, "AssignedTeam"));
		if (order == null || car == null || driver == null || team == null
				|| !Arrays.asList("1", "4", "5").contains(str(order, "ISAPPROVAL"))) {
			return ServiceStub.fail("104");
		}
		List<JsonObject> sends = store.where("carSends", "BizId", str(order, "BIZID"));
		JsonObject send = sends.isEmpty() ? null : sends.get(sends.size() - 1);
		if (busy(store, "CarId", str(car, "CarId"), parseTime(str(order, "PREUSETIME")), parseTime(str(order, "PRERETURNTIME")), send)) {
			return ServiceStub.fail("128");
		}
		if (send == null) {
			send = new JsonObject();
			send.addProperty("CarSendId", "CS" + store.nextId());
			send.add("BizId", order.get("BIZID"));
			store.table("carSends").add(send);
		}
		send.add("CarId", car.get("CarId"));
		send.add("CarNo", car.get("CarNo"));
		send.add("DriverID", driver.get("DriverID"));
		send.add("DName", driver.get("DriverName"));
		send.add("DPhone", driver.get("Phone"));
		send.add("ModelName", car.get("ModelName"));
		send.add("Assignedteam", team.get("Name"));
		send.add("Preusetime", order.get("PREUSETIME"));
		send.add("Prereturntime", order.get("PRERETURNTIME"));
		send.addProperty("Isreturn", "0");
		String name = str(info, "DispatchName");
		order.addProperty("SchedulingName", name.isEmpty() ? str(store.find("users", "UserId", str(info, "UserId")), "RealName") : name);
		order.addProperty("SchedulingDate", ServiceStub.formatTime(System.currentTimeMillis()));
		order.add("AssignedteamID", team.get("Id"));
		order.add("AssignedteamName", team.get("Name"));
		order.add("CarNo", car.get("CarNo"));
		order.add("DriverName", driver.get("DriverName"));
		order.addProperty("ISAPPROVAL", "5");
		return ServiceStub.ok();
	}

	/** Records the return on the car-send (freeing car and driver); the order is returned (6) once all its cars are. */
	private static JsonObject carReturn(JsonObject info, Store store) {
		JsonObject send = store.find("carSends", "CarSendId", str(info, "CarSendID"));
		if (send == null || !"0".equals(str(send, "Isreturn"))) {
			return ServiceStub.fail("104");
		}
		for (String key : new String[] {"EndUseTime", "UseEndTime", "TotalMileage", "OtherCharge", "EndMileage", "DriverMileage"}) {
			send.add(key, info.get(key));
		}
		String returnDate = ServiceStub.formatTime(parseTime(str(info, "UseEndTime")));
		send.addProperty("ReturnDate", returnDate);
		send.addProperty("Isreturn", "1");
		JsonObject order = store.find("applies", "BIZID", str(send, "BizId"));
		order.addProperty("ReturnDate", returnDate);
		if (store.where("carSends", "BizId", str(send, "BizId")).stream().allMatch(s -> "1".equals(str(s, "Isreturn")))) {
			order.addProperty("ISAPPROVAL", "6");
		}
		return ServiceStub.ok();
	}

	/** Whether a car-send not yet back, other than except, holds key = value over a time overlapping from..to. */
	private static boolean busy(Store store, String key, String value, long from, long to, JsonObject except) {
		for (JsonObject s : store.where("carSends", key, value)) {
			if (s != except && "0".equals(str(s, "Isreturn"))
					&& parseTime(str(s, "Preusetime")) < to && from < parseTime(str(s, "Prereturntime"))) {
				return true;
			}
		}
		return false;
	}
}
