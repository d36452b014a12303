/*
 * Estimates the current server time by fetching it once from the mtop timestamp API on a
 * background thread, then advancing it with the monotonic elapsed-realtime clock. The first call
 * to getServerTime starts the fetch, and until the fetch finishes, each call returns the device's
 * wall clock. After it finishes, each call returns the server value plus the time elapsed since
 * the response arrived. All state is static and shared, and getServerTime is synchronized on the
 * class.
 */
package com.alibaba.wireless.util.timestamp;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TimeStampManager {

    private static long serverBaseTime = 0;
    private static long clientBaseTime = 0;
    private static Future<Long> future = null;
    private static long fetchElapsedTime = 0;

    private static long getRemoteTime() {
        NetService net = ServiceManager.get(NetService.class);
        MtopTimestampRequest requestDO = new MtopTimestampRequest();
        NetRequest request = new NetRequest(requestDO, MtopTimestampResponse.class);
        NetResult result = net.syncConnect(request);
        // A failed API call returns 0, which getServerTime treats as having no server time, so it
        // keeps returning the local clock.
        return result.isApiSuccess() ? ((MtopTimestampResponse) result.getData()).getResponseData().getT() : 0;
    }

    public synchronized static long getServerTime() {
        if (serverBaseTime == 0) {
            if (future == null) {
                future = AliThreadPool.runNow(new Callable<Long>() {
                    @Override
                    public Long call() {
                        long remoteTime = getRemoteTime();
                        // Recorded once the response has arrived; getServerTime later copies it
                        // into clientBaseTime as the point the server value refers to.
                        fetchElapsedTime = SystemClock.elapsedRealtime();
                        return remoteTime;
                    }
                });
            }
            try {
                // Until the remote request completes, fall back to the local clock
                if (!future.isDone()) {
                    return System.currentTimeMillis();
                }
                // isDone is already true at this point, so the 2-second timeout does not block,
                // and an exception thrown by the task reaches the catch.
                serverBaseTime = future.get(2, TimeUnit.SECONDS);
                // Taken when the fetch returned serverBaseTime. elapsedRealtime is monotonic, so
                // later wall-clock changes do not shift the result.
                clientBaseTime = fetchElapsedTime;
            } catch (Exception e) {
                Log.w(TimeStampManager.class.getName(), e.getMessage(), e);
                if (future != null) {
                    future.cancel(true);
                }
            }
        }
        // Example: a server time of 1,000,000 fetched at elapsedRealtime 5,000, then read at
        // elapsedRealtime 8,000, gives 1,003,000.
        return serverBaseTime != 0 ? serverBaseTime + (SystemClock.elapsedRealtime() - clientBaseTime) : System.currentTimeMillis();
    }

}
