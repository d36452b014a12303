/*
 * Provides one background Looper thread for delayed and periodic Runnables. executeRepeatTask
 * wraps a task in RepeatTask, which reposts itself after every run, so the period is counted from
 * the end of one run to the start of the next.
 */
package com.tmall.android.dai.internal.compute;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;

import java.util.HashMap;

public class MonitorThread {

    private HandlerThread thread;
    private Handler handler;

    private HashMap<Integer, Runnable> repeatMap = new HashMap<>();

    public MonitorThread() {
        try {
            thread = HandlerThreadFactory.handlerThread("walle_monitor");
        } catch (Throwable e) {
            Log.i("DAI-MonitorThread","tbhandler create HandlerThread failed,Use System API to create HandleThread");
        }

        // Falls back to a plain HandlerThread with priority 1 when the factory throws or returns
        // null.
        if (thread == null) {
            thread = new HandlerThread("walle_monitor",1);
        }
        thread.start();
        handler = new Handler(thread.getLooper());

    }

    public void executeRepeatTask(Runnable task, int inter) {
        RepeatTask rep = new RepeatTask(task, inter);
        // The first run is posted with no delay; later runs follow every inter milliseconds.
        repeatMap.put(task.hashCode(), rep);
        executeTaskDelay(rep, 0);
    }

    public void executeTaskDelay(Runnable task, int inter) {
        handler.postDelayed(task, inter);
    }

    class RepeatTask implements Runnable {

        private final Runnable task;
        private final int repeat;

        RepeatTask(Runnable task, int repeat) {
            this.task = task;
            this.repeat = repeat;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            executeTaskDelay(this, repeat);
        }
    }
}
