/*
 * Stand-in for the AMap map SDK (a renderer, not served in this form): keeps the markers and the
 * camera that the app sets, and renders info windows through the app's InfoWindowAdapter.
 */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera;
	private InfoWindowAdapter infoWindowAdapter;

	AMap(MapView view) {
		this.view = view;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onCancel();

		void onFinish();
	}

	/**
	 * These four setters have empty bodies in this stub, so marker clicks, info window clicks,
	 * drags and map load never reach these listeners; the SDK calls them on those events.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, infoWindowAdapter, view);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
		view.removeAllViews();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/**
	 * Returns every added marker, not only those on screen as the SDK does.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}
}
