package com.alibaba.wxlib.log;

import java.util.List;

/**
 * A log sink: writes log lines and, where it keeps them, reads them back by tag or pattern.
 */
public interface ILog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void log(int level, String tag, String msg);

    String getLogSession(int level, String tag);

    String getLogSession(String tag);

    String getLogSessionByPattern(String pattern);

    String getAllLogSession();

    List<CustomLog> fetchCustomLog(String pattern);
}
