/*
 * Drives the car-use application screen from filling its fields, through the choice dialogs, the
 * date-time wheel popup, the department tree and photo attachment, to submission. It then reads
 * the stored application back through call queries. The private helpers stack: open signs in and
 * builds the screen, fill sets the required fields using choose and pick, and awaitDialog waits
 * for the dialog that choose clicks. Results from started activities are handed back by hand with
 * receiveResult.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralviria.carmanage.taizhou.util.Bimp;
import com.ralviria.carmanage.taizhou.util.FileUtils;
import com.ralviria.carmanage.taizhou.view.wheelview.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import servicestub.ServiceStub;

public class ApplyTest extends ScreenTest {

	/** FileUtils.SDPATH is fixed when its class loads, while each test gets its own external storage. */
	@Before
	public void noPhotos() {
		FileUtils.SDPATH = Environment.getExternalStorageDirectory() + "/jsict/";
		// Bimp's lists are static, so photos from an earlier test would otherwise carry into this
		// test's grid and upload.
		Bimp.tempSelect_Bitmap.clear();
		Bimp.imagePath.clear();
	}

	@Test
	public void submitStoresAPendingApplication() throws Exception {
		CarUseApplyActivity a = open();
		// The contact phone starts filled, and not with the phone extra that open passes.
		assertEquals("13800000001", text(a, R.id.edt_contacterphone));
		fill(a);
		choose(a, R.id.txt_carusetype, 1);
		choose(a, R.id.txt_carusesort, 2);
		assertEquals("办公室", text(a, R.id.txt_carusecompany));
		a.findViewById(R.id.txt_carusecompany).performClick();
		// Department choice is a separate screen started for result with request code 90000. The
		// test builds that screen from the intent and waits until its five rows load.
		IntentForResult deptRequest = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(90000, deptRequest.requestCode);
		DeptTreeActivity dept = Robolectric.buildActivity(DeptTreeActivity.class, deptRequest.intent).setup().get();
		ListView depts = (ListView) dept.findViewById(R.id.lv_carlist);
		await(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 5);
		// Row 2 is the department the stored row later reports as DeptId 3. The picker answers
		// with result code 1, not RESULT_OK, and its intent is passed back by hand.
		depts.performItemClick(null, 2, 2);
		assertEquals(1, shadowOf(dept).getResultCode());
		shadowOf(a).receiveResult(deptRequest.intent, 1, shadowOf(dept).getResultIntent());
		assertEquals("财务处", text(a, R.id.txt_carusecompany));
		// Removes the uploadImage entry under SDPATH, so this submit starts without it.
		new File(FileUtils.SDPATH, "uploadImage").delete();

		a.findViewById(R.id.commit).performClick();
		awaitToast("提交成功");
		assertTrue(a.isFinishing());
		// The newest matching row comes first. Choice indices map to stored text: type 1, category
		// 2 and car type 2 give the three labels asserted. Picked times are stored with slashes
		// and seconds, so 2028-02-29 09:05 becomes 2028/02/29 09:05:00.
		JSONObject row = call("\"MethodName\":\"QueryCarApplyList\",\"UserId\":\"1\",\"Status\":\"0\",\"BizId\":\"YC1\"")
				.getJSONArray("dataList").getJSONObject(0);
		assertEquals("0", row.getString("ISAPPROVAL"));
		assertEquals("3财务处张三", row.getString("DeptId") + row.getString("DEPTNAME") + row.getString("ApplyName"));
		assertEquals("应急用车", row.getString("Carusemodel"));
		assertEquals("防汛防台", row.getString("Caruseclassvalue"));
		assertEquals("越野车", row.getString("Carmodel"));
		assertEquals("2028/02/29 09:05:00", row.getString("PREUSETIME"));
		assertEquals("2028/04/30 18:05:00", row.getString("PRERETURNTIME"));
		assertEquals("周婷", row.getString("CarUseLinkMan"));
	}

	@Test
	public void useCategoryOnlyForEmergencyAndLawEnforcement() throws Exception {
		CarUseApplyActivity a = open();
		// Type 2 offers a category list led by law enforcement. After switching back to type 0, a
		// tap on the category field leaves the loading dialog hidden.
		choose(a, R.id.txt_carusetype, 2);
		a.findViewById(R.id.txt_carusesort).performClick();
		AlertDialog sort = awaitDialog();
		assertEquals("行政执法", shadowOf(sort).getItems()[0]);
		shadowOf(sort).clickOnItem(0);
		choose(a, R.id.txt_carusetype, 0);
		a.findViewById(R.id.txt_carusesort).performClick();
		assertFalse(a.getLoadingProgressDialog().isShowing());
	}

	@Test
	public void submitChecksTheFieldsInOrder() throws Exception {
		CarUseApplyActivity a = open();
		set(a, R.id.edt_contacterphone, "");
		set(a, R.id.edt_carusername, "");
		set(a, R.id.txt_carusecompany, "");
		set(a, R.id.edt_startplace, "");
		set(a, R.id.edt_endplace, "");
		// Each row holds a field id, the toast a submit gives while that field is still wrong, and
		// the value then typed in. The end-time rows first give a time before the start, then a
		// non-date, then a valid time; the empty reason is the last failure.
		Object[][] steps = { { R.id.edt_contacterphone, "请填写联系电话", "13800000001" },
				{ R.id.edt_contactername, "请填写联系人姓名", "周婷" },
				{ R.id.edt_contacterphone1, "请填写联系人电话", "13800000021" },
				{ R.id.edt_carusername, "请填写用车人姓名", "张三" },
				{ R.id.txt_carusecompany, "请填写用车单位", "办公室" },
				{ R.id.txt_carusetype, "请选择用车类型", "公务用车" },
				{ R.id.txt_cartype, "请选择车辆类型", "轿车" },
				{ R.id.edt_startplace, "请填写出发地点", "泰州市行政中心" },
				{ R.id.edt_endplace, "请填写目的地点", "泰州火车站" },
				{ R.id.edt_carusenumber, "请填写用车人数", "2" },
				{ R.id.startTimeTxt, "请选择用车开始时间", "2100-02-28 09:05" },
				{ R.id.endTimeTxt, "请选择用车结束时间", "2027-04-30 18:05" },
				{ R.id.endTimeTxt, "用车时间需要小于回场时间哦~~", "明天" },
				{ R.id.endTimeTxt, "请输入正确的用车时间或者回场时间", "2100-03-01 09:00" },
				{ R.id.edt_carusereason, "请选择用车事由", "" } };
		for (Object[] step : steps) {
			a.findViewById(R.id.commit).performClick();
			// Read at once: the checks run synchronously and stop at the first failing field.
			assertEquals(step[1], ShadowToast.getTextOfLatestToast());
			set(a, (Integer) step[0], (String) step[2]);
		}
		// The wheels give the same text as typed. February 2100 has 28 days, so the preset 31st
		// ends as 28, and April 2027 ends as 30.
		assertEquals("2100-02-28 09:05", pick(a, R.id.startTimeTxt, 2100, 2, 9));
		assertEquals("2027-04-30 18:05", pick(a, R.id.endTimeTxt, 2027, 4, 18));
	}

	@Test
	public void photoFromCameraShowsAndGalleryDeletesIt() throws Exception {
		CarUseApplyActivity a = open();
		GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
		// On an empty grid, position 0 opens the source dialog, where item 0 is the camera.
		grid.performItemClick(null, 0, 0);
		shadowOf(awaitDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// No camera runs, so the test writes a JPEG to the EXTRA_OUTPUT path itself and returns
		// RESULT_OK with no data.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		image(photo);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		await(() -> grid.getAdapter().getItem(0) != null);
		// The grid holds a compressed copy named with _compress.jpg, kept beside the original.
		File thumb = new File(Bimp.imagePath.get(0));
		assertTrue(thumb.getName().endsWith("_compress.jpg") && thumb.exists());
		assertEquals(1, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		IntentForResult look = shadowOf(a).getNextStartedActivityForResult();
		GalleryImageActivity gallery = Robolectric.buildActivity(GalleryImageActivity.class, look.intent).setup().get();
		// The gallery's right button asks for confirmation. After the positive button it finishes,
		// and its result goes back to the form, which removes both files and the grid item.
		gallery.findViewById(R.id.rightButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(gallery::isFinishing);
		shadowOf(a).receiveResult(look.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		assertFalse(photo.exists() || thumb.exists());
		assertNull(grid.getAdapter().getItem(0));
	}

	@Test
	public void submitWithAlbumPhotoUploadsItAgainAfterARefusal() throws Exception {
		CarUseApplyActivity a = open();
		fill(a);
		((GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		shadowOf(awaitDialog()).clickOnItem(1);
		IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		// The source is named with an upper-case .JPEG, and the copy under uploadImage is saved as
		// plan.jpg.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.JPEG");
		image(picked);
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(new File(FileUtils.SDPATH, "uploadImage/plan.jpg").exists());
		await(() -> Bimp.imagePath.size() == 1);

		// InsertCarApply answers with code 102 until reset, so the first submit fails. After reset
		// the same form succeeds, and exactly one file record, plan.jpg, belongs to the new
		// application.
		ServiceStub.register("InsertCarApply", (info, store) -> ServiceStub.fail("102"));
		a.findViewById(R.id.commit).performClick();
		awaitToast("提交失败");
		ServiceStub.reset();
		a.findViewById(R.id.commit).performClick();
		awaitToast("提交成功");
		JSONObject row = call("\"MethodName\":\"QueryCarApplyList\",\"UserId\":\"1\",\"BizId\":\"YC1\"")
				.getJSONArray("dataList").getJSONObject(0);
		assertEquals("2办公室", row.getString("DeptId") + row.getString("DEPTNAME"));
		JSONArray files = call("\"MethodName\":\"QueryFileInfoByBizid\",\"BizId\":\"" + row.getString("BIZID") + "\"")
				.getJSONArray("dataList");
		assertEquals(1, files.length());
		assertEquals("plan.jpg", files.getJSONObject(0).getString("FileName"));
	}

	/** Signed in as zhangsan, the apply screen as the home screen's 保留车辆 button opens it. */
	private static CarUseApplyActivity open() {
		// Signs in first, so the screen can read the account it prefills from.
		signIn("zhangsan");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarUseApplyActivity.class)
				.putExtra("startaddress", "泰州市行政中心").putExtra("endaddress", "泰州火车站")
				.putExtra("name", "张三").putExtra("phone", "13800000021").putExtra("type", "保留车辆");
		return Robolectric.buildActivity(CarUseApplyActivity.class, intent).setup().get();
	}

	private static void fill(CarUseApplyActivity a) {
		set(a, R.id.edt_contactername, "周婷");
		set(a, R.id.edt_contacterphone1, "13800000021");
		set(a, R.id.edt_carusenumber, "2");
		set(a, R.id.edt_carusereason, "防汛检查");
		// Sets type 0 and car type 2. The start time lands on the leap day 2028-02-29 from the
		// preset 31st.
		choose(a, R.id.txt_carusetype, 0);
		choose(a, R.id.txt_cartype, 2);
		assertEquals("2028-02-29 09:05", pick(a, R.id.startTimeTxt, 2028, 2, 9));
		assertEquals("2028-04-30 18:05", pick(a, R.id.endTimeTxt, 2028, 4, 18));
	}

	/** Taps the field and its choice dialog's item. */
	private static void choose(Activity a, int field, int item) {
		a.findViewById(field).performClick();
		shadowOf(awaitDialog()).clickOnItem(item);
	}

	private static AlertDialog awaitDialog() {
		// Both conditions matter, because the latest dialog may be an earlier one already
		// dismissed.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The time wheels: the 31st of January, then the year and month (the day follows the month's length), hour, 5 minutes. */
	private static String pick(Activity a, int field, int year, int month, int hour) {
		a.findViewById(field).performClick();
		// The time picker is a popup window, not a dialog, so it is found as the newest view the
		// window manager holds.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		// Month goes to January and day to index 30 first, so the day wheel sits on the 31st. The
		// year wheel is indexed from 1990, so 2028 is item 38, and the month index is the month
		// minus one.
		View pop = windows.get(windows.size() - 1);
		((WheelView) pop.findViewById(R.id.month)).setCurrentItem(0);
		((WheelView) pop.findViewById(R.id.day)).setCurrentItem(30);
		((WheelView) pop.findViewById(R.id.year)).setCurrentItem(year - 1990);
		((WheelView) pop.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) pop.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) pop.findViewById(R.id.mins)).setCurrentItem(5);
		pop.findViewById(R.id.btn_datetime_sure).performClick();
		return text(a, field);
	}

	private static void image(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// Writes a real 64x48 JPEG at quality 90, so the screen's decoding and compression get
			// a valid image.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
