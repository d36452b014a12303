// Stand-in for the AMap 2D map SDK (not served): makes LatLng from a parcel (longitude, then latitude, as LatLng writes it).
package com.amap.api.maps2d.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLngCreator implements Parcelable.Creator<LatLng> {

    @Override
    public LatLng createFromParcel(Parcel source) {
        double lng = source.readDouble();
        double lat = source.readDouble();
        return new LatLng(lat, lng);
    }

    @Override
    public LatLng[] newArray(int size) {
        return new LatLng[size];
    }
}
