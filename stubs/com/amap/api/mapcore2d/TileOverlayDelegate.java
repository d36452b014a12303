// Stand-in for the AMap 2D map SDK (not served): the map core's side of a tile overlay.
package com.amap.api.mapcore2d;

public interface TileOverlayDelegate {
    void remove();

    void clearTileCache();

    String getId();

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    boolean isVisible();

    boolean equalsDelegate(TileOverlayDelegate other);

    int getHashCode();
}
