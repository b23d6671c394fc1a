/*
 * Exercises the home screen for each signed-in account. The side menu lists only granted items,
 * the map marks the cars of the user's dispatched orders, and locating or moving the map writes
 * the centre's address into the start field. Contacts, place search and the two order buttons fill
 * in the order form and carry it to the apply screen. Every home screen is built from the intent
 * signIn returns. The device position is read from the carmanage.lat and carmanage.lng system
 * properties, which are cleared after each test so they do not carry over.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.util.BaiduLocationUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servicestub.ServiceStub;
import servicestub.Store;

public class HomeTest extends ScreenTest {

	@After
	public void clearLocation() {
		System.clearProperty("carmanage.lat");
		System.clearProperty("carmanage.lng");
	}

	private static MainActivity home(String user) {
		return Robolectric.buildActivity(MainActivity.class, signIn(user)).setup().get();
	}

	private static List<String> openMenu(MainActivity home) {
		// imgLeft toggles the side menu, and the helper fails unless the menu is now visible.
		home.findViewById(R.id.imgLeft).performClick();
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		assertEquals(View.VISIBLE, menu.getVisibility());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.getCount(); i++) {
			// Each title is read by rendering its row through the adapter, so the rows need not be
			// laid out first.
			titles.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.menuItemTitle)).getText().toString());
		}
		return titles;
	}

	private static String start(Activity home) {
		return ((TextView) home.findViewById(R.id.item_popupwindows_fromaddress)).getText().toString();
	}

	@Test
	public void menuListsTheGrantedItemsAndOpensTheirScreen() {
		MainActivity home = home("lisi");
		assertEquals(Arrays.asList("订单申请", "用车审批", "用车人评价", "历史订单查询", "订单查询", "密码修改"), openMenu(home));
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		// Position 1 is the second item, the approval entry. Picking it hides the menu and starts
		// the approval screen.
		menu.performItemClick(null, 1, 1);
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(OrderApprovalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void driverHasNoOrderPanelAndDrivingTaskOpensNothing() {
		MainActivity home = home("wangwu");
		// A driver account gets no order panel and only the driving task and password items.
		assertEquals(View.GONE, home.findViewById(R.id.calltaxilayout).getVisibility());
		assertEquals(Arrays.asList("驾驶任务", "密码修改"), openMenu(home));
		((ListView) home.findViewById(R.id.menuList)).performItemClick(null, 0, 0);
		// The driving task item starts no screen.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void mapMarksTheCarsOfTheUsersDispatchedOrders() throws Exception {
		BaiduMap map = map(home("zhangsan"));
		// The overlays are one marker plus one text label naming the plate, in that order.
		await(() -> map.getOverlays().size() == 2);
		assertEquals("苏M·A1002", ((Text) map.getOverlays().get(1)).getText());
		JsonObject car = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/servicestub/seed.json"),
				StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("cars").get(1).getAsJsonObject();
		// The expected spot is computed from the second seeded car by Store.position at the
		// current time. The 5e-4 degree tolerance absorbs the time between the service's answer
		// and this check.
		JsonObject now = Store.position(car, System.currentTimeMillis());
		LatLng marker = ((Marker) map.getOverlays().get(0)).getPosition();
		assertEquals(now.get("lat").getAsDouble(), marker.latitude, 5e-4);
		assertEquals(now.get("lng").getAsDouble(), marker.longitude, 5e-4);

		Intent home = signIn("zhangsan");
		// the service answers the marks and contacts only once home is left
		synchronized (ServiceStub.class) {
			// Holding the ServiceStub class lock while the screen is set up and destroyed keeps
			// its requests waiting. awaitRequests then lets them reach the destroyed screen.
			Robolectric.buildActivity(MainActivity.class, home).setup().pause().stop().destroy();
		}
		awaitRequests();
	}

	@Test
	public void locateCentresOnTheDeviceAndFillsTheStart() {
		MainActivity home = home("zhangsan");
		// Set after home is built, right before the locate tap.
		System.setProperty("carmanage.lat", "32.4390");
		System.setProperty("carmanage.lng", "119.9380");
		home.findViewById(R.id.nowPlace).performClick();
		// The start field shows the address for that point, and the map centres exactly on its
		// latitude.
		await(() -> "泰州市海陵区济川东路天德湖公园".equals(start(home)));
		assertEquals(32.4390, map(home).getMapStatus().target.latitude, 1e-9);
	}

	@Test
	public void movingTheMapFillsTheStartWithTheCentresAddress() {
		MainActivity home = home("zhangsan");
		map(home).setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(32.5005, 119.9055)).zoom(16).build()));
		await(() -> "泰州市海陵区站前路泰州站".equals(start(home)));
		map(home).setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(32.6, 119.6)).zoom(16).build()));
		// The expected text here comes from BaiduLocationUtil.getaddress for the same point as
		// floats, so the test fixes no address for it.
		await(() -> BaiduLocationUtil.getaddress(32.6f, 119.6f).equals(start(home)));
	}

	@Test
	public void contactBoxOffersTheDepartmentsContactsAndFillsThePhone() {
		MainActivity home = home("zhangsan");
		AutoCompleteTextView name = (AutoCompleteTextView) home.findViewById(R.id.username);
		name.requestFocus();
		// setText is repeated inside the wait because contacts load asynchronously, and the filter
		// can only match them once they have arrived.
		await(() -> {
			name.setText("周");
			return name.getAdapter().getCount() == 1;
		});
		name.showDropDown();
		await(name::isPopupShowing);
		name.setListSelection(0);
		await(() -> name.getListSelection() == 0);
		// Completing the selected entry writes the name and also fills the phone field.
		name.performCompletion();
		assertEquals("周婷", name.getText().toString());
		assertEquals("13800000021", ((TextView) home.findViewById(R.id.phone)).getText().toString());
	}

	@Test
	public void placeSearchFillsTheDestinationAndOrderingCarriesTheForm() {
		MainActivity home = home("zhangsan");
		home.findViewById(R.id.item_popupwindows_toaddress).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		// The destination tap starts place search for a result, with type 1000 and the city as
		// extras.
		assertEquals(1000, request.intent.getIntExtra("type", 0));
		assertEquals("泰州市", request.intent.getStringExtra("city"));
		PoiSearchDemo search = Robolectric.buildActivity(PoiSearchDemo.class, request.intent).setup().get();
		((EditText) search.findViewById(R.id.search_carno)).setText("医院");
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.rideListView)).getRefreshableView();
		// The list header wraps the results in a HeaderViewListAdapter, so position 2 below is the
		// second result.
		await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
		list.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// The result is delivered with no data, yet the destination still fills, so home does not
		// read the place from the intent.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals("泰州市中医院(泰州市海陵区东风南路)", ((TextView) home.findViewById(R.id.item_popupwindows_toaddress)).getText().toString());

		((EditText) home.findViewById(R.id.username)).setText("周婷");
		((EditText) home.findViewById(R.id.phone)).setText("13800000021");
		// confirm1 opens the apply screen carrying the start, destination, contact name and phone,
		// plus a fixed type.
		home.findViewById(R.id.item_popupwindows_confirm1).performClick();
		Intent apply = shadowOf(home).getNextStartedActivity();
		assertEquals(CarUseApplyActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("泰州市海陵区凤凰东路泰州市人民政府", apply.getStringExtra("startaddress"));
		assertEquals("泰州市中医院(泰州市海陵区东风南路)", apply.getStringExtra("endaddress"));
		assertEquals("周婷", apply.getStringExtra("name"));
		assertEquals("13800000021", apply.getStringExtra("phone"));
		assertEquals("保留车辆", apply.getStringExtra("type"));
	}

	@Test
	public void externalCarNeedsAStart() {
		// Built with create and start only. The start field is still empty at the first tap, so
		// the tap is refused with a toast and starts nothing.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, signIn("zhangsan")).create().start().get();
		home.findViewById(R.id.item_popupwindows_confirm2).performClick();
		assertEquals("请选择用车起点", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		// Once a start address arrives, the same button opens the apply screen with it and the
		// external-car type.
		await(() -> !start(home).isEmpty());
		home.findViewById(R.id.item_popupwindows_confirm2).performClick();
		Intent apply = shadowOf(home).getNextStartedActivity();
		assertEquals(start(home), apply.getStringExtra("startaddress"));
		assertEquals("外部车辆", apply.getStringExtra("type"));
	}
}
