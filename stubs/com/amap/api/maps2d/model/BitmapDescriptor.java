// Stand-in for the AMap 2D map SDK (not served): an icon of the map, by resource id.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

    BitmapDescriptor(int resId) {
    }
}
