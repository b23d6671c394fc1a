/*
 * Shared base for the Robolectric screen tests. Before each test it starts the local service and
 * resets its data, and its helpers drive screens the way a user would. Answers come on the
 * service's threads, so every helper that waits goes through await(), which idles the main looper
 * until a condition holds or ten seconds pass. The row helpers read the list's own adapter past
 * the pull-to-refresh header. order(), call() and post() query the service directly to check what
 * a screen stored.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.datas.Constants;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.BooleanSupplier;

import servicestub.ServiceStub;

/** Base of the screen tests: the service stand-in on loopback, fresh from its seed data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	@Before
	public void startService() {
		// Runs before every test, so orders submitted and methods dropped by an earlier test do
		// not carry into the next.
		ServiceStub.start();
		ServiceStub.reset();
	}

	/** Opens the manifest's launcher activity as the launcher does. */
	protected static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
		// and the next line then throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	/** Fills the sign-in form and taps 登录. */
	protected static LoginActivity login(String userName, String password) {
		// setup() takes the screen through create, start and resume, so its views exist for set().
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.et_userName, userName);
		set(login, R.id.et_password, password);
		login.findViewById(R.id.bt_login).performClick();
		return login;
	}

	/** Signs in through the launcher screen with the seed password; returns the home screen's intent. */
	protected static Intent signIn(String loginName) {
		return signIn(loginName, "123456");
	}

	/** Signs in as loginName of the seed company; the home screen's intent, or null when the sign-in is refused. */
	protected static Intent signIn(String loginName, String password) {
		// The company name follows the @, so signIn("admin") signs in as admin@泰州市机关事务管理局.
		LoginActivity login = login(loginName + "@泰州市机关事务管理局", password);
		// The test treats the closed loading dialog as the end of the sign-in request; only then
		// is the started home screen, if any, read.
		await(() -> !login.getLoadingProgressDialog().isShowing());
		return shadowOf(login).getNextStartedActivity();
	}

	/** Opens the dispatch list (车辆调派) and taps the order at position; its dispatch screen. */
	protected static CarUseScheduleActivity openDispatch(int position) {
		CarUseScheduleListActivity list = Robolectric.buildActivity(CarUseScheduleListActivity.class).setup().get();
		PullToRefreshListView view = list.findViewById(R.id.rideListView);
		await(() -> rows(view).getCount() > 0);
		// The position goes to the ListView itself, so it counts the header views that rows()
		// skips.
		view.getRefreshableView().performItemClick(null, position, position);
		return schedule(shadowOf(list).getNextStartedActivityForResult().intent);
	}

	/** The dispatch screen for the intent, once its one car slot is there. */
	protected static CarUseScheduleActivity schedule(Intent intent) {
		CarUseScheduleActivity a = Robolectric.buildActivity(CarUseScheduleActivity.class, intent).setup().get();
		// The screen counts as ready once exactly one child is in carInfoLayout.
		await(() -> ((ViewGroup) a.findViewById(R.id.carInfoLayout)).getChildCount() == 1);
		return a;
	}

	/** The service drops the method's requests unanswered, as an unreachable one does, until the next test. */
	protected static void drop(String methodName) {
		ServiceStub.register(methodName, (info, store) -> null);
	}

	/** A pull-down empties the rows shown at once, and when its request fails the spinner ends. */
	protected static void failedRefresh(PullToRefreshListView list, String methodName) throws Exception {
		drop(methodName);
		// Puts the list into its refreshing state without scrolling, so that the end of the
		// spinner can be awaited below.
		list.setRefreshing(false);
		// Calls the screen's own listener directly, as a pull down would.
		pull(list, true);
		ListView view = list.getRefreshableView();
		// Subtracting the header and footer counts leaves the screen's own rows, which must be
		// gone at once, before any answer.
		assertEquals(0, view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount());
		// The spinner stops only after the dropped request is given up, so this shows that the
		// failure path ends the refresh.
		await(() -> !list.isRefreshing());
	}

	/** A pull down or up: the listener the screen set (this library version calls it only from touch drags). */
	@SuppressWarnings("unchecked")
	protected static void pull(PullToRefreshListView list, boolean down) throws Exception {
		// Reads the library's private listener field by name. If the field is missing this fails
		// with NoSuchFieldException. If the screen set no OnRefreshListener2, the field is null
		// and the call below fails.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
		if (down) {
			listener.onPullDownToRefresh(list);
		} else {
			listener.onPullUpToRefresh(list);
		}
	}

	/** Runs the main looper until the app's queue has answered or dropped every request. */
	protected static void awaitRequests() throws Exception {
		// Volley keeps the requests in flight in this private set.
		Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
		f.setAccessible(true);
		Set<?> current = (Set<?>) f.get(((CrashApplication) RuntimeEnvironment.getApplication()).getQueue());
		await(() -> {
			// Volley changes the set under its own lock, so the check takes the same lock.
			synchronized (current) {
				return current.isEmpty();
			}
		});
	}

	/** Runs the main looper until the condition holds (answers come from the service's threads). */
	protected static void await(BooleanSupplier condition) {
		// Ten seconds of wall-clock time, not looper time, because the answers come from real
		// service threads.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Each pass runs the tasks the service threads have posted, then sleeps 10 ms to let
			// more arrive.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle runs whatever the last answer queued after the condition turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void set(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	protected static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	/** The list's own rows, without the pull-to-refresh header and footer. */
	protected static ListAdapter rows(ListView list) {
		// The cast holds only while the list has a header or footer, because only then does
		// ListView wrap its adapter in HeaderViewListAdapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	protected static ListAdapter rows(PullToRefreshListView list) {
		return rows(list.getRefreshableView());
	}

	/** The order as the admin's list gives it. */
	protected static JSONObject order(String bizId) throws Exception {
		// getJSONObject(0) takes the first row and throws JSONException when no order matches the
		// BizId.
		return call("\"MethodName\":\"QueryCarApplyList\",\"UserId\":\"3\",\"BizId\":\"" + bizId + "\"")
				.getJSONArray("dataList").getJSONObject(0);
	}

	/** Calls the service stand-in with one Info object (its members as JSON text); CompanyId 1. */
	protected static JSONObject call(String members) throws Exception {
		// For example, call("\"MethodName\":\"X\"") posts
		// reqData={"Info":[{"CompanyId":"1","MethodName":"X"}]}, so members must not begin or end
		// with a comma.
		return post(Constants.CAR_USE_URL,
				"userName=\"\"&passWord=\"\"&reqData={\"Info\":[{\"CompanyId\":\"1\"," + members + "}]}");
	}

	protected static JSONObject post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput turns the request into a POST, and the body is sent raw, not URL-encoded.
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		// getInputStream throws IOException on an error status, so only a successful JSON answer
		// is returned.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
