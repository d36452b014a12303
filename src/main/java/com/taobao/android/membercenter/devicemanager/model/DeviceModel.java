/*
 * Carries one device entry as a Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the same seven fields in the same order, and
 * changing one side without the other misreads every later field.
 */
package com.taobao.android.membercenter.devicemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pnf.dex2jar3;

/**
 * 设备数据实体
 */
public class DeviceModel implements Parcelable {

    /**
     * itemId
     */
    public String itemId;

    /**
     * deviceName
     */
    public String deviceName;

    /**
     * os
     */
    public int os;

    /**
     * masterDevice
     */
    public boolean masterDevice;

    /**
     * current boolean 当前设备
     */
    public boolean current;

    /**
     * gmtCreate
     */
    public String gmtCreate; //创建时间抓换

    /**
     * priority
     */
    public int priority;

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags stay zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        dest.writeString(itemId);
        dest.writeString(deviceName);
        dest.writeInt(os);
        // Each boolean travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (masterDevice ? 1 : 0));
        dest.writeByte((byte) (current ? 1 : 0));
        dest.writeString(gmtCreate);
        dest.writeInt(priority);
    }

    /**
     * Allows an empty instance to be built and filled field by field.
     */
    public DeviceModel() {
    }

    protected DeviceModel(Parcel in) {
        this.itemId = in.readString();
        this.deviceName = in.readString();
        this.os = in.readInt();
        // Any nonzero byte reads back as true, so a masterDevice written as 1 returns true.
        this.masterDevice = in.readByte() != 0;
        this.current = in.readByte() != 0;
        this.gmtCreate = in.readString();
        this.priority = in.readInt();
    }
}
