// Stand-in for the car-pool web service: sign-in and account methods.
package servicestub;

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
			r.add("RoleName", user.get("RoleName"));
			JsonArray menus = store.find("roles", "RoleName", user.get("RoleName").getAsString()).getAsJsonArray("Menus");
			r.add("Permissions", menus);
			return r;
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
