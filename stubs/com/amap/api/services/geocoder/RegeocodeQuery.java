// Stand-in for the AMap search SDK (not served): an address lookup of a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
