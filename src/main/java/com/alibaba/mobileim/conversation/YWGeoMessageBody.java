package com.alibaba.mobileim.conversation;

/**
 * Body of a location message; the message it belongs to serves the values.
 */
public abstract class YWGeoMessageBody extends YWMessageBody {

    public abstract double getLongitude();

    public abstract double getLatitude();

    public abstract String getAddress();
}
