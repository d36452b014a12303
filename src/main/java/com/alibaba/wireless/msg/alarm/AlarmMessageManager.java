/*
 * Each message put in is added to alarmList, and a runnable is scheduled on the main looper for
 * the time left until its modified time, never less than zero. When the runnable fires, it removes
 * the message and dispatches it only if that removal succeeded. One instance is created lazily and
 * shared.
 */
package com.alibaba.wireless.msg.alarm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.support.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds messages that are to be shown later (their clientShowTime) and hands each to the push
 * dispatcher's listeners when its time comes, while the process runs.
 */
public class AlarmMessageManager {
    private static AlarmMessageManager instance;
    private final Handler handler;
    private final List<SystemMessage> alarmList = new ArrayList<SystemMessage>();

    public static synchronized AlarmMessageManager instance(Context context) {
        if (instance == null) {
            instance = new AlarmMessageManager();
        }
        return instance;
    }

    private AlarmMessageManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void putMessageInAlarmList(final SystemMessage message) {
        if (message == null) {
            return;
        }
        alarmList.add(message);
        // A time already past gives a delay of 0, so the message runs on a coming main loop turn;
        // a time 5000 ms ahead waits 5000 ms.
        long delay = Math.max(0, message.getTimeModified() - System.currentTimeMillis());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (AlarmMessageManager.this) {
                    // Removal goes by equals; a message no longer in the list is not dispatched.
                    if (!alarmList.remove(message)) {
                        return;
                    }
                }
                // Dispatch runs outside the lock, so listeners run without the manager's monitor
                // held.
                MessageDispatcher.pushMessageDispatchInstance().notifyMessageArrived(new MessageContext(message, null));
            }
        }, delay);
    }
}
