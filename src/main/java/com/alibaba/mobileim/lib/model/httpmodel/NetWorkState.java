/*
 * Holds the last reported network kind and strength in volatile fields, so a write on one thread
 * is seen by reads on others. It starts as no network with strength 0. The two checks compare the
 * kind only.
 */
package com.alibaba.mobileim.lib.model.httpmodel;

import com.alibaba.mobileim.channel.constant.WXType;

/**
 * Network state as the channel last reported it: the kind of network and its strength.
 */
public class NetWorkState {

    private volatile WXType.WXCommuType mCommuType = WXType.WXCommuType.commu_null;
    private volatile int mCommuStrength;

    public WXType.WXCommuType getCommuType() {
        return mCommuType;
    }

    public void setCommuType(WXType.WXCommuType commuType) {
        mCommuType = commuType;
    }

    public int getCommuStrength() {
        return mCommuStrength;
    }

    public void setCommuStrength(int commuStrength) {
        mCommuStrength = commuStrength;
    }

    public boolean isNetWorkNull() {
        return mCommuType == WXType.WXCommuType.commu_null;
    }

    public boolean isWifiNetWork() {
        return mCommuType == WXType.WXCommuType.commu_wifi;
    }
}
