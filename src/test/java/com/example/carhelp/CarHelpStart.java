/*
 * Each loop step opens one screen and feeds it the location fix. It then polls up to six seconds
 * for the next started activity, prints the screen, and opens that activity. A screen that starts
 * nothing within the wait ends the walk.
 */
package com.example.carhelp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start, not a test (it asserts nothing): runs the app under Robolectric against the stub server,
 * from the manifest's LAUNCHER activity, giving the device a fix from -Dlat, -Dlon, -Dcity and -Ddesc,
 * and follows each activity the app opens, printing its class and visible texts. -Dtel and -Dpwd seed
 * a returning user.
 */
public class CarHelpStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		if (System.getProperty("tel") != null) {
			// Stores isfirst as "1" along with the given tel and pwd; without -Dtel the stored
			// data is left as it is.
			saveUser("isfirst", "1", "tel", System.getProperty("tel"), "pwd", System.getProperty("pwd", ""));
		}
		for (Activity screen = launch(); screen != null;) {
			// Defaults are 39.9, 116.4, 北京市 and 北京市东城区, the same fix the tests use.
			fix(Double.parseDouble(System.getProperty("lat", "39.9")), Double.parseDouble(System.getProperty("lon", "116.4")),
					System.getProperty("city", "北京市"), System.getProperty("desc", "北京市东城区"));
			Intent next = null;
			// The wait comes before printing, so texts that server answers fill in during those
			// six seconds appear in the output.
			for (long end = System.currentTimeMillis() + 6000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(app).getNextStartedActivity();
			}
			System.out.println("== " + screen.getClass().getName());
			print(screen.getWindow().getDecorView());
			if (screen instanceof TabHostActivity) {
				// Robolectric keeps the tabs apart from the window: print the open one
				System.out.println("   tab " + ((TabHostActivity) screen).getTabHost().getCurrentTabTag());
				print(((TabHostActivity) screen).getTabHost().getCurrentView());
			}
			screen = next == null ? null : open(next);
		}
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree, so nothing beneath it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text view prints its hint instead, and a view with neither text nor hint
			// prints nothing.
			CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
			if (shown != null) {
				System.out.println("   " + shown);
			}
		}
		// The loop condition doubles as the type check, so a leaf view runs zero iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
