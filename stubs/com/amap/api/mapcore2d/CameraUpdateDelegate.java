// Stand-in for the AMap 2D map SDK (not served): what a camera update asks: a new target, a zoom, or both.
package com.amap.api.mapcore2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateDelegate {
    public LatLng target;
    public float zoom = -1f;
}
