package com.alibaba.mobileim.channel.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background thread the IM's database writes run on, in order.
 */
public class HandlerInstance {

    private static Handler sHandler;

    public static synchronized Handler getInstance() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("im-db");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }
}
