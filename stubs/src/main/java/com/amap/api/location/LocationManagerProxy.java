/*
 * Stand-in for the AMap location SDK (a device service that is not served in this form): hands the
 * requests on to Android's LocationManager ("lbs" is its network provider) and wraps each fix into an
 * AMapLocation for the listener.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class LocationManagerProxy implements LocationListener {
	private final LocationManager manager;
	private AMapLocationListener listener;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		this.listener = listener;
		manager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
				minTime, minDistance, this);
	}

	/**
	 * The argument is ignored here: this stub drops all updates and its single listener, whereas
	 * the SDK removes only the listener it is given.
	 */
	public void removeUpdates(AMapLocationListener listener) {
		manager.removeUpdates(this);
		this.listener = null;
	}

	public void destory() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener != null) {
			listener.onLocationChanged(new AMapLocation(location));
		}
	}
}
