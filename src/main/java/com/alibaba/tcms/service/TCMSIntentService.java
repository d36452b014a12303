package com.alibaba.tcms.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Base of the push services: like IntentService, each start intent is handed to onHandleIntent
 * on one worker thread, in order; unlike it, the service is not stopped when the queue runs empty,
 * since the push service stays up to keep the channel (it stops on a stop command).
 */
public abstract class TCMSIntentService extends Service {
    private final String mName;
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private boolean mRedelivery = true;

    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
        }
    }

    public TCMSIntentService(String name) {
        super();
        mName = name;
    }

    /**
     * With true (the default) the system restarts the service after it was killed.
     */
    public void setIntentRedelivery(boolean enabled) {
        mRedelivery = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("TCMSIntentService[" + mName + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return mRedelivery ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mServiceLooper != null) {
            mServiceLooper.quit();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the worker thread, one intent at a time.
     */
    protected abstract void onHandleIntent(Intent intent);
}
