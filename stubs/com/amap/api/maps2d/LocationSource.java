// Stand-in for the AMap 2D map SDK (not served): a source of the own position for the map.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
