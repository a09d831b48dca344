/*
 * Tests the home screen against the stub server through its map markers, list, gallery, filter
 * buttons and key handling. openHome sets a starting position in UrlCommon, opens MainActivity and
 * waits until shop markers appear. shops() reduces the markers to titles with one decimal, so
 * distances compare stably. Several tests stop the server or feed a location fix and then wait for
 * the markers to settle on an expected list.
 */
package com.example.carhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.carhelp.server.StubServer;
import com.example.carhelp.tools.UrlCommon;
import com.example.carhelp.welcome.GuideActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
	MainActivity main;
	AMap map;

	@Before
	public void openHome() throws Exception {
		// Set before opening so the home screen starts with a position;
		// ownPositionWaitsForAPosition clears them instead.
		UrlCommon.latitude = 39.9;
		UrlCommon.longitude = 116.4;
		main = open(new Intent(app, MainActivity.class));
		map = ((MapView) main.findViewById(R.id.map)).getMap();
		// Waiting here means every test starts after the first shop answer has drawn its markers.
		waitFor(() -> shops().size() > 0);
	}

	/** Titles of the shop markers: the own-position marker has none. */
	List<String> shops() {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMapScreenMarkers()) {
			if (marker.getTitle() != null) {
				// Titles have the form "name,distance"; the regex keeps one decimal, so
				// "洁车坊,0.7123" becomes "洁车坊,0.7".
				titles.add(marker.getTitle().replaceAll("(\\.\\d)\\d*$", "$1"));
			}
		}
		return titles;
	}

	@Test
	public void homeFillsFromTheServer() {
		assertEquals(View.GONE, main.loading.getVisibility());
		assertEquals(2, main.mgallery.getCount());
		assertEquals(2, main.viewgroup.getChildCount());
		assertEquals(3, main.mListView.getCount());
		assertEquals(List.of("洁车坊,0.7", "快修驿站,2.7"), shops());
		List<Marker> markers = map.getMapScreenMarkers();
		// The shop markers come first and the own-position marker last, so the second-to-last
		// marker is a shop whose snippet lists its services.
		assertEquals("洗车 保养 维修 ", markers.get(markers.size() - 2).getSnippet());
		Marker own = markers.get(markers.size() - 1);
		assertNull(own.getTitle());
		// The info window view must be the map view's first child.
		assertSame(main.infoWindow, ((MapView) main.findViewById(R.id.map)).getChildAt(0));
	}

	@Test
	public void homeAndFixAnsweringTogetherShowEachShopOnce() throws Exception {
		MainActivity home;
		synchronized (StubServer.class) {// the server answers only once both shop requests are out
			home = open(new Intent(app, MainActivity.class));
			// Both answers therefore arrive close together, and each shop must still be drawn
			// exactly once.
			fix(39.9, 116.4, "北京市", "北京市东城区");
		}
		map = ((MapView) home.findViewById(R.id.map)).getMap();
		waitFor(() -> shops().equals(List.of("洁车坊,0.7", "快修驿站,2.7")));
		// Three markers are the two shops plus the own-position marker, with none duplicated.
		assertEquals(3, map.getMapScreenMarkers().size());
	}

	@Test
	public void ownPositionWaitsForAPosition() throws Exception {
		UrlCommon.latitude = null;
		UrlCommon.longitude = null;
		map = ((MapView) open(new Intent(app, MainActivity.class)).findViewById(R.id.map)).getMap();
		waitFor(() -> shops().size() > 0);
		// With no position set, only shop markers may exist, so the marker count must equal the
		// shop count.
		assertEquals(shops().size(), map.getMapScreenMarkers().size());
	}

	@Test
	public void homeLeavesItsLoadingViewWhenTheServerIsDown() throws Exception {
		StubServer.stop();// the next test's startApp serves again
		MainActivity offline = open(new Intent(app, MainActivity.class));
		// Passes only if the home screen hides loading when its requests fail.
		waitFor(() -> offline.loading.getVisibility() == View.GONE);
	}

	@Test
	public void filtersReloadTheShops() throws Exception {
		// Choosing list row 1 hides the type list, shows image_left and reloads the shops with the
		// new filter, so 顺达汽修 replaces 洁车坊.
		main.mListView.performItemClick(null, 1, 1);
		assertEquals(View.GONE, main.ll_type.getVisibility());
		assertEquals(View.VISIBLE, main.image_left.getVisibility());
		waitFor(() -> shops().equals(List.of("顺达汽修,1.1", "快修驿站,2.7")));

		main.btn_2.performClick();
		waitFor(() -> shops().equals(List.of("顺达汽修,1.1", "重卡之家,3.7")));
		// With btn_2 selected, its background is cbb_xz4 and btn_1's is cbb_xz3; selecting btn_1
		// gives the pair cbb_xz and cbb_xz2.
		assertButtons(main.btn_2, R.drawable.cbb_xz4, main.btn_1, R.drawable.cbb_xz3);
		main.btn_1.performClick();
		waitFor(() -> shops().equals(List.of("顺达汽修,1.1", "快修驿站,2.7")));
		assertButtons(main.btn_1, R.drawable.cbb_xz, main.btn_2, R.drawable.cbb_xz2);

		main.image_left.performClick();
		assertEquals(View.VISIBLE, main.ll_type.getVisibility());
		assertEquals(View.GONE, main.image_left.getVisibility());
		main.image_right.performClick();
		assertEquals(View.GONE, main.ll_type.getVisibility());
		assertEquals(View.VISIBLE, main.image_left.getVisibility());
	}

	private void assertButtons(Button on, int onBackground, Button off, int offBackground) {
		// Drawables are compared by constant state, because each getDrawable call returns a new
		// drawable instance.
		assertSame(app.getDrawable(onBackground).getConstantState(), on.getBackground().getConstantState());
		assertSame(app.getDrawable(offBackground).getConstantState(), off.getBackground().getConstantState());
		// Colours are full ARGB ints, so the alpha byte must match as well.
		assertEquals(0xffffffff, on.getCurrentTextColor());
		assertEquals(0xffff6422, off.getCurrentTextColor());
	}

	@Test
	public void infoWindowShowsNameDistanceAndServicesAndTapsToggleIt() {
		// A hand-made marker tests the formatting: "Shop,1.234" splits at the comma into the name
		// "Shop" and the distance "1.23km", rounded to two decimals.
		Marker marker = map.addMarker(new MarkerOptions().title("Shop,1.234").snippet("洗车 "));
		marker.showInfoWindow();
		View window = main.infoWindow;
		assertEquals("Shop", ((TextView) window.findViewById(R.id.tv_company)).getText().toString());
		assertEquals("1.23km", ((TextView) window.findViewById(R.id.tv_distants)).getText().toString());
		assertEquals("洗车 ", ((TextView) window.findViewById(R.id.tv_service)).getText().toString());
		// Each marker click toggles the window: the first click shows it and the second hides it.
		main.onMarkerClick(marker);
		assertEquals(View.VISIBLE, window.getVisibility());
		main.onMarkerClick(marker);
		assertEquals(View.GONE, window.getVisibility());
	}

	@Test
	public void locationFixRecentresAndReloads() throws Exception {
		// The fix moves the camera to the new point at zoom 18 and reloads the shops, whose
		// distances grow from 0.7 to 3.5 and from 2.7 to 6.1 km.
		fix(39.93, 116.42, "北京市", "北京市东城区");
		assertEquals(39.93, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(18, map.getCameraPosition().zoom, 0);
		waitFor(() -> shops().equals(List.of("洁车坊,3.5", "快修驿站,6.1")));
		assertEquals(3, map.getMapScreenMarkers().size());
	}

	@Test
	public void sectionsOpenTheirTabs() throws Exception {
		// Sections re_1 to re_4 map, in order, to the tags one to four.
		int[] sections = { R.id.re_1, R.id.re_2, R.id.re_3, R.id.re_4 };
		String[] tabs = { "one", "two", "three", "four" };
		for (int i = 0; i < sections.length; i++) {
			main.findViewById(sections[i]).performClick();
			Intent tab = next();
			assertEquals(TabHostActivity.class.getName(), tab.getComponent().getClassName());
			assertEquals(tabs[i], tab.getStringExtra("tabhost"));
		}
	}

	@Test
	public void backTwiceWithinThreeSecondsFinishesEveryActivity() throws Exception {
		// A second registered activity checks that exit reaches every activity, not just the home
		// screen.
		GuideActivity other = open(new Intent(app, GuideActivity.class));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the warning toast; the second is sent at once, inside the
		// three-second window.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次回退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}
}
