package com.alibaba.mobileim.utils;

import android.net.TrafficStats;
import android.os.Process;

import com.alibaba.wxlib.log.DumpCenter;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Network traffic of the app since the IM started, for the dump ("dumpsys" of the IM).
 */
public class TrafficDumpUtil implements DumpCenter.IDumpListener {

    private static final TrafficDumpUtil sInstance = new TrafficDumpUtil();
    private long mStartRx = -1;
    private long mStartTx = -1;

    public static TrafficDumpUtil getInstance() {
        return sInstance;
    }

    /** Takes the counters now; the dump shows what was used since. */
    public synchronized void startStatistics() {
        if (mStartRx >= 0) {
            return;
        }
        mStartRx = TrafficStats.getUidRxBytes(Process.myUid());
        mStartTx = TrafficStats.getUidTxBytes(Process.myUid());
        DumpCenter.addListener(this);
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        long rx = TrafficStats.getUidRxBytes(Process.myUid()) - mStartRx;
        long tx = TrafficStats.getUidTxBytes(Process.myUid()) - mStartTx;
        writer.println("Traffic since IM start: rx=" + rx + " tx=" + tx);
    }
}
