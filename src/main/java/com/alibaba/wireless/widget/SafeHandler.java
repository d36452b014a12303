/*
 * Handler that can be shut down with destroy(). After that, sendMessageAtTime, the path that
 * sendMessage, post and their delayed forms take, rejects new messages, and dispatchMessage drops
 * messages already queued. Outside debug mode, exceptions thrown while handling are caught and
 * printed instead of propagating. The static flag applies to every instance, and each dispatched
 * message has its fields cleared afterwards.
 */
package com.alibaba.wireless.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {

    /**
     * when debug mode, don't try catch global exception
     */
    static boolean isDebugMode = false;

    public static void setDebugMode(boolean isDebug) {
        isDebugMode = isDebug;
    }

    private boolean isAlive = true;

    public SafeHandler() {
    }

    public SafeHandler(Callback callback) {
        super(callback);
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (!isAlive) {
            // Returning false tells the caller the message was not queued.
            return false;
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (isAlive) {
            if (isDebugMode) {
                super.dispatchMessage(msg);
            } else {
                try {
                    super.dispatchMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            clearMsg(msg);
        }
    }

    public void clearMsg(Message msg) {
        msg.what = 0;
        msg.arg1 = 0;
        msg.arg2 = 0;
        msg.obj = null;
        msg.replyTo = null;
        msg.setTarget(null);
    }

    public void destroy() {
        isAlive = false;
    }

}
