package com.alibaba.wireless.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared handlers: getInstance() posts to the main thread, getInstance(false) to one
 * background thread. Besides posting runnables, messages can be sent under a tag; a message is
 * handed to the HandlerCallback set for its tag, and onDestroy(tag) drops that callback so later
 * messages of the tag are ignored.
 */
public class Handler_ extends Handler {

    private static final String KEY_TAG = "com.alibaba.wireless.util.Handler_.tag";

    private static volatile Handler_ sMainHandler;
    private static volatile Handler_ sBackgroundHandler;

    private final Map<String, HandlerCallback> mCallbacks = new HashMap<String, HandlerCallback>();

    private Handler_(Looper looper) {
        super(looper);
    }

    public static Handler_ getInstance() {
        return getInstance(true);
    }

    /** @param mainThread true for the main thread's handler, false for the background one */
    public static Handler_ getInstance(boolean mainThread) {
        if (mainThread) {
            if (sMainHandler == null) {
                synchronized (Handler_.class) {
                    if (sMainHandler == null) {
                        sMainHandler = new Handler_(Looper.getMainLooper());
                    }
                }
            }
            return sMainHandler;
        }
        if (sBackgroundHandler == null) {
            synchronized (Handler_.class) {
                if (sBackgroundHandler == null) {
                    HandlerThread thread = new HandlerThread("Handler_-background");
                    thread.start();
                    sBackgroundHandler = new Handler_(thread.getLooper());
                }
            }
        }
        return sBackgroundHandler;
    }

    /** Sets the callback for its tag, replacing any earlier one of the same tag. */
    public void setCallback(HandlerCallback callback) {
        if (callback == null || callback.getTag() == null) {
            return;
        }
        synchronized (mCallbacks) {
            mCallbacks.put(callback.getTag(), callback);
        }
    }

    public boolean sendMessage(Message msg, String tag) {
        return sendMessageDelayed(msg, 0, tag);
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis, String tag) {
        msg.getData().putString(KEY_TAG, tag);
        return sendMessageDelayed(msg, delayMillis);
    }


    public boolean sendEmptyMessageDelayed(int what, long delayMillis, String tag) {
        Message msg = obtainMessage(what);
        return sendMessageDelayed(msg, delayMillis, tag);
    }

    /** Drops the callback of the tag; messages of the tag still pending are then ignored. */
    public void onDestroy(String tag) {
        if (tag == null) {
            return;
        }
        synchronized (mCallbacks) {
            mCallbacks.remove(tag);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.peekData();
        String tag = data == null ? null : data.getString(KEY_TAG);
        if (tag == null) {
            return;
        }
        HandlerCallback callback;
        synchronized (mCallbacks) {
            callback = mCallbacks.get(tag);
        }
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    /**
     * Receives the messages sent under its tag.
     */
    public static class HandlerCallback {

        private final String mTag;

        public HandlerCallback(String tag) {
            mTag = tag;
        }

        public String getTag() {
            return mTag;
        }

        public void handleMessage(Message msg) {
        }
    }
}
