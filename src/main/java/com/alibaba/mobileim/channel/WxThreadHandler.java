package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one background thread the channel's calls run on, in the order they were posted.
 */
public class WxThreadHandler {

    private static final WxThreadHandler sInstance = new WxThreadHandler();
    private final Handler mHandler;

    private WxThreadHandler() {
        HandlerThread thread = new HandlerThread("WxThreadHandler");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static WxThreadHandler getInstance() {
        return sInstance;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
