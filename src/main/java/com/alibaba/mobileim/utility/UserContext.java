/*
 * Holds an account's short user id, app key and uid, all set in a constructor and never changed.
 * It rebuilds the account's core and kit from them on demand through YWAPI. As a Parcelable,
 * writeToParcel writes the three fields in an order the Parcel constructor reads back identically,
 * so a new field must be added to both. The long user id is not stored; AccountInfoTools derives
 * it each call.
 */
package com.alibaba.mobileim.utility;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;

/**
 * Which account a screen or action works for: its user id and app key. Passed between screens
 * in intents; the account's core and kit are looked up again from them.
 */
public class UserContext implements Parcelable {

    private String mShortUserId;
    private String mAppKey;
    private long mUid;

    public UserContext(String shortUserId, String appKey, long uid) {
        mShortUserId = shortUserId;
        mAppKey = appKey;
        mUid = uid;
    }

    protected UserContext(Parcel in) {
        mShortUserId = in.readString();
        mAppKey = in.readString();
        mUid = in.readLong();
    }

    public String getShortUserId() {
        return mShortUserId;
    }

    public String getLongUserId() {
        return AccountInfoTools.getLongUserId(mAppKey, mShortUserId);
    }

    public String getAppkey() {
        return mAppKey;
    }

    public long getUid() {
        return mUid;
    }

    /**
     * Each call asks YWAPI again with the three fields; nothing is cached in this object.
     */
    public YWIMCore getIMCore() {
        return YWAPI.createIMCore(mShortUserId, mAppKey, mUid);
    }

    public YWIMKit getIMKit() {
        return YWAPI.getIMKitInstance(mShortUserId, mAppKey, mUid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order string, string, long must match the Parcel constructor.
        dest.writeString(mShortUserId);
        dest.writeString(mAppKey);
        dest.writeLong(mUid);
    }

    /**
     * Parcelable requires this field for unparceling; newArray only allocates the array.
     */
    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel source) {
            return new UserContext(source);
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}
