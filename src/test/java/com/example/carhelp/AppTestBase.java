/*
 * Base for the Robolectric tests. Before each test it starts the stub server, grants both location
 * permissions and enables the network provider. Its helpers let a test seed stored user data, feed
 * a location fix and open activities from intents. waitFor() and next() are how tests observe work
 * that finishes on background threads: they idle the main looper until the expected effect
 * appears.
 */
package com.example.carhelp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.example.carhelp.server.StubServer;
import com.example.carhelp.tools.SharedFileUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stub server, grants location as a user would, and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;

	@Before
	public void startApp() throws Exception {
		// Started again before every test, because some tests stop it to simulate an offline
		// server.
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	LocationManager locationManager() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Runs the main looper while background work answers, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before any idling, so one that already holds returns at once;
		// otherwise the method gives up after 15 seconds with an AssertionError.
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs the main-thread callbacks that background HTTP answers have posted, and
			// the sleep gives those threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Gives the device a network fix, as the location service would. */
	void fix(double latitude, double longitude, String city, String desc) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("city", city);
		extras.putString("desc", desc);
		location.setExtras(extras);
		shadowOf(locationManager()).simulateLocation(location);
		// Idled so that listeners have received the fix before this call returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void saveUser(String... keysAndValues) {
		SharedFileUtil user = new SharedFileUtil(app);
		// Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			user.saveData(keysAndValues[i], keysAndValues[i + 1]);
		}
	}

	/** Launches the manifest's LAUNCHER activity. */
	Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolves the LAUNCHER activity's class from the manifest, then opens it like any other
		// explicit intent.
		return open(main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name));
	}

	/** Waits for the activity that the app starts next and returns its intent. */
	Intent next() throws InterruptedException {
		// The peek leaves the intent queued, and getNextStartedActivity then removes it, so
		// successive calls return successive started activities.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** Opens an activity from an intent as the system would. */
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The intent must name an explicit component; the cast is unchecked, so a T that does not
		// match fails only where the result is used.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() creates, starts, resumes and shows the activity, so the returned screen is fully
		// laid out.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
