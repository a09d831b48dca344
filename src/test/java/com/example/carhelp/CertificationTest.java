/*
 * Tests the certification screens against the stub server. It checks that TabHost opens the
 * requested tab, that the display screen places the four pictures and answers its buttons, and
 * that its loading view clears when offline. It also checks that the editor refuses an empty
 * submit and then uploads a picked picture. Pictures are told apart by pixel width, because the
 * stub server's images differ in size.
 */
package com.example.carhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.carhelp.Shop.BianJiRenZhengActivityS;
import com.example.carhelp.Shop.BianJiRenZhengActivityS2;
import com.example.carhelp.server.StubServer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CertificationTest extends AppTestBase {

	@Test
	public void tabHostOpensTheRequestedTab() throws Exception {
		// With no "tabhost" extra the first tab opens, and its page text is its label.
		TabHostActivity tabs = open(new Intent(app, TabHostActivity.class));
		assertEquals("one", tabs.getTabHost().getCurrentTabTag());
		assertEquals("服务", ((TextView) tabs.getTabHost().getCurrentView()).getText().toString());
		saveUser("userid", "2", "role", "1");
		tabs = open(new Intent(app, TabHostActivity.class).putExtra("tabhost", "four"));
		assertEquals("four", tabs.getTabHost().getCurrentTabTag());
		// The fourth tab's content is checked as the intent it was given, not as a launched
		// activity.
		Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(BianJiRenZhengActivityS2.class.getName(), content.getComponent().getClassName());
	}

	/** Width of the picture an image view shows: the server's pictures differ in size. */
	static int width(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void picturesShowInTheirSlotsAndButtonsWork() throws Exception {
		saveUser("userid", "2", "role", "1");
		BianJiRenZhengActivityS2 pictures = open(new Intent(app, BianJiRenZhengActivityS2.class));
		// image_1..image_4 show pic3, pic4, pic1, pic2 (23, 24, 21 and 22 px wide)
		waitFor(() -> width(pictures, R.id.image_1) == 23 && width(pictures, R.id.image_2) == 24
				&& width(pictures, R.id.image_3) == 21 && width(pictures, R.id.image_4) == 22);
		// tv_bianji on the display screen opens the editor, which the next started intent must
		// name.
		pictures.findViewById(R.id.tv_bianji).performClick();
		assertEquals(BianJiRenZhengActivityS.class.getName(), next().getComponent().getClassName());
		pictures.findViewById(R.id.image_back).performClick();
		assertTrue(pictures.isFinishing());
	}

	@Test
	public void picturesLeaveTheLoadingViewWhenTheServerIsDown() throws Exception {
		saveUser("userid", "2", "role", "1");
		StubServer.stop();// the next test's startApp serves again
		BianJiRenZhengActivityS2 pictures = open(new Intent(app, BianJiRenZhengActivityS2.class));
		// Passes only if the display screen hides its loading view even though its request fails.
		waitFor(() -> pictures.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	@Test
	public void editorUploadsPickedPicturesAndRefusesAnEmptySubmit() throws Exception {
		saveUser("userid", "3", "role", "1");
		BianJiRenZhengActivityS editor = open(new Intent(app, BianJiRenZhengActivityS.class));
		// Nothing has been picked yet, so submit must refuse and keep the editor open.
		editor.findViewById(R.id.tv_bianji).performClick();
		assertEquals("请选择认证图片", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		// image_1 is slot 0, whose picture uploads as pic3.
		editor.findViewById(R.id.image_1).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.parse("content://gallery/picture/1");
		// Registered before the result arrives, so both the preview and the later upload can open
		// the stream.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> stream("stubs/server/img/banner1.png"));
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		editor.findViewById(R.id.tv_bianji).performClick();
		// Finishing is the editor's only visible sign of a successful upload.
		waitFor(editor::isFinishing);

		BianJiRenZhengActivityS2 pictures = open(new Intent(app, BianJiRenZhengActivityS2.class));
		// 60 is banner1.png's width, so image_1 now shows the uploaded picture where it showed the
		// 23-pixel pic3 before.
		waitFor(() -> width(pictures, R.id.image_1) == 60);
	}

	static FileInputStream stream(String path) {
		try {
			// The path is resolved against the directory the tests run in.
			return new FileInputStream(path);
		} catch (FileNotFoundException e) {
			// A missing file fails the test at once instead of handing a null stream on.
			throw new AssertionError(e);
		}
	}
}
