// Stand-in for the AMap 2D map SDK (not served): camera updates (target and/or zoom) applied by the map stand-in.
package com.amap.api.maps2d;

import com.amap.api.mapcore2d.CameraUpdateDelegate;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate changeLatLng(LatLng latLng) {
        CameraUpdateDelegate d = new CameraUpdateDelegate();
        d.target = latLng;
        return new CameraUpdate(d);
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdateDelegate d = new CameraUpdateDelegate();
        d.zoom = zoom;
        return new CameraUpdate(d);
    }

    /**
     * Only target and zoom are kept here; the AMap SDK also applies the position's tilt and
     * bearing.
     */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdateDelegate d = new CameraUpdateDelegate();
        d.target = position.target;
        d.zoom = position.zoom;
        return new CameraUpdate(d);
    }

    static CameraUpdateDelegate delegateOf(CameraUpdate update) {
        return update.getDelegate();
    }
}
