/* Stand-in for the AMap map SDK (a renderer, not served in this form): what a marker is made of. */
package com.amap.api.maps.model;

public class MarkerOptions {
	String title;
	String snippet;

	/**
	 * Position, icon, anchor and the other settings below are dropped; only the title and snippet
	 * are kept.
	 */
	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions period(int period) {
		return this;
	}
}
