/* Stand-in for the AMap map SDK (a renderer, not served in this form): makes marker icons. */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	/**
	 * Ignores the resource id, unlike the SDK, which loads that drawable.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
