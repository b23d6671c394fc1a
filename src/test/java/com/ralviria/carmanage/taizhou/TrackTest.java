/*
 * Tests the map screens for company cars. MyCarMapActivity groups its markers by zoom and
 * refreshes them on a timer that pausing cancels, and picking a car narrows the map to that one.
 * VehicleTrackActivity moves the tracked car on a delayed refresh, and the route screen needs both
 * times before it draws a track. Each screen is built from the intent the previous one recorded,
 * and private state is read by reflection where behaviour is not otherwise visible. The car lists
 * are reused at the end to check a failed pull-down.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

public class TrackTest extends ScreenTest {

	@Test
	public void companyCarsClusterByZoomAndRefreshOnlyWhileResumed() throws Exception {
		signIn("admin");
		ActivityController<MyCarMapActivity> controller = Robolectric.buildActivity(MyCarMapActivity.class).setup();
		BaiduMap map = map(controller.get());
		// The first markers appear once the car positions come back from the service.
		await(() -> !map.getOverlays().isEmpty());
		LatLng centre = map.getMapStatus().target;
		// At zoom 10 all seven cars fall into one marker whose icon view shows the count.
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centre, 10));
		assertEquals(1, map.getOverlays().size());
		assertEquals("7", ((TextView) ((Marker) map.getOverlays().get(0)).getIcon().getView()).getText().toString());
		// At zoom 19 that marker splits into seven single markers.
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centre, 19));
		assertEquals(7, map.getOverlays().size());
		Marker first = (Marker) map.getOverlays().get(0);
		assertEquals(R.drawable.car_gray, first.getIcon().getResourceId());
		first.performClick();
		// Tapping a marker toasts the plate and the position time.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("车牌号：苏M·A1001\n定位时间："));

		// The timer is private, so reflection reads it to check that pausing stops it.
		Field field = MyCarMapActivity.class.getDeclaredField("timer");
		field.setAccessible(true);
		Timer timer = (Timer) field.get(controller.get());
		// A ten-minute task never runs during the test; it only shows that the timer still takes
		// tasks before the pause.
		timer.schedule(new Nothing(), 600000);
		controller.pause();
		// a cancelled timer takes no more tasks
		assertThrows(IllegalStateException.class, () -> timer.schedule(new Nothing(), 600000));
		controller.stop().destroy();
	}

	@Test
	public void pickedCarIsTheOnlyOneQueried() throws Exception {
		signIn("admin");
		ActivityController<MyCarMapActivity> controller = Robolectric.buildActivity(MyCarMapActivity.class).setup();
		MyCarMapActivity activity = controller.get();
		BaiduMap map = map(activity);
		// More than one overlay means the full company view has loaded before the pick.
		await(() -> map.getOverlays().size() > 1);
		activity.findViewById(R.id.rightButton).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, pick.intent).setup().get();
		PullToRefreshListView list = cars.findViewById(R.id.rideListView);
		await(() -> rows(list).getCount() == 7);
		// The position counts the pull-to-refresh header, like any ListView position.
		list.getRefreshableView().performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(cars).getResultCode());
		Intent picked = shadowOf(cars).getResultIntent();
		assertEquals("100002", picked.getStringExtra("KeyID"));
		// The map screen gets the pick by hand, because Robolectric does not pass results between
		// separately built activities.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		await(() -> map.getOverlays().size() == 1);
		// Zoom 18 with the marker at the map centre shows that the map followed the one picked
		// car.
		assertEquals(18f, map.getMapStatus().zoom, 0);
		Marker only = (Marker) map.getOverlays().get(0);
		assertEquals(map.getMapStatus().target, only.getPosition());
		only.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("车牌号：苏M·A1002\n"));
		controller.pause().stop().destroy();
		// The map screen is destroyed first; the still-open car list then checks that a failed
		// QueryCarNo refresh empties the list and ends its spinner.
		failedRefresh(list, "QueryCarNo");
	}

	@Test
	public void trackedCarMovesOnRefreshUntilPaused() throws Exception {
		signIn("admin");
		CarListAddActivity cars = Robolectric.buildActivity(CarListAddActivity.class).setup().get();
		PullToRefreshListView list = cars.findViewById(R.id.rideListView);
		await(() -> rows(list).getCount() == 7);
		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent opened = shadowOf(cars).getNextStartedActivity();
		// This screen receives the key as keyId, whereas the car picker returns KeyID; extra names
		// are case-sensitive.
		assertEquals("100001", opened.getStringExtra("keyId"));
		ActivityController<VehicleTrackActivity> controller = Robolectric.buildActivity(VehicleTrackActivity.class, opened).setup();
		assertEquals("苏M·A1001", ((TextView) controller.get().findViewById(R.id.topTitle)).getText().toString());
		BaiduMap map = map(controller.get());
		Marker car = (Marker) map.getOverlays().get(0);
		LatLng last = car.getPosition();
		// the car's seed route (BD-09)
		assertTrue(last.latitude > 32.4576 && last.latitude < 32.4658 && last.longitude > 119.9257 && last.longitude < 119.9369);
		await(() -> {
			// Each pass moves the looper clock 30 seconds, enough to run the screen's delayed
			// refresh, and the loop ends once the marker has moved.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			return car.getPosition().latitude != last.latitude || car.getPosition().longitude != last.longitude;
		});
		// The map recentres on the moved car.
		assertEquals(map.getMapStatus().target, car.getPosition());
		// After a refresh the next one is scheduled about 30 seconds ahead; 29000 ms leaves a
		// second of slack.
		assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 29000);
		controller.pause();
		// After the pause no task is scheduled that far ahead, so pausing removed the pending
		// refresh.
		assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 29000);
		controller.stop().destroy();
		failedRefresh(list, "CarPosition");
	}

	@Test
	public void trackQueryNeedsBothTimesThenDrawsTheRoute() throws Exception {
		signIn("admin");
		VehicleRouteCarListActivity cars = Robolectric.buildActivity(VehicleRouteCarListActivity.class).setup().get();
		PullToRefreshListView list = cars.findViewById(R.id.carSearchListView);
		await(() -> rows(list).getCount() == 7);
		cars.findViewById(R.id.rightButton).performClick();
		// The screen's progressDialog field is read directly; a search with empty text keeps all
		// seven cars.
		await(() -> !cars.progressDialog.isShowing());
		assertEquals(7, rows(list).getCount());
		((EditText) cars.findViewById(R.id.searchEdTxt)).setText("B200");
		cars.findViewById(R.id.rightButton).performClick();
		// The text B200 narrows the list to two cars.
		await(() -> rows(list).getCount() == 2);
		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent opened = shadowOf(cars).getNextStartedActivity();
		// The route screen reads its key as KeyId, another spelling than on the other screens.
		assertEquals("100004", opened.getStringExtra("KeyId"));
		VehicleRouteDetailActivity route = Robolectric.buildActivity(VehicleRouteDetailActivity.class, opened).setup().get();
		route.findViewById(R.id.rightButton).performClick();
		// Searching with neither time set only toasts.
		assertEquals("请选择开始时间和结束时间", ShadowToast.getTextOfLatestToast());

		route.findViewById(R.id.inputDate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's first child holds the date picker and then the time picker.
		ViewGroup pickers = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		((DatePicker) pickers.getChildAt(0)).updateDate(2026, 11, 10);
		((TimePicker) pickers.getChildAt(1)).setHour(9);
		((TimePicker) pickers.getChildAt(1)).setMinute(0);
		// DatePicker months start at 0, so month 11 is December, which gives 2026-12-10 below.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the queued handling of the button click, which writes the text.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-12-10 09:00", ((EditText) route.findViewById(R.id.inputDate)).getText().toString());
		((EditText) route.findViewById(R.id.inputDate2)).setText("2026-12-10 10:00");
		route.findViewById(R.id.rightButton).performClick();
		BaiduMap map = map(route);
		// Three overlays are expected; the third, the route's polyline, must hold 121 points.
		await(() -> map.getOverlays().size() == 3);
		Overlay line = map.getOverlays().get(2);
		assertEquals(121, ((Polyline) line).getPoints().size());
		// Reuses the route car list to check a failed QueryPrivilegeCarList refresh.
		failedRefresh(list, "QueryPrivilegeCarList");
	}

	/**
	 * An empty task, used only to test whether the timer still accepts tasks.
	 */
	static class Nothing extends TimerTask {
		@Override
		public void run() {
		}
	}
}
