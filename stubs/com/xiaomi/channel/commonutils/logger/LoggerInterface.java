// Stand-in for the Xiaomi push SDK (not served): the logger interface its common utils log through.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);

    void setTag(String tag);
}
