// Stand-in for the AMap 2D map SDK (not served): the map's state without drawing tiles: camera target and zoom, markers, own position from the location source; the first fix of the own position centres the camera; camera changes and map clicks are told to the listeners.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.mapcore2d.CameraUpdateDelegate;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
    }

    public interface CancelableCallback {
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 10f;
    private LocationSource locationSource;
    private OnCameraChangeListener cameraChangeListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * Applies at once with no animation, unlike the AMap SDK, which animates the move; the camera
     * listener still gets both the change and the finish call.
     */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        CameraUpdateDelegate d = CameraUpdateFactory.delegateOf(update);
        if (d == null) {
            return;
        }
        if (d.target != null) {
            target = d.target;
        }
        if (d.zoom >= 0) {
            zoom = d.zoom;
        }
        if (cameraChangeListener != null) {
            CameraPosition position = getCameraPosition();
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                private boolean located;

                @Override
                public void onLocationChanged(Location location) {
                    boolean failed = location instanceof AMapLocation && ((AMapLocation) location).getAMapException().getErrorCode() != 0;
                    if (location != null && !failed && !located) {
                        located = true;
                        animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                    }
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * The listener is dropped in this stub, so no map click is ever reported, unlike the AMap SDK,
     * which calls it when the map is tapped.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }
}
