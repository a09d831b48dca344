/*
 * Runs the launch flow and checks where it goes from the next started intent and from the values
 * stored through SharedFileUtil. A first launch must copy the location fix into UrlCommon's static
 * fields, open GuideActivity and store isfirst as "1". A later launch must route by the saved tel
 * and pwd and by the role the login returns.
 */
package com.example.carhelp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.carhelp.server.StubServer;
import com.example.carhelp.tools.SharedFileUtil;
import com.example.carhelp.tools.UrlCommon;
import com.example.carhelp.welcome.GuideActivity;

import org.junit.Test;

public class WelcomeActivityTest extends AppTestBase {

	@Test
	public void firstLaunchLocatesSavesIsFirstAndOpensGuide() throws Exception {
		launch();
		fix(39.91, 116.41, "北京市", "北京市东城区正义路");
		// The tolerance of 1e-9 means the fix's coordinates must come through unchanged.
		assertEquals(39.91, UrlCommon.latitude, 1e-9);
		assertEquals(116.41, UrlCommon.longitude, 1e-9);
		assertEquals("北京市", UrlCommon.city);
		assertEquals("北京市东城区正义路", UrlCommon.Address);
		assertEquals(GuideActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("1", new SharedFileUtil(app).getData("isfirst", ""));
	}

	@Test
	public void laterLaunchLogsTheSavedUserInAndRoutesByRole() throws Exception {
		assertEquals(LoginActivity.class.getName(), relaunch("", "").getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), relaunch("13800000001", "wrong").getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), relaunch("13800000001", "123456").getComponent().getClassName());
		assertEquals(TabHostActivity.class.getName(), relaunch("13800000002", "654321").getComponent().getClassName());
		SharedFileUtil user = new SharedFileUtil(app);
		assertEquals("2", user.getData("userid", ""));
		assertEquals("1", user.getData("role", ""));
		assertEquals("顺达汽修", user.getData("username", ""));
		StubServer.stop();// the next test's startApp serves again
		// With the server stopped, the same credentials that led to MainActivity above must fall
		// back to LoginActivity.
		assertEquals(LoginActivity.class.getName(), relaunch("13800000001", "123456").getComponent().getClassName());
	}

	private Intent relaunch(String tel, String pwd) throws Exception {
		// isfirst must be saved before launch, so that this launch takes the returning-user path
		// instead of opening the guide.
		saveUser("isfirst", "1", "tel", tel, "pwd", pwd);
		launch();
		return next();
	}
}
