/*
 * Tests the order screens against the service stub: the order list's paging, refresh, search and
 * empty state; the order detail and its dispatched cars; the history list through to the trip
 * track; and the track map's markers, route and info window. Orders are created, approved,
 * dispatched and returned through call(), which sends raw service requests. Each screen is built
 * from the intent its caller started. Track screens are set up while holding the ServiceStub class
 * lock, so the answer arrives only after setup, or after the screen is gone when it is left.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servicestub.ServiceStub;

public class OrderTest extends ScreenTest {

	@Test
	public void orderQueryPagesSearchesAndShowsCarLines() throws Exception {
		signIn("zhangsan");
		// Seven new orders join the user's four, making eleven in all, so they span two pages of
		// ten.
		for (int i = 0; i < 7; i++) {
			call("\"MethodName\":\"InsertCarApply\",\"ApplyId\":\"1\",\"PreUseTime\":\"2026-12-20 09:00\",\"PreReturnTime\":\"2026-12-20 10:00\"");
		}
		CarOrderListActivity activity = Robolectric.buildActivity(CarOrderListActivity.class).setup().get();
		PullToRefreshListView list = activity.findViewById(R.id.rideListView);
		await(() -> rows(list).getCount() == 10);
		// Pulling up loads the next page: 10 + 1 = 11 rows, the last of which is YC0004.
		pull(list, false);
		await(() -> rows(list).getCount() == 11);
		assertEquals("YC0004", order(list, 10).getBIZID());
		pull(list, false);
		// A further pull finds nothing, shows a toast and leaves the 11 rows as they are.
		awaitToast("没有更多数据了");
		assertEquals(11, rows(list).getCount());
		// Pulling down reloads from the first page, back to 10 rows.
		pull(list, true);
		await(() -> rows(list).getCount() == 10);
		pull(list, false);
		await(() -> rows(list).getCount() == 11);

		((EditText) activity.findViewById(R.id.searchOrderTxt)).setText("YC0003");
		// Searching by order number narrows the list to that one order, shown with its car and
		// driver.
		activity.findViewById(R.id.rightButton).performClick();
		await(() -> rows(list).getCount() == 1);
		View row = rows(list).getView(0, null, list.getRefreshableView());
		assertEquals("YC0003", ((TextView) row.findViewById(R.id.tv_order_no)).getText().toString());
		assertEquals("苏M·A1002", ((TextView) row.findViewById(R.id.tv_carNo)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_driver).getVisibility());
		pull(list, false);
		// Paging during a search adds nothing. The wait is for the progress dialog to close, so
		// the count is final.
		await(() -> !activity.progressDialog.isShowing());
		assertEquals(1, rows(list).getCount());
		((EditText) activity.findViewById(R.id.searchOrderTxt)).setText("YC0001");
		// YC0001 has no dispatched car, so both the car and driver blocks are hidden.
		activity.findViewById(R.id.rightButton).performClick();
		await(() -> rows(list).getCount() == 1 && "YC0001".equals(order(list, 0).getBIZID()));
		row = rows(list).getView(0, null, list.getRefreshableView());
		assertEquals(View.GONE, row.findViewById(R.id.ll_carNo).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ll_driver).getVisibility());

		// An account with no orders gets the empty-state text.
		signIn("wangwu");
		CarOrderListActivity none = Robolectric.buildActivity(CarOrderListActivity.class).setup().get();
		TextView empty = none.findViewById(R.id.emptyTV);
		await(() -> "没有数据".equals(empty.getText().toString()));
		failedRefresh(list, "QueryCarApplyList");
	}

	@Test
	public void orderDetailShowsFieldsAndDispatchedCars() {
		signIn("zhangsan");
		CarOrderListActivity orders = Robolectric.buildActivity(CarOrderListActivity.class).setup().get();
		PullToRefreshListView list = orders.findViewById(R.id.rideListView);
		await(() -> rows(list).getCount() == 4);
		// Position 4 opens the fourth row, YC0004, one past its index because of the header.
		list.getRefreshableView().performItemClick(null, 4, 4);
		CarOrderListDetailActivity detail = Robolectric.buildActivity(CarOrderListDetailActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		// Details load asynchronously, so fields are read only once the order number shows.
		await(() -> "YC0004".equals(text(detail, R.id.orderNo)));
		assertEquals("办公室", text(detail, R.id.carusecompany));
		assertEquals("张三", text(detail, R.id.carusename));
		assertEquals("李四", text(detail, R.id.approvename));
		assertEquals("2026/12/08 16:00:00", text(detail, R.id.approvetime));
		assertEquals("同意", text(detail, R.id.approvecomment));
		assertEquals("陈明", text(detail, R.id.dispathername));
		assertEquals("2026/12/09 10:00:00", text(detail, R.id.dispatchtime));
		assertEquals("2026/12/10 09:00:00", text(detail, R.id.starttime));
		assertEquals("泰州市行政中心", text(detail, R.id.startplace));
		assertEquals("泰州市民广场", text(detail, R.id.endplace));
		assertEquals("13800000001", text(detail, R.id.contactphone));
		// Matching only the start of the block leaves the driver's score out of the check.
		assertTrue(lastCar(detail).startsWith("调度的第1辆车|车牌号：苏M·B2001|司机姓名：赵六|司机电话：13800000011|司机评分："));
		// The track button stays hidden when the detail is opened from the order list.
		assertEquals(View.GONE, detail.findViewById(R.id.commit).getVisibility());

		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CarOrderListDetailActivity.class).putExtra("order", "YC9999");
		Robolectric.buildActivity(CarOrderListDetailActivity.class, unknown).setup();
		// An unknown order number ends in a failure toast.
		awaitToast("获取失败");
	}

	@Test
	public void historyOpensTheReturnedOrderAndItsTrack() throws Exception {
		// A new order is created, approved, taken by admin from the awaiting-dispatch list,
		// dispatched to car 4 and driver D1, and then returned with its use end time.
		call("\"MethodName\":\"InsertCarApply\",\"ApplyId\":\"1\",\"PreUseTime\":\"2026-12-14 13:05:00\","
				+ "\"PreReturnTime\":\"2026-12-14 16:20:00\",\"CarModel\":\"2\",\"VehiclesCount\":\"3\"");
		// The new order's number is read from the first row of the filtered query.
		String bizId = call("\"MethodName\":\"QueryCarApplyList\",\"UserId\":\"1\",\"BizId\":\"YC1\"")
				.getJSONArray("dataList").getJSONObject(0).getString("BIZID");
		call("\"MethodName\":\"OperatorCarApplyStatus\",\"BizId\":\"" + bizId + "\",\"IsApproval\":\"1\",\"UserId\":\"2\"");
		signIn("admin");
		assertEquals(bizId, text(openDispatch(1), R.id.txt_caruseorderno));
		call("\"MethodName\":\"OperatorCarDispatch\",\"BizId\":\"" + bizId + "\",\"CarID\":\"4\",\"DriverID\":\"D1\","
				+ "\"AssignedTeam\":\"1\",\"UserId\":\"3\"");
		// The dispatch record's CARSENDID is the key the return call needs.
		String carSendId = call("\"MethodName\":\"LoadCarApply\",\"BizId\":\"" + bizId + "\"")
				.getJSONArray("dataList").getJSONObject(0).getString("CARSENDID");
		call("\"MethodName\":\"OperatorCarForChange\",\"CarSendID\":\"" + carSendId + "\",\"UseEndTime\":\"2026-12-14 16:10:00\"");

		signIn("zhangsan");
		HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
		PullToRefreshListView list = history.findViewById(R.id.rideListView);
		// The history list shows two rows, with the returned order first and its end time in slash
		// form.
		await(() -> rows(list).getCount() == 2);
		View row = rows(list).getView(0, null, list.getRefreshableView());
		assertEquals(bizId, ((TextView) row.findViewById(R.id.tv_order_no)).getText().toString());
		assertEquals("2026/12/14 16:10:00", ((TextView) row.findViewById(R.id.tv_back_time)).getText().toString());
		// Position 1 opens the first row, and the detail is told it came from history.
		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent opened = shadowOf(history).getNextStartedActivity();
		assertEquals("history", opened.getStringExtra("intent"));
		CarOrderListDetailActivity detail = Robolectric.buildActivity(CarOrderListDetailActivity.class, opened).setup().get();
		await(() -> bizId.equals(text(detail, R.id.orderNo)));
		// Opened from history, the detail shows the return time and a track button.
		assertEquals("2026/12/14 16:10:00", text(detail, R.id.tv_returndate));
		assertTrue(lastCar(detail).startsWith("调度的第1辆车|车牌号：苏M·B2001|司机姓名：王五|"));
		detail.findViewById(R.id.commit).performClick();
		Intent track = shadowOf(detail).getNextStartedActivity();
		assertEquals(VehicleRouteDetailActivity.class.getName(), track.getComponent().getClassName());
		// The track gets the dispatch key, with the planned start as startTime and the return time
		// as endTime.
		assertEquals("100004", track.getStringExtra("KeyId"));
		assertEquals("2026/12/14 13:05:00", track.getStringExtra("startTime"));
		assertEquals("2026/12/14 16:10:00", track.getStringExtra("endTime"));
		BaiduMap map = map(Robolectric.buildActivity(VehicleRouteDetailActivity.class, track).setup().get());
		// The track map draws a start marker, an end marker and the route as a polyline.
		await(() -> map.getOverlays().size() == 3);
		assertTrue(map.getOverlays().get(0) instanceof Marker && map.getOverlays().get(2) instanceof Polyline);
	}

	@Test
	public void tripTrackDrawsStartEndAndRouteOrToastsWhenEmpty() throws Exception {
		signIn("zhangsan");
		BaiduMap map = trip("2026/12/10 09:00:00", "2026/12/10 11:40:00");
		await(() -> map.getOverlays().size() == 3);
		Marker start = (Marker) map.getOverlays().get(0);
		Marker end = (Marker) map.getOverlays().get(1);
		Polyline route = (Polyline) map.getOverlays().get(2);
		assertEquals(R.drawable.icon_st, start.getIcon().getResourceId());
		assertEquals(R.drawable.icon_en, end.getIcon().getResourceId());
		// The full window yields 321 route points, and all of them are checked below.
		assertEquals(321, route.getPoints().size());
		for (LatLng p : route.getPoints()) {
			// on the car's seed route (BD-09): the service sends GPS fixes the screen converts once
			assertTrue(p.latitude > 32.4351 && p.latitude < 32.4463 && p.longitude > 119.9477 && p.longitude < 119.9639);
		}
		// The route begins where the start marker sits.
		assertEquals(route.getPoints().get(0).latitude, start.getPosition().latitude, 1e-9);
		// Tapping a marker shows an info window with the speed and time at that point.
		end.performClick();
		View pop = map.getInfoWindow().getBitmapDescriptor().getView();
		assertEquals("速度：40km/h", ((TextView) pop.findViewById(R.id.speed_tv)).getText().toString());
		assertEquals("时间：2026/12/10 11:40:00", ((TextView) pop.findViewById(R.id.lastUpdateTime_tv)).getText().toString());
		// Tapping the start updates the same window view, so the earlier reference now shows the
		// start time.
		start.performClick();
		assertEquals("时间：2026/12/10 09:00:00", ((TextView) pop.findViewById(R.id.lastUpdateTime_tv)).getText().toString());

		// An end before the start returns no points, giving a toast and no overlays.
		BaiduMap none = trip("2026/12/10 12:00:00", "2026/12/10 11:00:00");
		awaitToast("没有查询到对应的轨迹数据");
		assertTrue(none.getOverlays().isEmpty());
		BaiduMap onePoint = trip("2026/12/10 09:00:00", "2026/12/10 09:00:10");
		// A ten-second window gives only two overlays instead of three.
		await(() -> onePoint.getOverlays().size() == 2);

		// A screen left before the answer arrives draws nothing when the answer comes later.
		VehicleRouteDetailActivity left = trip("2026/12/10 09:00:00", "2026/12/10 11:40:00", true);
		awaitRequests();
		assertTrue(map(left).getOverlays().isEmpty());
	}

	private static BaiduMap trip(String startTime, String endTime) {
		// Returns the map of a track screen that is kept open.
		return map(trip(startTime, endTime, false));
	}

	/** The trip's track screen, left before the service answers when leave is set. */
	private static VehicleRouteDetailActivity trip(String startTime, String endTime, boolean leave) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleRouteDetailActivity.class)
				.putExtra("KeyId", "100004").putExtra("startTime", startTime).putExtra("endTime", endTime);
		// Holding the lock keeps the service's answer back until the block ends. With leave set,
		// the screen is therefore already destroyed when the answer comes.
		synchronized (ServiceStub.class) {
			ActivityController<VehicleRouteDetailActivity> screen = Robolectric.buildActivity(VehicleRouteDetailActivity.class, intent).setup();
			return (leave ? screen.pause().stop().destroy() : screen).get();
		}
	}

	/** The detail's last dispatched-car block, its five lines joined by '|'. */
	private static String lastCar(CarOrderListDetailActivity detail) {
		ViewGroup cars = detail.findViewById(R.id.list_Lin);
		StringBuilder block = new StringBuilder();
		// Starts five children from the end; with 12 children it reads children 7 to 11.
		for (int i = cars.getChildCount() - 5; i < cars.getChildCount(); i++) {
			block.append(((TextView) cars.getChildAt(i)).getText()).append('|');
		}
		return block.toString();
	}

	private static CarApplyDetailDomain order(PullToRefreshListView list, int i) {
		// i counts data rows only, without the list header.
		return (CarApplyDetailDomain) rows(list).getItem(i);
	}
}
