package com.alibaba.wxlib.log;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects the SDK's dump listeners; a service's dump() (adb shell dumpsys) and the log upload
 * hand their writer to every registered listener.
 */
public class DumpCenter {
    private static final String TAG = "DumpCenter";

    public interface IDumpListener {
        void dump(FileDescriptor fd, PrintWriter writer, String[] args);
    }

    private static final List<IDumpListener> sListeners = new CopyOnWriteArrayList<IDumpListener>();

    public static void addListener(IDumpListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(IDumpListener listener) {
        sListeners.remove(listener);
    }

    public static void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if (args == null) {
            args = new String[0];
        }
        for (IDumpListener listener : sListeners) {
            try {
                listener.dump(fd, writer, args);
            } catch (Throwable t) {
                BaseLog.w(TAG, "dump error:" + listener, t);
            }
        }
        writer.flush();
    }

    /**
     * Writes every listener's status summary (no dump arguments) to the writer.
     */
    public static void dumpToFile(PrintWriter writer) {
        dump(null, writer, new String[0]);
    }
}
