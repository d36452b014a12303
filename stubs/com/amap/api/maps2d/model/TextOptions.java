// Stand-in for the AMap 2D map SDK (not served): the options of a text drawn on the map, as its builder sets them (no map core draws them here).
package com.amap.api.maps2d.model;

import android.graphics.Typeface;

public final class TextOptions {

    public TextOptions position(LatLng position) { return this; }

    public TextOptions text(String text) { return this; }

    public TextOptions typeface(Typeface typeface) { return this; }

    public TextOptions rotate(float rotate) { return this; }

    public TextOptions align(int alignX, int alignY) { return this; }

    public TextOptions backgroundColor(int color) { return this; }

    public TextOptions fontColor(int color) { return this; }

    public TextOptions fontSize(int size) { return this; }

    public TextOptions zIndex(float zIndex) { return this; }

    public TextOptions visible(boolean visible) { return this; }

    public void setObject(Object object) { }
}
