/*
 * Stand-in for the AMap location SDK (a device service that is not served in this form): the listener
 * that receives each fix as an AMapLocation.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
