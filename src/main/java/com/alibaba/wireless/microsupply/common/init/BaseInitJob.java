/*
 * Base for init jobs that run their work at most once. start moves the work onto the main thread
 * when the job requires it. onStart then guards it with a lock and the status field, and execute
 * times the subclass's onExecute.
 */
package com.alibaba.wireless.microsupply.common.init;

import android.os.Looper;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.init.InitJob;
import com.alibaba.wireless.init.InitStatus;
import com.alibaba.wireless.util.Handler_;

public abstract class BaseInitJob extends InitJob {

    public BaseInitJob(String name) {
        super(name);
    }

    public BaseInitJob(String name, boolean inMainThread) {
        super(name, inMainThread);
    }

    @Override
    public void start(final String action) {
        // A quick check without the lock; the same check is repeated under the lock in onStart,
        // because two starts can pass this line together.
        if (status == InitStatus.INITED) {
            return;
        }
        if (inMainThread && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // The post is asynchronous, so in this case start returns before the job has run.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onStart(action);
                }
            });
        } else {
            onStart(action);
        }
    }

    private void onStart(String action) {

        synchronized (this) {
            if (status == InitStatus.INITED)
                return;
            onPreExecute();
            status = InitStatus.INITING;
            try {
                execute(action);
            } catch (Exception e) {
                Log.e("INIT_SCHEDULR", "initJob:" + name + "fail exception:" + e);
            }
            status = InitStatus.INITED;
            onPostExecute();
        }
    }

    public abstract void onExecute(String action);

    @Override
    public final void execute(String action) {
        long startTime = System.currentTimeMillis();
        onExecute(action);
        long endTime = System.currentTimeMillis();
        // Timing is measured every run but logged only in debug builds.
        if (Global.isDebug()) {
            Log.d("BaseInitJob", "ThreadName = " + Thread.currentThread().getName() + ", TaskName = " + name + " , " +
                    "time = " + (endTime - startTime) + " ms");
        }
    }

    @Override
    public InitStatus getInitStatus() {
        return status;
    }
}
