// Stand-in for the AMap 2D map SDK (not served): switches of the map's controls.
package com.amap.api.maps2d;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
