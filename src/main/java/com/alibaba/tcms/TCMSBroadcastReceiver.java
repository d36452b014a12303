/*
 * Broadcast receiver whose onReceive does nothing, so every intent delivered to it is ignored.
 */
package com.alibaba.tcms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pnf.this_.object.does.not.Exist;

/**
 * 已废弃，收到广播不做任何处理
 * */
@Deprecated
public class TCMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Exist.b(Exist.a() ? 1 : 0);
    }

}
