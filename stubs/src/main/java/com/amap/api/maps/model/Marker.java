/*
 * Stand-in for the AMap map SDK (a renderer, not served in this form): a marker on the map; its info
 * window is the app's InfoWindowAdapter view, shown inside the MapView.
 */
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;

public class Marker {
	private final MarkerOptions options;
	private final AMap.InfoWindowAdapter adapter;
	private final ViewGroup host;

	public Marker(MarkerOptions options, AMap.InfoWindowAdapter adapter, ViewGroup host) {
		this.options = options;
		this.adapter = adapter;
		this.host = host;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public void showInfoWindow() {
		// Only getInfoWindow is asked here, so when it gives null nothing shows, whereas the SDK
		// then falls back to getInfoContents in its default window.
		View window = adapter == null ? null : adapter.getInfoWindow(this);
		if (window != null) {
			if (window.getParent() != null) {
				((ViewGroup) window.getParent()).removeView(window);
			}
			host.addView(window);
		}
	}
}
