/*
 * Stand-in for the AMap location SDK (a device service that is not served in this form): an Android
 * Location whose city comes from its extras' "city".
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return getExtras() == null ? null : getExtras().getString("city");
	}
}
