/*
 * Singleton that drives two repeating timers on a Handler bound to the looper of
 * Handler_.getInstance(false): a data request every 60 seconds and a display refresh every 5
 * seconds. Each handled message re-posts itself before it notifies the single listener, so both
 * loops keep running until stop removes their messages.
 */
package com.alibaba.wireless.microsupply.home.component.barrage;

import android.os.Handler;
import android.os.Message;

import com.alibaba.wireless.util.Handler_;

public class BarrageTimer {

    public static final int MESSAGE_BARRAGE_REFRESH = 291;//刷新UI

    public static final int MESSAGE_BARRAGE_REQUEST = 292;//请求数据

    private static final int REFRESH_DURATION = 5 * 1000;//刷新间隔

    private static final int REQUEST_DURATION = 60 * 1000;//请求间隔

    private Handler mHandler;
    private static BarrageTimer sInstance = new BarrageTimer();
    private ITimerListener listener;

    private BarrageTimer() {
        mHandler = new Handler(Handler_.getInstance(false).getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MESSAGE_BARRAGE_REQUEST) {
                    // Removing pending copies first keeps at most one message of each kind queued,
                    // even when start and a reschedule overlap.
                    mHandler.removeMessages(MESSAGE_BARRAGE_REQUEST);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_BARRAGE_REQUEST, REQUEST_DURATION);
                    if (listener != null) {
                        listener.onTimer(MESSAGE_BARRAGE_REQUEST);
                    }
                } else if (msg.what == MESSAGE_BARRAGE_REFRESH) {
                    mHandler.removeMessages(MESSAGE_BARRAGE_REFRESH);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_BARRAGE_REFRESH, REFRESH_DURATION);
                    if (listener != null) {
                        listener.onTimer(MESSAGE_BARRAGE_REFRESH);
                    }
                }
            }
        };
    }

    public static BarrageTimer getInstance() {
        return sInstance;
    }

    /**
     * Only one listener is held. Setting a new one replaces the old, and null silences the
     * callbacks without stopping the loops.
     */
    public synchronized void setTimerListener(ITimerListener listener) {
        this.listener = listener;
    }

    public interface ITimerListener {
        public void onTimer(int what);
    }

    public void start() {
        // Clearing first means a second start call does not double the loops; both messages then
        // fire right away.
        stop();
        mHandler.sendEmptyMessage(MESSAGE_BARRAGE_REQUEST);
        mHandler.sendEmptyMessage(MESSAGE_BARRAGE_REFRESH);
    }

    public void stop() {
        mHandler.removeMessages(MESSAGE_BARRAGE_REQUEST);
        mHandler.removeMessages(MESSAGE_BARRAGE_REFRESH);
    }
}
