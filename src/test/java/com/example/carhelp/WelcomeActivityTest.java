package com.example.carhelp;

import static org.junit.Assert.assertEquals;

import com.example.carhelp.tools.SharedFileUtil;
import com.example.carhelp.tools.UrlCommon;
import com.example.carhelp.welcome.GuideActivity;

import org.junit.Test;

public class WelcomeActivityTest extends AppTestBase {

	@Test
	public void firstLaunchSavesIsFirstAndOpensGuide() throws Exception {
		launch();
		assertEquals(GuideActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("1", new SharedFileUtil(app).getData("isfirst", ""));
	}

	@Test
	public void locationFixFillsUrlCommon() throws Exception {
		launch();
		fix(39.91, 116.41, "北京市", "北京市东城区正义路");
		assertEquals(39.91, UrlCommon.latitude, 1e-9);
		assertEquals(116.41, UrlCommon.longitude, 1e-9);
		assertEquals("北京市", UrlCommon.city);
		assertEquals("北京市东城区正义路", UrlCommon.Address);
	}
}
