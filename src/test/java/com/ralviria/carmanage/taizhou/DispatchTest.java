/*
 * Drives the dispatch flow end to end under Robolectric. The awaiting-dispatch list opens an
 * order's schedule screen, which starts team, car and driver pickers for a result and then either
 * submits the order or sends it back. Each picker is built from the intent the schedule screen
 * started, and its result code and intent are fed back by hand, because built activities do not
 * deliver results to each other. The car and driver helpers skip the picker screens and hand back
 * a result intent directly. Service state changed by one step, such as a dispatch, is read back
 * later in the same test by other screens.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.adapter.CarGroupTreeAdapter;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;
import com.ralviria.carmanage.taizhou.domain.CarGroupNode;
import com.ralviria.carmanage.taizhou.domain.Node;
import com.ralviria.carmanage.taizhou.domain.CarReturnWaitDetailDomain;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import servicestub.ServiceStub;

public class DispatchTest extends ScreenTest {

	@Test
	public void listOpensOrderAndSendBackLeavesIt() throws Exception {
		signIn("admin");
		CarUseScheduleListActivity list = Robolectric.buildActivity(CarUseScheduleListActivity.class).setup().get();
		PullToRefreshListView view = list.findViewById(R.id.rideListView);
		// The list fills only once the service answers, so the test waits for three rows before it
		// reads their order.
		await(() -> rows(view).getCount() == 3);
		assertEquals("YC0006 YC0002 YC0003", bizId(view, 0) + " " + bizId(view, 1) + " " + bizId(view, 2));
		// The clicked position is the row index plus one, because the pull-to-refresh list has a
		// header at position 0. Position 2 therefore opens row 1, which is YC0002.
		view.getRefreshableView().performItemClick(null, 2, 2);
		// The list starts the schedule screen for a result. schedule() builds the screen from this
		// captured intent, and the result is later matched against the same intent.
		IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		CarUseScheduleActivity a = schedule(opened.intent);
		assertEquals("YC0002", text(a, R.id.txt_caruseorderno));
		// Sending back asks for a reason in a dialog whose view is a single EditText.
		a.findViewById(R.id.cancel).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("车辆检修");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button submits the send-back with the typed reason. On success the screen
		// shows a toast and closes itself.
		awaitToast("退回成功");
		assertTrue(a.isFinishing());
		// The closed screen's result is delivered by hand. Even with RESULT_CANCELED the list
		// reloads, and the sent-back order drops out, leaving two rows.
		shadowOf(list).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		await(() -> rows(view).getCount() == 2);
		JSONObject order = order("YC0002");
		// In the stored order, the send-back sets ISAPPROVAL to 2 and keeps the typed reason as
		// APPROVALCOMMENTS.
		assertEquals("2 车辆检修", order.getString("ISAPPROVAL") + " " + order.getString("APPROVALCOMMENTS"));
	}

	@Test
	public void dispatchPicksTeamCarAndDriverThroughTheirScreens() {
		signIn("admin");
		CarUseScheduleActivity a = openDispatch(2);
		a.findViewById(R.id.teamTV).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// The team picker is built from the intent the schedule screen started, so it receives
		// whatever extras that screen passes.
		CarGroupSelectActivity teams = Robolectric.buildActivity(CarGroupSelectActivity.class, pick.intent).setup().get();
		ListView tree = teams.findViewById(R.id.lv_carlist);
		// The tree adapter is set only after the team list arrives, hence the wait for a non-null
		// adapter.
		await(() -> tree.getAdapter() != null);
		assertEquals(2, tree.getAdapter().getCount());
		// Tapping a node's view sets the picker's result. back() then delivers it, and the team
		// label shows the chosen team's name.
		tree.getAdapter().getView(0, null, tree).performClick();
		back(a, pick, teams);
		assertEquals("市机关车队", text(a, R.id.teamTV));

		View slot = slot(a);
		slot.findViewById(R.id.selectCar).performClick();
		pick = shadowOf(a).getNextStartedActivityForResult();
		GetCarListActivity cars = Robolectric.buildActivity(GetCarListActivity.class, pick.intent).setup().get();
		PullToRefreshListView carList = cars.findViewById(R.id.rideListView);
		await(() -> rows(carList).getCount() == 3);
		// Position 3 is the third car row, one past its index because of the list header.
		carList.getRefreshableView().performItemClick(null, 3, 3);
		back(a, pick, cars);
		assertEquals("苏M·A1003", text(slot, R.id.selectCar));

		slot.findViewById(R.id.selectDriver).performClick();
		pick = shadowOf(a).getNextStartedActivityForResult();
		GetDriverListActivity drivers = Robolectric.buildActivity(GetDriverListActivity.class, pick.intent).setup().get();
		ListView driverList = drivers.findViewById(R.id.lv_carlist);
		await(() -> driverList.getAdapter().getCount() == 1);
		// The driver list is a plain ListView without a header, so position 0 is the first driver.
		driverList.performItemClick(null, 0, 0);
		back(a, pick, drivers);
		assertEquals("王五", text(slot, R.id.selectDriver));

		// recommend submits the dispatch with the chosen team, car and driver.
		a.findViewById(R.id.recommend).performClick();
		awaitToast("分派成功");
		assertTrue(a.isFinishing());
		// Reopening the dispatched order shows the button relabelled as a reassign, with the slot
		// prefilled with the saved car and driver.
		CarUseScheduleActivity again = openDispatch(2);
		assertEquals("改派 苏M·A1003 王五", text(again, R.id.recommend) + " " + text(slot(again), R.id.selectCar)
				+ " " + text(slot(again), R.id.selectDriver));
		CarReturnWaitListActivity returns = Robolectric.buildActivity(CarReturnWaitListActivity.class).setup().get();
		PullToRefreshListView returnList = returns.findViewById(R.id.rideListView);
		// The dispatched order now waits for return. It is the second of two rows there and
		// carries the chosen car.
		await(() -> rows(returnList).getCount() == 2);
		assertEquals("YC0002 苏M·A1003", ((CarReturnWaitDetailDomain) rows(returnList).getItem(1)).getBizId() + " "
				+ ((CarReturnWaitDetailDomain) rows(returnList).getItem(1)).getCarNo());
	}

	@Test
	public void promptsAndAlreadyChosenChecks() {
		signIn("admin");
		CarUseScheduleActivity a = openDispatch(2);
		View slot = slot(a);
		// Without a team, both pickers refuse and ask for a team first.
		slot.findViewById(R.id.selectCar).performClick();
		assertToast("请选择车队");
		slot.findViewById(R.id.selectDriver).performClick();
		assertToast("请选择车队");
		// Submitting with nothing picked checks the car before the driver.
		a.findViewById(R.id.recommend).performClick();
		assertToast("请选择车辆");
		a.findViewById(R.id.teamTV).performClick();
		// The team result is sent with code 1, not the RESULT_OK the car and driver helpers use.
		// The screen accepts it, since the next prompts move on from the team.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1,
				new Intent().putExtra("carGroupInformation", "市机关车队").putExtra("carGroupId", "1"));
		// With a team set, the driver picker now asks for a car first.
		slot.findViewById(R.id.selectDriver).performClick();
		assertToast("请选择车辆");
		car(a, "3", "苏M·A1003");
		a.findViewById(R.id.recommend).performClick();
		assertToast("请选择司机");
		// Picking the same driver id twice in the slot is refused with a toast. Re-picking car 3
		// below is refused the same way.
		driver(a, "D1", "王五");
		driver(a, "D1", "王五");
		assertToast("您已选过该司机");
		car(a, "3", "苏M·A1003");
		assertToast("您已选过车辆");

		// car() works on this order without a team pick; otherwise no picker would start and there
		// would be no intent to deliver to. So this order already has its team.
		CarUseScheduleActivity bound = openDispatch(1);
		car(bound, "1", "苏M·A1001");
		// Choosing car 1 fills in its bound driver once the service answers, and from then on the
		// driver picker is refused.
		await(() -> "赵六".equals(text(slot(bound), R.id.selectDriver)));
		slot(bound).findViewById(R.id.selectDriver).performClick();
		assertToast("该车与司机绑定，不能选择司机");
	}

	@Test
	public void anOrderThatFailsToLoadClosesWithAnError() {
		signIn("admin");
		// With the order load call dropped, the schedule screen shows an error toast and closes
		// itself.
		drop("LoadCarApply");
		// Only BIZID and ISAPPROVAL are set, and the screen receives the order through the
		// carApplyDetail extra.
		CarApplyDetailDomain order = new Gson().fromJson("{\"BIZID\":\"YC0002\",\"ISAPPROVAL\":\"1\"}", CarApplyDetailDomain.class);
		CarUseScheduleActivity a = Robolectric.buildActivity(CarUseScheduleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CarUseScheduleActivity.class).putExtra("carApplyDetail", order)).setup().get();
		awaitToast("出现错误");
		assertTrue(a.isFinishing());
	}

	@Test
	public void teamTreeLeavesOutATeamWhoseParentIsNotListedAndHandsATapToItsCallback() {
		signIn("admin");
		// Two teams are served: one under root id 0, and one under parent 6, which is not in the
		// list. The tree therefore shows only one node.
		ServiceStub.register("QueryCarTeamList", (info, store) -> ServiceStub.dataList(JsonParser.parseString(
				"[{\"Id\":\"1\",\"pId\":\"0\",\"Name\":\"市机关车队\"},{\"Id\":\"7\",\"pId\":\"6\",\"Name\":\"城东分队\"}]")
				.getAsJsonArray()));
		CarGroupSelectActivity teams = Robolectric.buildActivity(CarGroupSelectActivity.class).setup().get();
		ListView tree = teams.findViewById(R.id.lv_carlist);
		await(() -> tree.getAdapter() != null);
		assertEquals(1, tree.getAdapter().getCount());

		// A one-element array lets the lambda record the tapped node.
		CarGroupNode[] tapped = new CarGroupNode[1];
		// An adapter built straight from the tree's root node, with its own callback, shows that a
		// tap goes to the callback while the screen stays open.
		CarGroupTreeAdapter adapter = new CarGroupTreeAdapter(teams, (Node) tree.getAdapter().getItem(0), node -> tapped[0] = node);
		adapter.getView(0, null, tree).performClick();
		assertEquals("市机关车队", tapped[0].getName());
		assertFalse(teams.isFinishing());
	}

	@Test
	public void carTakenMeanwhileAnswers128() {
		signIn("admin");
		CarUseScheduleActivity first = openDispatch(1);
		CarUseScheduleActivity second = openDispatch(2);
		// Both screens get the same team, car 3 and driver, so the second dispatch competes for a
		// car the first one takes.
		for (CarUseScheduleActivity a : new CarUseScheduleActivity[] {first, second}) {
			a.findViewById(R.id.teamTV).performClick();
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1,
					new Intent().putExtra("carGroupInformation", "市机关车队").putExtra("carGroupId", "1"));
			car(a, "3", "苏M·A1003");
			driver(a, "D1", "王五");
		}
		first.findViewById(R.id.recommend).performClick();
		awaitToast("分派成功");
		// The service refuses the second submit, and the screen shows its not-enough-cars toast
		// instead of success.
		second.findViewById(R.id.recommend).performClick();
		awaitToast("车辆不足，请重试");
	}

	@Test
	public void attachmentLinkDownloads() {
		signIn("admin");
		CarApplyDetailDomain order = new Gson().fromJson(
				"{\"BIZID\":\"YC0002\",\"ISAPPROVAL\":\"1\",\"FileInfo\":\"http://127.0.0.1/f\",\"FileName\":\"行程.pdf\"}", CarApplyDetailDomain.class);
		CarUseScheduleActivity a = schedule(new Intent(RuntimeEnvironment.getApplication(), CarUseScheduleActivity.class).putExtra("carApplyDetail", order));
		assertEquals("行程.pdf(点击下载)", text(a, R.id.txt_filename));
		// Tapping the label enqueues a DownloadManager request for the FileInfo address.
		a.findViewById(R.id.txt_filename).performClick();
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query());
		// The first cursor column is read as the download id, which is then used to look up the
		// enqueued request and its URI.
		assertTrue(c.moveToFirst());
		assertEquals("http://127.0.0.1/f", shadowOf(shadowOf(dm).getRequest(c.getLong(0))).getUri().toString());
	}

	/** The dispatch screen of the awaiting-dispatch list's row (1: YC0006, team set; 2: YC0002). */
	private static View slot(CarUseScheduleActivity a) {
		// Returns the first child of carInfoLayout: the slot holding the selectCar and
		// selectDriver buttons the tests tap.
		return ((ViewGroup) a.findViewById(R.id.carInfoLayout)).getChildAt(0);
	}

	/** Taps 选择车辆 and hands back the car as GetCarListActivity does. */
	private static void car(CarUseScheduleActivity a, String id, String carNo) {
		slot(a).findViewById(R.id.selectCar).performClick();
		// Delivered with RESULT_OK plus the Id, result and license extras. The slot's car label
		// then shows the plate sent as result.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("Id", id).putExtra("result", carNo).putExtra("license", "C1"));
	}

	/** Taps 选择司机 and hands back the driver as GetDriverListActivity does. */
	private static void driver(CarUseScheduleActivity a, String id, String name) {
		slot(a).findViewById(R.id.selectDriver).performClick();
		// driverId carries the driver's id, and result carries the name shown on the button.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("driverId", id).putExtra("result", name));
	}

	private static void back(Activity to, IntentForResult pick, Activity from) {
		// Copies the picker's own result code and intent into the caller, as the platform would on
		// finish.
		shadowOf(to).receiveResult(pick.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static String bizId(PullToRefreshListView view, int i) {
		// i counts data rows only, without the list header.
		return ((CarApplyDetailDomain) rows(view).getItem(i)).getBIZID();
	}

	private static void assertToast(String text) {
		// Only the latest toast is checked, so each step's toast must be asserted before the next
		// action shows another.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static String text(View v, int id) {
		// Looks up the id under any view v, including a slot, not only under an activity root.
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
