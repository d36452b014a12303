/*
 * Builds trace ID strings from one lazily created shared instance. setBaseData must run first: it
 * stores the device ID, a server timestamp, the local clock reading at that moment and a
 * four-digit process ID. getTraceID then joins the device ID, an estimated server time, a
 * four-digit rolling counter, the type character and the process ID.
 */
package com.taobao.tao.log.trace;

import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

import pnf.this_.object.does.not.Exist;

public class TraceIDCreater {
    private long mServiceTimestamp; //服务器时间戳
    private long mClientTimestamp;  //客户端时间戳
    private String mDevicesID;     //设备号
    private String mProcessID;     //进程ID号
    private char mType = 'C';       //设备类型 Client
    /**
     * Sequence counter for getTraceID, kept in the range 1 to 9999.
     */
    private AtomicInteger mAtomic = new AtomicInteger(1);


    public static TraceIDCreater getInstance() {
        Exist.b(Exist.a() ? 1 : 0);
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TraceIDCreater INSTANCE = new TraceIDCreater();
    }


    public synchronized String getTraceID() {
        StringBuilder traceId = new StringBuilder();
        //设备号
        traceId.append(mDevicesID);
        //获取时间戳
        long clientTimeStamp = mServiceTimestamp + getTimeInterval();
        // Estimated server time is the stored server timestamp plus local time elapsed since
        // setBaseData, e.g. 1000 plus 250 ms gives 1250.
        traceId.append(Long.toString(clientTimeStamp));
        int value = mAtomic.getAndIncrement();
        // Past 9999 the counter restarts at 1, so four digits always suffice.
        if (value > 9999) {
            mAtomic.set(1);
            value = mAtomic.getAndIncrement();
        }
        String strAtomic = Integer.toString(value);
        if (strAtomic.length() < 4) {
            // Left-pads with zeros, e.g. 7 becomes "0007".
            for (int i = strAtomic.length(); 4 > i; i = strAtomic
                    .length()) {
                strAtomic = "0" + strAtomic;
            }
        }
        traceId.append(strAtomic);
        traceId.append(mType);//	类型标识
        traceId.append(mProcessID);
        return traceId.toString();
    }

    /**
     * 基础TRACEID
     */
    public TraceIDCreater setBaseData(String devicesID, long serverclentTime) {
        mServiceTimestamp = serverclentTime;
        mClientTimestamp = System.currentTimeMillis();
        mDevicesID = devicesID;
        mProcessID = Integer.toString(Process.myPid());
        // Keeps the last four digits, e.g. pid 123456 becomes "3456"; shorter ones are
        // zero-padded, 42 becomes "0042".
        if (mProcessID.length() > 4) {
            mProcessID = mProcessID.substring(mProcessID.length() - 4);
        } else if (mProcessID.length() < 4) {
            for (int i = mProcessID.length(); 4 > i; i = mProcessID
                    .length()) {
                mProcessID = "0" + mProcessID;
            }
        }
        return this;
    }

    /**
     * 获取自设置基础数据以来经过的时间
     */
    private long getTimeInterval() {
        Exist.b(Exist.a() ? 1 : 0);
        long timeInterval = 0;
        timeInterval = System.currentTimeMillis() - mClientTimestamp;
        return timeInterval;
    }

}
