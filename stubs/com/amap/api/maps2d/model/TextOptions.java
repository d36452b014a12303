// Stand-in for the AMap 2D map SDK (not served): the options of a text drawn on the map, as its builder sets them.
package com.amap.api.maps2d.model;

import android.graphics.Typeface;

public final class TextOptions {
    private LatLng position;
    private String text;
    private Typeface typeface;
    private float rotate;
    private int alignX;
    private int alignY;
    private int backgroundColor;
    private int fontColor;
    private int fontSize;
    private float zIndex;
    private boolean visible = true;
    private Object object;

    public TextOptions position(LatLng position) { this.position = position; return this; }

    public TextOptions text(String text) { this.text = text; return this; }

    public TextOptions typeface(Typeface typeface) { this.typeface = typeface; return this; }

    public TextOptions rotate(float rotate) { this.rotate = rotate; return this; }

    public TextOptions align(int alignX, int alignY) { this.alignX = alignX; this.alignY = alignY; return this; }

    public TextOptions backgroundColor(int color) { this.backgroundColor = color; return this; }

    public TextOptions fontColor(int color) { this.fontColor = color; return this; }

    public TextOptions fontSize(int size) { this.fontSize = size; return this; }

    public TextOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public TextOptions visible(boolean visible) { this.visible = visible; return this; }

    public void setObject(Object object) { this.object = object; }
}
