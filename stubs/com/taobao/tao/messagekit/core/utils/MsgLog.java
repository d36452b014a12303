// Stand-in for the message-kit SDK (not served): its log, written to the log the app sets (none: dropped).
package com.taobao.tao.messagekit.core.utils;

public class MsgLog {
    private static ILog sLog;

    public interface ILog {
        void v(String tag, String log);

        void d(String tag, String log);

        void i(String tag, String log);

        void w(String tag, String log);

        void e(String tag, String log);
    }

    public static void setLog(ILog log) {
        sLog = log;
    }

    public static void e(String tag, Throwable throwable) {
        if (sLog != null) {
            sLog.e(tag, String.valueOf(throwable));
        }
    }
}
