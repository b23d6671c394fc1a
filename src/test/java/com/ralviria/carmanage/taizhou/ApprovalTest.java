/*
 * Covers the approver's side: the pending list, the approval screen's agree and send-back buttons,
 * the read-only view of a handled order, the attachment download-and-open flow, and the
 * leader-check screen. Orders are seeded or changed with call and post. Each detail screen gets
 * its order as a CarApplyDetailDomain parsed from order(bizId), as the list would pass it. insert,
 * upload and downloadTwiceAndOpen are shared setup for several tests.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

public class ApprovalTest extends ScreenTest {

	@Test
	public void pendingListShowsTheDepartmentsNewOrdersFirst() throws Exception {
		signIn("lisi");
		// A second pending application joins the seeded YC0001.
		String newest = insert("");
		ListView list = list(pendingList());
		assertEquals(2, rows(list).getCount());
		// The ListView's adapter has one leading header row, so its position 1 is the first data
		// row (the newest order) and position 2 is YC0001.
		assertEquals(newest, ((CarApplyDetailDomain) list.getAdapter().getItem(1)).getBIZID());
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("YC0001", ((TextView) second.findViewById(R.id.order_no)).getText().toString());
		assertEquals("待审批", ((TextView) second.findViewById(R.id.statusTV)).getText().toString());
	}

	@Test
	public void approvingWithoutCommentAgreesAndLeavesTheListEmpty() throws Exception {
		signIn("lisi");
		OrderApprovalActivity pending = pendingList();
		ListView list = list(pending);
		list.performItemClick(null, 1, 1);
		IntentForResult opened = shadowOf(pending).getNextStartedActivityForResult();
		CarUseApprovalActivity a = Robolectric.buildActivity(CarUseApprovalActivity.class, opened.intent).setup().get();
		// The expected texts pair with the view ids below by position.
		String[] shown = { "YC0001", "办公室", "张三", "13800000001", "周婷", "13800000021", "接送参会人员", "公务用车", "轿车", "1",
				"2026/12/16 09:00:00", "2026/12/16 12:00:00", "泰州市行政中心", "泰州火车站" };
		int[] ids = { R.id.txt_orderno, R.id.txt_carusecompany, R.id.txt_carusename, R.id.txt_contactphone, R.id.contactorname,
				R.id.contactorphone1, R.id.txt_carusereason, R.id.txt_carusetype, R.id.txt_cartype, R.id.txt_carusenum,
				R.id.txt_starttime, R.id.txt_endtime, R.id.txt_startplace, R.id.txt_endplace };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(a, ids[i]));
		}
		// An empty opinion is stored as the agree wording, with status 1, the approver's name and
		// a date.
		a.findViewById(R.id.confirmBtn).performClick();
		awaitToast("提交成功");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JSONObject order = order("YC0001");
		assertEquals("1", order.getString("ISAPPROVAL"));
		assertEquals("同意", order.getString("APPROVALCOMMENTS"));
		assertEquals("李四", order.getString("ApproverName"));
		assertNotEquals("", order.getString("ApproverDate"));
		// Handing RESULT_OK back makes the list reload; with nothing pending it shows the empty
		// text.
		shadowOf(pending).receiveResult(opened.intent, Activity.RESULT_OK, null);
		await(() -> rows(list).getCount() == 0);
		assertEquals("没有数据", text(pending, R.id.emptyTV));
	}

	@Test
	public void sendingBackWithoutCommentDisagrees() throws Exception {
		signIn("lisi");
		CarUseApprovalActivity a = Robolectric.buildActivity(CarUseApprovalActivity.class, detail(CarUseApprovalActivity.class, "YC0001")).setup().get();
		// Send-back with no opinion stores status 2 and the disagree wording.
		a.findViewById(R.id.cancelBtn).performClick();
		awaitToast("提交成功");
		assertEquals("2", order("YC0001").getString("ISAPPROVAL"));
		assertEquals("不同意", order("YC0001").getString("APPROVALCOMMENTS"));
	}

	@Test
	public void anOrderNoLongerAwaitingApprovalIsRefused() throws Exception {
		signIn("lisi");
		// The intent is built before the status change, so the screen holds the order as still
		// pending. 100 is the result code the other successful calls here return.
		Intent stale = detail(CarUseApprovalActivity.class, "YC0001");
		assertEquals("100", call("\"MethodName\":\"OperatorCarApplyStatus\",\"BizId\":\"YC0001\",\"IsApproval\":\"1\",\"UserId\":\"2\"").getString("resultCode"));
		CarUseApprovalActivity a = Robolectric.buildActivity(CarUseApprovalActivity.class, stale).setup().get();
		// The server refuses the stale order, and the screen stays open.
		a.findViewById(R.id.confirmBtn).performClick();
		awaitToast("提交失败");
		assertFalse(a.isFinishing());
	}

	@Test
	public void aHandledOrderOpensReadOnly() throws Exception {
		signIn("lisi");
		CarUseApprovalActivity a = Robolectric.buildActivity(CarUseApprovalActivity.class, detail(CarUseApprovalActivity.class, "YC0002")).setup().get();
		// A handled order hides the buttons and shows its approver and a locked opinion.
		assertEquals(View.GONE, a.findViewById(R.id.operateLayout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_approvername).getVisibility());
		assertEquals("李四", text(a, R.id.txt_approvername));
		assertEquals("同意", text(a, R.id.edt_opinionET));
		assertFalse(a.findViewById(R.id.edt_opinionET).isEnabled());
	}

	@Test
	public void attachmentsDownloadAndOpen() throws Exception {
		signIn("lisi");
		// The attachment is uploaded first, and its FileInfo entry is stored with the new order.
		String bizId = insert(upload("plan.pdf"));
		ActivityController<CarUseApprovalActivity> screen = Robolectric.buildActivity(CarUseApprovalActivity.class,
				detail(CarUseApprovalActivity.class, bizId)).setup();
		CarUseApprovalActivity a = screen.get();
		assertEquals("点击下载", text(a, R.id.txt_filedownload));
		LinearLayout names = (LinearLayout) a.findViewById(R.id.ll_downloadfile_2);
		// File names load after setup, so the test waits for the one entry.
		await(() -> names.getChildCount() == 1);
		assertEquals("plan.pdf", ((TextView) names.getChildAt(0)).getText().toString());
		TextView link = (TextView) ((LinearLayout) a.findViewById(R.id.ll_downloadfile_3)).getChildAt(0);
		assertEquals("下载", link.getText().toString());
		long id = downloadTwiceAndOpen(a, link);
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download request's URI must equal the FileInfo value that order() returns for this
		// order.
		assertEquals(order(bizId).getString("FileInfo"), shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The viewer intent carries the file's MIME type and a read grant.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Destroying the screen must unregister its completion receiver.
		screen.pause().stop().destroy();
		assertEquals(0, downloadReceivers());
	}

	@Test
	public void leaderCheckAttachmentNoAppOpensIsSaid() throws Exception {
		signIn("lisi");
		ActivityController<CarUseLeaderCheckActivity> screen = Robolectric.buildActivity(CarUseLeaderCheckActivity.class,
				detail(CarUseLeaderCheckActivity.class, insert(upload("plan.xyz")))).setup();
		// Robolectric then fails startActivity when no activity resolves the intent, as with the
		// .xyz type, so the screen's no-app toast shows.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		downloadTwiceAndOpen(screen.get(), screen.get().findViewById(R.id.txt_filedownload));
		assertEquals("没有可打开该文件的应用", ShadowToast.getTextOfLatestToast());
		screen.pause().stop().destroy();
		assertEquals(0, downloadReceivers());
	}

	@Test
	public void leaderCheckScreenApprovesWithTheComment() throws Exception {
		signIn("lisi");
		CarUseLeaderCheckActivity a = Robolectric.buildActivity(CarUseLeaderCheckActivity.class, detail(CarUseLeaderCheckActivity.class, "YC0001")).setup().get();
		assertEquals("接送参会人员", text(a, R.id.txt_carusereason));
		((TextView) a.findViewById(R.id.edt_opinionET)).setText("请按时回场");
		a.findViewById(R.id.confirmBtn).performClick();
		awaitToast("提交成功");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("1", order("YC0001").getString("ISAPPROVAL"));
		assertEquals("请按时回场", order("YC0001").getString("APPROVALCOMMENTS"));
	}

	/** The new file's FileInfo entry ("<id>;"). */
	private static String upload(String name) throws Exception {
		// Posts the content as Base64 with the file name. The response's FileInfo plus a semicolon
		// is the form that InsertCarApply takes.
		return post(Constants.CAR_USE_URL_UPPIC, "fileData=" + Base64.getEncoder().encodeToString("%PDF-1.4 plan".getBytes())
				+ "&fileName=" + name).getString("FileInfo") + ";";
	}

	/** Taps the link twice, completes the later download and answers 是 to open it; that download's id. */
	private static long downloadTwiceAndOpen(Activity a, View link) {
		// Two taps must still leave only one completion receiver registered.
		link.performClick();
		link.performClick();
		assertEquals(1, downloadReceivers());
		Cursor c = ((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		long id = 0;
		// The cursor's last row is the later request, and its id is kept.
		while (c.moveToNext()) {
			id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		}
		// No real download runs, so the completion broadcast is sent by hand.
		a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载完成", shadowOf(done).getTitle());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> true);
		return id;
	}

	private static long downloadReceivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
	}

	/** zhangsan's new application for his department through InsertCarApply; its BizId. */
	private static String insert(String fileInfo) throws Exception {
		// ApplyId 1 and GroupId 2 seed an order. The first row of user 1's list is then taken as
		// its BizId.
		assertEquals("100", call("\"MethodName\":\"InsertCarApply\",\"ApplyId\":\"1\",\"GroupId\":\"2\",\"PreUseTime\":\"2026-12-20 09:00:00\","
				+ "\"PreReturnTime\":\"2026-12-20 12:00:00\",\"CarUseModel\":\"1\",\"CarModel\":\"1\",\"FileInfo\":\"" + fileInfo + "\"")
				.getString("resultCode"));
		return call("\"MethodName\":\"QueryCarApplyList\",\"UserId\":\"1\",\"BizId\":\"YC1\"").getJSONArray("dataList")
				.getJSONObject(0).getString("BIZID");
	}

	private static OrderApprovalActivity pendingList() {
		OrderApprovalActivity pending = Robolectric.buildActivity(OrderApprovalActivity.class).setup().get();
		// Waits for the first load; the tests that call it expect at least YC0001 to be pending.
		await(() -> rows(list(pending)).getCount() > 0);
		return pending;
	}

	private static ListView list(Activity a) {
		// The list inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) a.findViewById(R.id.rideListView)).getRefreshableView();
	}

	private static Intent detail(Class<? extends Activity> screen, String bizId) throws Exception {
		// Round-trips the stored order through Gson into the domain object the screens read.
		return new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("carApplyDetail", new Gson().fromJson(order(bizId).toString(), CarApplyDetailDomain.class));
	}
}
