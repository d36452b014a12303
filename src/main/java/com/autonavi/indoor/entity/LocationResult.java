/*
 * Holds one location estimate (x and y coordinates, an integer z, the values r, a, w, d, o and a
 * millisecond timestamp t) and converts it to and from three forms: an Android Parcel, a packed
 * big-endian byte list, and a JSON string. Each form has its own field order, so every writer must
 * stay in step with its reader. None of these forms carry bid, step_length_, zero_angle_,
 * other_left or location_t_; bid appears only in toString. compareTo orders results by w, largest
 * first.
 */
package com.autonavi.indoor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.autonavi.indoor.util.L;
import com.autonavi.indoor.util.MapUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationResult
implements Parcelable, Comparable<LocationResult> {
    /**
     * OFFLINE and ONLINE are the values of o that toString labels; any other value prints as
     * Unknown.
     */
    public static final int OFFLINE = 1;
    public static final int ONLINE = 2;
    /**
     * Rebuilds through the Parcel constructor, which must read fields in the same order that
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<LocationResult> CREATOR = new Parcelable.Creator<LocationResult>(){

        public LocationResult createFromParcel(Parcel parcel) {
            return new LocationResult(parcel);
        }

        public LocationResult[] newArray(int size) {
            return new LocationResult[size];
        }
    };
    public String bid;
    public int d;
    public double step_length_;
    public long t;
    public double zero_angle_;
    public double other_left;
    public float w;
    public long location_t_;
    public int o;
    public double x;
    public double y;
    public float a;
    public int z;
    public float r;

    public LocationResult() {
        this.x = 0.0;
        this.y = 0.0;
        this.z = 0;
        this.r = 0.0f;
        this.a = 0.0f;
        this.w = 0.0f;
        // t starts at the current wall-clock time in milliseconds; bid is left null.
        this.t = System.currentTimeMillis();
        this.d = 0;
        this.o = 0;
        this.step_length_ = 0.0;
        this.zero_angle_ = 0.0;
        this.location_t_ = 0;
    }

    /**
     * Sorts by w, largest first.
     */
    public int compareTo(LocationResult another) {
        // Swapping the operands of Float.compare gives the descending order. Float.compare counts
        // NaN as the largest value, so a NaN w sorts first.
        return Float.compare(another.w, this.w);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads a 4-byte record count, then 46 bytes per record in this order: x and y as 8-byte
     * doubles, z as a 2-byte short, t as an 8-byte long, then r, w and a as 4-byte floats, then d
     * and o as 4-byte ints. A null buffer or a count of zero or less yields an empty list.
     */
    public static ArrayList<LocationResult> decode(byte[] buf) {
        ArrayList<LocationResult> resultList = new ArrayList<LocationResult>();
        if (buf != null) {
            try {
                int i;
                ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
                int count = byteBuffer.getInt();
                for (i = 0; i < count; ++i) {
                    LocationResult locationResult = new LocationResult();
                    locationResult.x = byteBuffer.getDouble();
                    locationResult.y = byteBuffer.getDouble();
                    locationResult.z = byteBuffer.getShort();
                    locationResult.t = byteBuffer.getLong();
                    locationResult.r = byteBuffer.getFloat();
                    locationResult.w = byteBuffer.getFloat();
                    locationResult.a = byteBuffer.getFloat();
                    locationResult.d = byteBuffer.getInt();
                    locationResult.o = byteBuffer.getInt();
                    resultList.add(locationResult);
                }
            }
            catch (Throwable throwable) {
                L.d(throwable);
            }
        }
        return resultList;
    }

    public static byte[] encocde(ArrayList<LocationResult> results) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + 48 * results.size());
        byteBuffer.putInt(results.size());
        for (LocationResult locationResult : results) {
            byteBuffer.putDouble(locationResult.x);
            byteBuffer.putDouble(locationResult.y);
            // z is narrowed to a short, so only values from -32768 to 32767 come back unchanged
            // from decode.
            byteBuffer.putShort((short)locationResult.z);
            byteBuffer.putLong(locationResult.t);
            byteBuffer.putFloat(locationResult.r);
            byteBuffer.putFloat(locationResult.w);
            byteBuffer.putFloat(locationResult.a);
            byteBuffer.putInt(locationResult.d);
            byteBuffer.putInt(locationResult.o);
        }
        return MapUtils.copyOf(byteBuffer.array(), byteBuffer.position());
    }

    /**
     * The order here (x, y, z, r, a, w, t, d, o) differs from the byte layout, where t follows z.
     */
    LocationResult(Parcel parcel) {
        this.x = parcel.readDouble();
        this.y = parcel.readDouble();
        this.z = parcel.readInt();
        this.r = parcel.readFloat();
        this.a = parcel.readFloat();
        this.w = parcel.readFloat();
        this.t = parcel.readLong();
        this.d = parcel.readInt();
        this.o = parcel.readInt();
    }

    /**
     * JSONObject.put throws for a NaN or infinite double. The fields added before that point are
     * still returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("x", this.x);
            jsonObject.put("y", this.y);
            jsonObject.put("z", this.z);
            jsonObject.put("r", this.r);
            jsonObject.put("a", this.a);
            jsonObject.put("w", this.w);
            jsonObject.put("t", this.t);
            jsonObject.put("d", this.d);
            jsonObject.put("o", this.o);
        }
        catch (JSONException jsonException) {
            L.d(jsonException);
        }
        return jsonObject.toString();
    }

    public String toString() {
        String source = this.o == 2 ? "Online" : (this.o == 1 ? "Offline" : "Unknown");
        // t is formatted as local date and time and then printed again as raw milliseconds.
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", this.t) + " Result: " + this.bid + ", " + this.d + ", " + this.z + " Floor (" + this.x + "," + this.y + "), " + this.r + ", " + this.a + ", " + this.w + ", " + this.t + ", " + source;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(this.x);
        parcel.writeDouble(this.y);
        parcel.writeInt(this.z);
        parcel.writeFloat(this.r);
        parcel.writeFloat(this.a);
        parcel.writeFloat(this.w);
        parcel.writeLong(this.t);
        parcel.writeInt(this.d);
        parcel.writeInt(this.o);
    }

}
