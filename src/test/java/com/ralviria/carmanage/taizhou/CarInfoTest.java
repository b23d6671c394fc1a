/*
 * Checks the vehicle detail screen and the screens it links to: map, track, alarms, violations,
 * fuel and fuel detail. It also covers the message list, adding, updating and deleting contacts
 * and how that changes MainActivity's name suggestions, and the department order detail. Each
 * linked screen is built from the intent the previous one started, via open, which also waits for
 * list screens to finish loading. texts reads TextViews by id for compact array comparisons.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;
import com.ralviria.carmanage.taizhou.domain.ContactorDetailDomain;
import com.ralviria.carmanage.taizhou.domain.MsgDomain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CarInfoTest extends ScreenTest {

	@Test
	public void carDetailsShowEveryFieldAndOpenPositionAndTrack() {
		CarSearchDetailActivity a = carA1001();
		String[] shown = texts(a, R.id.carNo, R.id.brandName, R.id.carPlateColor, R.id.carType, R.id.deptName,
				R.id.createTime, R.id.termType, R.id.etcNo, R.id.oilNo, R.id.OBDNo, R.id.checkDate, R.id.insuranceDate,
				R.id.CarStatus, R.id.ignitionState, R.id.lastSpeed);
		assertArrayEquals(new String[] {"车牌号：苏M·A1001", "车辆品牌：大众", "车牌颜色：蓝色", "车辆类型：轿车",
				"所属部门：市机关车队", "创建时间：2024/03/01", "终端类型：北斗定位终端", "ETC卡号：33010000001",
				"加油卡号：1000110000001", "OBD:有", "年检日期：2027/05/31", "保险日期：2027/03/15", "在离线状态：在线",
				"点熄火状态：点火", "最新定位速度：40km/h"}, shown);
		// Time and position change with the data, so only their shape is matched.
		assertTrue(texts(a, R.id.lastTime)[0].matches("最新定位时间：\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(texts(a, R.id.lastLocate)[0].matches("最新定位位置：32\\.4\\d*,119\\.9\\d*"));

		a.findViewById(R.id.carPosition).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MyCarMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("100001", map.getStringExtra("KeyId"));
		// substring(7) drops the seven-character label, so the map gets the bare timestamp.
		assertEquals(texts(a, R.id.lastTime)[0].substring(7), map.getStringExtra("LastTime"));
		a.findViewById(R.id.carTrack).performClick();
		Intent track = shadowOf(a).getNextStartedActivity();
		assertEquals(VehicleRouteDetailActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("100001", track.getStringExtra("KeyId"));
	}

	@Test
	public void alarmViolationAndFuelListsHoldTheCarsRecords() {
		CarSearchDetailActivity a = carA1001();
		a.findViewById(R.id.carAlarm).performClick();
		AlarmListActivity2 alarms = open(AlarmListActivity2.class, a);
		// With no alarms there are zero rows, and the empty text is shown.
		assertEquals(0, rows(alarms).getCount());
		assertEquals(View.VISIBLE, alarms.findViewById(R.id.emptyTV).getVisibility());

		a.findViewById(R.id.carPeccancy).performClick();
		ViolationListActivity violations = open(ViolationListActivity.class, a);
		assertEquals(2, rows(violations).getCount());
		assertEquals(View.GONE, violations.findViewById(R.id.emptyTV).getVisibility());
		// Position 1 of rows is the second violation.
		assertEquals("不按导向车道行驶", texts(rows(violations).getView(1, null, null), R.id.violation_desc)[0]);

		a.findViewById(R.id.carOil).performClick();
		FillOilActivity fuel = open(FillOilActivity.class, a);
		assertEquals(2, rows(fuel).getCount());
		ListView list = fuel.listView.getRefreshableView();
		// On the ListView itself, position 2 is the second record, because one header row comes
		// first.
		list.performItemClick(null, 2, 2);
		FillOilDetailActivity detail = open(FillOilDetailActivity.class, fuel);
		assertArrayEquals(new String[] {"苏M·A1001", "开发大道加油站", "2026/12/09 17:30:00", "加油", "265.00", "1445.00",
				"92#汽油", "汽油", "35.20"}, texts(detail, R.id.carNo, R.id.address, R.id.time, R.id.deal_type, R.id.money,
				R.id.yuer, R.id.oil_name, R.id.oil_type, R.id.oil));
	}

	@Test
	public void messagesShowAndATapOpensABlankContactForm() {
		MsgsListActivity m = Robolectric.buildActivity(MsgsListActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) m.findViewById(R.id.contactorListView)).getRefreshableView();
		// Six messages load. Tapping position 3 starts the contact form for result, with a
		// MsgDomain under the contact extra key.
		assertEquals(6, rows(list).getCount());
		list.performItemClick(null, 3, 3);
		Intent intent = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals("系统公告", ((MsgDomain) intent.getSerializableExtra("contractorDetailDomain")).getType());
		ContractorDetailActivity c = Robolectric.buildActivity(ContractorDetailActivity.class, intent).setup().get();
		// Given a message instead of a contact, the form is blank and has no delete button.
		assertEquals("", texts(c, R.id.nameet)[0]);
		assertEquals(View.GONE, c.findViewById(R.id.delcommit).getVisibility());
	}

	@Test
	public void contactsSavedUpdatedAndDeletedAreWhatTheHomeNameBoxOffers() {
		Intent home = signIn("zhangsan");
		// An empty JSON object gives a new contact. The name is checked before the phone, and
		// success sets RESULT_OK and closes the form.
		ContractorDetailActivity c = contact("{}");
		c.findViewById(R.id.savecommit).performClick();
		assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.nameet)).setText("孙悦");
		c.findViewById(R.id.savecommit).performClick();
		assertEquals("请填写联系人电话", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.phoneet)).setText("13800000031");
		c.findViewById(R.id.savecommit).performClick();
		awaitToast("提交成功");
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertTrue(c.isFinishing());

		// A Contactid makes save an update, which keeps the form open.
		c = contact("{\"Contactid\":\"2\",\"Name\":\"吴刚\",\"Phone\":\"13800000022\"}");
		assertEquals("吴刚", texts(c, R.id.nameet)[0]);
		((EditText) c.findViewById(R.id.phoneet)).setText("13900000022");
		c.findViewById(R.id.savecommit).performClick();
		awaitToast("更新成功");
		assertFalse(c.isFinishing());

		// Deleting contact 1 closes the form.
		c = contact("{\"Contactid\":\"1\",\"Name\":\"周婷\",\"Phone\":\"13800000021\"}");
		c.findViewById(R.id.delcommit).performClick();
		awaitToast("删除成功");
		assertTrue(c.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		AutoCompleteTextView name = main.findViewById(R.id.username);
		// The text is reset on each try so the box filters again while contacts load. The deleted
		// contact is gone, and the others come in the order asserted.
		await(() -> {
			name.setText("");
			return name.getAdapter().getCount() > 0;
		});
		ListAdapter names = name.getAdapter();
		assertEquals(2, names.getCount());
		assertEquals("吴刚", names.getItem(0));
		assertEquals("孙悦", names.getItem(1));
		name.setText("吴刚");
		// Choosing a suggestion fills the phone with the updated number.
		name.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("13900000022", texts(main, R.id.phone)[0]);
	}

	@Test
	public void deptOrderDetailShowsReasonContactTimesAndPlaces() {
		// The order is built straight from JSON, with no back-end call.
		CarApplyDetailDomain order = new Gson().fromJson("{\"USEREASON\":\"接送参会人员\",\"CONTACTPERSON\":\"张三\","
				+ "\"CONTACTPERSONP\":\"13800000001\",\"PREUSETIME\":\"2026/12/16 09:00:00\","
				+ "\"PRERETURNTIME\":\"2026/12/16 12:00:00\",\"STARTPLACE\":\"泰州市行政中心\",\"TOPLACE\":\"泰州站\"}", CarApplyDetailDomain.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeptCarUseDetailActivity.class)
				.putExtra("carApplyDetail", order);
		DeptCarUseDetailActivity d = Robolectric.buildActivity(DeptCarUseDetailActivity.class, intent).setup().get();
		assertArrayEquals(new String[] {"接送参会人员", "张三", "13800000001", "2026/12/16 09:00:00",
				"2026/12/16 12:00:00", "泰州市行政中心", "泰州站"}, texts(d, R.id.caruserinfo, R.id.caruseredit, R.id.carusertel,
				R.id.timeStrTV, R.id.ReturnDate, R.id.placeStartTV, R.id.placeEndTV));
	}

	private static CarSearchDetailActivity carA1001() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSearchDetailActivity.class)
				.putExtra("CarID", "1").putExtra("KeyID", "100001").putExtra("CarNO", "苏M·A1001");
		CarSearchDetailActivity a = Robolectric.buildActivity(CarSearchDetailActivity.class, intent).setup().get();
		// Loading is over once the progress dialog hides.
		await(() -> !a.progressDialog.isShowing());
		return a;
	}

	/** Opens the screen the activity started (checking its class) and waits for its list. */
	private static <T extends Activity> T open(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		// Only record list screens load behind a progress dialog; the others return at once.
		if (screen instanceof CarRecordListActivity) {
			await(() -> !((BaseActivity) screen).progressDialog.isShowing());
		}
		return screen;
	}

	private static ContractorDetailActivity contact(String json) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractorDetailActivity.class)
				.putExtra("contractorDetailDomain", new Gson().fromJson(json, ContactorDetailDomain.class));
		return Robolectric.buildActivity(ContractorDetailActivity.class, intent).setup().get();
	}

	private static ListAdapter rows(CarRecordListActivity screen) {
		// Reads the screen's own listView field.
		return rows(screen.listView.getRefreshableView());
	}

	private static String[] texts(Activity a, int... ids) {
		return texts(a.getWindow().getDecorView(), ids);
	}

	private static String[] texts(View v, int... ids) {
		String[] s = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// Every id must name a TextView.
			s[i] = ((TextView) v.findViewById(ids[i])).getText().toString();
		}
		return s;
	}
}
