/*
 * Rebuilds TextOptions from a Parcel for Android's Parcelable mechanism; createFromParcel and
 * newArray just forward to the typed methods below. readFromParcel reads values in a fixed order
 * that must match the order in which they were written: a bundle with "lat" and "lng", then text,
 * typeface style, rotation, two alignment ints, background color, font color, font size, z-index
 * and a visibility byte, then a second bundle that may hold an attached parcelable under "obj".
 */
package com.amap.api.maps2d.model;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.mapcore2d.ErrorLogger;

import pnf.this_.object.does.not.Exist;

public class TextOptionsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        return this.readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        return this.newTextOptionsArray(size);
    }

    public TextOptions readFromParcel(Parcel parcel) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        TextOptions to = new TextOptions();
        Bundle bundle = parcel.readBundle();
        to.position(new LatLng(bundle.getDouble("lat"), bundle.getDouble("lng")));
        to.text(parcel.readString());
        // Only the style int is stored, so the result is a default typeface of that style, not a
        // custom font.
        to.typeface(Typeface.defaultFromStyle(parcel.readInt()));
        to.rotate(parcel.readFloat());
        // The two ints are passed to align in the order they are read.
        to.align(parcel.readInt(), parcel.readInt());
        to.backgroundColor(parcel.readInt());
        to.fontColor(parcel.readInt());
        to.fontSize(parcel.readInt());
        to.zIndex(parcel.readInt());
        // Only a byte equal to 1 means visible; any other value gives false.
        to.visible(parcel.readByte() == ((byte) 1) ? true : false);
        // The TextOptions class loader is supplied so the bundle can unmarshal the parcelable
        // stored in it.
        Bundle outBundle = parcel.readBundle(TextOptions.class.getClassLoader());
        try {
            Parcelable obj = outBundle.getParcelable("obj");
            if (obj != null) {
                to.setObject(obj);
            }
        } catch (Throwable e) {
            // Any failure while extracting the object is logged and swallowed; the options are
            // still returned, just without an attached object.
            ErrorLogger.log(e, "TextOptionsCreator", "createFromParcel");
        }
        return to;
    }

    public TextOptions[] newTextOptionsArray(int size) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        return new TextOptions[size];
    }
}
