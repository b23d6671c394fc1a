/*
 * Drives the sign-in, password-recovery and password-change screens, checking the toast each
 * refusal shows. It also checks that afterwards only the expected password signs in. Account state
 * changed by one screen persists within a test, so a later signIn observes it.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ScreenTest {

	/**
	 * A refused attempt: no intent comes back, and the latest toast is the wrong-name-or-password
	 * message.
	 */
	private static void refused(String loginName, String password) {
		assertNull(signIn(loginName, password));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInPromptsEmptyFieldsBadFormatAndWrongPassword() {
		// Local checks run synchronously and in order: empty name, then empty password, then a
		// name lacking the @-separated part.
		login("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login("zhangsan@泰州市机关事务管理局", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login("zhangsan", "123456");
		assertEquals("请正确输入输入用户名,格式为：用户名@公司名", ShadowToast.getTextOfLatestToast());
		refused("zhangsan", "654321");
	}

	/**
	 * Returns without waiting; the outcome arrives later, so callers use awaitToast.
	 */
	private static FindPasswordActivity findPassword(String userName, String phone) {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		set(find, R.id.et_userName, userName);
		set(find, R.id.et_phone, phone);
		find.findViewById(R.id.bt_find).performClick();
		return find;
	}

	@Test
	public void findPasswordResetsItToThePhonesLastSixDigits() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_findPassword).performClick();
		// The link only starts the recovery screen; the test checks the started class and builds
		// that screen itself.
		assertEquals(FindPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		findPassword("zhangsan@泰州市机关事务管理局", "13800000001");
		awaitToast("找回密码成功,新密码将发送到您的手机");
		// Recovery replaces the password with the phone's last six digits: 13800000001 gives
		// 000001, and the old password no longer works.
		refused("zhangsan", "123456");
		assertEquals(MainActivity.class.getName(), signIn("zhangsan", "000001").getComponent().getClassName());
	}

	@Test
	public void findPasswordRefusesAnUnknownUserAndAnotherPhone() {
		findPassword("nobody@泰州市机关事务管理局", "13800000001");
		awaitToast("用户名不存在");
		findPassword("zhangsan@泰州市机关事务管理局", "13800000002");
		awaitToast("您输入的手机号码与该帐号绑定的号码不匹配");
		// Neither refusal changed anything, so the original password still signs in.
		assertEquals(MainActivity.class.getName(), signIn("zhangsan", "123456").getComponent().getClassName());
	}

	private static PswdchangeActivity change(String oldPwd, String newPwd, String confirmPwd) {
		PswdchangeActivity change = Robolectric.buildActivity(PswdchangeActivity.class).setup().get();
		set(change, R.id.et_oldPwd, oldPwd);
		set(change, R.id.et_newPwd, newPwd);
		set(change, R.id.et_confirmPwd, confirmPwd);
		change.findViewById(R.id.bt_submit).performClick();
		return change;
	}

	@Test
	public void changePasswordPromptsAndChecksTheOldOne() {
		// The change screen acts on the signed-in account, so sign in first.
		signIn("lisi");
		change("", "abc123", "abc123");
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		change("123456", "", "abc123");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		change("123456", "abc123", "");
		assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
		change("123456", "abc123", "abc124");
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		// Only the server finds a wrong old password, hence awaitToast instead of reading the
		// toast at once.
		change("111111", "abc123", "abc123");
		awaitToast("原密码错误");
		assertEquals(MainActivity.class.getName(), signIn("lisi", "123456").getComponent().getClassName());
	}

	@Test
	public void changedPasswordIsTheOneSignInNeeds() {
		signIn("lisi");
		PswdchangeActivity change = change("123456", "abc123", "abc123");
		// Success both toasts and closes the screen, so wait for finishing before reading the
		// toast.
		await(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		refused("lisi", "123456");
		assertEquals(MainActivity.class.getName(), signIn("lisi", "abc123").getComponent().getClassName());
	}
}
