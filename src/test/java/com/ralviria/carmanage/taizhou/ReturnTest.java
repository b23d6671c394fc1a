/*
 * Drives the car-return flow through its screens against the local service, which ScreenTest
 * resets before each test, so every test starts with order YC0003 waiting for its return. The
 * admin tests open the wait list and tap a row's commit button. They build the form from the
 * intent the list recorded and pass the form's result back to the list by hand. The validation
 * test taps commit after each field change and reads the toast. The driver test reaches the same
 * checks through DriverFeedbackActivity and reads the stored ISAPPROVAL.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.domain.DriverTaskListDetailDomain;
import com.ralviria.carmanage.taizhou.view.wheelview.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class ReturnTest extends ScreenTest {

	@Test
	public void returnListFormSubmitReturnsTheOrder() throws Exception {
		signIn("admin");
		CarReturnWaitListActivity list = Robolectric.buildActivity(CarReturnWaitListActivity.class).setup().get();
		PullToRefreshListView view = list.findViewById(R.id.rideListView);
		// Rows arrive from the service's threads, so the test runs the main looper until the one
		// waiting order is shown.
		await(() -> rows(view).getCount() == 1);
		// A null convertView makes the adapter build a fresh row, whose texts are read below.
		View row = rows(view).getView(0, null, view.getRefreshableView());
		StringBuilder shown = new StringBuilder();
		// The texts are joined in this id order, each followed by a bar, so the expected string
		// below lists the fields in the same order.
		for (int id : new int[] {R.id.carReturnBizid, R.id.carReturnOrderNo, R.id.carReturnCarNo, R.id.carReturnDriverName,
				R.id.carReturnUserName, R.id.carReturnModelName, R.id.carReturnAssignedTeam, R.id.carReturnPrereturnTime}) {
			shown.append(((TextView) row.findViewById(id)).getText()).append('|');
		}
		assertEquals("CS0001|YC0003|苏M·A1002|王五|13800000004|轿车|市机关车队|2026/12/15 17:00:00|", shown.toString());
		row.findViewById(R.id.carReturnCommit).performClick();
		// Robolectric only records the start of the form; form() builds the form from this
		// recorded intent.
		IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		ManagerDriverFeedbackActivity form = form(opened);
		assertEquals("2026/12/15 08:30:00", text(form, R.id.startTimeTxt));
		fill(form);
		form.findViewById(R.id.commit).performClick();
		awaitToast("提交成功");
		// Robolectric does not carry a result between separately built activities, so the form's
		// code and intent are handed to the list here. After that the list must show no rows and
		// its empty view.
		shadowOf(list).receiveResult(opened.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		await(() -> rows(view).getCount() == 0);
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptyTV).getVisibility());
		JSONObject order = order("YC0003");
		// Both stored fields are joined so that one assertion checks the approval value and the
		// return date, which equals the back time fill() entered.
		assertEquals("6 2026/12/15 17:00:00", order.getString("ISAPPROVAL") + " " + order.getString("ReturnDate"));
	}

	@Test
	public void formPromptsInTheCodesOrder() {
		signIn("admin");
		CarReturnWaitListActivity list = Robolectric.buildActivity(CarReturnWaitListActivity.class).setup().get();
		PullToRefreshListView view = list.findViewById(R.id.rideListView);
		await(() -> rows(view).getCount() == 1);
		rows(view).getView(0, null, view.getRefreshableView()).findViewById(R.id.carReturnCommit).performClick();
		ManagerDriverFeedbackActivity form = form(shadowOf(list).getNextStartedActivityForResult());
		set(form, R.id.endTimeTxt, "");
		// Each prompt taps commit once, and the fields are then corrected one at a time, so each
		// next toast shows that every earlier check passed.
		prompt(form, "请填写结束时间");
		// Tapping the end time opens a wheel picker in a popup window, found as the application's
		// latest popup.
		form.findViewById(R.id.endTimeTxt).performClick();
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(2020 - 1990);
		// The year wheel was set to item 30 (2020 - 1990), which the assertion below expects to
		// show as 2020.
		wheels.findViewById(R.id.btn_datetime_sure).performClick();
		assertTrue(text(form, R.id.endTimeTxt).startsWith("2020/"));
		set(form, R.id.backTimeTxt, "");
		prompt(form, "请填写回场时间");
		set(form, R.id.backTimeTxt, "2026/12/15 17:00:00");
		// The start time 2026/12/15 08:30:00 now lies after the 2020 end time picked on the wheel,
		// so the start-before-end check fails.
		prompt(form, "报到时间需要小于结束时间哦~~");
		set(form, R.id.endTimeTxt, "2026/12/15 16:30:00");
		set(form, R.id.backTimeTxt, "2026/12/15 08:00:00");
		// With the end at 16:30 and the back time at 08:00, the 08:30 start is before the end but
		// after the back time.
		prompt(form, "报到时间需要小于回场时间哦~~");
		set(form, R.id.backTimeTxt, "2026-12-15 17:00");
		// A back time written with dashes and without seconds gets the format prompt instead.
		prompt(form, "请输入正确的用车时间或者回场时间");
		set(form, R.id.backTimeTxt, "2026/12/15 17:00:00");
		// From here on both times pass, and the number fields are checked in turn: miles, charge,
		// travel mileage, back mileage.
		prompt(form, "请填写用车里程");
		set(form, R.id.milesET, "42");
		prompt(form, "请填写用车费用");
		set(form, R.id.chargeET, "15");
		prompt(form, "请填行驶里程");
		set(form, R.id.travelmileage, "42");
		prompt(form, "请填写返回后公里数");
	}

	@Test
	public void driverReturnsHisTaskThroughTheSameForm() throws Exception {
		signIn("wangwu");
		// The assignment compiles only because DriverFeedbackActivity is a subclass of
		// ManagerDriverFeedbackActivity, so the same commit checks apply.
		ManagerDriverFeedbackActivity form = driverForm();
		assertEquals("2026/12/15 08:30:00", text(form, R.id.startTimeTxt));
		fill(form);
		form.findViewById(R.id.commit).performClick();
		awaitToast("提交成功");
		// No list started this form, so the test reads the result code the form set.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("6", order("YC0003").getString("ISAPPROVAL"));
	}

	/** The return form as TaskListAdapter opens it for wangwu's task (car-send CS0001 of YC0003). */
	private static DriverFeedbackActivity driverForm() {
		// Only Bizid, CarSendid and PreUseTime are set, and Gson leaves the task's other fields at
		// their defaults. The start time the test expects equals PreUseTime.
		DriverTaskListDetailDomain task = new Gson().fromJson(
				"{\"Bizid\":\"YC0003\",\"CarSendid\":\"CS0001\",\"PreUseTime\":\"2026/12/15 08:30:00\"}", DriverTaskListDetailDomain.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverFeedbackActivity.class).putExtra("carDriverTaskDomain", task);
		return Robolectric.buildActivity(DriverFeedbackActivity.class, intent).setup().get();
	}

	private static ManagerDriverFeedbackActivity form(IntentForResult opened) {
		// Checking the class name first makes a wrong target fail with a clear message instead of
		// building the wrong screen.
		assertEquals(ManagerDriverFeedbackActivity.class.getName(), opened.intent.getComponent().getClassName());
		return Robolectric.buildActivity(ManagerDriverFeedbackActivity.class, opened.intent).setup().get();
	}

	/**
	 * These values pass every check: the 08:30 start is before both the 16:30 end and the 17:00
	 * back time, and all times use slashes and seconds.
	 */
	private static void fill(Activity form) {
		set(form, R.id.endTimeTxt, "2026/12/15 16:30:00");
		set(form, R.id.backTimeTxt, "2026/12/15 17:00:00");
		set(form, R.id.milesET, "42");
		set(form, R.id.chargeET, "15");
		set(form, R.id.travelmileage, "42");
		set(form, R.id.backmileage, "18342");
	}

	/**
	 * Compares the whole toast text, so a commit that toasts anything else fails here.
	 */
	private static void prompt(Activity form, String text) {
		form.findViewById(R.id.commit).performClick();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
