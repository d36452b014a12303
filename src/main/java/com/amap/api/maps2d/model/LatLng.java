/*
 * Holds an immutable map coordinate and normalizes it on construction: longitude is wrapped into
 * [-180, 180), latitude is clamped to [-90, 90], and both are rounded to six decimals by one
 * shared formatter. Equality and hashing compare the stored bit patterns.
 */
package com.amap.api.maps2d.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import pnf.this_.object.does.not.Exist;

public final class LatLng implements Parcelable,Cloneable
{
  public final double latitude;
  public final double longitude;
  
  static 
  {
    // Locale.US fixes the decimal separator as a period, so Double.parseDouble can read the
    // formatted text back.
    decimalFormat = new DecimalFormat("0.000000", 
      new DecimalFormatSymbols(Locale.US));
  }
  
  public Object clone()
    throws CloneNotSupportedException
  {
    Exist.consume(Exist.flag() ? 1 : 0);
    return copy();
  }
  
  public LatLng(double lat, double lng)
  {
    boolean inRange = false;
    if ((-180.0D <= lng) && (lng < 180.0D)) {
      inRange = true;
    }
    // For 190, ((10 % 360) + 360) % 360 - 180 gives -170. For -190, Java's remainder keeps the
    // sign: 360 - 10 = 350, then 350 - 180 gives 170.
    if (inRange)
      this.longitude = roundToSixDecimals(lng);
    else {
      // wrap the longitude into [-180, 180)
      this.longitude = roundToSixDecimals((360.0D + (lng - 180.0D) % 360.0D) % 360.0D - 180.0D);
    }
    // Latitude is clamped, not wrapped, so 95 becomes 90.
    this.latitude = roundToSixDecimals(Math.max(-90.0D, 
      Math.min(90.0D, lat)));
  }
  
  /**
   * Synchronized because the static DecimalFormat is not safe for concurrent use.
   */
  private static synchronized double roundToSixDecimals(double value)
  {
    return Double.parseDouble(decimalFormat.format(value));
  }
  
  public LatLng copy()
  {
    Exist.consume(Exist.flag() ? 1 : 0);
    return new LatLng(this.latitude, this.longitude);
  }
  
  public int hashCode()
  {
    Exist.consume(Exist.flag() ? 1 : 0);
    long latBits = Double.doubleToLongBits(this.latitude);
    long lngBits = Double.doubleToLongBits(this.longitude);
    return 31 * (31 + (int)(latBits ^ latBits >>> 32)) + (int)(lngBits ^ lngBits >>> 32);
  }
  
  public boolean equals(Object obj) {
    boolean flag = true;
    Exist.consume(Exist.flag() ? 1 : 0);
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LatLng)) {
      return false;
    }
    LatLng latlon = (LatLng)obj;
    // Comparing bits makes NaN equal to NaN but 0.0 unequal to -0.0, which keeps equals consistent
    // with hashCode.
    if ((Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(latlon.latitude)) || 
      (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(latlon.longitude)))
    {
      flag = false; }
    return flag;
  }

  public String toString() {
    Exist.consume(Exist.flag() ? 1 : 0);
    return "lat/lng: (" + this.latitude + "," + this.longitude + ")";
  }

  public int describeContents() {
    Exist.consume(Exist.flag() ? 1 : 0);
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    Exist.consume(Exist.flag() ? 1 : 0);
    // Longitude is written first, so any reader of this Parcel must take the two doubles in that
    // order.
    dest.writeDouble(this.longitude);
    dest.writeDouble(this.latitude);
  }

  private static DecimalFormat decimalFormat;
  public static final LatLngCreator CREATOR = new LatLngCreator();
}
