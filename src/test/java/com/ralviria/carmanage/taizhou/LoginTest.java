/*
 * Checks that the screen launch() opens is the sign-in form, with the user name hint and a login
 * button.
 */
package com.ralviria.carmanage.taizhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;

public class LoginTest extends ScreenTest {

	@Test
	public void launcherShowsTheSignInForm() throws Exception {
		Activity activity = launch();
		assertEquals("用户名@公司名", ((EditText) activity.findViewById(R.id.et_userName)).getHint().toString());
		assertNotNull(activity.findViewById(R.id.bt_login));
	}
}
