/*
 * Keeps one lock per token type so that, among callers needing a fresh token of that type, one
 * fetches it and the others wait. The wasSignalled flag starts true. The first caller's doWait
 * clears it and grants the fetch. Later callers block on the condition until doNotifyAll sets the
 * flag back and signals, or until 10 seconds pass.
 */
package com.alibaba.mobileim.channel.http;

import android.util.SparseArray;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class WXGetWebTokenLock {
    private final static String TAG = WXGetWebTokenLock.class.getSimpleName();
    /**
     * Keyed by the type's byte value. Access is synchronized on the map itself, so concurrent
     * first requests for a type get the same instance.
     */
    private static SparseArray<WXGetWebTokenLock> mLocksMap = new SparseArray<WXGetWebTokenLock>(); 
    private byte type;
    private WXGetWebTokenLock(){
        
    }
    /**
     * True means no fetch is in progress; false means one caller holds the fetch role.
     */
    volatile private boolean wasSignalled = true;
    final private Lock lock = new ReentrantLock();
    final private Condition notEmpty = lock.newCondition();
    public static WXGetWebTokenLock getWXGetWebTokenLock(WXType.WXAppTokenType type){
        synchronized (mLocksMap) {
            WXGetWebTokenLock rlt = mLocksMap.get(type.getValue());
            if (rlt == null) {
                rlt = new WXGetWebTokenLock();
                rlt.setType(type.getValue());
                mLocksMap.put(type.getValue(), rlt);
            }
            return rlt;
        }
    }
    protected void setType(byte type){
        this.type = type;
    }
    protected void doNotifyAll() throws InterruptedException {
        lock.lock();
        try {
            WxLog.d(TAG, "doNotifyAll");
            wasSignalled = true;
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * Returns true only to the thread that should fetch. Other threads wait up to 10 seconds, reset
     * the flag if the wait timed out so a stalled fetch cannot block later callers, and return false.
     */
    protected boolean doWait() throws InterruptedException {
        lock.lock();
        try {
            boolean result = false;
            if(!wasSignalled){
                if(IMChannel.DEBUG){
                    WxLog.d(TAG, "await false "+type);
                }
                // Only a timeout clears the in-flight state; after a signal the flag is left as is.
                if (!notEmpty.await(10, TimeUnit.SECONDS)) {
                    wasSignalled = true;
                }
            }else{
                WxLog.d(TAG, "await true "+type);
                wasSignalled = false;
                result = true;
            }
            return result;
        }finally{
            lock.unlock();
        }
    }
    
    /**
     * Called by the fetching thread after it starts the request. It returns at once if the reply
     * has already signalled; otherwise it waits up to 10 seconds and then returns either way,
     * leaving the flag untouched.
     */
    protected void waitForNotify() throws InterruptedException {
        lock.lock();
        try {
            if(!wasSignalled){
                WxLog.d(TAG, "waitForNotify");
                notEmpty.await(10, TimeUnit.SECONDS);
            }
        } finally{
            lock.unlock();
        }
    }
    
    /**
     * Marks no fetch as in progress but does not signal the condition, so threads already waiting
     * are not woken by it.
     */
    protected void resetSignal(){
        lock.lock();
        try {
            wasSignalled = true;
        } finally{
            lock.unlock();
        }
    }
}
