/*
 * Tests the step from guide to login, then the login outcomes against the stub server: empty
 * input, routing by the role the server returns, and a refused password. logIn opens a fresh login
 * screen on each call, fills both fields and clicks login, and leaves the answer for the test to
 * await.
 */
package com.example.carhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.carhelp.tools.SharedFileUtil;
import com.example.carhelp.welcome.GuideActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	@Test
	public void guideButtonOpensLogin() throws Exception {
		GuideActivity guide = open(new Intent(app, GuideActivity.class));
		guide.findViewById(R.id.btn_start).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void emptyFieldShowsToastAndSendsNothing() throws Exception {
		logIn("13800000001", "");
		// Sleeps and then idles, so a request, had one been sent, would have had time to answer
		// and start a screen.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginSavesTelAndPwdAndRoutesByRole() throws Exception {
		logIn("13800000001", "123456");
		// MainActivity opening means 13800000001 came back with role "0"; the server's id 1 is
		// stored as userid.
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		SharedFileUtil user = new SharedFileUtil(app);
		assertEquals("13800000001", user.getData("tel", ""));
		assertEquals("123456", user.getData("pwd", ""));
		assertEquals("1", user.getData("userid", ""));
		logIn("13800000002", "654321");
		// The second account comes back with role "1" and opens the tabs; its data overwrites the
		// first account's in the same preferences.
		assertEquals(TabHostActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("1", user.getData("role", ""));
	}

	@Test
	public void refusedLoginShowsToastAndStays() throws Exception {
		LoginActivity login = logIn("13800000001", "000000");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败，请检查手机号和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// pwd is still empty, which shows that a refused answer saved nothing.
		assertEquals("", new SharedFileUtil(app).getData("pwd", ""));
	}

	private LoginActivity logIn(String tel, String pwd) throws Exception {
		// A new activity on every call, so two logins in one test never share field contents.
		LoginActivity login = open(new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(R.id.et_tel)).setText(tel);
		((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}
}
