// Stand-in for the AppMonitor performance/alarm SDK (not served): keeps registrations, timers and committed points in memory; nothing is uploaded.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMonitor {

    private static final String TAG = "AppMonitor";
    private static final int MAX_RECORDS = 500;
    private static final Map<String, MeasureSet> sRegistered = new HashMap<String, MeasureSet>();
    private static final List<String> sRecords = new ArrayList<String>();
    private static boolean sLog;

    public static void enableLog(boolean enable) {
        sLog = enable;
    }

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null);
    }

    /**
     * In this stub the DimensionSet argument is ignored and only the measures are kept, under the
     * key module/monitorPoint, unlike the SDK, which registers the dimensions together with the
     * monitor point.
     */
    public static synchronized void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        sRegistered.put(module + "/" + monitorPoint, measures);
    }

    static synchronized void record(String line) {
        sRecords.add(line);
        if (sRecords.size() > MAX_RECORDS) {
            sRecords.remove(0);
        }
        if (sLog) {
            Log.d(TAG, line);
        }
    }

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            record("alarm success " + module + "/" + monitorPoint);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            record("alarm fail " + module + "/" + monitorPoint + " " + errorCode + " " + errorMsg);
        }
    }

    public static class Counter {
        public static void commit(String module, String monitorPoint, double value) {
            record("counter " + module + "/" + monitorPoint + " " + value);
        }
    }

    public static class Stat {
        private static final Map<String, Long> sBegins = new HashMap<String, Long>();

        public static void begin(String module, String monitorPoint, String measureName) {
            synchronized (sBegins) {
                sBegins.put(module + "/" + monitorPoint + "/" + measureName, System.currentTimeMillis());
            }
        }

        /** Records the time since the matching begin; an end without begin records nothing. */
        public static void end(String module, String monitorPoint, String measureName) {
            Long start;
            synchronized (sBegins) {
                start = sBegins.remove(module + "/" + monitorPoint + "/" + measureName);
            }
            if (start != null) {
                record("stat " + module + "/" + monitorPoint + " " + measureName + "=" + (System.currentTimeMillis() - start));
            }
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet measures) {
            record("stat " + module + "/" + monitorPoint + " " + dimensions + " " + measures);
        }
    }
}
