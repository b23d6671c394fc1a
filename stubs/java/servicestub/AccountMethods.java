// Stand-in for the car-pool web service: sign-in and account methods.
package servicestub;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class AccountMethods {

	static void registerAll() {
		ServiceStub.register("Login", (info, store) -> {
			JsonObject user = user(info, store);
			if (user == null || !user.get("Password").getAsString().equals(ServiceStub.str(info, "Password"))) {
				return ServiceStub.fail("103");
			}
			JsonObject r = ServiceStub.ok();
			r.add("UserId", user.get("UserId"));
			r.add("UserName", user.get("RealName"));
			r.add("CompanyId", user.get("CompanyId"));
			r.add("DeptId", user.get("DeptId"));
			r.add("DeptName", store.find("depts", "DeptId", user.get("DeptId").getAsString()).get("DeptName"));
			r.add("Mobile", user.get("Mobile"));
			JsonArray menus = store.find("roles", "RoleName", user.get("RoleName").getAsString()).getAsJsonArray("Menus");
			r.add("Permissions", menus);
			return r;
		});
		// The new password "sent to the phone" is the phone's last 6 digits.
		ServiceStub.register("ForgetPwd", (info, store) -> {
			JsonObject user = user(info, store);
			if (user == null) {
				return ServiceStub.fail("110");
			}
			String phone = user.get("Mobile").getAsString();
			if (!phone.equals(ServiceStub.str(info, "UserPhone"))) {
				return ServiceStub.fail("111");
			}
			user.addProperty("Password", phone.substring(Math.max(0, phone.length() - 6)));
			return ServiceStub.ok();
		});
		ServiceStub.register("UpdatePwd", (info, store) -> {
			JsonObject user = store.find("users", "UserId", ServiceStub.str(info, "UserId"));
			if (user == null || !user.get("Password").getAsString().equals(ServiceStub.str(info, "OldPwd"))) {
				return ServiceStub.fail("112");
			}
			user.addProperty("Password", ServiceStub.str(info, "NewPwd"));
			return ServiceStub.ok();
		});
		ServiceStub.register("QueryContactsByDept", (info, store) ->
				ServiceStub.dataList(ServiceStub.rows(store.where("contacts", "DeptId", ServiceStub.str(info, "DeptId")))));
		// Cars on the dispatched orders (status 5) the user sees by role, not yet returned, at their GPS position.
		ServiceStub.register("QueryCarInfoByUser", (info, store) -> {
			JsonArray rows = new JsonArray();
			for (JsonObject apply : ApplyMethods.visible(store, ServiceStub.str(info, "UserId"))) {
				if (!"5".equals(apply.get("ISAPPROVAL").getAsString())) {
					continue;
				}
				for (JsonObject send : store.where("carSends", "BizId", apply.get("BIZID").getAsString())) {
					if ("0".equals(send.get("Isreturn").getAsString())) {
						JsonObject p = Store.position(store.find("cars", "CarId", send.get("CarId").getAsString()), System.currentTimeMillis());
						LatLng gps = Store.gps(p);
						JsonObject row = new JsonObject();
						row.add("CarNo", send.get("CarNo"));
						row.addProperty("Latitude", String.valueOf(gps.latitude));
						row.addProperty("Longitude", String.valueOf(gps.longitude));
						rows.add(row);
					}
				}
			}
			return ServiceStub.dataList(rows);
		});
	}

	/** The user named by CompanyName and LoginName, or null. */
	static JsonObject user(JsonObject info, Store store) {
		JsonObject company = store.find("companies", "CompanyName", ServiceStub.str(info, "CompanyName"));
		if (company == null) {
			return null;
		}
		for (JsonObject user : store.where("users", "LoginName", ServiceStub.str(info, "LoginName"))) {
			if (user.get("CompanyId").equals(company.get("CompanyId"))) {
				return user;
			}
		}
		return null;
	}
}
