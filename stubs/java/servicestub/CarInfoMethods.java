// Stand-in for the car-pool web service: car details with their alarm, violation and fuel records,
// and the department contacts.
package servicestub;

import com.google.gson.JsonObject;

class CarInfoMethods {

	static void registerAll() {
		ServiceStub.register("QueryCarDetail", (info, store) -> {
			JsonObject car = store.find("cars", "CarId", ServiceStub.str(info, "CarID"));
			JsonObject r = ServiceStub.ok();
			for (String key : new String[] {"CarNo", "BRAND_NAME", "PlatecolorName", "CREATEDON", "Term_type",
					"EtcNumber", "Oilcardno", "Obd", "Chk_EDATE", "INSNUMBER_EDATE", "Status"}) {
				r.add(key, car.get(key));
			}
			r.add("Model_Name", car.get("ModelName"));
			r.add("GROUPNAME", store.find("carTeams", "Id", car.get("TeamId").getAsString()).get("Name"));
			long now = System.currentTimeMillis();
			JsonObject p = Store.position(car, now);
			r.addProperty("Ignition", p.get("speed").getAsInt() > 0 ? "点火" : "熄火");
			r.addProperty("Last_time", ServiceStub.formatTime(now));
			r.addProperty("Last_location", p.get("lat") + "," + p.get("lng"));
			r.addProperty("Last_speed", p.get("speed") + "km/h");
			return r;
		});
		carRecords("QueryCarFenceAlarm", "alarms");
		carRecords("QueryCarViolation", "violations");
		carRecords("QueryCarFillOil", "fuel");
		ServiceStub.register("InsetContacts", (info, store) -> {
			JsonObject c = new JsonObject();
			c.addProperty("Contactid", store.nextId());
			c.addProperty("Name", ServiceStub.str(info, "ContactName"));
			c.addProperty("Phone", ServiceStub.str(info, "ContactTel"));
			c.addProperty("DeptId", ServiceStub.str(info, "DeptId"));
			c.addProperty("CompanyId", ServiceStub.str(info, "CompanyId"));
			store.table("contacts").add(c);
			return ServiceStub.ok();
		});
		ServiceStub.register("UpdateContacts", (info, store) -> {
			JsonObject c = store.find("contacts", "Contactid", ServiceStub.str(info, "Contactid"));
			if (c == null) {
				return ServiceStub.fail("103");
			}
			c.addProperty("Name", ServiceStub.str(info, "ContactName"));
			c.addProperty("Phone", ServiceStub.str(info, "ContactTel"));
			return ServiceStub.ok();
		});
		ServiceStub.register("DeleteContacts", (info, store) -> store.table("contacts")
				.remove(store.find("contacts", "Contactid", ServiceStub.str(info, "Contactid")))
				? ServiceStub.ok() : ServiceStub.fail("103"));
	}

	/** A list method answering the rows of a table that belong to the request's CarNo. */
	private static void carRecords(String methodName, String table) {
		ServiceStub.register(methodName, (info, store) ->
				ServiceStub.dataList(ServiceStub.rows(store.where(table, "CarNo", ServiceStub.str(info, "CarNo")))));
	}
}
