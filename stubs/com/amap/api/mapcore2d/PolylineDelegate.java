// Stand-in for the AMap 2D map SDK (not served): the map core's side of a polyline; its calls may fail as remote calls do.
package com.amap.api.mapcore2d;

import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;

import java.util.List;

public interface PolylineDelegate {
    void remove() throws RemoteException;

    String getId() throws RemoteException;

    void setPoints(List<LatLng> points) throws RemoteException;

    List<LatLng> getPoints() throws RemoteException;

    void setWidth(float width) throws RemoteException;

    float getWidth() throws RemoteException;

    void setColor(int color) throws RemoteException;

    int getColor() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    float getZIndex() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setGeodesic(boolean geodesic) throws RemoteException;

    boolean isGeodesic();

    void setDottedLine(boolean dottedLine);

    boolean isDottedLine();

    boolean equalsDelegate(PolylineDelegate other) throws RemoteException;

    int getHashCode() throws RemoteException;
}
