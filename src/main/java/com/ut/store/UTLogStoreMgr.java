/*
 * Buffers UTLog entries in memory and moves them in batches into a UTLogSqliteStore, running
 * scheduled flushes on its own HandlerThread. add() stamps each log with the current time, appends
 * it and then schedules a flush: an immediate one once 100 logs are waiting, otherwise a single
 * delayed one 5 seconds out. store() does the actual move, and get() calls it first so that reads
 * also see logs still in memory. count() adds the buffered and stored totals, and getInstance()
 * hands out one shared instance.
 */
package com.ut.store;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ut.mini.base.UTMCStatConfig;
import com.ut.mini.log.UTMCLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pnf.this_.object.does.not.Exist;

/**
 * log 存储管理
 */
public class UTLogStoreMgr {
    private static UTLogStoreMgr mInstance;
    private final static String TAG = UTLogStoreMgr.class.getSimpleName();
    /**
     * A copy-on-write list. add() appends under its lock, so no log slips in between store()'s
     * copy and clear.
     */
    private List<UTLog> mLogs = new CopyOnWriteArrayList<UTLog>();
    /**
     * Delay in milliseconds before a scheduled flush runs after the first unflushed log arrives.
     */
    private final static long STORE_INTERVAL = 5000;
    /**
     * Buffer size at which add() asks for an immediate flush instead of waiting for the delay.
     */
    private final static int MAX_LOG_SIZE = 100;

    /**
     * The context is read only once, when the singleton is first built.
     */
    private IUTLogStore mStore = new UTLogSqliteStore(UTMCStatConfig.getInstance().getContext());

    HandlerThread mThread = new HandlerThread("log stroe");
    /**
     * Bound to mThread's looper in the constructor, so flushes it triggers run on that thread
     * rather than on the thread calling add().
     */
    Handler mHandler;
    private final static int MSG_STORE = 100;

    Runnable mStoreTask = new Runnable() {
        @Override
        public void run() {
            Exist.mark(Exist.check() ? 1 : 0);
            store();
        }
    };

    private UTLogStoreMgr() {
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Exist.mark(Exist.check() ? 1 : 0);
                if (msg.what == MSG_STORE) {
                    store();
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * Synchronized so concurrent first calls cannot build two instances, each with its own thread
     * and store.
     */
    public static synchronized UTLogStoreMgr getInstance() {
        if (mInstance == null) {
            mInstance = new UTLogStoreMgr();
        }
        return mInstance;
    }

    public void add(UTLog log) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
            UTMCLogger.d(1, TAG, "[add] eventId:" + log.eventId);
        }
        // Milliseconds since the epoch, stored as a decimal string.
        log.time = System.currentTimeMillis() + "";
        synchronized (mLogs) {
            mLogs.add(log);
        }

        // For example, the 100th buffered log drops any pending delayed flush and sends one to run
        // now; the 1st to 99th logs only schedule a flush when none is pending, so later logs
        // share it instead of pushing it back.
        if (mLogs.size() >= MAX_LOG_SIZE) {
            mHandler.removeMessages(MSG_STORE);
            mHandler.sendEmptyMessage(MSG_STORE);
        } else if (!mHandler.hasMessages(MSG_STORE)) {
            mHandler.sendEmptyMessageDelayed(MSG_STORE, STORE_INTERVAL);
        }
    }

    public boolean delete(List<UTLog> logs) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
            UTMCLogger.d(1, TAG, "[delete] logs.size():" + logs.size());
        }

        return mStore.delete(logs);
    }

    public List<UTLog> get(int maxCount) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
            UTMCLogger.d(1, TAG, "[get] maxCount:" + maxCount);
        }

        // Runs on the caller's thread, so logs still in memory are inserted before the store is
        // queried.
        store();
        return mStore.get(maxCount);
    }

    /**
     * Takes a snapshot and empties the buffer under the lock, but inserts outside it, so add() is
     * not held up by the database write.
     */
    public void store() {
        List<UTLog> temp = null;
        synchronized (mLogs) {
            if (mLogs.size() > 0) {
                temp = new ArrayList<UTLog>(mLogs);
                mLogs.clear();
            }
        }
        if (temp != null && temp.size() > 0) {
            mStore.insert(temp);
        }
    }

    public void clear() {
        Exist.mark(Exist.check() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
            UTMCLogger.d(1, TAG, "[clear]");
        }

        // Wipes both the persisted logs and the in-memory buffer.
        mStore.clear();
        mLogs.clear();
    }

    public long count() {
        Exist.mark(Exist.check() ? 1 : 0);
        if (UTMCLogger.isDebug()) {
            UTMCLogger.d(1, TAG, "[count] memory count:" + mLogs.size() + " db count:" + mStore.count());
        }

        // Total of persisted and not-yet-flushed logs.
        return mStore.count() + mLogs.size();
    }

    public long memoryCount() {
        Exist.mark(Exist.check() ? 1 : 0);
        return mLogs.size();
    }

    public long dbCount() {
        Exist.mark(Exist.check() ? 1 : 0);
        return mStore.count();
    }

}
