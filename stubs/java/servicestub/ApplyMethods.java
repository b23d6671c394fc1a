// Stand-in for the car-pool web service: applications (dictionaries, departments, insert, list,
// approval) and their attachments.
package servicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class ApplyMethods {

	static void registerAll() {
		ServiceStub.register("QueryUseCarModel", (info, store) ->
				ServiceStub.dataList(ServiceStub.rows(store.where("dicts", "DType", ServiceStub.str(info, "DType")))));
		ServiceStub.register("QueryDeptList", (info, store) ->
				ServiceStub.dataList(ServiceStub.rows(store.where("depts", "CompanyId", ServiceStub.str(info, "CompanyId")))));
		ServiceStub.register("InsertCarApply", ApplyMethods::insert);
		ServiceStub.register("QueryCarApplyList", ApplyMethods::list);
		ServiceStub.register("OperatorCarApplyStatus", ApplyMethods::operate);
		ServiceStub.register("QueryFileInfoByBizid", (info, store) -> {
			JsonArray files = new JsonArray();
			for (String id : fileIds(store.find("applies", "BIZID", ServiceStub.str(info, "BizId")))) {
				JsonObject f = new JsonObject();
				f.addProperty("FileName", store.fileName(id));
				f.addProperty("FilePath", Store.fileUrl(id));
				files.add(f);
			}
			return ServiceStub.dataList(files);
		});
	}

	private static JsonObject insert(JsonObject info, Store store) {
		JsonObject user = store.find("users", "UserId", ServiceStub.str(info, "ApplyId"));
		String groupId = ServiceStub.str(info, "GroupId");
		JsonObject dept = store.find("depts", "DeptId", groupId.isEmpty() ? user.get("DeptId").getAsString() : groupId);
		if (dept == null) {
			return ServiceStub.fail("102");
		}
		String model = dict(store, "A3", ServiceStub.str(info, "CarUseModel"));
		String classType = "应急用车".equals(model) ? "A4" : "执法用车".equals(model) ? "A5" : "";
		JsonObject a = new JsonObject();
		a.addProperty("BIZID", "YC" + store.nextId());
		a.addProperty("ISAPPROVAL", "0");
		a.add("ApplyId", user.get("UserId"));
		a.add("ApplyName", user.get("RealName"));
		a.add("CompanyId", user.get("CompanyId"));
		a.add("DeptId", dept.get("DeptId"));
		a.add("DEPTNAME", dept.get("DeptName"));
		a.add("DeptName", dept.get("DeptName"));
		a.addProperty("ApplyDate", ServiceStub.formatTime(System.currentTimeMillis()));
		a.addProperty("PREUSETIME", ServiceStub.formatTime(ServiceStub.parseTime(ServiceStub.str(info, "PreUseTime"))));
		a.addProperty("PRERETURNTIME", ServiceStub.formatTime(ServiceStub.parseTime(ServiceStub.str(info, "PreReturnTime"))));
		a.addProperty("STARTPLACE", ServiceStub.str(info, "StartPlace"));
		a.addProperty("TOPLACE", ServiceStub.str(info, "ToPlace"));
		a.addProperty("USEREASON", ServiceStub.str(info, "UseReason"));
		a.addProperty("CONTACTPERSON", ServiceStub.str(info, "UserName"));
		a.addProperty("CONTACTPERSONP", ServiceStub.str(info, "ContactorMobie"));
		a.addProperty("LINMANPHONE", ServiceStub.str(info, "ContactorMobie"));
		a.addProperty("CarUseLinkMan", ServiceStub.str(info, "CarUseLinkMan"));
		a.addProperty("CarUsePersonTel", ServiceStub.str(info, "CarUsePersonTel"));
		a.addProperty("Carusemodel", model);
		a.addProperty("Caruseclassvalue", dict(store, classType, ServiceStub.str(info, "CarUseClassvalue")));
		a.addProperty("CarmodelID", ServiceStub.str(info, "CarModel"));
		a.addProperty("Carmodel", dict(store, "A1", ServiceStub.str(info, "CarModel")));
		a.addProperty("Vehiclescount", ServiceStub.str(info, "VehiclesCount"));
		a.addProperty("Applymark", ServiceStub.str(info, "ApplyMark"));
		a.addProperty("FileInfo", ServiceStub.str(info, "FileInfo"));
		for (String key : new String[] { "APPROVALCOMMENTS", "ApproverName", "ApproverDate", "FileName", "CarNo",
				"DriverName", "ReturnDate" }) {
			a.addProperty(key, "");
		}
		store.table("applies").add(a);
		return ServiceStub.ok();
	}

	/** The applications a user sees by role: employee and driver their own, deptleader the department's, admin the company's. */
	static List<JsonObject> visible(Store store, String userId) {
		JsonObject user = store.find("users", "UserId", userId);
		String role = user.get("RoleName").getAsString();
		String key = "admin".equals(role) ? "CompanyId" : "deptleader".equals(role) ? "DeptId" : "ApplyId";
		return store.where("applies", key, user.get("ApplyId".equals(key) ? "UserId" : key).getAsString());
	}

	/** The visible() applications by Status and BizId filters. */
	private static JsonObject list(JsonObject info, Store store) {
		String bizId = ServiceStub.str(info, "BizId");
		String status = ServiceStub.str(info, "Status");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject a : visible(store, ServiceStub.str(info, "UserId"))) {
			if ((bizId.isEmpty() || a.get("BIZID").getAsString().contains(bizId))
					&& (status.isEmpty() || Arrays.asList(status.split(",")).contains(a.get("ISAPPROVAL").getAsString()))) {
				found.add(row(a, store));
			}
		}
		found.sort(Comparator.comparing((JsonObject a) -> a.get("ApplyDate").getAsString())
				.thenComparing(a -> a.get("BIZID").getAsString()).reversed());
		return ServiceStub.dataList(ServiceStub.page(ServiceStub.rows(found), info));
	}

	/** IsApproval 1 approves an order awaiting approval; 2 sends back one awaiting approval or dispatch. */
	private static JsonObject operate(JsonObject info, Store store) {
		JsonObject a = store.find("applies", "BIZID", ServiceStub.str(info, "BizId"));
		JsonObject user = store.find("users", "UserId", ServiceStub.str(info, "UserId"));
		String to = ServiceStub.str(info, "IsApproval");
		String from = a == null ? "" : a.get("ISAPPROVAL").getAsString();
		if (!("1".equals(to) ? "0".equals(from) : "2".equals(to) && Arrays.asList("0", "1", "4", "5").contains(from))) {
			return ServiceStub.fail("104");
		}
		a.addProperty("ISAPPROVAL", to);
		if ("2".equals(to)) {
			for (JsonObject s : store.where("carSends", "BizId", a.get("BIZID").getAsString())) {
				store.table("carSends").remove(s);
			}
		}
		a.addProperty("APPROVALCOMMENTS", ServiceStub.str(info, "ApprovalComments"));
		a.add("ApproverName", user.get("RealName"));
		a.addProperty("ApproverDate", ServiceStub.formatTime(System.currentTimeMillis()));
		return ServiceStub.ok();
	}

	/**
	 * A reply row of an application: FileInfo holds the first attachment's download address and
	 * FileName its name (the screens hand FileInfo to the DownloadManager).
	 */
	private static JsonObject row(JsonObject apply, Store store) {
		JsonObject r = apply.deepCopy();
		List<String> ids = fileIds(apply);
		if (!ids.isEmpty()) {
			r.addProperty("FileInfo", Store.fileUrl(ids.get(0)));
			r.addProperty("FileName", store.fileName(ids.get(0)));
		}
		return r;
	}

	/** The file ids of an application's FileInfo ("<id>;<id>;"). */
	private static List<String> fileIds(JsonObject apply) {
		List<String> ids = new ArrayList<String>();
		for (String id : ServiceStub.str(apply, "FileInfo").split(";")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private static String dict(Store store, String type, String value) {
		for (JsonObject d : store.where("dicts", "DType", type)) {
			if (d.get("DICTVALUE").getAsString().equals(value)) {
				return d.get("TypeDescription").getAsString();
			}
		}
		return "";
	}
}
