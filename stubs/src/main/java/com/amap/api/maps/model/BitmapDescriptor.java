/* Stand-in for the AMap map SDK (a renderer, not served in this form): a marker icon, never drawn. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
