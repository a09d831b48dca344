/* Stand-in for the AMap map SDK (a renderer, not served in this form): where the camera looks. */
package com.amap.api.maps.model;

public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	/**
	 * Tilt and bearing are dropped here, while the SDK's CameraPosition keeps them as fields.
	 */
	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
	}
}
