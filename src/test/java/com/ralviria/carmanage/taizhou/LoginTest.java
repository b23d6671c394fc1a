package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends ScreenTest {

	@Test
	public void launcherShowsTheSignInForm() throws Exception {
		Activity activity = launch();
		assertEquals("用户名@公司名", ((EditText) activity.findViewById(R.id.et_userName)).getHint().toString());
		assertNotNull(activity.findViewById(R.id.bt_login));
	}

	@Test
	public void signInGrantsTheRoleMenuAndOpensHome() {
		Intent home = signIn("lisi");
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		CrashApplication application = (CrashApplication) RuntimeEnvironment.getApplication();
		assertEquals("2", application.getLoginResponse().getDeptId());
		assertEquals("1", application.getPermissions().get("用车审批").getPermission());
		assertEquals("0", application.getPermissions().get("车辆调派").getPermission());
	}
}
